package com.example.arc.anlogclock;

import android.app.Application;

/**
 * Holds, for the whole process, whether the lock screen is visible and whether a call has
 * stopped LockScreenService.
 */
public class MyApplication extends Application {
    /**
     * Static, so both flags start false in each new process and are shared by every component in
     * it.
     */
    private static boolean activityVisible;
    private static boolean ringing;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Same effect as activityPaused.
     */
    public static void activityFinished() {
        activityVisible = false;
    }

    public static boolean isRinging() {
        return ringing;
    }

    public static void ringingTrue() {
        ringing = true;
    }

    public static void ringingFalse() {
        ringing = false;
    }
}
