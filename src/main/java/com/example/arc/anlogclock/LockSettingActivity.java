/*
 * Serves as the lock screen's settings hub. On creation it asks for runtime and overlay
 * permissions, loads a banner and an interstitial ad, and wires each settings row to another
 * screen or action. Lock state lives in "SettingPreference": "LockScreen" drives the toggle, and
 * "finishActivity" equal to 2 means the lock is on and LockScreenService should run. Turning the
 * lock on goes through FirstPinCodeActivity under request code 1, after which onActivityResult
 * re-reads those preferences; turning it off happens directly in the toggle listener. A picked
 * gallery image is stored as Base64 PNG text in "gallerypref", and the back key opens an exit
 * dialog.
 */
package com.example.arc.anlogclock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LockSettingActivity extends AppCompatActivity {
    Intent intent;
    SharedPreferences.Editor galleryEditor;
    RelativeLayout defaultlock,shareapp;
    RelativeLayout galleryBackground,wallpaper;
    RelativeLayout clockFace,changekey;
    RelativeLayout offdefaultlock;
    RelativeLayout privacy;
    private InterstitialAd mInterstitialAd;
    Context cn;
    SharedPreferences prefs ;
    SharedPreferences galleryPrefs;
    /**
     * Cached copy of the "finishActivity" preference: 2 means the lock was enabled, and 1, the
     * default, means it is off.
     */
    int finishActivity;

    ImageView lockoffon;
    /**
     * Request code for the batch request in onCreate; onRequestPermissionsResult only handles code
     * 100, so results under this code are not acted on.
     */
    int PERMISSION_ALL = 1;

    /**
     * Returns false at the first permission that is not granted. Below Android M, or when context
     * or permissions is null, it skips the check and returns true, so callers request nothing in
     * those cases.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Request code that ties a gallery pick to its branch in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 111;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cn = this;
        setContentView(R.layout.ads_in_prefs);
        // Requested as one batch whenever any entry is not reported as granted; the answer under
        // PERMISSION_ALL is not inspected afterwards.
        String[] allPermissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WAKE_LOCK",
                "android.permission.VIBRATE",
                "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.SYSTEM_ALERT_WINDOW",
                "android.permission.READ_PHONE_STATE",
                "android.permission.DISABLE_KEYGUARD"

        };
        if (!hasPermissions(this, allPermissions)) {
            ActivityCompat.requestPermissions(this, allPermissions, PERMISSION_ALL);
        }
        // From API 25 (N_MR1) up, sends the user to the system overlay screen when drawing over
        // other apps is not allowed. onActivityResult has no branch for 1234, so the outcome is
        // not read back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1234);
            }
        }
        checkPhoneStatePermission(this);
        // Must run before any row can be clicked, because the row listeners call isLoaded on
        // mInterstitialAd and would fail on null.
        InterstitialAdmob();
        AdView adView = (AdView) findViewById(R.id.settingad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        galleryPrefs = getSharedPreferences("gallerypref", Context.MODE_PRIVATE);
        prefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        finishActivity = prefs.getInt("finishActivity",1);
        lockoffon = (ImageView) findViewById(R.id.lock_off_on);
        defaultlock = (RelativeLayout) findViewById(R.id.screenlock);
        changekey = (RelativeLayout) findViewById(R.id.changekey);
        offdefaultlock = (RelativeLayout) findViewById(R.id.default_lock);
        wallpaper = (RelativeLayout) findViewById(R.id.rateapp);
        // Starts the next screen first, then shows the interstitial only if one has finished
        // loading, so an unready ad never holds up navigation.
        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Hrzntlscrollview.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        clockFace=(RelativeLayout)findViewById(R.id.moreapp);
        galleryBackground = (RelativeLayout) findViewById(R.id.moreapp11);
        galleryBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets any image-picking app answer; the chosen Uri comes back through
                // onActivityResult under RESULT_LOAD_IMG.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
            }
        });
        clockFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(),Clockchange.class);
                startActivity(intent);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();}
            }
        });
        shareapp=(RelativeLayout)findViewById(R.id.shareapp);
        privacy=(RelativeLayout)findViewById(R.id.privacy);

        lockoffon.setOnClickListener(new LockToggleListener());
        changekey.setOnClickListener(new OpenPinCodeListener());
        offdefaultlock.setOnClickListener(new SetNewPasswordListener());

        // Runs on every creation. When the stored state says enabled, the locker flag is set again
        // and LockScreenService is started, so reopening settings keeps the lock running;
        // otherwise only the off icon is shown.
        if(finishActivity == 2){
            PreferenceData.setLockerStatus(this,true);

            startService(new Intent(this, LockScreenService.class));
            lockoffon.setImageResource(R.drawable.on);
        }else{
            lockoffon.setImageResource(R.drawable.of);
        }


    }

    public void checkPhoneStatePermission(Activity context) {
        checkPermissions();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Return from FirstPinCodeActivity. resultCode is not checked, so the outcome comes from
        // the preferences alone: "LockScreen" true turns the icon on, and "finishActivity" equal
        // to 2 starts the service.
        if (requestCode == 1) {

            if (prefs.getBoolean("LockScreen", false)) {
                lockoffon.setImageResource(R.drawable.on);
            }

            finishActivity = prefs.getInt("finishActivity",1);
            if (finishActivity == 2) {
                PreferenceData.setLockerStatus(this, true);
                startService(new Intent(this, LockScreenService.class));

            }
        }
        // Request code 12 re-runs the READ_PHONE_STATE check, which may prompt the user again.
        if (requestCode == 12) {
            checkPermissions();


        }
        // Only a successful pick with data reaches the decode path; a cancelled pick falls through
        // without any message.
        if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && data != null) {
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_OK) {

                try {

                    final Uri imageUri = data.getData();
                    final InputStream imageStream = getContentResolver().openInputStream(imageUri);

                    // decodeStream returns null for content it cannot decode. Turning that into
                    // FileNotFoundException, a subtype of IOException, sends it to the same catch
                    // and "Something went wrong" toast as read failures.
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    if (selectedImage == null) {
                        throw new FileNotFoundException(imageUri + " is not an image");
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();


                    // PNG is lossless, so the quality value 100 has no effect and the bitmap is
                    // kept at full resolution; the bytes then become Base64 text with line breaks
                    // (DEFAULT flags).
                    selectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    // The bitmap can be recycled here because its pixels are already copied into
                    // byteArray.
                    selectedImage.recycle();
                    String encodedimage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    galleryEditor = galleryPrefs.edit();
                    galleryEditor.putString("imagevalue", encodedimage);
                    // Written in the same edit as the image, so "myval" equal to 1 always
                    // accompanies a stored "imagevalue".
                    galleryEditor.putInt("myval", 1);
                    galleryEditor.apply();
                    galleryEditor.commit();
                    Toast.makeText(LockSettingActivity.this, "Background selected successfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(LockSettingActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(LockSettingActivity.this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Opens PinCodeActivity without waiting for a result, then shows the interstitial if one is
     * ready.
     */
    class OpenPinCodeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(LockSettingActivity.this, PinCodeActivity.class));
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
    /**
     * Switches the lock off directly, or starts the enabling flow. The on icon is not set here;
     * that happens later in onActivityResult.
     */
    class LockToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (prefs.getBoolean("LockScreen", false)) {

                // Disabling resets both keys so that onCreate and onActivityResult, which test
                // "LockScreen" and "finishActivity" == 2, both see the lock as off. It then clears
                // the locker flag and stops LockScreenService.
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("LockScreen", false);
                ed.commit();
                lockoffon.setImageResource(R.drawable.of);
                SharedPreferences.Editor ed1 = prefs.edit();
                ed1.putInt("finishActivity",1);
                ed1.commit();
                PreferenceData.setLockerStatus(LockSettingActivity.this, false);
                stopService(new Intent(LockSettingActivity.this,LockScreenService.class));

            } else {

                startActivityForResult(new Intent(LockSettingActivity.this,FirstPinCodeActivity.class), 1);

            }
        }
    }
    /**
     * Acts only on API 23 and up, and only when READ_PHONE_STATE is missing. Code 100 routes the
     * answer to handlePermissionResult.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.canReadPhoneState(this)) {

                requestPermissions(PERMISSIONS, 100);
            }
        }
    }

    /**
     * This method is always called after the user has interacted
     * with the runtime permissions, until then we must wait.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 100 from checkPermissions is handled; PERMISSION_ALL (1) and every other code
        // fall to default and are ignored.
        switch (requestCode) {

            case 100:
                handlePermissionResult(grantResults);
                break;

            default:
                break;
        }

    }

    /**
     * Handles permission result
     *
     * @param grantResults
     */
    private void handlePermissionResult(int[] grantResults) {
        // An empty array shows nothing. Index 0 is READ_PHONE_STATE because PERMISSIONS holds only
        // that one entry.
        if (grantResults.length > 0) {
            boolean isReadPhoneStateAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!isReadPhoneStateAllowed) {
                PermissionUtils.showDenialAlert(this);
            }
        }
    }

    class SetNewPasswordListener implements View.OnClickListener {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            // Opens the system screen for setting a device password. Any failure, such as no
            // activity handling the action, is swallowed with no feedback.
            try {
                startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
            } catch (Exception e) {
            }
        }
    }
    /**
     * Holds only READ_PHONE_STATE, which handlePermissionResult reads at grantResults[0].
     */
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.READ_PHONE_STATE",
    };
    public void InterstitialAdmob() {

        // Creates the interstitial once and keeps it stocked: the listener requests a new ad each
        // time one is closed, so the next isLoaded check in a click handler can succeed.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }

        });
        requestNewInterstitial();
    }

    /**
     * Starts an asynchronous load with a default request; clicks that arrive before it completes
     * skip showing the ad.
     */
    protected void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * super.onBackPressed is not called, so the back key only leaves this screen through the
     * dialog's yes button.
     */
    @Override
    public void onBackPressed() {
        onexit();

    }

    public void onexit() {

        // Each call inflates a new dialog and creates a new medium-rectangle banner in code,
        // taking its unit id from the bannerid string resource.
        final View promptView = LayoutInflater.from(this).inflate(R.layout.exit_diloge, null);
        final AlertDialog.Builder gotoBuilder = new AlertDialog.Builder(this);
        gotoBuilder.setView(promptView);
        final AlertDialog gotoDialog = gotoBuilder.create();

        LinearLayout adlayout =(LinearLayout)promptView.findViewById(R.id.Ladview);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.bannerid));
        adlayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        LinearLayout layout_no = (LinearLayout) promptView.findViewById(R.id.layout_no);
        LinearLayout layoutrateus = (LinearLayout) promptView.findViewById(R.id.layoutrateus);
        LinearLayout layout_yes = (LinearLayout) promptView.findViewById(R.id.layout_yes);

        layout_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDialog.dismiss();
            }
        });

        layoutrateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent mintent = new Intent(Intent.ACTION_VIEW);
                    mintent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(mintent);
                } catch (Exception e) {
                    try {
                        Uri uriUrl = Uri.parse("https://market.android.com/details?id=" + getPackageName());
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                        startActivity(launchBrowser);
                    } catch (Exception e1) {
                        Toast.makeText(getApplicationContext(), "No Application Found to open link", Toast.LENGTH_SHORT).show();
                    }

                }
                gotoDialog.dismiss();
            }
        });

        layout_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses before finish so the dialog window is not left attached to the
                // finishing activity.
                gotoDialog.dismiss();
                finish();
            }
        });
        // The layout is set after show(), which resets it, so the dialog spans the screen width.
        gotoDialog.show();
        gotoDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }



}
