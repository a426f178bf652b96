/*
 * Drives the screen-off, boot and phone-state paths by broadcasting actions and setting the shadow
 * call state, then reads the activities and services the application recorded. A running
 * LockScreenService brings up LockScreenActivity on screen off unless MyApplication marks it
 * visible. Boot starts both only with the locker on. Calls stop the service, restart it on idle,
 * or close an open lock screen. MyApplication's flags and IncomingCall.phoneCallback are static,
 * so setUp clears them before each test.
 */
package com.example.arc.anlogclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The lock screen after screen off and boot, and stepping aside for calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Left set by another test, a visible lock screen or a ringing flag would change what
        // these tests see.
        MyApplication.activityPaused();
        MyApplication.ringingFalse();
        IncomingCall.phoneCallback = null;
    }

    /**
     * Delivers to the receivers registered at run time and, as Android does, to those that the
     * manifest declares, which Robolectric leaves out when it loads a resource apk.
     */
    private void broadcast(String action) throws Exception {
        Intent intent = new Intent(action);
        app.sendBroadcast(intent);
        // Class.forName and newInstance need a public no-argument constructor on each manifest
        // receiver.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        // Runs what the receivers posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void screenOffBringsUpLockScreenWhileServiceRuns() throws Exception {
        // create() alone runs onCreate, which registers the screen-off receiver.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        assertTrue(LockScreenService.isScreenReceiverRegistered);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), name(shadowApp.getNextStartedActivity()));

        // While the lock screen counts as visible, screen off starts nothing.
        MyApplication.activityResumed();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowApp.getNextStartedActivity());

        MyApplication.activityPaused();
        // After destroy the receiver is unregistered, so screen off starts nothing.
        service.destroy();
        assertFalse(LockScreenService.isScreenReceiverRegistered);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void bootStartsLockOnlyWhenLockerIsOn() throws Exception {
        // Locker status is off by default, so boot starts nothing.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowApp.getNextStartedActivity());

        PreferenceData.setLockerStatus(app, true);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LockScreenActivity.class.getName(), name(shadowApp.getNextStartedActivity()));
        assertEquals(LockScreenService.class.getName(), name(shadowApp.getNextStartedService()));
    }

    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    private void callState(int state) {
        // The shadow notifies its registered listener; idle() runs the callbacks.
        telephony().setCallState(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callStopsServiceAndIdleRestartsIt() throws Exception {
        PreferenceData.setLockerStatus(app, true);
        // With the locker on, this first broadcast is what leaves a listener to read on the next
        // line.
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        PhoneStateListener listener = telephony().getListener();

        callState(TelephonyManager.CALL_STATE_RINGING);
        // A second broadcast while ringing keeps the same listener, and the ringing state stops
        // LockScreenService.
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertSame(listener, telephony().getListener());
        assertEquals(LockScreenService.class.getName(), name(shadowApp.getNextStoppedService()));
        // Off-hook stops nothing further; idle then starts the service again and clears the
        // ringing flag.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(shadowApp.getNextStoppedService());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(LockScreenService.class.getName(), name(shadowApp.getNextStartedService()));
        assertFalse(MyApplication.isRinging());
    }

    @Test
    public void callClosesVisibleLockScreen() throws Exception {
        PreferenceData.setLockerStatus(app, true);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

        // Ringing while the lock screen is up finishes it, and in this case no service stop is
        // recorded.
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(lock.isFinishing());
        assertNull(shadowApp.getNextStoppedService());
    }
}
