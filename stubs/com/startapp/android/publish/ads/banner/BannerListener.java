/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt here): every load is answered with
 * "no ad" through onFailedToReceiveAd, posted to the main looper after the call.
 */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
