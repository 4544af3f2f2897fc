package com.garverio.light.live.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.garverio.light.live.wallpaper.Activity.SplashActivity;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.BorderlightWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CatalogueServer;
import standin.MediaStoreProvider;

/**
 * The start (see README): does the host's part that Android does on a device and no more. It
 * launches SplashActivity as the launcher does and runs the wallpaper as the wallpaper host does,
 * and saves what each shows as a PNG under target/. Robolectric is the host, so this runs as a
 * Robolectric test class; surefire leaves it alone, as its name does not end in Test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the catalogue server stand-in and points AppConstants.baseURL at it.
     */
    public static CatalogueServer startCatalogue() throws IOException {
        CatalogueServer server = new CatalogueServer(new File("stubs/catalogue"));
        AppConstants.baseURL = server.origin() + new URL(AppConstants.baseURL).getFile();
        return server;
    }

    /**
     * Makes the media store stand-in present, as Android has its media provider.
     */
    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Created, surface set to width x height, and made visible, as the wallpaper host does.
     */
    public static WallpaperService.Engine startEngine(BitmapSurfaceHolder holder) {
        WallpaperService.Engine engine = Robolectric.setupService(BorderlightWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, holder.bitmap.getWidth(), holder.bitmap.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * Runs the main looper one task at a time for the given real time, as the engine re-posts its
     * own frames and measures time with System.nanoTime.
     */
    public static void runFor(long millis) {
        long end = System.nanoTime() + millis * 1000000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void start() throws IOException {
        CatalogueServer server = startCatalogue();
        registerMediaStore();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View decor = splash.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        save(screen, "target/splash.png");

        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(1080, 2340);
        startEngine(holder);
        runFor(1600);
        save(holder.bitmap, "target/wallpaper.png");
        server.stop();
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(new File(path).getAbsolutePath());
    }

    /**
     * Stand-in for the display device's part: a SurfaceHolder whose Surface draws into a Bitmap
     * and counts the frames posted.
     */
    public static class BitmapSurfaceHolder implements SurfaceHolder {
        public final Bitmap bitmap;
        public int frames;
        private final Surface surface = new Surface() {
            @Override
            public Canvas lockHardwareCanvas() {
                return new Canvas(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                frames++;
            }
        };

        public BitmapSurfaceHolder(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        public Surface getSurface() {
            return surface;
        }

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Canvas lockCanvas() {
            return surface.lockHardwareCanvas();
        }

        public Canvas lockCanvas(Rect dirty) {
            return surface.lockHardwareCanvas();
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            surface.unlockCanvasAndPost(canvas);
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
