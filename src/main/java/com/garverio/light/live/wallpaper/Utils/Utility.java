/*
 * Static helpers that build a fresh Global for the given context on each call and delegate to it.
 * They also check whether the device is online and hold two pref key names.
 */
package com.garverio.light.live.wallpaper.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static helpers and pref keys, doing their work through Global.
 */
public class Utility {
    public static final String POPUP_COUNTER = "popup_counter";
    public static final String ADS_COUNTER = "ads_counter";

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so an offline device returns
        // false here instead of throwing.
        return info != null && info.isConnected();
    }

    public static void displayMessage(Context context, String message) {
        new Global(context).showToast(message);
    }

    public static void setPrefString(Context context, String key, String value) {
        new Global(context).setPrefString(key, value);
    }
}
