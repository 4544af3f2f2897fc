package com.garverio.light.live.wallpaper.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Static helpers and pref keys. setPrefString writes to the same prefs file that Global reads.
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
        return info != null && info.isConnected();
    }

    public static void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setPrefString(Context context, String key, String value) {
        new Global(context).setPrefString(key, value);
    }
}
