/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt here): every load is answered with
 * "no ad" through onFailedToReceiveAd, posted to the main looper after the call.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Starts loading as soon as it is created.
 */
public class Banner extends FrameLayout {
    public Banner(Context context, final BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
