/*
 * Screens call these helpers around each web service call: createLoadingDialogWithText before the
 * request, dismissLoadingDialog first thing in the callback, then showAlertWithMessage with the
 * server's message. The one loadingDialog field holds the latest dialog shown. logout empties the
 * stored User records, so LoginActivity's start-up check finds nobody and shows the form.
 */
package ph.com.obsarix.mypictures.activities.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.login.LoginActivity;
import ph.com.obsarix.mypictures.models.User;

/**
 * What every screen of the app shares: the loading dialog, alerts, the keyboard and logout.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    public void createLoadingDialogWithText(String text) {
        // Indeterminate and not cancelable, so the user cannot back out of a pending request.
        loadingDialog = ProgressDialog.show(this, null, text, true, false);
    }

    public void dismissLoadingDialog() {
        // Null only until the first dialog has been created, so calling this early does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showAlertWithMessage(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void dismissKeyboard() {
        View view = getCurrentFocus();
        // Null when no view has focus, and then there is no keyboard to hide.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forgets the stored user and returns to sign-in with the back stack cleared.
     */
    public void logout() {
        // Deleting every User record leaves User.getLoggedInUser returning null.
        User.deleteAll(User.class);

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
