/*
 * BannerAd puts a 50 dp Facebook banner into the given container. If that load fails, a StartApp
 * banner is added to the same container, and if the StartApp banner also fails, the container is
 * cleared completely.
 */
package com.garverio.light.live.wallpaper.Ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class BannerAds {

    /**
     * The field is static, so each BannerAd call replaces the reference to the previous banner.
     */
    public static AdView adView;

    public static void BannerAd(final Context context, final ViewGroup bannerContainer) {

        adView = new AdView(
                context,
                Allvalue.FB_BANNER,
                AdSize.BANNER_HEIGHT_50
        );
        // The view is added before the load, so it already holds its place in the container while
        // the request runs.
        bannerContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AbstractAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // Fall back to a StartApp banner
                bannerContainer.addView(new Banner(context, new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {

                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        // This clears every child of the container, including the failed Facebook
                        // view.
                        bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onClick(View view) {

                    }
                }));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }
        });
    }
}
