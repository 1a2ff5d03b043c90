/*
 * Stand-in for com.intentfilter:android-permissions, which no reachable registry serves: only what
 * MyPicturesFragment calls. It reports granted when the app holds every permission asked for, and
 * denied otherwise; the system's permission prompt belongs to the device and is not rebuilt.
 */
package com.intentfilter.androidpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.Collection;

public class PermissionManager {

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    public void checkPermissions(Collection<String> permissions, PermissionRequestListener listener) {
        for (String permission : permissions) {
            // This denies on the first permission not already held, without asking the user. The
            // library instead requests the missing permissions and reports the user's answer.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public interface PermissionRequestListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
