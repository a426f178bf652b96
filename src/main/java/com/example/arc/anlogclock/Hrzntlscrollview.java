/*
 * Shows a row of thirty background images. Tapping one previews it as the layout background and
 * remembers its 1-based number. Tapping the set button stores that choice as a 0-based index under
 * "valueis" in the "valueeeeeee" preferences and writes 0 under "myval" in "gallerypref". onCreate
 * registers no click listeners itself, so onClick runs only for views that the layout routes to
 * this activity.
 */
package com.example.arc.anlogclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Hrzntlscrollview extends AppCompatActivity implements View.OnClickListener {


    /**
     * Thirty entries with indexes 0 to 29; the case for imgN reads imgs[N - 1].
     */
    public Integer[] imgs = {R.drawable.image_01,
            R.drawable.image_02, R.drawable.image_03, R.drawable.image_04,
            R.drawable.image_05, R.drawable.image_06, R.drawable.image_07,
            R.drawable.image_08, R.drawable.image_09, R.drawable.image_10,
            R.drawable.image_11, R.drawable.image_12, R.drawable.image_13,
            R.drawable.image_14, R.drawable.image_15, R.drawable.image_16,
            R.drawable.image_17, R.drawable.image_18, R.drawable.image_19,
            R.drawable.image_20, R.drawable.image_21, R.drawable.image_22,
            R.drawable.image_23, R.drawable.image_24, R.drawable.image_25,
            R.drawable.image_26, R.drawable.image_27, R.drawable.image_28,
            R.drawable.image_29, R.drawable.image_30,};
    LinearLayout layout;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    SharedPreferences.Editor galleryEditor;
    SharedPreferences galleryPrefs;
    /**
     * Starts at 0, so tapping the set button before any image stores -1.
     */
    int selectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrzntllistview);
        layout = (LinearLayout) findViewById(R.id.mainhrzntllay);


        // Both editors are created once here and reused by every later click.
        prefs = getSharedPreferences("valueeeeeee", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Nothing has been put yet, so this apply writes no values.
        editor.apply();


        galleryPrefs = getSharedPreferences("gallerypref", Context.MODE_PRIVATE);
        // The apply on the next line runs on the first editor, not on this one.
        galleryEditor = galleryPrefs.edit();
        editor.apply();


    }

    @Override
    public void onClick(View v) {
        // Each image case sets selectedValue and previews the image at once; nothing is stored
        // until the set button is tapped.
        switch (v.getId()) {
            case R.id.img1:
                selectedValue = 1;
                // img1 maps to imgs[0], the first drawable.
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img2:
                selectedValue = 2;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img3:
                selectedValue = 3;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img4:
                selectedValue = 4;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img5:
                selectedValue = 5;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img6:
                selectedValue = 6;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img7:
                selectedValue = 7;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img8:
                selectedValue = 8;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img9:
                selectedValue = 9;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img10:
                selectedValue = 10;
                // img10 maps to imgs[9].
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img11:
                selectedValue = 11;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img12:
                selectedValue = 12;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img13:
                selectedValue = 13;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img14:
                selectedValue = 14;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img15:
                selectedValue = 15;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img16:
                selectedValue = 16;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img17:
                selectedValue = 17;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img18:
                selectedValue = 18;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img19:
                selectedValue = 19;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img20:
                selectedValue = 20;
                // img20 maps to imgs[19].
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img21:
                selectedValue = 21;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img22:
                selectedValue = 22;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img23:
                selectedValue = 23;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img24:
                selectedValue = 24;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img25:
                selectedValue = 25;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img26:
                selectedValue = 26;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img27:
                selectedValue = 27;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img28:
                selectedValue = 28;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img29:
                selectedValue = 29;
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.img30:
                selectedValue = 30;
                // img30 maps to imgs[29], the last valid index.
                layout.setBackgroundResource(imgs[selectedValue - 1]);
                break;
            case R.id.setwall:

                // Converts back to 0-based; choosing img7 stores 6.
                editor.putInt("valueis", selectedValue - 1);
                editor.apply();
                // commit writes synchronously after apply's asynchronous write, so the value is on
                // disk before the toast appears.
                editor.commit();


                // Cleared every time a background is set from this screen.
                galleryEditor.putInt("myval", 0);
                galleryEditor.apply();

                // The toast appears even when no image was chosen.
                Toast.makeText(this, "Background Changed successfully", Toast.LENGTH_SHORT).show();
                break;

        }
    }


}
