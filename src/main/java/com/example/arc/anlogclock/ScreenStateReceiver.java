/*
 * Listens for boot and screen-off broadcasts and raises the lock screen in response. Nothing
 * happens unless the locker setting is on or LockScreenService reports its receiver as registered.
 * On boot it starts both the activity and the service. On screen-off it opens the activity only
 * when it is not already visible.
 */
package com.example.arc.anlogclock;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Objects;

public class ScreenStateReceiver extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onReceive(final Context context, final Intent intent) {
        sharedPreferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        // Either condition is enough, so a registered service receiver still locks the screen even
        // if the stored setting is off.
        if (PreferenceData.getLockerStatus(context) || LockScreenService.isScreenReceiverRegistered) {

            if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {

                Intent LockIntent = new Intent(context, LockScreenActivity.class);
                // NEW_TASK is set because the activity is started from a receiver context rather
                // than from an activity.
                LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(LockIntent);
                context.startService(new Intent(context, LockScreenService.class));

            } else if (Objects.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                // When the lock activity is already visible, screen-off does nothing, so a second
                // copy is not opened on top of it.
                if (MyApplication.isActivityVisible()) {
                } else {

                    Intent LockIntent = new Intent(context, LockScreenActivity.class);
                    LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // The activity is launched by sending a PendingIntent, with request code 0
                        // and no flags.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, LockIntent, 0);
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }


                }
            }
        }
    }
}
