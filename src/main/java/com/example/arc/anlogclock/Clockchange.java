package com.example.arc.anlogclock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Clock-face picker: tapping one of the ten faces makes it the face ClockCalling draws.
 */
public class Clockchange extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index of the chosen face in ClockCalling.clockFaces, 0 to 9.
     */
    public static int myval111 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockchange);
    }

    /**
     * The faces stand in the layout in the order of ClockCalling.clockFaces.
     */
    @Override
    public void onClick(View v) {
        // Position among the parent's children, so the ten faces must be that parent's only
        // children, in order. face4, the fourth, gives 3. The choice is kept only in this static
        // field, so it is lost with the process.
        myval111 = ((ViewGroup) v.getParent()).indexOfChild(v);
        Toast.makeText(this, "Clock changed successfully", Toast.LENGTH_SHORT).show();
    }
}
