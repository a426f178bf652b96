package com.example.arc.anlogclock;

import android.content.Context;

/**
 * Whether the locker is on, kept under Constant.LOCK_STATUS in the "Preferences" file that
 * ScreenStateReceiver opens. Off until the lock is first turned on.
 */
public class PreferenceData {

    public static boolean getLockerStatus(Context context) {
        return context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .getBoolean(Constant.LOCK_STATUS, false);
    }

    public static void setLockerStatus(Context context, boolean status) {
        // commit writes synchronously before returning, and its success result is dropped.
        context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.LOCK_STATUS, status).commit();
    }
}
