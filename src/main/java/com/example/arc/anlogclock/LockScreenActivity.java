/*
 * Shows the lock screen by adding a full-screen overlay window, inflated from activity_main,
 * through WindowManager, with a window type chosen by API level. A ViewPager in that overlay pages
 * between a NumberClass view and a SliderClass view, starting on the second one. On destroy, the
 * "index" value in "SettingPreference" decides whether MyApplication is told the activity paused
 * or finished. The static mInstance and editor let closeActivity finish the current instance from
 * other classes.
 */
package com.example.arc.anlogclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class LockScreenActivity extends AppCompatActivity {
    SharedPreferences prefs;
    Intent intent;
    RelativeLayout wrapperView, slideLayout;
    WindowManager.LayoutParams params;
    WindowManager winMan;
    static Activity mInstance;
    static SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * Copied from preferences in onCreate; onDestroy reads the stored value again instead of this
     * field.
     */
    static int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 23 and 24 use TYPE_TOAST, 26 and up use the overlay type, and anything else uses
        // TYPE_SYSTEM_ERROR; API 25 is above N and below O, so it takes the last branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        }

        winMan = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wrapperView = new RelativeLayout(getBaseContext());


        // The same parameters are also applied to the activity's own window.
        getWindow().setAttributes(params);

        View.inflate(this, R.layout.activity_main, wrapperView);

        // Adds a separate window that outlives the activity's own window unless onDestroy removes
        // it.
        winMan.addView(wrapperView, params);

        prefs = getSharedPreferences("SettingPreference",
                Context.MODE_PRIVATE);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mInstance = this;
        index = prefs.getInt("index", 0);


        // Shared statically, so closeActivity works only after at least one onCreate has set it.
        editor = prefs.edit();


        slideLayout = (RelativeLayout) wrapperView.findViewById(R.id.rl_slide);

        ViewPager myPager = (ViewPager) wrapperView.findViewById(R.id.myViewPager);
        MyPagerAdapter adapter = new MyPagerAdapter();
        myPager.setAdapter(adapter);
        // Position 1 is the SliderClass view, so the slider shows first.
        myPager.setCurrentItem(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An index of 0 counts as a pause; any other value is reset to 0 and reported as a finish.
        if (prefs.getInt("index", 0) == 0) {
            MyApplication.activityPaused();
        } else {
            editor.putInt("index", 0);
            editor.commit();
            MyApplication.activityFinished();
        }
        // WindowManager.removeView throws IllegalArgumentException if the view is not attached, so
        // this relies on the addView in onCreate.
        winMan.removeView(wrapperView);
        wrapperView.removeAllViews();
        // Clears the reference only if it still points here, so a newer instance stays reachable.
        if (mInstance == this) {
            mInstance = null;
        }

    }

    @Override
    protected void onResume() {
        MyApplication.activityResumed();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();

        super.onPause();
    }

    /**
     * Resets index to 0 before finishing, so the onDestroy that follows takes the pause path;
     * returns false when no instance is live.
     */
    public static boolean closeActivity() {
        boolean closed = false;
        editor.putInt("index", 0);
        editor.commit();
        if (mInstance != null) {
            mInstance.finish();
            closed = true;
        }
        return closed;
    }

    /**
     * Holds two views built once and reused; destroyItem detaches them and instantiateItem
     * attaches the same objects again.
     */
    class MyPagerAdapter extends PagerAdapter {

        ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();

        public MyPagerAdapter() {
            super();
            views.add(new NumberClass(LockScreenActivity.this));
            views.add(new SliderClass(LockScreenActivity.this));
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View myView = views.get(position);
            view.addView(myView);
            return myView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

    }
}
