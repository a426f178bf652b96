/*
 * Draws an analog clock as a custom View: a face bitmap chosen from a ten-entry drawable array,
 * then hour, minute and second hands and a dot, each centred on the middle of the display. While
 * the view is attached, a broadcast receiver for time tick, time set and time zone changes
 * recomputes the fractional hour and minute values. A self-restarting countdown timer refreshes
 * the second hand every 100 ms. Detaching cancels the timer, unregisters the receiver and recycles
 * every bitmap. The constructor needs an Activity context, because it reads the screen size
 * through it.
 */
package com.example.arc.anlogclock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import java.util.TimeZone;

public class ClockCalling extends View {

    /**
     * Guards registration so the receiver is registered once per attach and unregistered only if
     * it was registered; unregistering an unregistered receiver throws IllegalArgumentException.
     */
    private boolean mAttached;

    /**
     * Runs for 10 s, ticking every 100 ms; onFinish restarts it, so it loops until
     * onDetachedFromWindow cancels it.
     */
    public MyCount counter = new MyCount(10000, 100);
    /**
     * Created on the thread that builds the view; passing it to registerReceiver makes onReceive
     * run on that thread, so the receiver and onDraw share fields without locking.
     */
    private final Handler mHandler = new Handler();

    private final BroadcastReceiver mIntentReceiver = new TimeChangeReceiver();

    /**
     * Second-hand angle in degrees, whole seconds times 6; for example 45 s gives 270. Only the
     * timer sets it.
     */
    float mSecond = 0f;
    boolean mSeconds = false;


    // Bitmaps
    private Bitmap clockBitmap, hourBitmap, minuteBitmap, secondBitmap, dotBitmap;

    // Matrices (for transforming bitmap for rotation)
    Matrix hourTransform, minuteTransform, secondTransform, dotTransform;

    // Calendar stuff so we can make our watch display time properly
    private Time mCalendar;
    /**
     * Hours with the minute fraction, 0 up to just under 24; values above 12 still give the right
     * angle because 13.5 maps to 405 degrees, which equals 45.
     */
    private float mHour;
    private float mMinutes, mDot;

    // Centre of the screen

    private int height;
    /**
     * Both hold half the display size after the constructor; a 1080 x 1920 display gives width 540
     * and height 960.
     */
    private int width;

    /**
     * Read once in the constructor; changing the selected index later does not affect a view that
     * has already been built.
     */
    public Integer[] clockFaces = {R.drawable.c1, R.drawable.c2,
            R.drawable.c3, R.drawable.c4, R.drawable.c5,
            R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9,
            R.drawable.c10};

    public ClockCalling(Context context) {
        this(context, null);
    }

    /**
     * Decodes every bitmap once; they are reused on each draw and freed only by releaseBitmap.
     */
    public ClockCalling(Context context, AttributeSet attrs) {
        // Call parent constructor
        super(context, attrs, 0);

        // Load bitmaps
        Resources r = context.getResources();
        // Any face index outside 0 to 9 throws ArrayIndexOutOfBoundsException here.
        clockBitmap = BitmapFactory.decodeResource(r, clockFaces[Clockchange.myval111]);
        hourBitmap = BitmapFactory.decodeResource(r, R.drawable.needle_hours);
        minuteBitmap = BitmapFactory.decodeResource(r, R.drawable.needle_minutes);
        secondBitmap = BitmapFactory.decodeResource(r, R.drawable.needle_seconds);

        dotBitmap = BitmapFactory.decodeResource(r, R.drawable.dot);


        // Initialize transformation Matrices
        hourTransform = new Matrix();
        minuteTransform = new Matrix();
        secondTransform = new Matrix();
        dotTransform = new Matrix();


        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        width = point.x;
        height = point.y;
        // Integer halving rounds odd sizes down: 1081 becomes 540.
        width /= 2;
        height /= 2;
        // Initialize calendar
        mCalendar = new Time();
    }

