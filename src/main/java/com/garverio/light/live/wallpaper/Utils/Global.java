package com.garverio.light.live.wallpaper.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.Toast;

/**
 * Context-bound helpers: prefs in the app's shared prefs file, toasts and the grid column size.
 */
public class Global {
    /**
     * The prefs file that SplashActivity seeds and the wallpaper listens on.
     */
    private static final String PREFS_NAME = "com.nirc.borderlightcolorborder";

    private Context context;
    private SharedPreferences prefs;

    public Global(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key was never written.
     */
    public Integer getPrefInteger(String key) {
        return prefs.getInt(key, 0);
    }

    public void setPrefInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Returns "" when the key was never written.
     */
    public String getPrefString(String key) {
        return prefs.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Width of one of numColumns columns across the screen, with paddingDp between and around
     * them. On a 1080 px screen at density 3, getColumnWidth(3, 3) gives (1080 - 4 * 9) / 3 = 348.
     */
    public int getColumnWidth(int numColumns, int paddingDp) {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) ((screenWidth - (numColumns + 1) * padding) / numColumns);
    }
}
