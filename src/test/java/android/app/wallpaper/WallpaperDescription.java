/*
 * Placeholder for an Android 16 class: Robolectric 4.18.1's WallpaperManager shadow names it in
 * its signatures, and the SDK 35 runtime used here lacks it, so WallpaperManager cannot load
 * without it. Nothing here creates one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
