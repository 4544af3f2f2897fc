/*
 * Robolectric tests of SplashActivity's launch flow: the preference defaults seeded on first
 * launch, the storage permission request and its denial toast, the rating sheet shown every third
 * launch, the wallpaper picker and the jump to settings once this service is the live wallpaper,
 * and the share, rate and more buttons. Each test launches through launch(), which idles the main
 * looper, and reads started intents in order through nextStarted().
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.garverio.light.live.wallpaper.Activity.SettingsActivity;
import com.garverio.light.live.wallpaper.Activity.SplashActivity;
import com.garverio.light.live.wallpaper.Utils.BorderlightWallpaperService;
import com.garverio.light.live.wallpaper.Utils.Utility;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String STORE_PAGE = "details?id=com.garverio.light.live.wallpaper";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file name as in SettingsActivityTest, so both suites check the preferences the
     * activities share.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("com.nirc.borderlightcolorborder", 0);

    private SplashActivity launch() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Makes this app's service the current live wallpaper, which the activity checks to decide
     * whether to go straight on to settings.
     */
    private void setThisWallpaper() throws Exception {
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, BorderlightWallpaperService.class));
    }

    /**
     * Each call consumes one started intent, so the calls must follow the order in which the
     * activity started them.
     */
    private static Intent nextStarted(SplashActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchSeedsTheDefaultsAsksForStorageAndEmptiesTheAdContainers() {
        SplashActivity activity = launch();
        // Keys are written without their common prefix, which the loop adds back.
        String[] defaults = {"cyclespeed=15", "bordersize=45", "bordersizelockscreen=30", "radiusbottom=76",
                "radiustop=96", "enablenotch=true", "enableimage=true", "notchwidth=158", "notchheight=80",
                "notchradiustop=28", "notchradiusbottom=50", "notchfullnessbottom=82", "imagevisibilitylocked=100",
                "imagevisibilityunlocked=100", "imagedesaturationlocked=0", "imagedesaturationunlocked=0"};
        for (String entry : defaults) {
            String[] pair = entry.split("=");
            // Comparing through String.valueOf lets int and boolean values match as text; for
            // example, enablenotch must read as true, giving "true", and a missing key gives
            // "null" and fails.
            assertEquals(entry, pair[1], String.valueOf(prefs.getAll().get("com.borderlightlivewp." + pair[0])));
        }
        // Both storage permissions must be requested, in this order, in a single request.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adview)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adnative)).getChildCount());

        // Empty arrays stand for an answer with no grants, which must produce the denial toast.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyThirdLaunchShowsTheRatingSheetThatOpensTheStore() {
        launch();
        launch();
        // Two launches only count up, to 2, and show no dialog.
        assertEquals(2, prefs.getInt(Utility.POPUP_COUNTER, 0));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        SplashActivity third = launch();
        // The third launch resets the counter to 0 and shows the sheet.
        assertEquals(0, prefs.getInt(Utility.POPUP_COUNTER, -1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping the sheet must open the store link and dismiss the sheet.
        sheet.findViewById(R.id.bottom_sheet).performClick();
        assertEquals(Uri.parse(third.getString(R.string.str_play_store_link)), nextStarted(third).getData());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theStartButtonOpensThePickerAndSettingsFollowOnceThisWallpaperIsSet() throws Exception {
        SplashActivity activity = launch();
        activity.findViewById(R.id.btnStartApps).performClick();
        Intent picker = nextStarted(activity);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        ComponentName component = picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(BorderlightWallpaperService.class.getName(), component.getClassName());

        // Regaining focus while another wallpaper is set must leave the activity open.
        activity.onWindowFocusChanged(true);
        assertFalse(activity.isFinishing());
        setThisWallpaper();
        activity.onWindowFocusChanged(true);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaunchWithThisWallpaperSetGoesStraightToSettingsAndKeepsThePrefs() throws Exception {
        setThisWallpaper();
        // A value stored before launch must survive launch, as the final assertion checks.
        prefs.edit().putInt("com.borderlightlivewp.cyclespeed", 3).apply();
        SplashActivity activity = launch();
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(3, prefs.getInt("com.borderlightlivewp.cyclespeed", 0));
    }

    @Test
    public void shareRateAndMoreOpenTheStoreFallingBackToTheWebPage() {
        SplashActivity activity = launch();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        activity.findViewById(R.id.rateus).performClick();
        assertEquals(Uri.parse("market://" + STORE_PAGE), nextStarted(activity).getData());

        // No app takes market:// here, only a browser takes the web page.
        Uri web = Uri.parse("http://play.google.com/store/apps/" + STORE_PAGE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.More).performClick();
        // The web page intent is the one recorded as started.
        assertEquals(web, nextStarted(activity).getData());
    }
}
