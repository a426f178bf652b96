/*
 * Reacts to telephony callbacks so that a lock screen steps aside during phone calls and comes
 * back afterwards. Cell info, data activity and service state changes are only logged under
 * LOG_TAG, while call state changes go to handleCallState. That method reads the locker setting
 * from PreferenceData and the visibility and ringing flags kept in MyApplication, then closes
 * LockScreenActivity or stops LockScreenService while a call rings or is active. When the phone
 * returns to idle, it reopens the activity or restarts the service. The ringing flag is state
 * shared across calls: it is set when the service is stopped and cleared when it is restarted.
 */
package com.example.arc.anlogclock;

import android.content.Context;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class PhoneCallback extends PhoneStateListener {

    public static final String LOG_TAG = "PhoneCallback";


    //Context used to start and stop the lock screen
    private final Context context;

    public PhoneCallback(Context context) {
        this.context = context;
    }

    /**
     * Maps the state code of a ServiceState to the name of
     * the matching ServiceState constant.
     */
    private String serviceStateToString(int state) {
        // Codes that match none of the four cases keep this label, so an unexpected state is
        // logged as UNKNOWN_STATE rather than as a bare number.
        String stateString = "UNKNOWN_STATE";
        switch (state) {
            case ServiceState.STATE_IN_SERVICE:
                stateString = "STATE_IN_SERVICE";
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                stateString = "STATE_OUT_OF_SERVICE";
                break;
            case ServiceState.STATE_EMERGENCY_ONLY:
                stateString = "STATE_EMERGENCY_ONLY";
                break;
            case ServiceState.STATE_POWER_OFF:
                stateString = "STATE_POWER_OFF";
                break;
            default:
                break;
        }
        return (stateString);
    }

    /**
     * Reacts to the call state: while a call is ringing or active the
     * lock screen is closed or its service stopped, and once the phone
     * is idle again the lock screen is brought back.
     */
    private void handleCallState(int state) {
        // Trace of one call with the locker on and the activity hidden: RINGING finds the flag
        // false, sets it and stops the service; OFFHOOK then finds it true and does nothing; IDLE
        // finds it true, clears it and starts the service again.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                try {
                    // Each branch first checks the locker setting, so with the lock disabled no
                    // call state has any effect.
                    if (PreferenceData.getLockerStatus(context)) {
                        // If the lock activity itself is showing, it is opened again directly and
                        // the ringing flag is left alone.
                        if (MyApplication.isActivityVisible()) {
                            Intent LockIntent = new Intent(context, LockScreenActivity.class);
                            context.startActivity(LockIntent);
                        }
                        else {
                            // The service is restarted only if a call earlier stopped it, so an
                            // IDLE report with no call before it leaves the service untouched.
                            if (MyApplication.isRinging()) {
                                MyApplication.ringingFalse();
                                context.startService(new Intent(context, LockScreenService.class));
                            }
                        }
                    }
                }
                catch (Exception ex){

                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible())
                            LockScreenActivity.closeActivity();
                        else {
                            // The flag check makes the stop happen once per call even though both
                            // RINGING and OFFHOOK reach this code.
                            if (!MyApplication.isRinging()) {
                                MyApplication.ringingTrue();
                                context.stopService(new Intent(context, LockScreenService.class));
                            }
                        }
                    }
                }
                catch (Exception ex){
                }
                break;
            // RINGING is handled the same way as OFFHOOK, so whichever arrives first hides the
            // lock screen.
            case TelephonyManager.CALL_STATE_RINGING:
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible())
                            LockScreenActivity.closeActivity();
                        else {
                            if (!MyApplication.isRinging()) {
                                MyApplication.ringingTrue();
                                context.stopService(new Intent(context, LockScreenService.class));
                            }
                        }
                    }
                }
                catch (Exception ex){
                }
                break;
        }
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        super.onCellInfoChanged(cellInfo);
        Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
    }

    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);

        // Known directions are logged at info level by name; any other value is logged as a
        // warning together with its raw number.
        switch (direction) {

            case TelephonyManager.DATA_ACTIVITY_NONE: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_IN: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                break;
            }

            case TelephonyManager.DATA_ACTIVITY_OUT: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_INOUT: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_DORMANT: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                break;
            }

            default: {
                Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
                break;
            }
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);

        // The try keeps an exception raised while reading the ServiceState fields from escaping
        // the callback.
        try {
            Log.i(LOG_TAG, "onServiceStateChanged: " + serviceState
                    + "\nonServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong()
                    + "\nonServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort()
                    + "\nonServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric()
                    + "\nonServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection()
                    + "\nonServiceStateChanged: getRoaming " + serviceState.getRoaming()
                    + "\nonServiceStateChanged: " + serviceStateToString(serviceState.getState()));
        } catch (Exception e){
        }

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // The incoming number is passed only to super; only the state code affects the lock
        // screen.
        handleCallState(state);
    }
}
