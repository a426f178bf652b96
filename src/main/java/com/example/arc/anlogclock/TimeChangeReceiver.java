/*
 * Builds one TimeAndDateSetter over the two views once and reuses it on every broadcast.
 */
package com.example.arc.anlogclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Refreshes the lock screen's time and date on each ACTION_TIME_TICK.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    private final TimeAndDateSetter timeAndDateSetter;

    public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
        timeAndDateSetter = new TimeAndDateSetter(tvTime, tvDate);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored, so the filter this receiver is registered with alone decides when
        // it runs.
        timeAndDateSetter.setTimeAndDate();
    }
}