    /**
     * Each bitmap is recycled and then nulled, and the null checks make repeated calls harmless;
     * onDraw uses all five without checks, so the view is not meant to be drawn after this.
     */
    public void releaseBitmap() {
        if (clockBitmap != null) {
            clockBitmap.recycle();
            clockBitmap = null;
        }
        if (hourBitmap != null) {
            hourBitmap.recycle();
            hourBitmap = null;
        }
        if (minuteBitmap != null) {
            minuteBitmap.recycle();
            minuteBitmap = null;
        }
        if (secondBitmap != null) {
            secondBitmap.recycle();
            secondBitmap = null;
        }

        if (dotBitmap != null) {
            dotBitmap.recycle();
            dotBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();


        if (!mAttached) {
            mAttached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // The handler argument makes callbacks arrive on the view's thread, not on a binder
            // thread.
            getContext().registerReceiver(mIntentReceiver, filter, null, mHandler);
        }

        // Initialize calendar and display the time
        mCalendar = new Time();

        // Sets the hour and minute right away, because ACTION_TIME_TICK arrives only once a
        // minute.
        onTimeChanged();

        counter.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAttached) {
            // The timer is cancelled first so that no further tick calls invalidate while the
            // bitmaps are being recycled.
            counter.cancel();
            getContext().unregisterReceiver(mIntentReceiver);
            mAttached = false;
            releaseBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The top-left corner is the centre minus half the bitmap; for width 540 and an 800-pixel
        // face, x is 140.
        canvas.drawBitmap(clockBitmap, width - clockBitmap.getWidth() / 2,
                height - clockBitmap.getHeight() / 2, null);


        // setTranslate resets the matrix, dropping last frame's rotation, and then preRotate turns
        // the needle about its own centre before the translation, so each hand spins in place at
        // the clock centre.
        hourTransform.setTranslate(width - hourBitmap.getWidth() / 2,
                height - hourBitmap.getHeight() / 2);

        // mHour 3.5 gives 3.5 / 12 * 360 = 105 degrees.
        hourTransform.preRotate(mHour / 12.0f * 360.0f, hourBitmap.getWidth() / 2, hourBitmap.getHeight() / 2);


        canvas.drawBitmap(hourBitmap, hourTransform, null);


        minuteTransform.setTranslate(width - minuteBitmap.getWidth() / 2,
                height - minuteBitmap.getHeight() / 2);

        // mMinutes 15.5 gives 15.5 / 60 * 360 = 93 degrees.
        minuteTransform.preRotate(mMinutes / 60.0f * 360.0f, minuteBitmap.getWidth() / 2, minuteBitmap.getHeight() / 2);


        canvas.drawBitmap(minuteBitmap, minuteTransform, null);

        secondTransform.setTranslate(width - secondBitmap.getWidth() / 2,
                height - secondBitmap.getHeight() / 2);


        // mSecond is already in degrees, so no scaling is applied.
        secondTransform.preRotate(mSecond, secondBitmap.getWidth() / 2, secondBitmap.getHeight() / 2);


        canvas.drawBitmap(secondBitmap, secondTransform, null);

        dotTransform.setTranslate(width - dotBitmap.getWidth() / 2,
                height - dotBitmap.getHeight() / 2);


        dotTransform.preRotate(mDot, dotBitmap.getWidth() / 2, dotBitmap.getHeight() / 2);


        // Drawn last, so the dot sits on top of the face and all three hands.
        canvas.drawBitmap(dotBitmap, dotTransform, null);
    }

    /**
     * Folds seconds into minutes and minutes into hours; at 10:30:30 mMinutes is 30.5 and mHour is
     * about 10.508. It does not redraw; callers invalidate.
     */
    private void onTimeChanged() {
        mCalendar.setToNow();

        int hour = mCalendar.hour;
        int minute = mCalendar.minute;
        int second = mCalendar.second;

        mMinutes = minute + second / 60.0f;
        mHour = hour + mMinutes / 60.0f;
    }

    private class MyCount extends CountDownTimer {

        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Restarting from onFinish turns the one-shot countdown into an endless 100 ms tick
            // source.
            counter.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses whichever Time the receiver last installed, so the second hand follows time
            // zone changes.
            mCalendar.setToNow();
            // Whole seconds only, so the hand jumps once a second even though it is redrawn ten
            // times a second.
            mSecond = mCalendar.second * 6f;
            mSeconds = true;
            // The redraw also repaints the hour and minute hands with the values from the last
            // onTimeChanged.
            invalidate();
        }
    }

    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                String tz = intent.getStringExtra("time-zone");
                // TimeZone.getTimeZone falls back to GMT for an unknown ID, so a bad extra yields
                // a GMT clock rather than an exception.
                mCalendar = new Time(TimeZone.getTimeZone(tz).getID());

            }

            // Runs for all three actions, so ticks, clock changes and zone changes all refresh the
            // hour and minute hands.
            onTimeChanged();

            invalidate();
        }

    }
}
