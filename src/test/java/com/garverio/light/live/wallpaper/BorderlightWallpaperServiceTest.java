/*
 * Robolectric tests that start the wallpaper engine with Launcher.startEngine on a holder backed
 * by a 1080 × 2340 bitmap, step frames from the main looper and read pixels back from that bitmap.
 * SplashActivity is set up before each test so it seeds its defaults in the prefs file the engine
 * listens on. Tests then change those prefs, import an image or swap in a failing surface, and
 * expect the next frame to show the change. holder.frames counts the canvases that were posted.
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import com.garverio.light.live.wallpaper.Activity.SplashActivity;
import com.garverio.light.live.wallpaper.Launcher.BitmapSurfaceHolder;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.ImageProvider;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BorderlightWallpaperServiceTest {
    private SplashActivity splash;
    private SharedPreferences prefs;
    private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(1080, 2340);

    @Before
    public void seedDefaults() {
        splash = Robolectric.setupActivity(SplashActivity.class);
        // This is the same prefs file Global opens; mode 0 is MODE_PRIVATE.
        prefs = splash.getSharedPreferences("com.nirc.borderlightcolorborder", 0);
    }

    private int pixel(int x, int y) {
        return holder.bitmap.getPixel(x, y);
    }

    private void nextFrame() {
        // Each frame is one queued main-looper task, so one runOneTask draws one frame. Idling the
        // looper would run every pending frame instead.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    @Test
    public void aFrameShowsTheBorderTheNotchAndBlackOutsideTheRoundedEdge() {
        Launcher.startEngine(holder);
        // runFor(1400) lets the border delay pass, unlike the single frame in
        // theBorderHasNoWidthDuringTheDelay.
        Launcher.runFor(1400);
        // (5, 1170) is 5 px in from the left edge at half the height (2340 / 2), inside the border
        // strip. It must be opaque and bright enough that its channels sum to more than 100.
        int edge = pixel(5, 1170);
        assertEquals(255, Color.alpha(edge));
        assertTrue(Color.red(edge) + Color.green(edge) + Color.blue(edge) > 100);
        // (3, 3) lies outside the rounded corner and (540, 60) lies inside the top-centre notch,
        // so both must be black. The screen centre stays transparent because no image is stored.
        assertEquals(Color.BLACK, pixel(3, 3));
        assertEquals(Color.BLACK, pixel(540, 60));
        assertEquals(Color.TRANSPARENT, pixel(540, 1170));
    }

    @Test
    public void theBorderHasNoWidthDuringTheDelay() {
        Launcher.startEngine(holder);
        nextFrame();
        assertEquals(1, holder.frames);
        assertEquals(Color.TRANSPARENT, pixel(5, 1170));
    }

    @Test
    public void theNotchIsNotCutInLandscape() {
        // The "+land" qualifier and a 2340 × 1080 holder put the engine in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        BitmapSurfaceHolder landscape = new BitmapSurfaceHolder(2340, 1080);
        Launcher.startEngine(landscape);
        nextFrame();
        // Portrait (540, 60), where the notch would be, lands at (60, 540) on the rotated canvas.
        assertEquals(Color.TRANSPARENT, landscape.bitmap.getPixel(60, 540));
        assertEquals(Color.BLACK, landscape.bitmap.getPixel(3, 3));
    }

    @Test
    public void notchAndRadiusPrefsRebuildThePath() {
        Launcher.startEngine(holder);
        nextFrame();
        // With a notch height of 30 and a top radius of 0, the notch no longer reaches (540, 60)
        // and the corner is square, so both pixels turn transparent on the next frame without a
        // restart.
        prefs.edit().putInt(AppConstants.PREF_NOTCH_HEIGHT, 30).putInt(AppConstants.PREF_RADIUS_TOP, 0).apply();
        nextFrame();
        assertEquals(Color.TRANSPARENT, pixel(540, 60));
        assertEquals(Color.TRANSPARENT, pixel(3, 3));
    }

    @Test
    public void anImportedOrReenabledImageShowsInTheNextFrame() throws IOException {
        Launcher.startEngine(holder);
        nextFrame();
        assertEquals(Color.TRANSPARENT, pixel(540, 1170));
        // Importing red.png through ImageProvider makes the centre pixel red (0xFFE53935) on the
        // very next frame.
        new ImageProvider().importFile(Uri.fromFile(new File("stubs/catalogue/borderlight_lwp_programmatic/wallpapers/red.png")), splash);
        nextFrame();
        assertEquals(0xFFE53935, pixel(540, 1170));

        // Turning PREF_ENABLE_IMAGE off hides the image, and turning it back on shows it again
        // without a new import.
        prefs.edit().putBoolean(AppConstants.PREF_ENABLE_IMAGE, false).apply();
        nextFrame();
        assertEquals(Color.TRANSPARENT, pixel(540, 1170));
        prefs.edit().putBoolean(AppConstants.PREF_ENABLE_IMAGE, true).apply();
        nextFrame();
        assertEquals(0xFFE53935, pixel(540, 1170));
    }

    @Test
    public void hidingStopsTheFrames() {
        WallpaperService.Engine engine = Launcher.startEngine(holder);
        nextFrame();
        engine.onVisibilityChanged(false);
        // Idling runs every pending task, so holder.frames staying at 1 shows that no further
        // frame was scheduled after the engine was hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, holder.frames);
    }

    @Test
    public void aFrameThatFailsGivesItsCanvasBackAndTheNextFrameStillDraws() {
        // A holder whose first drawColor throws. Its unlockCanvasAndPost counts every canvas
        // handed back, even one from a frame that failed.
        BitmapSurfaceHolder failingOnce = new BitmapSurfaceHolder(1080, 2340) {
            private boolean failed;
            private final Surface surface = new Surface() {
                @Override
                public Canvas lockHardwareCanvas() {
                    return new Canvas(bitmap) {
                        @Override
                        public void drawColor(int color, PorterDuff.Mode mode) {
                            if (!failed) {
                                failed = true;
                                throw new IllegalStateException("surface briefly invalid");
                            }
                            super.drawColor(color, mode);
                        }
                    };
                }

                @Override
                public void unlockCanvasAndPost(Canvas canvas) {
                    frames++;
                }
            };

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        Launcher.startEngine(failingOnce);
        nextFrame();
        // A count of 1 after the failing frame shows that the engine still unlocked and posted
        // that canvas.
        assertEquals(1, failingOnce.frames);
        nextFrame();
        // The second frame draws normally, so the failure did not stop the frame loop.
        assertEquals(2, failingOnce.frames);
    }

    @Test
    public void coloursAreReportedFromBgBlack() {
        WallpaperService.Engine engine = Launcher.startEngine(holder);
        // onComputeColors reports black as the primary colour.
        assertEquals(Color.BLACK, engine.onComputeColors().getPrimaryColor().toArgb());
    }
}
