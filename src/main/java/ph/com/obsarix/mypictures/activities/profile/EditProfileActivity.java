/*
 * Reads the stored user on open and fills the field with its name. On Save it writes the new name
 * to that record and closes. Only the device record changes; nothing here calls the web service.
 */
package ph.com.obsarix.mypictures.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.models.User;

/**
 * Edits the signed-in user's full name and saves it on the stored user.
 */
public class EditProfileActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // A user must be signed in, because the next line dereferences the result.
        final User user = User.getLoggedInUser();
        final EditText editTextName = findViewById(R.id.editTextName);
        editTextName.setText(user.getFullname());

        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user.setFullname(editTextName.getText().toString());
                // Saving the loaded record, which keeps its id, leaves getLoggedInUser returning
                // this same user.
                user.save();
                finish();
            }
        });
    }
}
