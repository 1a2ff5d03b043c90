/*
 * On start it checks User.getLoggedInUser and skips the form when a user is stored. Otherwise the
 * button sends the email and password through APIHelper.login. A successful answer replaces any
 * stored user with the returned one and opens MainActivity. A failure shows the server's message.
 */
package ph.com.obsarix.mypictures.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.activities.main.MainActivity;
import ph.com.obsarix.mypictures.helpers.APIHelper;
import ph.com.obsarix.mypictures.helpers.WebServiceConnection;
import ph.com.obsarix.mypictures.models.Result;
import ph.com.obsarix.mypictures.models.User;

/**
 * Sign-in, the app's start; a user already stored goes straight on to MainActivity.
 */
public class LoginActivity extends BaseActivity {

    private EditText editTextEmail;
    private EditText editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (User.getLoggedInUser() != null) {
            openMain();
            // Returns before setContentView, so the fields stay unset; nothing reads them on this
            // path.
            return;
        }

        setContentView(R.layout.activity_login);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        dismissKeyboard();

        createLoadingDialogWithText("Signing in");
        APIHelper.getInstance(this).login(editTextEmail.getText().toString(), editTextPassword.getText().toString(), new WebServiceConnection.ResultCompletionCallback() {
            @Override
            public void onResult(Result result) {
                dismissLoadingDialog();

                if (result.isSuccess()) {
                    // Clearing before saving keeps exactly one User record, the one
                    // getLoggedInUser reads. The first Data item is the User that
                    // APIHelper.login's parser built.
                    User.deleteAll(User.class);
                    ((User) result.getListArray().get(0)).save();
                    openMain();
                } else {
                    showAlertWithMessage(result.getMessage());
                }
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the login screen off the stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
