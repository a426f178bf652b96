/*
 * Writes the current time and date into two given text views, and does nothing if either view is
 * null.
 */
package com.example.arc.anlogclock;

import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAndDateSetter {
    private TextView tvTime;
    private TextView tvDate;

    public TimeAndDateSetter(TextView timeView, TextView dateView) {
        this.tvTime = timeView;
        this.tvDate = dateView;

    }

    public void setTimeAndDate() {
        if (this.tvTime != null && this.tvDate != null) {
            // HH gives 24-hour time, so a quarter past nine in the evening shows as 21:15.
            DateFormat df = new SimpleDateFormat("HH:mm");
            String time = df.format(Calendar.getInstance().getTime());
            DateFormat day = new SimpleDateFormat("EEE");
            String dayName = day.format(Calendar.getInstance().getTime());
            DateFormat dateFormat = new SimpleDateFormat("dd MMM");
            Date date = new Date();
            String dayAndMonth = dateFormat.format(date);

            this.tvTime.setText(time);

            // The date reads as the short weekday name, a comma, then the two-digit day and the
            // short month name, all in the default locale.
            this.tvDate.setText(dayName + ", " + dayAndMonth);
        }

    }

}
