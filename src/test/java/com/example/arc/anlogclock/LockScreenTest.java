/*
 * Opens LockScreenActivity through setup() and checks, under its wrapperView, the pager page, the
 * time and date text and its refresh on ticks, the background chosen in the wallpaper picker or
 * the gallery, the ClockCalling face chosen in Clockchange, and PIN unlocking. Choices reach the
 * lock screen through SharedPreferences files and the static Clockchange.myval111. They are
 * written either by the settings screens or directly before the lock screen opens.
 */
package com.example.arc.anlogclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The backgrounds and clock face chosen in settings as the lock screen
 * shows them, its time and date, and unlocking on the number pad.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Before
    public void setUp() {
        // Grants the overlay permission, so a settings screen opened by tapSettingsRow does not
        // first start the system permission screen, which getNextStartedActivity would then
        // return.
        ShadowSettings.setCanDrawOverlays(true);
        // Static, so a face chosen in one test would otherwise carry into the next.
        Clockchange.myval111 = 0;
    }

    private static LockScreenActivity openLockScreen() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    private static View background(LockScreenActivity lock) {
        return lock.wrapperView.findViewById(R.id.mainlayyyyy);
    }

    /**
     * Builds a fresh settings screen and taps one row; callers read the intent it started from the
     * returned activity.
     */
    private static LockSettingActivity tapSettingsRow(int row) {
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return settings;
    }

    @Test
    public void lockScreenShowsTimeDateBackgroundAndClock() {
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity lock = controller.get();
        assertEquals(1, ((ViewPager) lock.wrapperView.findViewById(R.id.myViewPager)).getCurrentItem());
        TextView time = (TextView) lock.wrapperView.findViewById(R.id.tvTime);
        // Time must be two digits, a colon and two digits, such as 07:45; the date must be a word,
        // a comma and space, two digits, a space and a word.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) lock.wrapperView.findViewById(R.id.tvDate)).getText().toString().matches("\\w+, \\d\\d \\w+"));
        assertEquals(lock.getString(R.string.slide_unlock), ((Slide) lock.wrapperView.findViewById(R.id.slide)).getText().toString());
        // With no wallpaper saved, the background comes from image_01.
        assertEquals(R.drawable.image_01, shadowOf(background(lock).getBackground()).getCreatedFromResId());
        assertTrue(((RelativeLayout) lock.wrapperView.findViewById(R.id.myCanvas)).getChildAt(0) instanceof ClockCalling);

        // Blanked first, so only the tick broadcast can have restored the time.
        time.setText("");
        // Sent through the application so receivers registered at run time get it; idle() runs the
        // delivery.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        // After destroy and two idle seconds the main looper has nothing scheduled, so the lock
        // screen leaves no posted work behind.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void builtInWallpaperIsSavedAndShown() {
        // The rateapp row opens Hrzntlscrollview, the wallpaper picker.
        LockSettingActivity settings = tapSettingsRow(R.id.rateapp);
        Hrzntlscrollview picker = Robolectric.buildActivity(Hrzntlscrollview.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Tapping img3 previews image_03 on the picker's own layout before anything is saved.
        picker.findViewById(R.id.img3).performClick();
        assertEquals(R.drawable.image_03, shadowOf(picker.findViewById(R.id.mainhrzntllay).getBackground()).getCreatedFromResId());
        picker.findViewById(R.id.setwall).performClick();
        assertEquals("Background Changed successfully", ShadowToast.getTextOfLatestToast());

        // img3 is stored as 2 under valueis and the gallery flag myval as 0; a gallery pick sets
        // that flag to 1, and the lock screen shows the source the flag names.
        assertEquals(2, picker.getSharedPreferences("valueeeeeee", Context.MODE_PRIVATE).getInt("valueis", -1));
        assertEquals(0, picker.getSharedPreferences("gallerypref", Context.MODE_PRIVATE).getInt("myval", -1));
        assertEquals(R.drawable.image_03, shadowOf(background(openLockScreen()).getBackground()).getCreatedFromResId());
    }

    @Test
    public void galleryBackgroundIsSavedAndShown() {
        // An 8 by 8 PNG is served for this content URI so the picked image has real bytes to
        // decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        LockSettingActivity settings = tapSettingsRow(R.id.moreapp11);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // BitmapFactory now fails on bytes that are no image, so the three bytes registered below
        // take the error path.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Uri notImage = Uri.parse("content://media/external/images/media/8");
        shadowOf(settings.getContentResolver()).registerInputStream(notImage, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(notImage));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.getSharedPreferences("gallerypref", Context.MODE_PRIVATE).getInt("myval", 0));

        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Background selected successfully", ShadowToast.getTextOfLatestToast());

        assertEquals(1, settings.getSharedPreferences("gallerypref", Context.MODE_PRIVATE).getInt("myval", 0));
        Bitmap shown = ((BitmapDrawable) background(openLockScreen()).getBackground()).getBitmap();
        // The image picked at 8 pixels wide is shown 480 pixels wide.
        assertEquals(480, shown.getWidth());
    }

    @Test
    public void chosenClockFaceIsDrawn() throws Exception {
        LockSettingActivity settings = tapSettingsRow(R.id.moreapp);
        Clockchange faces = Robolectric.buildActivity(Clockchange.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // face4 is the fourth child of its parent, so Clockchange.onClick stores index 3 from
        // indexOfChild.
        faces.findViewById(R.id.face4).performClick();
        assertEquals(3, Clockchange.myval111);

        ClockCalling clock = (ClockCalling) ((RelativeLayout) openLockScreen().wrapperView.findViewById(R.id.myCanvas)).getChildAt(0);
        // clockBitmap is private, so reflection reads it to learn which drawable was decoded;
        // index 3 gives c4.
        Field face = ClockCalling.class.getDeclaredField("clockBitmap");
        face.setAccessible(true);
        assertEquals(R.drawable.c4, shadowOf((Bitmap) face.get(clock)).getCreatedFromResId());

        // Built from attributes as layout inflation would build it, and drawn once before its
        // bitmap is read, so it too must pick c4 from myval111.
        ClockCalling inflated = new ClockCalling(faces, Robolectric.buildAttributeSet().build());
        inflated.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(R.drawable.c4, shadowOf((Bitmap) face.get(inflated)).getCreatedFromResId());
    }

    private static void press(LockScreenActivity lock, int... keys) {
        for (int key : keys) {
            lock.wrapperView.findViewById(key).performClick();
        }
    }

    private static String box(LockScreenActivity lock, int id) {
        return ((TextView) lock.wrapperView.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPinUnlocks() {
        // Saved as a string under pincode in SettingPreference before the lock screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingPreference", Context.MODE_PRIVATE)
                .edit().putString("pincode", "2580").commit();
        LockScreenActivity lock = openLockScreen();
        press(lock, R.id.two, R.id.five, R.id.eight, R.id.zero);
        assertTrue(lock.isFinishing());
        // A correct PIN finishes the lock screen and leaves index at 1 in its prefs field.
        assertEquals(1, lock.prefs.getInt("index", 0));
    }

    @Test
    public void wrongPinClearsAndCancelDeletesLastDigit() {
        // Nothing is saved under pincode here, yet 1234 unlocks below.
        LockScreenActivity lock = openLockScreen();
        // 4321 does not match, so on the fourth digit the boxes clear and the screen stays open.
        press(lock, R.id.four, R.id.three, R.id.two, R.id.one);
        assertFalse(lock.isFinishing());
        assertEquals("", box(lock, R.id.password01) + box(lock, R.id.password04));

        // cancel deletes only the last digit: after 1 and 9 the first box holds 1 and the second
        // is empty, so 2, 3 and 4 then complete 1234.
        press(lock, R.id.one, R.id.nine, R.id.cancel);
        assertEquals("1", box(lock, R.id.password01));
        assertEquals("", box(lock, R.id.password02));
        press(lock, R.id.two, R.id.three, R.id.four);
        assertTrue(lock.isFinishing());
    }
}
