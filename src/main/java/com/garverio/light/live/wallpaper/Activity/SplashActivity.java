/*
 * Entry screen that decides whether to run wallpaper setup or go straight to settings. onCreate
 * loads banner and native ads, asks for storage permission, advances the launch counters and may
 * show a rating sheet, then checks the active wallpaper: if it is not this app's, it writes
 * default values for every border, notch and image key and lets the start button open the system
 * live wallpaper picker for BorderlightWallpaperService; otherwise it opens SettingsActivity and
 * finishes. The m_setup flag links that check to onWindowFocusChanged, which forwards to settings
 * once the user returns with this app's wallpaper active.
 */
package com.garverio.light.live.wallpaper.Activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.garverio.light.live.wallpaper.Ads.AdsModel;
import com.garverio.light.live.wallpaper.Ads.BannerAds;
import com.garverio.light.live.wallpaper.Ads.NativeAds;
import com.garverio.light.live.wallpaper.R;
import com.garverio.light.live.wallpaper.Utils.BorderlightWallpaperService;
import com.garverio.light.live.wallpaper.Utils.Global;
import com.garverio.light.live.wallpaper.Utils.Utility;

public class SplashActivity extends AppCompatActivity {
    ImageView btnStartApps;
    ImageView btnmore;
    ImageView btnrate;
    ImageView btnshare;
    Context context;
    LinearLayout adnative;
    LinearLayout adview;
    Global global;
    boolean m_setup;
    public VideoView mVideoView;
    AlertDialog ratingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.adview = findViewById(R.id.adview);
        this.adnative = findViewById(R.id.adnative);
        BannerAds.BannerAd(this, this.adview);
        new NativeAds(this, this.adnative);
        // Request code 1 is the one matched in onRequestPermissionsResult; the request is answered
        // later, and the rest of onCreate does not wait for it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        this.m_setup = false;
        WallpaperManager manager = WallpaperManager.getInstance(this);
        this.global = new Global(this);
        // Has to run before the wallpaper check below, which attaches a listener to btnStartApps.
        initComponents();
        // Runs before the check on the next line, since it is the call that can raise
        // POPUP_COUNTER to 3.
        manageAdCounter();
        // Trace over launches: manageAdCounter turns a stored 0 into 1, 1 into 2 and 2 into 3; at
        // 3 this line resets it to 0 and shows the rating sheet, so the sheet appears on every
        // third launch of the cycle.
        if (this.global.getPrefInteger(Utility.POPUP_COUNTER) == 3) {
            this.global.setPrefInteger(Utility.POPUP_COUNTER, 0);
            ratingDialog();
        }
        // getWallpaperInfo is null when the current wallpaper is not a live one, so both a static
        // wallpaper and another app's live wallpaper lead into setup.
        if (manager.getWallpaperInfo() == null || !manager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
            // Each time this branch runs, these defaults replace whatever the settings screens
            // stored, including values the user chose earlier.
            SharedPreferences.Editor prefs = getSharedPreferences("com.nirc.borderlightcolorborder", MODE_PRIVATE).edit();
            prefs.putInt("com.borderlightlivewp.cyclespeed", 15);
            prefs.putInt("com.borderlightlivewp.bordersize", 45);
            prefs.putInt("com.borderlightlivewp.bordersizelockscreen", 30);
            prefs.putInt("com.borderlightlivewp.radiusbottom", 76);
            prefs.putInt("com.borderlightlivewp.radiustop", 96);
            prefs.putBoolean("com.borderlightlivewp.enablenotch", true);
            prefs.putBoolean("com.borderlightlivewp.enableimage", true);
            prefs.putInt("com.borderlightlivewp.notchwidth", 158);
            prefs.putInt("com.borderlightlivewp.notchheight", 80);
            prefs.putInt("com.borderlightlivewp.notchradiustop", 28);
            prefs.putInt("com.borderlightlivewp.notchradiusbottom", 50);
            prefs.putInt("com.borderlightlivewp.notchfullnessbottom", 82);
            prefs.putInt("com.borderlightlivewp.imagevisibilitylocked", 100);
            prefs.putInt("com.borderlightlivewp.imagevisibilityunlocked", 100);
            prefs.putInt("com.borderlightlivewp.imagedesaturationlocked", 0);
            prefs.putInt("com.borderlightlivewp.imagedesaturationunlocked", 0);
            prefs.apply();
            // Tells onWindowFocusChanged that the setup path was taken, so it checks the wallpaper
            // again when the user comes back from the picker.
            this.m_setup = true;
            this.btnStartApps.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // EXTRA_LIVE_WALLPAPER_COMPONENT makes the system picker preselect this app's
                    // wallpaper service instead of showing the full list.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(SplashActivity.this, BorderlightWallpaperService.class));
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    AdsModel.Initialads(v.getContext());
                }
            });
        } else {
            // This app's wallpaper is already active, so setup is skipped, and finish keeps the
            // splash out of the back stack.
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.btnshare = findViewById(R.id.share);
        this.btnmore = findViewById(R.id.More);
        this.btnrate = findViewById(R.id.rateus);
        this.btnshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                share.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id=com.garverio.light.live.wallpaper");
                SplashActivity.this.startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        this.btnrate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garverio.light.live.wallpaper"));
                // NO_HISTORY keeps the store screen out of the back stack, while MULTIPLE_TASK
                // with NEW_DOCUMENT open it in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    SplashActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garverio.light.live.wallpaper")));
                }
            }
        });
        // Opens the same listing as the rate button, with the same market-then-web fallback.
        this.btnmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garverio.light.live.wallpaper"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    SplashActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.garverio.light.live.wallpaper")));
                }
            }
        });
    }

    private void initComponents() {
        this.btnStartApps = findViewById(R.id.btnStartApps);
        this.mVideoView = findViewById(R.id.videoview);
        // With a null controller the video view shows no playback controls.
        this.mVideoView.setMediaController(null);
    }

    /**
     * Focus comes back when the wallpaper picker closes. Only if setup was shown and this app's
     * wallpaper is now active does the user move on to SettingsActivity, with the splash finished
     * behind it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.m_setup) {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            if (manager.getWallpaperInfo() != null && manager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, from a cancelled request, counts as denied.
        if (requestCode == 1 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a sheet from dialog_bottomsheet whose tap opens the str_play_store_link address and
     * dismisses it; the ratingDialog field is set before show(), so the listener can reach it. The
     * window is transparent, anchored at the bottom, uses OfferDialogTheme animations and is sized
     * to the full width and height of the default display, so the layout itself decides how much
     * of that area is filled.
     */
    public void ratingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bottomsheet, null);
        view.findViewById(R.id.bottom_sheet).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(SplashActivity.this.getResources().getString(R.string.str_play_store_link)));
                SplashActivity.this.startActivity(i);
                SplashActivity.this.ratingDialog.dismiss();
            }
        });
        builder.setView(view);
        this.ratingDialog = builder.create();
        builder.setCancelable(true);
        this.ratingDialog.setCanceledOnTouchOutside(true);
        this.ratingDialog.getWindow().getAttributes().windowAnimations = R.style.OfferDialogTheme;
        this.ratingDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.ratingDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        lp.copyFrom(window.getAttributes());
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        lp.width = point.x;
        lp.height = point.y;
        Log.e("Actual_Height", lp.width + "_" + lp.height + "_");
        window.setAttributes(lp);
        this.ratingDialog.show();
    }

    /**
     * Resets ADS_COUNTER to 0 on each launch. A stored POPUP_COUNTER of 0 becomes 1 and the method
     * returns early; any other value is read, increased by one and written back. The log lines
     * only report whether 3 was reached; the reset to 0 is left to onCreate.
     */
    public void manageAdCounter() {
        Log.e("Pop_Counter", this.global.getPrefInteger(Utility.POPUP_COUNTER) + "_");
        this.global.setPrefInteger(Utility.ADS_COUNTER, 0);
        if (this.global.getPrefInteger(Utility.POPUP_COUNTER) == 0) {
            this.global.setPrefInteger(Utility.POPUP_COUNTER, 1);
            return;
        }
        this.global.setPrefInteger(Utility.POPUP_COUNTER, this.global.getPrefInteger(Utility.POPUP_COUNTER) + 1);
        if (this.global.getPrefInteger(Utility.POPUP_COUNTER) == 3) {
            Log.e("Its 3", "Its 3");
        } else {
            Log.e("Its less than 3", "Its less than 3");
        }
    }
}
