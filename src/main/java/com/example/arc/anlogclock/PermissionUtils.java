/*
 * Checks READ_PHONE_STATE and shows an alert when the user denies it. hasPermission reports true
 * only on API 23 and up when the permission is granted, and returns false on older versions.
 */
package com.example.arc.anlogclock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;

public class PermissionUtils {
    public static boolean hasPermission(Context activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }
    public static void showDenialAlert(final Activity activity) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        alertDialog.setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.permissions_denial));

        // The button's listener does nothing; pressing it only closes the dialog, which
        // AlertDialog buttons do by default.
        alertDialog.setPositiveButton("yes", new DismissClickListener());
        alertDialog.create().show();
    }
    public static boolean canReadPhoneState(Activity activity) {
        return hasPermission(activity, "android.permission.READ_PHONE_STATE");
    }
    static class DismissClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
