/*
 * Settings screen for the border light: five seek bars for the cyclespeed, bordersize,
 * bordersizelockscreen, radiusbottom and radiustop keys are read from the shared preferences file
 * and written back on every change, and two rows open the notch and image sub-screens. Each
 * sub-screen launch also calls AdsModel.Initialads. Back is intercepted to show an exit dialog
 * with a native ad, whose yes button closes this screen and goes to the home screen instead of
 * returning to any earlier activity.
 */
package com.garverio.light.live.wallpaper.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garverio.light.live.wallpaper.Ads.AdsModel;
import com.garverio.light.live.wallpaper.Ads.FbNativeBanner;
import com.garverio.light.live.wallpaper.Ads.NativeAds;
import com.garverio.light.live.wallpaper.R;
import com.garverio.light.live.wallpaper.Utils.Global;

public class SettingsActivity extends AppCompatActivity {
    public static final int PICK_IMAGE = 1;
    Global global;
    LinearLayout nativebanner;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.nativebanner = findViewById(R.id.adnativbanner);
        new FbNativeBanner(this, this.nativebanner);
        // Same private file that SplashActivity fills with defaults, so the bars start at those
        // values until the user moves them.
        this.prefs = getSharedPreferences("com.nirc.borderlightcolorborder", MODE_PRIVATE);
        this.global = new Global(this);
        findViewById(R.id.relRateUs).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(SettingsActivity.this.getResources().getString(R.string.str_play_store_link)));
                SettingsActivity.this.startActivity(i);
            }
        });
        // Each key here is also one that SplashActivity writes on setup, so a missing key, which
        // would show as 0, only occurs if setup never ran.
        bindSeekBarToPref(R.id.seekBarSpeed, "com.borderlightlivewp.cyclespeed");
        bindSeekBarToPref(R.id.seekBarBorderSize, "com.borderlightlivewp.bordersize");
        bindSeekBarToPref(R.id.seekBarBorderSizeLockscreen, "com.borderlightlivewp.bordersizelockscreen");
        bindSeekBarToPref(R.id.seekBarRadiusBottom, "com.borderlightlivewp.radiusbottom");
        bindSeekBarToPref(R.id.seekBarRadiusTop, "com.borderlightlivewp.radiustop");
        findViewById(R.id.showNotchSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starts the sub-screen first; the ad call follows on the context of the tapped
                // view.
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, NotchSettingsActivity.class));
                AdsModel.Initialads(view.getContext());
            }
        });
        findViewById(R.id.showImageSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, ImageSettingsActivity.class));
                AdsModel.Initialads(view.getContext());
            }
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Same helper as in NotchSettingsActivity: shows the stored int, or 0 when absent, and only
     * then attaches a listener that saves each progress step under the same key, so loading causes
     * no write.
     */
    private void bindSeekBarToPref(int id, String preference) {
        ((SeekBar) findViewById(id)).setProgress(this.prefs.getInt(preference, 0));
        ((SeekBar) findViewById(id)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SettingsActivity.this.prefs.edit().putInt(preference, progress).apply();
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Does not call super, so back never closes this screen directly; only the dialog's yes button
     * does.
     */
    public void onBackPressed() {
        Log.e("Hello", "Hello");
        exit_dialog();
    }

    /**
     * Inflates dialog_exit_popup and shows it before wiring its buttons, because show() returns
     * the dialog instance the listeners dismiss. A native ad is loaded into imgAdImage. Any
     * exception while building is printed and the screen stays as it was.
     */
    public void exit_dialog() {
        try {
            AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_exit_popup, null);
            exitBuilder.setView(view);
            final AlertDialog exitDailog = exitBuilder.show();
            LinearLayout adLay = view.findViewById(R.id.imgAdImage);
            TextView txtYes = view.findViewById(R.id.txtExitYes);
            TextView txtNo = view.findViewById(R.id.txtExitNo);
            new NativeAds(this, adLay);
            txtYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        exitDailog.dismiss();
                        // Closes this screen, then brings up the home screen.
                        SettingsActivity.this.finish();
                        // The HOME category with NEW_TASK brings the launcher forward, so the app
                        // goes to the background rather than back to another of its screens.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SettingsActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // No only dismisses the dialog and leaves this screen open.
            txtNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        exitDailog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
