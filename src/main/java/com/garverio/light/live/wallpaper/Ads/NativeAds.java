/*
 * Loads a Facebook native ad at the 300 height into a container when constructed, then plays the
 * slidedown animation on the container after adding the view. On a load error it calls
 * StartAppNative. StartAppNative requests one StartApp native ad, animates the container, and
 * replaces the container's children with sp_native_ad_layout filled from the first returned ad.
 * StartAppNative is public and static, so callers can also use it directly and skip the Facebook
 * attempt.
 */
package com.garverio.light.live.wallpaper.Ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garverio.light.live.wallpaper.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class NativeAds {

    /**
     * This is kept in a field so that the listener can pass the loaded object to render.
     */
    private NativeAd FbNativeAd;

    /**
     * The load starts here, and the instance has no other methods to call after creation.
     */
    public NativeAds(final Context context, final ViewGroup nativeContainer) {
        FbNativeAd = new NativeAd(context, Allvalue.FB_NATIVE);
        FbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                StartAppNative(context, nativeContainer);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The view is appended without clearing the container, unlike the StartApp path,
                // which removes existing children first.
                View nativeAdView = NativeAdView.render(context, FbNativeAd, NativeAdView.Type.HEIGHT_300);
                nativeContainer.addView(nativeAdView);
                Animation slide_down = AnimationUtils.loadAnimation(context, R.anim.slidedown);
                // The whole container is animated, so any views already in it slide as well.
                nativeContainer.startAnimation(slide_down);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        FbNativeAd.loadAd();
    }

    public static void StartAppNative(final Context ctx, final ViewGroup nativeContainer) {
        //   Creating the StartApp Native Ad object
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(ctx);

        //  Setting Ad Event Listener
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                // The animation starts before the ad list is checked, so the container slides even
                // when no ad comes back and nothing is added.
                Animation slide_down = AnimationUtils.loadAnimation(ctx, R.anim.slidedown);
                nativeContainer.startAnimation(slide_down);

                // Get native ads list
                ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();
                NativeAdDetails adDetails = null;
                // An empty list leaves adDetails null, and the method returns before inflating
                // anything.
                if (adsList.size() > 0) {
                    adDetails = adsList.get(0);
                }
                if (adDetails == null) {
                    return;
                }
                View layoutView = LayoutInflater.from(ctx).inflate(R.layout.sp_native_ad_layout, null);
                ImageView adImage = layoutView.findViewById(R.id.imgFreeApp);
                TextView txtFreeApp = layoutView.findViewById(R.id.txtFreeApp);
                TextView txtDesc = layoutView.findViewById(R.id.txtDesc);
                Button btnInstall = layoutView.findViewById(R.id.native_ad_call_to_action);
                final RatingBar ratingBar = layoutView.findViewById(R.id.ratingBar);

                // Populate the view
                adImage.setImageBitmap(adDetails.getImageBitmap());
                txtFreeApp.setText(adDetails.getTitle());
                txtDesc.setText(adDetails.getDescription());
                ratingBar.setRating(adDetails.getRating());

                // Display ad view in the container
                nativeContainer.removeAllViews();
                // Because the container is cleared just before this, the ad layout becomes its
                // only child.
                nativeContainer.addView(layoutView);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }
        };

        // Ad Preferences
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                // Return Set of Ads
                .setAdsNumber(1)
                //   Auto-Download Images
                .setAutoBitmapDownload(true)
                // Image Type
                .setPrimaryImageSize(2);


        //   Call for the Native Ad
        startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
    }
}
