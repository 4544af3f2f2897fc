package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;


import com.garverio.light.live.wallpaper.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void firstLaunchSeedsDefaultsAndRunsAdFallbacks() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        SharedPreferences prefs = activity.getSharedPreferences("com.nirc.borderlightcolorborder", 0);
        assertEquals(15, prefs.getInt("com.borderlightlivewp.cyclespeed", 0));
        assertEquals(82, prefs.getInt("com.borderlightlivewp.notchfullnessbottom", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adview)).getChildCount());
        activity.onRequestPermissionsResult(1, new String[0], new int[]{-1});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }
}
