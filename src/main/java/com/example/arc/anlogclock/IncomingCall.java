/*
 * Registers a PhoneCallback for call-state changes when the first broadcast arrives. It keeps that
 * callback in a static field, so later broadcasts, even on new receiver instances, add no second
 * listener.
 */
package com.example.arc.anlogclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Starts listening for call state on the first broadcast it receives, with one PhoneCallback for
 * the process.
 */
public class IncomingCall extends BroadcastReceiver {
    private TelephonyManager mTelephonyManager;
    static PhoneCallback phoneCallback;

    @Override
    public void onReceive(Context context, Intent intent) {

        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (phoneCallback == null) {
            phoneCallback = new PhoneCallback(context);
            mTelephonyManager.listen(phoneCallback,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * Not a receiver lifecycle callback; it needs onReceive to have run on this same instance,
     * because only that sets mTelephonyManager.
     */
    public void onDestroy() {
        mTelephonyManager.listen(phoneCallback, PhoneStateListener.LISTEN_NONE);
        phoneCallback = null;
    }
}
