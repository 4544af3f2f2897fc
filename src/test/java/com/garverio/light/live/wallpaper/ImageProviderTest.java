/*
 * Tests that write a blank PNG of a chosen size, import it with ImageProvider.importFile and read
 * back the stored bitmap with getImage. Sizes are compared with the display's real size, which
 * setUp reads once. They check when an image is cropped to the screen, when it is kept as it is,
 * and that an import raises PREF_HAS_NEW_IMAGE.
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;

import com.garverio.light.live.wallpaper.Activity.SettingsActivity;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.ImageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProviderTest {
    private Activity activity;
    private Point screen = new Point();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        // getRealSize gives the full display size, system bars included.
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
    }

    private Bitmap importImage(int width, int height) throws IOException {
        // Every import reuses the same cache file, so a later call overwrites the earlier picture.
        File file = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        // The bitmap stays fully transparent; only its width and height matter here.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        new ImageProvider().importFile(Uri.fromFile(file), activity);
        return new ImageProvider().getImage(activity);
    }

    @Test
    public void aSmallerImageIsCroppedToTheScreenAndRaisesTheFlagWhereTheWallpaperListens() throws IOException {
        assertNull(new ImageProvider().getImage(activity));
        assertFalse(new ImageProvider().hasImage(activity));
        Bitmap stored = importImage(100, 100);
        // A 100 × 100 image comes back at screen width minus 30 and full screen height. On a 1080
        // px wide screen that is 1050 wide.
        assertEquals(screen.x - 30, stored.getWidth());
        assertEquals(screen.y, stored.getHeight());
        // The flag goes into the same prefs file Global uses.
        assertTrue(activity.getSharedPreferences("com.nirc.borderlightcolorborder", 0).getBoolean(AppConstants.PREF_HAS_NEW_IMAGE, false));
    }

    @Test
    public void onlyAnImageStrictlyLargerInBothDimensionsIsKeptAsItIs() throws IOException {
        Bitmap larger = importImage(screen.x + 10, screen.y + 20);
        assertEquals(screen.x + 10, larger.getWidth());
        assertEquals(screen.y + 20, larger.getHeight());
        // Equal width is not strictly larger, so this image is cropped to screen width minus 30
        // even though it is taller.
        Bitmap sameWidth = importImage(screen.x, screen.y + 20);
        assertEquals(screen.x - 30, sameWidth.getWidth());
    }
}
