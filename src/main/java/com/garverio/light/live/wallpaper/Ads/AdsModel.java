/*
 * Shows interstitial ads based on a click count kept under ADS_COUNT in the ADS_CLICK preferences.
 * clickwriteAds adds one to the count. clickreadAds resets it to 0 and calls Initialads once it
 * reaches 2. Initialads loads a Facebook interstitial and shows it as soon as it loads; if that
 * fails, StartAppLoadAds loads a StartApp interstitial and shows it on arrival. Both ad objects
 * sit in static fields, so each new load replaces the previous reference.
 */
package com.garverio.light.live.wallpaper.Ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdsModel {

    private static final String TAG = "AdsModel";

    /**
     * Every Initialads call replaces this. The load listener calls show on whatever this field
     * holds at the moment it fires.
     */
    public static InterstitialAd interstitialAd;
    private static StartAppAd startAppAd;

    /**
     * This is the number of clicks per interstitial. clickreadAds sets it back to 2 on every call.
     */
    int Count = 2;

    public static void Initialads(final Context ctx) {
        interstitialAd = new InterstitialAd(ctx, Allvalue.FB_INTERSTITIAL);
        AdSettings.addTestDevice("");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to StartApp when the Facebook ad fails
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Each failure creates a new StartAppAd, which replaces any earlier one held in
                // startAppAd.
                StartAppLoadAds(ctx);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

                // Show the ad
                interstitialAd.show();


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous. The ad appears later, from onAdLoaded, not from this call.
        interstitialAd.loadAd();
    }

    private static void StartAppLoadAds(final Context ctx) {
        startAppAd = new StartAppAd(ctx);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
                // The ad is shown as soon as it arrives, matching the Facebook path. A failure
                // here only logs, so no ad is shown at all.
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");
            }
        });
    }

    public void clickwriteAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ADS_CLICK", Context.MODE_PRIVATE);
        // A missing key reads as 0.
        int count = sharedPreferences.getInt("ADS_COUNT", 0);
        Log.d(TAG, "---------------------clickwriteAds:- " + count);
        // Both branches store count + 1. A stored 0 becomes 1, and a stored 1 becomes 2.
        if (count != 0) {
            Log.d(TAG, "---------------------clickwriteAds count:- " + count);
            SharedPreferences.Editor editor = context.getSharedPreferences("ADS_CLICK", Context.MODE_PRIVATE).edit();
            editor.putInt("ADS_COUNT", ++count);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate clickreadAds already sees the new count.
            editor.apply();
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences("ADS_CLICK", Context.MODE_PRIVATE).edit();
            editor.putInt("ADS_COUNT", 1);
            editor.apply();
        }


    }

    public void clickreadAds(Context context) {
        Count = 2;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ADS_CLICK", Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt("ADS_COUNT", 0);
        Log.d(TAG, "---------------------clickreadAds out:- " + count);

        // Show an interstitial every Count clicks, then reset the counter
        if (count >= Count) {
            Log.d(TAG, "---------------------clickreadAds:- " + count);
            // Example: two clickwriteAds calls bring the count from 0 to 2, so this call starts an
            // ad load and stores 0. Two more writes bring it back to 2.
            Initialads(context);
            SharedPreferences.Editor editor = context.getSharedPreferences("ADS_CLICK", Context.MODE_PRIVATE).edit();
            // The count is reset when loading starts, not when an ad is shown, so a failed load
            // still uses up the clicks.
            editor.putInt("ADS_COUNT", 0);
            editor.apply();
        }
    }
}
