/*
 * Lets the user set a new unlock PIN: tapping the button saves the typed text when it is exactly
 * four characters long and closes the screen, and otherwise shows a prompt and stays open.
 */
package com.example.arc.anlogclock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PinCodeActivity extends AppCompatActivity {
    EditText mypin;
    Button ok;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepin);
        // The PIN is written to this preferences file under the key "pincode", so any code that
        // reads it must open the same file name.
        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        mypin = (EditText) findViewById(R.id.mypin);
        ok = (Button) findViewById(R.id.code);
        ok.setOnClickListener(new PinClickListener());
    }

    class PinClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the length is checked, and the text is stored exactly as typed; with three or
            // five characters nothing is saved.
            if (mypin.getText().toString().length() == 4) {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putString("pincode", mypin.getText().toString());
                prefsEditor.apply();
                prefsEditor.commit();
                finish();
                Toast.makeText(getApplicationContext(), "Pin Changed Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Enter 4 Digit Code", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
