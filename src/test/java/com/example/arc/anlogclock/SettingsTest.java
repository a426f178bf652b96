/*
 * Builds LockSettingActivity fresh in each test, taps a view by id, and reads the outcome from
 * what Robolectric records. That means started and stopped intents, the SettingPreference file the
 * screens write (pincode, LockScreen, finishActivity), PreferenceData's locker status, the
 * drawable behind the lock toggle, and the latest dialog or toast. PIN screens are built from the
 * intents settings started, as Android would hand them over. setUp grants the overlay permission,
 * so only the test that revokes it sees the permission screen.
 */
package com.example.arc.anlogclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, the lock toggle, the PIN screens, the device
 * password row, the exit dialog and the permission denial.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        // The file the screens write, read directly to check what they saved.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
    }

    private LockSettingActivity openSettings() {
        return Robolectric.buildActivity(LockSettingActivity.class).setup().get();
    }

    private static int imageOf(Activity activity) {
        // Reports which drawable, on or of, the lock toggle was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.lock_off_on)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsAskPermissionsAndShowLockState() {
        // Without overlay permission, opening settings starts the system overlay screen, asks for
        // READ_PHONE_STATE under request code 100, and starts no service while the lock is off.
        ShadowSettings.setCanDrawOverlays(false);
        LockSettingActivity off = openSettings();
        assertEquals(R.drawable.of, imageOf(off));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(off).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(off).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals("android.permission.READ_PHONE_STATE", request.requestedPermissions[0]);
        assertNull(shadowOf(off).getNextStartedService());

        // finishActivity 2 is the on state: settings then shows the on image, saves the locker
        // status as on and starts the service; turning the lock off writes 1.
        prefs.edit().putInt("finishActivity", 2).commit();
        LockSettingActivity on = openSettings();
        assertEquals(R.drawable.on, imageOf(on));
        assertTrue(PreferenceData.getLockerStatus(on));
        assertEquals(LockScreenService.class.getName(), shadowOf(on).getNextStartedService().getComponent().getClassName());
    }

    private FirstPinCodeActivity enterFirstPin(LockSettingActivity settings, String pin) {
        // Tapping the toggle while off starts FirstPinCodeActivity for result with request code 1.
        settings.findViewById(R.id.lock_off_on).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        FirstPinCodeActivity first = Robolectric.buildActivity(FirstPinCodeActivity.class, started.intent).setup().get();
        ((EditText) first.findViewById(R.id.mypin)).setText(pin);
        first.findViewById(R.id.code).performClick();
        return first;
    }

    @Test
    public void turningLockOnSavesPinAndStartsService() {
        LockSettingActivity settings = openSettings();
        FirstPinCodeActivity first = enterFirstPin(settings, "4321");
        assertTrue(first.isFinishing());
        // Even a RESULT_CANCELED result with no data leads to the on state checked below.
        shadowOf(settings).receiveResult(new Intent(settings, FirstPinCodeActivity.class), Activity.RESULT_CANCELED, null);

        assertEquals("4321", prefs.getString("pincode", null));
        assertTrue(prefs.getBoolean("LockScreen", false));
        assertEquals(R.drawable.on, imageOf(settings));
        assertTrue(PreferenceData.getLockerStatus(settings));
        assertEquals(LockScreenService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firstPinOfThreeCharactersIsRefused() {
        FirstPinCodeActivity first = enterFirstPin(openSettings(), "432");
        // Three characters keep the PIN screen open with the fourcode message; pincode stays
        // unset, and finishActivity, read with default 1, was never written as on.
        assertFalse(first.isFinishing());
        assertEquals(first.getString(R.string.fourcode), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("pincode", null));
        assertEquals(1, prefs.getInt("finishActivity", 1));
    }

    @Test
    public void turningLockOffStopsService() {
        // Starts in the on state that turning the lock on writes.
        prefs.edit().putBoolean("LockScreen", true).putInt("finishActivity", 2).commit();
        LockSettingActivity settings = openSettings();
        // Tapping the toggle while on turns the lock off at once, with no PIN screen.
        settings.findViewById(R.id.lock_off_on).performClick();

        assertEquals(R.drawable.of, imageOf(settings));
        assertFalse(prefs.getBoolean("LockScreen", true));
        assertEquals(1, prefs.getInt("finishActivity", 2));
        assertFalse(PreferenceData.getLockerStatus(settings));
        assertEquals(LockScreenService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    private PinCodeActivity changePin(String pin) {
        LockSettingActivity settings = openSettings();
        // changekey starts PinCodeActivity directly, not for result.
        settings.findViewById(R.id.changekey).performClick();
        PinCodeActivity change = Robolectric.buildActivity(PinCodeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.mypin)).setText(pin);
        change.findViewById(R.id.code).performClick();
        return change;
    }

    @Test
    public void changingPinSavesFourCharacters() {
        assertTrue(changePin("5678").isFinishing());
        assertEquals("5678", prefs.getString("pincode", null));
        assertEquals("Pin Changed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingPinRefusesThreeCharacters() {
        // The same four-character rule as on the first-PIN screen applies here.
        assertFalse(changePin("567").isFinishing());
        assertNull(prefs.getString("pincode", null));
        assertEquals("Enter 4 Digit Code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicePasswordRowOpensSystemScreen() {
        LockSettingActivity settings = openSettings();
        settings.findViewById(R.id.default_lock).performClick();
        // The row hands off to the system screen for setting a new device password.
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(settings).getNextStartedActivity().getAction());
    }

    private AlertDialog exitDialog(LockSettingActivity settings) {
        // Back shows an exit dialog instead of finishing; the helper returns the latest dialog and
        // checks that it is open.
        settings.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogButtons() {
        LockSettingActivity settings = openSettings();
        AlertDialog dialog = exitDialog(settings);
        // The dialog's Ladview holds an AdView as its first child.
        assertTrue(((LinearLayout) dialog.findViewById(R.id.Ladview)).getChildAt(0) instanceof AdView);
        // layout_no only dismisses the dialog; settings stay open.
        dialog.findViewById(R.id.layout_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());

        // layoutrateus opens the store link for this package.
        exitDialog(settings).findViewById(R.id.layoutrateus).performClick();
        assertEquals("market://details?id=com.example.arc.anlogclock", shadowOf(settings).getNextStartedActivity().getDataString());

        // layout_yes finishes settings.
        exitDialog(settings).findViewById(R.id.layout_yes).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateUsFallsBackToWebLinkWithoutStore() {
        LockSettingActivity settings = openSettings();
        Uri web = Uri.parse("https://market.android.com/details?id=com.example.arc.anlogclock");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link resolves, to a made-up browser entry, and checkActivities makes
        // starting an unresolvable intent throw, so the market link fails and settings fall back
        // to the web link.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AlertDialog dialog = exitDialog(settings);
        dialog.findViewById(R.id.layoutrateus).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getData());
        // The dialog closes after the fallback as well.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deniedPhoneStateShowsAlert() {
        LockSettingActivity settings = openSettings();
        String[] asked = {"android.permission.READ_PHONE_STATE"};
        // A granted result for request 100 shows no dialog; a denied one shows an alert with the
        // permissions_denial text.
        settings.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());

        settings.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(settings.getString(R.string.permissions_denial),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
