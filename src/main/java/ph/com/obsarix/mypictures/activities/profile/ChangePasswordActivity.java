/*
 * Provides a static launch call that starts this screen from any given Context without extras.
 */
package ph.com.obsarix.mypictures.activities.profile;

import android.content.Context;
import android.content.Intent;

import ph.com.obsarix.mypictures.activities.base.BaseActivity;

/**
 * Opened from the Profile tab; it shows its title.
 */
public class ChangePasswordActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }
}
