/*
 * Drives the sign-in screen the way a user would. It is started from the launch intent, the email
 * and password fields are filled, and the login button is clicked. The test then waits for the
 * screen's reply. A good pair must store the user, start MainActivity and finish the login screen.
 * A wrong pair must store no user, start nothing and show the message the server sent.
 */
package ph.com.obsarix.mypictures;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ph.com.obsarix.mypictures.activities.login.LoginActivity;
import ph.com.obsarix.mypictures.activities.main.MainActivity;
import ph.com.obsarix.mypictures.models.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * The activity is returned right after the click, before sign-in has finished, so callers wait
     * with waitUntil or waitForAlert before checking anything.
     */
    private LoginActivity signInAs(String email, String password) {
        // The app starts as a launcher starts it, from the manifest.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ph.com.obsarix.mypictures");
        // This fails early if the manifest's launcher entry is not LoginActivity, because
        // everything after it assumes that is the first screen.
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById runs.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenMain() throws Exception {
        LoginActivity activity = signInAs("maria@example.com", "maria1234");
        final ShadowActivity login = shadowOf(activity);

        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitUntil(() -> login.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), login.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Maria Santos", User.getLoggedInUser().getFullname());
        // The expected ID is 2 because Maria is the second entry in the stub's customer table,
        // whose IDs are place + 1.
        assertEquals(2, (int) User.getLoggedInUser().getCustomerProfileID());
        assertTrue(activity.isFinishing());

        // Started again with a user stored, sign-in goes straight on to the main screen.
        Intent next = shadowOf(Robolectric.setupActivity(LoginActivity.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongCredentialsShowTheServersMessage() throws Exception {
        LoginActivity activity = signInAs("maria@example.com", "wrong");

        assertEquals("Wrong email or password.", waitForAlert());
        assertNull(User.getLoggedInUser());
        // The alert comes first, so the failed answer has already been handled by the time this
        // checks that no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
