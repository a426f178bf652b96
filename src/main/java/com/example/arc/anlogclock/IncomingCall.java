package com.example.arc.anlogclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Starts listening for call state on every broadcast it receives, using a fresh PhoneCallback each
 * time.
 */
public class IncomingCall extends BroadcastReceiver {
    private TelephonyManager mTelephonyManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        mTelephonyManager.listen(new PhoneCallback(context),
                PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * Only valid after onReceive has set mTelephonyManager; otherwise this throws
     * NullPointerException.
     */
    public void onDestroy() {
        mTelephonyManager.listen(null, PhoneStateListener.LISTEN_NONE);
    }
}
