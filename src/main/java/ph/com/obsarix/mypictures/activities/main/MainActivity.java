/*
 * Each button swaps its fragment into R.id.container with replace, so only one tab's fragment is
 * attached at a time. Every tap builds a fresh instance instead of reusing the old one.
 */
package ph.com.obsarix.mypictures.activities.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import ph.com.obsarix.mypictures.R;
import ph.com.obsarix.mypictures.activities.base.BaseActivity;
import ph.com.obsarix.mypictures.fragments.MyPicturesFragment;
import ph.com.obsarix.mypictures.fragments.ProfileFragment;

/**
 * Hosts the My Pictures and Profile tabs, My Pictures first.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.buttonMyPictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(MyPicturesFragment.newInstance(null, null));
            }
        });

        findViewById(R.id.buttonProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(ProfileFragment.newInstance(null, null));
            }
        });

        // On recreation the fragment manager restores the shown fragment by itself; adding one
        // here would reset the user to My Pictures.
        if (savedInstanceState == null) {
            showFragment(MyPicturesFragment.newInstance(null, null));
        }
    }

    private void showFragment(Fragment fragment) {
        // commit is asynchronous, so the fragment attaches on a later pass of the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
