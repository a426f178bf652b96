package com.example.arc.anlogclock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ScreenStateReceiver registered for screen off, which only a running component can
 * receive, so the lock screen comes up each time the screen goes off.
 */
public class LockScreenService extends Service {
    /**
     * Set only in onCreate and onDestroy, so it tells whether this service's receiver is
     * registered.
     */
    public static boolean isScreenReceiverRegistered = false;
    ScreenStateReceiver screenStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenStateReceiver = new ScreenStateReceiver();
        registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        isScreenReceiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance made in onCreate, which always runs before onDestroy.
        unregisterReceiver(screenStateReceiver);
        isScreenReceiverRegistered = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding, so the service runs only when started.
        return null;
    }
}
