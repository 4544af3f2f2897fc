/*
 * Lets the user shape the notch of the border light with one switch and five seek bars, each tied
 * to an enablenotch or notch key in the shared preferences file that the other screens also use.
 * onCreate loads the banner ad and fills the controls from the stored values, then attaches
 * listeners, so every change is saved at once with apply(). There is no save button; the close
 * button only finishes the activity.
 */
package com.garverio.light.live.wallpaper.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.garverio.light.live.wallpaper.Ads.BannerAds;
import com.garverio.light.live.wallpaper.R;

public class NotchSettingsActivity
        extends AppCompatActivity {
    public SharedPreferences prefs;
    LinearLayout adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notch_settings);
        this.adview = findViewById(R.id.adview);
        BannerAds.BannerAd(this, this.adview);
        // SettingsActivity and SplashActivity open the same private file name, so values written
        // here are the ones they read and overwrite.
        this.prefs = getSharedPreferences("com.nirc.borderlightcolorborder", MODE_PRIVATE);
        findViewById(R.id.imgRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the address held in the str_play_store_link string resource with a generic
                // view intent.
                i.setData(Uri.parse(NotchSettingsActivity.this.getResources().getString(R.string.str_play_store_link)));
                NotchSettingsActivity.this.startActivity(i);
            }
        });
        Switch swEnableNotch = findViewById(R.id.switchNotch);
        // Only a missing value is set to true before the switch is set, so the notch starts enabled
        // and a stored choice, on or off, is kept.
        if (!this.prefs.contains("com.borderlightlivewp.enablenotch")) {
            this.prefs.edit().putBoolean("com.borderlightlivewp.enablenotch", true).apply();
            swEnableNotch.setChecked(true);
        }
        // The change listener is attached only after this call, so loading the stored value does
        // not write it back.
        swEnableNotch.setChecked(this.prefs.getBoolean("com.borderlightlivewp.enablenotch", false));
        swEnableNotch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotchSettingsActivity.this.prefs.edit().putBoolean("com.borderlightlivewp.enablenotch", isChecked).apply();
            }
        });
        bindSeekBarToPref(R.id.seekBarNotchWidth, "com.borderlightlivewp.notchwidth");
        bindSeekBarToPref(R.id.seekBarNotchHeight, "com.borderlightlivewp.notchheight");
        bindSeekBarToPref(R.id.seekBarNotchRadiusTop, "com.borderlightlivewp.notchradiustop");
        bindSeekBarToPref(R.id.seekBarNotchRadiusBottom, "com.borderlightlivewp.notchradiusbottom");
        bindSeekBarToPref(R.id.seekBarNotchFullness, "com.borderlightlivewp.notchfullnessbottom");
        findViewById(R.id.closeNotchSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotchSettingsActivity.this.finish();
            }
        });
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Shows the int stored under preference, or 0 when the key is missing, then saves every
     * progress change under the same key. Because setProgress runs before the listener is set, the
     * initial load causes no write. A drag is saved on each step, not only on release, and
     * fromUser is ignored, so changes made in code are saved too.
     */
    private void bindSeekBarToPref(int id, String preference) {
        ((SeekBar) findViewById(id)).setProgress(this.prefs.getInt(preference, 0));
        ((SeekBar) findViewById(id)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                NotchSettingsActivity.this.prefs.edit().putInt(preference, progress).apply();
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
