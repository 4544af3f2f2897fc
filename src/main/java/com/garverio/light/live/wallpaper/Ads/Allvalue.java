/*
 * Holds, as static fields, the placement ids and app key used by the ad classes. The fields are
 * not final, so a value assigned at run time is used by the next ad that is created.
 */
package com.garverio.light.live.wallpaper.Ads;

public class Allvalue {
    public static String FB_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_INTERSTITIAL = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_NativeBanner = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    public static String FB_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";

    public static String AM_BANNER = "";
    public static String AM_INTERSTITIAL = "";
    public static String AM_NATIVE = "";

    public static String startAppKey = "YOUR_STARTAPP_APP_ID";

    public static final String TestDeviceAM = "";
    public static final String TestDeviceFB = "";
}
