/*
 * Shows a full-screen splash that spins an image and starts loading an interstitial ad. After 5 s
 * it opens LockSettingActivity, finishes itself and shows the ad if the ad has loaded by then. The
 * back key is ignored, so the splash cannot be skipped early. Closing an ad requests a fresh one.
 */
package com.example.arc.anlogclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Loading extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        ImageView img = (ImageView) findViewById(R.id.image1111111111);
        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);
        img.startAnimation(rotation);
        InterstitialAdmob();
        // Posts to the main thread's queue; the runnable fires 5000 ms later, whether or not the
        // ad is ready.
        new Handler().postDelayed(new StartActivityRunnable(), 5000);


    }

    public void InterstitialAdmob() {

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as the shown one closes, so one is ready for a later
                // show.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    protected void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    class StartActivityRunnable implements Runnable {
        @Override
        public void run() {
            startActivity(new Intent(Loading.this, LockSettingActivity.class));
            finish();
            // If the ad has not finished loading within 5 s, nothing is shown.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
}
