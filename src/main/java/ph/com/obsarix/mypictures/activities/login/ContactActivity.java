/*
 * Gives other screens a single launch call that opens this screen from any Context, passing no
 * extras.
 */
package ph.com.obsarix.mypictures.activities.login;

import android.content.Context;
import android.content.Intent;

import ph.com.obsarix.mypictures.activities.base.BaseActivity;

/**
 * Opened from the Profile tab; it shows its title.
 */
public class ContactActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }
}
