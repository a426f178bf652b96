/*
 * Lets the user set a four-character PIN, stored under "pincode" in the private
 * "SettingPreference" file. Opening the screen first clears the "LockScreen" flag. A valid entry
 * sets that flag to true, stores 2 under "finishActivity" and closes the screen. Any other length
 * shows a toast and keeps the screen open.
 */
package com.example.arc.anlogclock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FirstPinCodeActivity extends AppCompatActivity {
    Button ok;
    EditText mypin;
    SharedPreferences prefs;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepin);
        prefs = getSharedPreferences("SettingPreference",
                Context.MODE_PRIVATE);

        mypin = (EditText) findViewById(R.id.mypin);
        ok = (Button) findViewById(R.id.code);
        // Runs on every creation, so leaving without a valid PIN leaves the flag false.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("LockScreen", false);
        ed.apply();
        ed.commit();

        ok.setOnClickListener(new OkClickListener());
    }

    class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            // Only the length is checked; the content of the four characters is not.
            if (mypin.getText().toString().length() == 4) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("pincode", mypin.getText().toString());
                editor.apply();
                editor.commit();


                // The true flag reaches storage through ed.commit(); the apply calls here act on
                // the earlier editor.
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("LockScreen", true);
                editor.apply();
                ed.commit();


                SharedPreferences.Editor ed1 = prefs.edit();
                ed1.putInt("finishActivity", 2);
                editor.apply();
                ed1.commit();

                // Finishing only after all three writes means that whatever screen appears next
                // sees the PIN, the flag and the finish value.
                finish();
            } else
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.fourcode), Toast.LENGTH_SHORT).show();
        }
    }
}
