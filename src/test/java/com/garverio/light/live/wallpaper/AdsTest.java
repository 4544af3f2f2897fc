/*
 * Robolectric tests that run the ad helpers against a SettingsActivity and an empty LinearLayout.
 * Each test idles the main looper so the queued ad callbacks run before the container or the click
 * counter is checked.
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.garverio.light.live.wallpaper.Activity.SettingsActivity;
import com.garverio.light.live.wallpaper.Ads.AdsModel;
import com.garverio.light.live.wallpaper.Ads.BannerAds;
import com.garverio.light.live.wallpaper.Ads.FbNativeBanner;
import com.garverio.light.live.wallpaper.Ads.NativeAds;
import com.garverio.light.live.wallpaper.Ads.SmallNativeBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity and
     * container.
     */
    private final Activity activity = Robolectric.setupActivity(SettingsActivity.class);
    private final LinearLayout container = new LinearLayout(activity);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBannerEndsEmptyAfterBothNetworksAnswerNoAd() {
        BannerAds.BannerAd(activity, container);
        assertEquals(1, container.getChildCount());
        idle();
        // The banner adds one view straight away, and the container is empty again only after the
        // looper runs the no-ad callbacks.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theNativeHelpersRunTheirFallbacksWithoutError() {
        new NativeAds(activity, container);
        new FbNativeBanner(activity, container);
        FbNativeBanner.FbNativeBannerTwo(activity, container);
        SmallNativeBanner.nativbanner(activity, container);
        idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void everySecondCountedClickRequestsAnInterstitialAndResetsTheCount() {
        AdsModel ads = new AdsModel();
        // interstitialAd is static, so it is cleared first; otherwise a value left by another test
        // could pass the assertNotNull.
        AdsModel.interstitialAd = null;
        ads.clickwriteAds(activity);
        ads.clickreadAds(activity);
        assertNull(AdsModel.interstitialAd);
        // The count lives in the "ADS_CLICK" prefs under "ADS_COUNT". One write and one read leave
        // it at 1 with no interstitial requested.
        assertEquals(1, activity.getSharedPreferences("ADS_CLICK", 0).getInt("ADS_COUNT", 0));
        ads.clickwriteAds(activity);
        ads.clickreadAds(activity);
        assertNotNull(AdsModel.interstitialAd);
        // The second click brings the count to 2, which requests an interstitial and resets the
        // count to 0. The default of -1 makes a missing key fail instead of passing as 0.
        assertEquals(0, activity.getSharedPreferences("ADS_CLICK", 0).getInt("ADS_COUNT", -1));
        idle();
    }
}
