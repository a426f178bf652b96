/*
 * Provides a self-contained four-digit PIN keypad view. It inflates the twelve-key layout, styles
 * each key with a thin font, and passes every press to counter. The fields value and coun carry
 * the last key pressed and how many boxes are filled, and counter uses coun to choose which of the
 * four boxes to fill or clear. On the fourth digit the entry is compared with "pincode" in
 * "SettingPreference", falling back to "1234" when none is stored. A match writes "index" = 1 and
 * finishes the host, so the host must be an Activity; a mismatch clears all four boxes.
 */
package com.example.arc.anlogclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NumberClass extends RelativeLayout {

    /**
     * Last key pressed: 0 to 9 for digits, -1 for delete.
     */
    int value;
    /**
     * Number of filled boxes, from 0 to 4. Each key handler increments it before calling counter,
     * and counter undoes that increment for delete.
     */
    int coun = 0;
    private Context context;
    private EditText password1, password2, password3, password4;
    /**
     * Static, so it is shared by all instances and holds the editor from whichever instance called
     * init most recently.
     */
    static SharedPreferences.Editor editor;
    SharedPreferences prefs;
    SharedPreferences getPrefs;

    /**
     * Name of a separate preferences file, opened in private mode.
     */
    private static final String PREF_NAME = "aaaaaaaaaaa";
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences preferences;
    /**
     * Both constructors end in init, so creating the view in code and inflating it from XML build
     * the same keypad.
     */
    public NumberClass(Context context) {

        super(context);
        this.context = context;
        init();
    }

    public NumberClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        prefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);


        preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        editor = prefs.edit();
        getPrefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The keypad layout is added as a child before the findViewById calls below, which return
        // null without it.
        addView(View.inflate(getContext(), R.layout.twelve_key_entry, null));

        password1 = (EditText) findViewById(R.id.password01);
        password2 = (EditText) findViewById(R.id.password02);
        password3 = (EditText) findViewById(R.id.password03);
        password4 = (EditText) findViewById(R.id.password04);

        this.twelve_button();
    }

    private void twelve_button() {

        TextView onekey = (TextView) findViewById(R.id.one);
        TextView twokey = (TextView) findViewById(R.id.two);
        TextView threekey = (TextView) findViewById(R.id.three);
        TextView fourkey = (TextView) findViewById(R.id.four);
        TextView fivekey = (TextView) findViewById(R.id.five);
        TextView sixkey = (TextView) findViewById(R.id.six);
        TextView sevenkey = (TextView) findViewById(R.id.seven);
        TextView eightkey = (TextView) findViewById(R.id.eight);
        TextView ninekey = (TextView) findViewById(R.id.nine);
        TextView zerokey = (TextView) findViewById(R.id.zero);
        TextView delete = (TextView) findViewById(R.id.cancel);
        TextView passcode = (TextView) findViewById(R.id.tv_passcode);

        // Digit keys get size 35, and the delete and passcode labels get 20, all in this asset
        // font.
        Typeface Pinfont = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");


        onekey.setTextSize(35);
        onekey.setTypeface(Pinfont);
        twokey.setTypeface(Pinfont);
        twokey.setTextSize(35);
        threekey.setTypeface(Pinfont);
        threekey.setTextSize(35);
        fourkey.setTypeface(Pinfont);
        fourkey.setTextSize(35);
        fivekey.setTypeface(Pinfont);
        fivekey.setTextSize(35);
        sixkey.setTypeface(Pinfont);
        sixkey.setTextSize(35);
        sevenkey.setTypeface(Pinfont);
        sevenkey.setTextSize(35);
        eightkey.setTypeface(Pinfont);
        eightkey.setTextSize(35);
        ninekey.setTypeface(Pinfont);
        ninekey.setTextSize(35);
        zerokey.setTypeface(Pinfont);
        zerokey.setTextSize(35);
        delete.setTypeface(Pinfont);
        delete.setTextSize(20);
        passcode.setTypeface(Pinfont);
        passcode.setTextSize(20);

        // Every key listener follows one pattern: set value, increment coun, call counter.
        onekey.setOnClickListener(new DigitOneListener());
        twokey.setOnClickListener(new DigitTwoListener());

        threekey.setOnClickListener(new DigitThreeListener());
        fourkey.setOnClickListener(new DigitFourListener());
        fivekey.setOnClickListener(new DigitFiveListener());
        sixkey.setOnClickListener(new DigitSixListener());
        sevenkey.setOnClickListener(new DigitSevenListener());
        eightkey.setOnClickListener(new DigitEightListener());
        ninekey.setOnClickListener(new DigitNineListener());

        zerokey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                value = 0;
                coun++;
                counter(value);
            }
        });

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes -1. The coun++ here is cancelled by counter's first decrement, so
                // counter starts from the filled count before removing one.
                value = -1;
                coun++;
                counter(value);
            }
        });
    }

    class DigitOneListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            value = 1;
            coun++;
            counter(value);
        }
    }

    class DigitTwoListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            value = 2;
            coun++;
            counter(value);
        }
    }

    class DigitThreeListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            value = 3;
            coun++;
            counter(value);
        }
    }

    class DigitFourListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            value = 4;
            coun++;
            counter(value);

        }
    }

    class DigitFiveListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            value = 5;
            coun++;
            counter(value);
        }
    }

    class DigitSixListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            value = 6;
            coun++;
            counter(value);
        }
    }

    class DigitSevenListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            value = 7;
            coun++;
            counter(value);
        }
    }

    class DigitEightListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            value = 8;
            coun++;
            counter(value);
        }


    }

    class DigitNineListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            value = 9;
            coun++;
            counter(value);
        }
    }

    /**
     * Handles three kinds of input. -2 empties all box texts and resets coun; -1 removes the last
     * filled box; any other value is written into box number coun.
     */
    public void counter(int val) {
        if (val == -2) {
            password1.setText("");
            password2.setText("");
            password3.setText("");
            password4.setText("");
            coun = 0;
        }
        // Example: with two digits entered, coun is 2. Delete raises it to 3, this line drops it
        // back to 2, case 2 clears the second box, and the next decrement leaves 1. With no digits
        // entered, coun goes from 0 to 1 and back to 0, and no case matches.
        if (val == -1) {
            coun--;
            switch (coun) {
                case 1:
                    password1.setText("");
                    password1.setBackgroundResource(R.drawable.pin_step_off);
                    coun--;
                    break;
                case 2:
                    password2.setText("");
                    password2.setBackgroundResource(R.drawable.pin_step_off);
                    coun--;
                    break;
                case 3:
                    password3.setText("");
                    password3.setBackgroundResource(R.drawable.pin_step_off);
                    coun--;
                    break;
                case 4:
                    password4.setText("");
                    password4.setBackgroundResource(R.drawable.pin_step_off);
                    coun--;
                    break;
            }
            return;
        }
        // Counts above 4 match no case, so presses after a completed entry change nothing on
        // screen.
        switch (coun) {
            case 1:
                password1.setText("" + val);
                password1.setBackgroundResource(R.drawable.pin_step_on);
                break;
            case 2:
                password2.setText("" + val);
                password2.setBackgroundResource(R.drawable.pin_step_on);
                break;
            case 3:
                password3.setText("" + val);
                password3.setBackgroundResource(R.drawable.pin_step_on);
                break;
            case 4:
                password4.setText("" + val);
                password4.setBackgroundResource(R.drawable.pin_step_on);
                // The entry is the four box texts joined; for example 1, 2, 3, 4 gives "1234",
                // which equals the fallback when no "pincode" has been saved.
                if ((password1.getText().toString() + password2.getText().toString() + password3.getText().toString() + password4.getText().toString())
                        .equals(prefs.getString("pincode","1234"))) {

                    // Writes "index" = 1 to "SettingPreference" before closing the host; the cast
                    // requires the view's context to be an Activity.
                    editor.putInt("index", 1);
                    editor.commit();
                    ((Activity) context).finish();


                } else {
                    // A wrong PIN clears every box and resets coun, so the next press starts again
                    // in the first box.
                    password1.setText("");
                    password1.setBackgroundResource(R.drawable.pin_step_off);
                    password2.setText("");
                    password2.setBackgroundResource(R.drawable.pin_step_off);
                    password3.setText("");
                    password3.setBackgroundResource(R.drawable.pin_step_off);
                    password4.setText("");
                    password4.setBackgroundResource(R.drawable.pin_step_off);
                    coun = 0;
                }
                break;
        }
    }
}
