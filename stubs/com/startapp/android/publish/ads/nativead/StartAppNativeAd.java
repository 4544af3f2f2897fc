/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt here): every load is answered with
 * "no ad" through onFailedToReceiveAd, posted to the main looper after the call.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        answerNoAd(listener);
    }

    /**
     * No ad is ever received, so the list stays empty.
     */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }
}
