package com.example.arc.anlogclock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "slide to unlock" text at the bottom of the lock screen's slider page.
 */
public class Slide extends TextView {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public Slide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
