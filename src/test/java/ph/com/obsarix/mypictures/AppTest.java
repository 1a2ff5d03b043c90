/*
 * Test classes extend this to get a fresh stub server for each test and a way to store a signed-in
 * customer directly. It also provides polling that drives the main looper until an answer's
 * callback has run.
 */
package ph.com.obsarix.mypictures;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ph.com.obsarix.mypictures.models.User;
import stub.WebServiceStub;

import static org.junit.Assert.assertTrue;

/**
 * What the tests share: the web service stand-in on this machine, a signed-in customer, and waits
 * for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = WebServiceStub.start(8080);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once and frees port 8080 for the next test.
        server.stop(0);
    }

    /** Stores customer 1 of the stand-in as LoginActivity does. */
    protected static User signIn() {
        User user = new User();
        // Id 1 and customer profile 1, so getLoggedInUser returns this record and the photo calls
        // send CustomerProfileID 1.
        user.setId(1L);
        user.setCustomerProfileID(1);
        user.setFullname("Juan dela Cruz");
        user.save();
        return user;
    }

    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        // Runs up to 100 rounds of a 20 ms sleep for the worker thread plus a main-looper idle
        // that runs its posted callback. That is about two seconds of sleep before the final
        // assert fails.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    /** The message of the alert that BaseActivity.showAlertWithMessage shows, once it shows. */
    protected static String waitForAlert() throws Exception {
        // Checking for the v7 AlertDialog skips the loading ProgressDialog, which is not of that
        // class.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
