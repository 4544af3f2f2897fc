/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt here): every load is answered with
 * "no ad" through onFailedToReceiveAd, posted to the main looper after the call.
 */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
