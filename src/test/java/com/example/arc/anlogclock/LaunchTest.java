/*
 * Resolves the launcher intent from the manifest and starts the splash with it. It then advances
 * the main looper's clock to check that back does not close the splash, that the splash finishes
 * at the five-second mark, and that the intent it starts opens LockSettingActivity with the lock
 * toggle shown.
 */
package com.example.arc.anlogclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.animation.RotateAnimation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command: the launcher intent of the manifest opens the splash,
 * which after five seconds brings up the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Puts the static animation switch back so it does not carry into other tests.
     */
    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void launcherOpensSettingsAfterFiveSeconds() {
        // Shadow animations run to their end at once, moving the clock past the five seconds.
        ShadowView.setUseRealViewAnimations(true);
        // Taken from the package manager, so a wrong launcher entry in the manifest fails this
        // test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.arc.anlogclock");
        Loading loading = Robolectric.buildActivity(Loading.class, launch).setup().get();
        assertTrue(loading.findViewById(R.id.image1111111111).getAnimation() instanceof RotateAnimation);

        // Pressed before the wait, so the checks below also show that back does not end the splash
        // early.
        loading.onBackPressed();
        // Four seconds leave the splash open; the fifth second crosses the delay and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertFalse(loading.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(loading.isFinishing());

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), next.getComponent().getClassName());
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class, next).setup().get();
        assertTrue(settings.findViewById(R.id.lock_off_on).isShown());
        System.out.println("Started " + settings.getTitle() + ": " + settings.getLocalClassName() + " is up");
    }
}
