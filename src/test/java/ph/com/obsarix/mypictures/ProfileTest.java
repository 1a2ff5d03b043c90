/*
 * Tests the Profile tab. Each test signs in and opens MainActivity, then switches to the tab and
 * reads the fragment's view. Every button is checked through the intent it queues, and screens
 * opened that way are built by hand from those intents so they can be worked or inspected. The
 * tests cover what the tab shows, how each button navigates, a name edited elsewhere showing up on
 * return, and logout with its confirmation dialog.
 */
package ph.com.obsarix.mypictures;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import ph.com.obsarix.mypictures.activities.login.ContactActivity;
import ph.com.obsarix.mypictures.activities.login.LoginActivity;
import ph.com.obsarix.mypictures.activities.main.MainActivity;
import ph.com.obsarix.mypictures.activities.profile.AboutActivity;
import ph.com.obsarix.mypictures.activities.profile.ChangePasswordActivity;
import ph.com.obsarix.mypictures.activities.profile.CodeActivity;
import ph.com.obsarix.mypictures.activities.profile.DownloadsActivity;
import ph.com.obsarix.mypictures.activities.profile.EditProfileActivity;
import ph.com.obsarix.mypictures.models.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Profile tab as MainActivity hosts it; Downloads is tested with the download itself.
 */
public class ProfileTest extends AppTest {

    private MainActivity activity;

    @Before
    public void openMain() {
        // signIn must run before MainActivity is set up, so that a stored user is present when the
        // screen opens.
        signIn();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private View openProfile() {
        activity.findViewById(R.id.buttonProfile).performClick();
        // The fragment swap is posted, so the main looper is idled to make it take effect before
        // findFragmentById runs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String name(View view) {
        return ((TextView) view.findViewById(R.id.textViewName)).getText().toString();
    }

    @Test
    public void theTabShowsTheNameAndEachButtonOpensItsScreen() {
        View view = openProfile();
        // This is the full name of the first customer in the web service stub, the user signIn
        // stores.
        assertEquals("Juan dela Cruz", name(view));

        // buttons and screens are parallel arrays, so buttons[i] must open screens[i]; keep them
        // in step when adding a button.
        int[] buttons = {R.id.buttonMyProfile, R.id.buttonCode, R.id.buttonChangePassword, R.id.buttonContactUs, R.id.buttonDownloads, R.id.buttonAbout};
        Class<?>[] screens = {EditProfileActivity.class, CodeActivity.class, ChangePasswordActivity.class, ContactActivity.class, DownloadsActivity.class, AboutActivity.class};
        Set<CharSequence> titles = new HashSet<>();
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each screen is built only so its title can be read. asSubclass turns the Class<?>
            // into the type buildActivity accepts.
            titles.add(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup().get().getTitle());
        }
        // The set drops duplicates, so this passes only if all six screens have distinct titles,
        // and none of them may fall back to the app's name.
        assertEquals(buttons.length, titles.size());
        assertFalse(titles.contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void anEditedNameShowsWhenTheTabIsOpenedAgain() {
        openProfile().findViewById(R.id.buttonMyProfile).performClick();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.editTextName)).setText("Juan Cruz");
        edit.findViewById(R.id.buttonSave).performClick();

        assertTrue(edit.isFinishing());
        // Opening the tab again must pick up the saved name, not the one shown before.
        assertEquals("Juan Cruz", name(openProfile()));
    }

    /**
     * button is a DialogInterface BUTTON_ constant. Idling afterwards lets the work started by the
     * click run before the checks.
     */
    private void answerLogout(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutAfterConfirmingReturnsToSignInAndCancelKeepsTheUser() {
        View view = openProfile();
        view.findViewById(R.id.buttonLogout).performClick();
        answerLogout(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(User.getLoggedInUser());
        // Cancel must leave the user stored and start no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        view.findViewById(R.id.buttonLogout).performClick();
        answerLogout(DialogInterface.BUTTON_POSITIVE);
        assertNull(User.getLoggedInUser());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the signed-out main screen cannot be reached
        // again with back.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
