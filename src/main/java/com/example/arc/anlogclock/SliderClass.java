/*
 * Builds the lock screen view: it inflates the slider layout, sets a background from either a
 * saved gallery image or a built-in drawable, and sets up the font, the time and date texts and
 * the slide control. During init, timeDate fills in the time once and prepares a minute-tick
 * receiver. The receiver is registered when the view is attached to a window and unregistered when
 * it is detached. A Handler chain started by changeDateTime reposts itself until detach clears it.
 * The one-argument constructor also tries to add an analog clock view into myCanvas.
 */
package com.example.arc.anlogclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SliderClass extends RelativeLayout {

    Typeface face;
    TextView tvTime;
    TextView tvDate;
    /**
     * Created in timeDate and registered only while the view is attached to a window.
     */
    public TimeChangeReceiver timeChangeReceiver;
    IntentFilter timeTickFilter;
    SharedPreferences valuePrefs;
    SharedPreferences.Editor galleryEditor;
    SharedPreferences galleryPrefs;
    SharedPreferences defaultPreferences;
    private Context context;
    ClockCalling myAnalogClock;
    RelativeLayout myCanvas;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the view.
     */
    Handler mHandler = new Handler();


    /**
     * These are the 32 built-in backgrounds. The saved index "valueis" selects one and must lie
     * between 0 and 31, otherwise the array lookup throws.
     */
    public Integer[] imgs = {
            R.drawable.image_01,
            R.drawable.image_02,
            R.drawable.image_03,
            R.drawable.image_04,
            R.drawable.image_05,
            R.drawable.image_06,
            R.drawable.image_07,
            R.drawable.image_08,
            R.drawable.image_09,
            R.drawable.image_10,
            R.drawable.image_11,
            R.drawable.image_12,
            R.drawable.image_13,
            R.drawable.image_14,
            R.drawable.image_15,
            R.drawable.image_16,
            R.drawable.image_17,
            R.drawable.image_18,
            R.drawable.image_19,
            R.drawable.image_20,
            R.drawable.image_21,
            R.drawable.image_22,
            R.drawable.image_23,
            R.drawable.image_24,
            R.drawable.image_25,
            R.drawable.image_26,
            R.drawable.image_27,
            R.drawable.image_28,
            R.drawable.image_29,
            R.drawable.image_30,
            R.drawable.image_31,
            R.drawable.image_32


    };

    /**
     * Any exception while adding the clock is ignored, so the view then shows no clock, and
     * myCanvas stays null if the lookup failed first.
     */
    public SliderClass(Context context) {
        super(context);
        this.context = context;
        init();
        myCanvas= null;
        try {
            myCanvas = (RelativeLayout) findViewById(R.id.myCanvas);
            myAnalogClock = new ClockCalling(context);
            myCanvas.addView(myAnalogClock);
        }catch (Exception ex){}
    }

    /**
     * This constructor is used when the view is built from a layout, and it never adds the analog
     * clock.
     */
    public SliderClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    @SuppressLint("NewApi")
    private void init() {
        // The layout must be inflated and added first, because every findViewById call below
        // searches within it.
        addView(View.inflate(getContext(), R.layout.slider_view, null));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayyyyy);
        valuePrefs = context.getSharedPreferences("valueeeeeee", Context.MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = valuePrefs.edit();
        galleryPrefs = context.getSharedPreferences("gallerypref", Context.MODE_PRIVATE);
        galleryEditor = galleryPrefs.edit();
        editor.apply();
        // The encoded string is read in every case but is decoded only when the "myval" flag
        // equals 1.
        String encodedImage = galleryPrefs.getString("imagevalue", "sssss");
            // A picked gallery image is stored as a Base64 string
            if (galleryPrefs.getInt("myval", 0) == 1) {
                byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                // The image is stretched to a fixed 480 by 800 pixels without filtering, whatever
                // its original aspect ratio.
                Bitmap scaledbitmap = Bitmap.createScaledBitmap(decodedImage, 480, 800, false);
                Drawable background = new BitmapDrawable(scaledbitmap);
                layout.setBackground(background);

            } else {

                // If nothing is saved, index 0 is used, which gives the first built-in image.
                int position = valuePrefs.getInt("valueis", 0);

                layout.setBackgroundResource(imgs[position]);
            }
        face = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvDate = (TextView) findViewById(R.id.tvDate);
        Slide slide1 = (Slide) findViewById(R.id.slide);
        slide1.setText(context.getString(R.string.slide_unlock));
        slide1.setTextColor(Color.WHITE);
        slide1.setTextSize(20);
        slide1.setTypeface(face);
        tvTime.setTypeface(face);
        tvTime.setTextSize(70);
        // This must run during init, before the view is attached, because it creates the receiver
        // and filter that onAttachedToWindow registers.
        timeDate();
        changeDateTime();
    }

    private void timeDate() {
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        // The receiver is given the same two text views; it is only built here and registered
        // later.
        timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate);
        // Filling in the views right away means the time shows before the first minute tick
        // arrives.
        new TimeAndDateSetter(tvTime, tvDate).setTimeAndDate();

    }

    // Reschedules itself roughly every second
    private void changeDateTime() {
        // Each run posts the next one about 999 ms later; onDetachedFromWindow removes it.
        mHandler.postDelayed(new RefreshRunnable(), 999);

    }

    /**
     * Each run calls changeDateTime, which posts a new instance, so the chain goes on until the
     * handler's callbacks are removed.
     */
    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            changeDateTime();

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each registration here is matched by the unregister in onDetachedFromWindow;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        context.registerReceiver(timeChangeReceiver, timeTickFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(timeChangeReceiver);
        // A null token removes every pending callback and message, which ends the refresh chain.
        mHandler.removeCallbacksAndMessages(null);
        // myCanvas is null when the view came from the layout constructor or when its lookup
        // failed.
        if (myCanvas != null) {
            myCanvas.removeAllViews();
        }
    }


}
