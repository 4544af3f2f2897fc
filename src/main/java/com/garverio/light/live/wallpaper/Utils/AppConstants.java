/*
 * Collects shared constants. They are keys into the private preference file that the wallpaper
 * engine reads and ImageProvider writes, the file name of the imported background image, and
 * further keys, a remote address and a storage path used elsewhere in the app. Only names and
 * fixed values live here; the settings themselves are stored in preferences.
 */
package com.garverio.light.live.wallpaper.Utils;

import android.os.Environment;

public class AppConstants {
    public static final Integer AD_COUNTER_INTERVAL=3;
    public static final Integer AD_REFRESH_INTERVAL=2;
    /**
     * Each PREF_ key names an entry in the preference file that BorderlightWallpaperService opens.
     * The engine reads size, radius, notch, speed and image entries as ints and the enable entries
     * as booleans.
     */
    public static final String PREF_BORDER_SIZE = "com.borderlightlivewp.bordersize";
    public static final String PREF_BORDER_SIZE_LOCKSCREEN = "com.borderlightlivewp.bordersizelockscreen";
    public static final String PREF_RADIUS_TOP = "com.borderlightlivewp.radiustop";
    public static final String PREF_RADIUS_BOTTOM = "com.borderlightlivewp.radiusbottom";
    public static final String PREF_CYCLE_SPEED = "com.borderlightlivewp.cyclespeed";

    public static final String PREF_ENABLE_NOTCH = "com.borderlightlivewp.enablenotch";
    public static final String PREF_NOTCH_WIDTH = "com.borderlightlivewp.notchwidth";
    public static final String PREF_NOTCH_HEIGHT = "com.borderlightlivewp.notchheight";
    public static final String PREF_NOTCH_RADIUS_TOP = "com.borderlightlivewp.notchradiustop";
    public static final String PREF_NOTCH_RADIUS_BOTTOM = "com.borderlightlivewp.notchradiusbottom";
    public static final String PREF_NOTCH_FULLNESS_BOTTOM = "com.borderlightlivewp.notchfullnessbottom";

    public static final String PREF_ENABLE_IMAGE = "com.borderlightlivewp.enableimage";
    public static final String PREF_IMAGE_DESATURATION_LOCKED = "com.borderlightlivewp.imagedesaturationlocked";
    public static final String PREF_IMAGE_VISIBILITY_LOCKED = "com.borderlightlivewp.imagevisibilitylocked";
    public static final String PREF_IMAGE_DESATURATION_UNLOCKED = "com.borderlightlivewp.imagedesaturationunlocked";
    public static final String PREF_IMAGE_VISIBILITY_UNLOCKED = "com.borderlightlivewp.imagevisibilityunlocked";
    /**
     * ImageProvider.importFile sets this to true once the PNG is written. The engine's listener
     * then sets it back to false and reloads the image, so every import is seen as a change from
     * false to true.
     */
    public static final String PREF_HAS_NEW_IMAGE = "com.borderlightlivewp.hasnewimage";

    /**
     * Kept in the app's private files directory; importFile writes it, and getImage and hasImage
     * look it up.
     */
    public static final String BACKGROUND_IMAGE_FILENAME = "borderlightlivewp.png";
    public static final String PREF_ENABLE_IMAGE_FIRST_TIME = "com.borderlightlivewp.enableimagefirst";
    public static final String APP_NAME = "app_name";
    public static final String FLOW_TYPE = "flow_type";
    /**
     * Not final, so other code can replace this address at run time.
     */
    public static String baseURL="https://content.example/borderlight_lwp_programmatic/json/borderlight-live_wp_JSON1.txt";
    public static final String AD_STATUS = "ad_status";
    public static final String AD_IMAGEURL = "ad_imageurl";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String MUSIC_STATUS = "music_status";    public static final String EXIT_POPUP_ENABLE = "exitpopup_enable";
    public static String LAST_SELECTED_WALLPAPER = "last_selected_wallpaper";
    /**
     * Evaluated once, when the class is first loaded: the public Movies directory on external
     * storage plus a hidden ".video" subfolder.
     */
    public static String path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath()+"/.video";


}
