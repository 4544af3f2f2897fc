/*
 * A live wallpaper that strokes a slowly rotating sweep gradient along a rounded outline of the
 * screen, with an optional notch cutout at the top. It can draw a tinted background image beneath
 * the outline and paints everything outside the outline black. onSurfaceChanged builds the paints
 * and gradient, registers a preference listener, and computes the outline and image; the listener
 * rebuilds either of them when settings change. onVisibilityChanged starts or stops a draw loop
 * that reposts itself through a Handler. Each frame reads the keyguard state and blends border
 * width, image saturation and brightness between lock-screen and unlocked values, timed from
 * showTime and unlockTime.
 */
package com.garverio.light.live.wallpaper.Utils;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.garverio.light.live.wallpaper.R;

import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_BORDER_SIZE;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_BORDER_SIZE_LOCKSCREEN;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_CYCLE_SPEED;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_ENABLE_IMAGE;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_ENABLE_NOTCH;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_HAS_NEW_IMAGE;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_IMAGE_DESATURATION_LOCKED;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_IMAGE_VISIBILITY_LOCKED;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_IMAGE_VISIBILITY_UNLOCKED;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_NOTCH_FULLNESS_BOTTOM;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_NOTCH_HEIGHT;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_NOTCH_RADIUS_BOTTOM;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_NOTCH_RADIUS_TOP;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_NOTCH_WIDTH;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_RADIUS_BOTTOM;
import static com.garverio.light.live.wallpaper.Utils.AppConstants.PREF_RADIUS_TOP;

/**
 * Every onCreateEngine call returns a new engine, and each engine keeps its own surface, paths and
 * timestamps.
 */
public class BorderlightWallpaperService extends WallpaperService {
    public Engine onCreateEngine() {
        return new BorderlightWallpaperEngine();
    }

    private class BorderlightWallpaperEngine extends Engine {

        /**
         * When the wallpaper is shown, the border grows in over 1000 ms starting 300 ms later. The
         * lock-to-unlock blend takes 120 ms or 500 ms.
         */
        private static final int ANIMATION_DELAY_MILLIS = 300;
        private static final int ANIMATION_MILLIS = 1000;
        private static final int UNLOCK_ANIMATION_FAST_MILLIS = 120;
        private static final int UNLOCK_ANIMATION_MILLIS = 500;

        private Paint borderPaint;
        private Path path;
        private Paint blackFillPaint;
        private Path invPath;
        private ColorMatrix colorMatrix;
        private ColorMatrix darken;
        private ColorMatrixColorFilter colorFilter;
        private Paint imagePaint;

        private SurfaceHolder holder;
        /**
         * True in landscape. surfaceWidth and surfaceHeight are then swapped so that they always
         * describe the portrait layout, and draw rotates the canvas to match.
         */
        private boolean rotated;

        private int surfaceWidth;
        private int surfaceHeight;
        public SharedPreferences prefs;

        private Bitmap backgroundImage;

        private SweepGradient grad;
        private OnSharedPreferenceChangeListener listener;

        // Reduce loops by detecting if the wallpaper is visible
        private boolean visible;

        private Runnable drawWallpaper = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        /**
         * Created without a looper argument, so it posts to the looper of the thread that built
         * the engine, and every frame runs there.
         */
        private Handler handler = new Handler();

        /**
         * System.nanoTime values: showTime is when the wallpaper last became visible, and
         * unlockTime is when the keyguard was last seen going away (0 when it was already unlocked
         * at show).
         */
        private long showTime = 0;
        private boolean unlockedInstantly;
        private long unlockTime = 0;
        private boolean locked;

        @Override
        public WallpaperColors onComputeColors() {
            // Colors are computed from a bundled drawable decoded on each call, not from the
            // frames actually drawn.
            return WallpaperColors.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_black));
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Example: a landscape surface of 2400x1080 is stored as width 1080 and height 2400,
            // the portrait sizes.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                surfaceWidth = height;
                surfaceHeight = width;
                rotated = true;
            } else {
                surfaceWidth = width;
                surfaceHeight = height;
                rotated = false;
            }

            blackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            blackFillPaint.setStyle(Paint.Style.FILL);
            blackFillPaint.setColor(Color.BLACK);

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);

            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);

            // Both matrices start as identity, so the first filter leaves the image unchanged;
            // draw rebuilds the matrix on every frame that shows the image.
            colorMatrix = new ColorMatrix();
            darken = new ColorMatrix();
            colorMatrix.postConcat(darken);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            imagePaint.setColorFilter(colorFilter);

            // The sweep is centered on the portrait middle. Its first and last colors are equal,
            // so there is no seam where the sweep wraps around.
            grad =
                    new SweepGradient(surfaceWidth / 2, surfaceHeight / 2,
                            new int[]{0xFF0000FF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF}, null);

            borderPaint.setShader(grad);
            // The same file name that ImageProvider.importFile writes its new-image flag into.
            prefs = getSharedPreferences("com.nirc.borderlightcolorborder", MODE_PRIVATE);
            // The listener of an earlier surface change is replaced, not kept beside the new one.
            if (listener != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
            listener = new OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


                    Log.e("this.listener", "this.listener" + key + "_" + prefs.getBoolean(PREF_HAS_NEW_IMAGE, false));
                    // Shape keys rebuild the outline. The synchronized block locks the listener
                    // object itself, because inside the anonymous class "this" refers to the
                    // listener.
                    if (key.equals(PREF_ENABLE_NOTCH) || key.equals(PREF_RADIUS_TOP) || key.equals(PREF_RADIUS_BOTTOM) ||
                            key.equals(PREF_NOTCH_WIDTH) || key.equals(PREF_NOTCH_HEIGHT) ||
                            key.equals(PREF_NOTCH_RADIUS_TOP) || key.equals(PREF_NOTCH_RADIUS_BOTTOM) ||
                            key.equals(PREF_NOTCH_FULLNESS_BOTTOM)) {
                        synchronized (this) {
                            makePath();
                        }
                    } else if (key.equals(PREF_HAS_NEW_IMAGE) && prefs.getBoolean(PREF_HAS_NEW_IMAGE, false)) {
                        Log.e("May be", "hhhaha");
                        // The flag is cleared before the reload so that the next import changes it
                        // from false to true again and is reported as a change.
                        prefs.edit().putBoolean(AppConstants.PREF_HAS_NEW_IMAGE, false).apply();
                        updateBackgroundImage();
                    } else {
                        // Every other key ends here, including border size, cycle speed and the
                        // flag being reset to false, and each one decodes the image file again.
                        Log.e("May be", "hhhaha11111");
                        prefs.edit().putBoolean(AppConstants.PREF_HAS_NEW_IMAGE, false).apply();
                        updateBackgroundImage();
                    }
                }
            };
            // Registered before the first build, so later setting changes reach this surface's
            // outline and image.
            prefs.registerOnSharedPreferenceChangeListener(listener);
            makePath();
            updateBackgroundImage();
        }

        /**
         * Builds a closed outline in portrait coordinates, running one pixel outside every screen
         * edge: x from -1 to surfaceWidth+1, y from -1 to surfaceHeight+1. It starts on the right
         * edge just below the top-right corner, runs left along the top, down the left side, right
         * along the bottom, and back up. The notch width preference is doubled here, so a stored
         * value of 100 gives a cutout 200 wide.
         */
        public void makePath() {
            float radiusTop = prefs.getInt(PREF_RADIUS_TOP, 0);
            float radiusBottom = prefs.getInt(PREF_RADIUS_BOTTOM, 0);
            float notchHeight = prefs.getInt(PREF_NOTCH_HEIGHT, 0);
            float notchWidth = prefs.getInt(PREF_NOTCH_WIDTH, 0) * 2;
            float notchRadiusTop = prefs.getInt(PREF_NOTCH_RADIUS_TOP, 0);
            float notchRadiusBottom = prefs.getInt(PREF_NOTCH_RADIUS_BOTTOM, 0);

            float width = surfaceWidth + 2;
            float height = surfaceHeight + 2;

            float topWidth = width - 2 * radiusTop;
            float notchStart = (topWidth - notchWidth) / 2;
            float notchFullness = (1 - prefs.getInt(PREF_NOTCH_FULLNESS_BOTTOM, 0) / 100f) * notchRadiusBottom;

            path = new Path();
            // Starts at x = surfaceWidth+1, with y set so that the top-right curve ends on the
            // line y = -1.
            path.moveTo((width - 1), -1 + radiusTop);
            // Top-right rounded corner
            path.rQuadTo(0, -radiusTop, -radiusTop, -radiusTop);

            // The notch is drawn only in portrait. Its horizontal steps add up to exactly
            // -topWidth, the same as the plain edge. Example: width 1082, radiusTop 40, notchWidth
            // 200 gives notchStart 401, and the steps are 401 + 200 + 401 = 1002, so the outline
            // still closes.
            if (!rotated && prefs.getBoolean(PREF_ENABLE_NOTCH, false)) {
                path.rLineTo(-notchStart + notchRadiusTop, 0);
                path.rQuadTo(-notchRadiusTop, 0, -notchRadiusTop, notchRadiusTop);
                path.rLineTo(0, notchHeight - notchRadiusTop - notchRadiusBottom);
                // notchFullness moves the control point of this bottom notch curve. Fullness 0
                // gives the same corner shape as the other curves. Fullness 100 moves the control
                // point to straight below the start. Example: 50 with a bottom radius of 20 gives
                // a control offset of 10.
                path.rQuadTo(-notchFullness, notchRadiusBottom - notchFullness, -notchRadiusBottom, notchRadiusBottom);
                path.rLineTo(-notchWidth + notchRadiusBottom + notchRadiusBottom, 0);
                path.rQuadTo(notchFullness - notchRadiusBottom, -notchFullness, -notchRadiusBottom, -notchRadiusBottom);
                path.rLineTo(0, -notchHeight + notchRadiusTop + notchRadiusBottom);
                path.rQuadTo(0, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
                path.rLineTo(-notchStart + notchRadiusTop, 0);
            } else {
                path.rLineTo(-topWidth, 0);
            }

            // Top-left rounded corner
            path.rQuadTo(-radiusTop, 0, -radiusTop, radiusTop);
            // Left side
            float leftHeight = height - (radiusTop + radiusBottom);
            // leftHeight plus both corner radii equals the full height, so the left side ends
            // exactly at y = surfaceHeight+1.
            path.rLineTo(0, leftHeight);
            // Bottom-left rounded corner
            path.rQuadTo(0, radiusBottom, radiusBottom, radiusBottom);
            // Bottom side
            float bottomWidth = width - (radiusBottom + radiusBottom);
            path.rLineTo(bottomWidth, 0);
            // Bottom-right rounded corner
            path.rQuadTo(radiusBottom, 0, radiusBottom, -radiusBottom);
            // Right side
            path.rLineTo(0, -leftHeight);
            path.close();

            // An inverse even-odd copy of the outline: filling it paints everything outside the
            // outline, which covers the rounded corners and the notch in black.
            invPath = new Path(path);
            invPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        /**
         * Draws one frame and then posts itself again, so frames run back to back while the
         * wallpaper is visible. A frame that throws still gives its canvas back and posts the next
         * one, so a brief surface error does not stop the drawing.
         */
        public void draw() {
            Canvas canvas = null;

            try {
                // A frame that is not visible does nothing and does not repost, which ends the
                // loop; onVisibilityChanged starts it again.
                if(this.visible) {
                    updateLockState();
                    canvas = holder.getSurface().lockHardwareCanvas();
                    if (rotated) {
                        // Rotating by -90 and then shifting down by surfaceWidth maps a portrait
                        // point (x, y) to (y, surfaceWidth - x). The whole portrait drawing
                        // therefore fills the landscape surface.
                        Matrix rotationMatrix = new Matrix();
                        rotationMatrix.preRotate(-90);
                        rotationMatrix.postTranslate(0, surfaceWidth);
                        canvas.setMatrix(rotationMatrix);
                    }
                    // Milliseconds since the wallpaper was shown, minus the 300 ms delay, so the
                    // value is negative for the first 300 ms. Example: 500 ms after showing gives
                    // 200.
                    int currentTimeMillis = (int) ((System.nanoTime() - (showTime + ANIMATION_DELAY_MILLIS * 1000000L)) / 1000000);

                    OvershootInterpolator interpolator = new OvershootInterpolator();
                    // Border width blends from the lock-screen size to the unlocked size as the
                    // unlock progresses; both default to 20.
                    float borderWidth = lerp(prefs.getInt(PREF_BORDER_SIZE_LOCKSCREEN, 20),
                            prefs.getInt(PREF_BORDER_SIZE, 20), unlockProgress());
                    // The time is clamped to 0..1000 ms and scaled to 0..1. The overshoot curve
                    // briefly goes past 1 before settling, so the border grows slightly wider than
                    // its set size and then shrinks back. Before the delay ends the result is 0,
                    // and the border is skipped.
                    float interpolation = interpolator.getInterpolation(Math.max(Math.min(currentTimeMillis, ANIMATION_MILLIS), 0) / (float) ANIMATION_MILLIS);
                    borderWidth *= interpolation;

                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (backgroundImage != null && prefs.getBoolean(PREF_ENABLE_IMAGE, false)) {
                        // The image is centered. A picture larger than the surface gets negative
                        // offsets and is cropped equally on both sides.
                        float centerX = (surfaceWidth - backgroundImage.getWidth()) / 2;
                        float centerY = (surfaceHeight - backgroundImage.getHeight()) / 2;

                        // Desaturation percentages are inverted, so 0 keeps full color. Visibility
                        // percentages scale the red, green and blue channels. Example: lock 50,
                        // unlocked 0, progress 0.5 gives saturation lerp(0.5, 1, 0.5) = 0.75.
                        float desaturationA = 1 - prefs.getInt(PREF_IMAGE_DESATURATION_LOCKED, 50) / 100f;
                        float desaturationB = 1 - prefs.getInt(PREF_IMAGE_DESATURATION_UNLOCKED, 50) / 100f;
                        float visA = prefs.getInt(PREF_IMAGE_VISIBILITY_LOCKED, 50) / 100f;
                        float visB = prefs.getInt(PREF_IMAGE_VISIBILITY_UNLOCKED, 50) / 100f;

                        float brightness = lerp(visA, visB, unlockProgress());
                        float saturation = lerp(desaturationA, desaturationB, unlockProgress());

                        // setSaturation overwrites the whole matrix, so concatenating darken does
                        // not build up from frame to frame. A new filter is then built from this
                        // frame's matrix.
                        colorMatrix.setSaturation(saturation);
                        darken.setScale(brightness, brightness, brightness, 1);
                        colorMatrix.postConcat(new ColorMatrix(darken));
                        imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                        canvas.drawBitmap(backgroundImage, centerX, centerY, imagePaint);
                    }

                    // Higher speed values shrink the divisor. Example: speed 10 gives 11^1.3 ≈
                    // 22.6, so the gradient turns about 44 degrees per second; speed 20 gives a
                    // divisor of 1, which is 1000 degrees per second.
                    double div = Math.pow(21 - prefs.getInt(PREF_CYCLE_SPEED, 10), 1.3);
                    float angle = (float) (currentTimeMillis / div);

                    Matrix m = new Matrix();
                    m.preRotate(angle, surfaceWidth / 2, surfaceHeight / 2);
                    grad.setLocalMatrix(m);

                    borderPaint.setStrokeWidth(borderWidth);

                    if (borderWidth > 0.001f) {
                        canvas.drawPath(path, borderPaint);
                    }

                    // The stroke is centered on the outline, which lies just outside the screen.
                    // The black fill drawn after it covers the outer half of the stroke, so the
                    // visible border is roughly the inner half of the stroke width.
                    canvas.drawPath(invPath, blackFillPaint);
                    holder.getSurface().unlockCanvasAndPost(canvas);

                    // The next frame is queued right away rather than after a fixed interval.
                    handler.post(drawWallpaper);
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (canvas != null) {
                        holder.getSurface().unlockCanvasAndPost(canvas);
                    }
                } catch (Exception unlockError) {
                    unlockError.printStackTrace();
                }
                handler.post(drawWallpaper);
            }
        }

        /**
         * Decodes the stored file again on every call; the result is null when no image has been
         * imported.
         */
        public void updateBackgroundImage() {
            backgroundImage=new ImageProvider().getImage(getApplicationContext());
        }

        /**
         * t = 0 returns a, t = 1 returns b, and values in between blend linearly.
         */
        private float lerp(float a, float b, float t) {
            return a + (b - a) * t;
        }

        /**
         * Returns 0 while locked and 1 when the wallpaper was already unlocked when shown.
         * Otherwise it ramps from 0 to 1 starting at unlockTime.
         */
        private float unlockProgress() {
            if (locked) {
                return 0;
            } else if (unlockedInstantly) {
                return 1;
            } else {
                // Unlocks shortly after becoming visible use the fast animation
                if (unlockTime - showTime < 200000000L) {
                    return Math.min(1, (((System.nanoTime() - unlockTime) / 1000000L) / (float) UNLOCK_ANIMATION_FAST_MILLIS));
                } else {
                    return Math.min(1, (((System.nanoTime() - unlockTime) / 1000000L) / (float) UNLOCK_ANIMATION_MILLIS));
                }
            }
        }

        /**
         * Polled on every frame. unlockTime is set only on a change from locked to unlocked, so
         * the ramp starts at the first frame in which the keyguard is gone.
         */
        private void updateLockState() {
            KeyguardManager keyguardMgr = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

            if (keyguardMgr.inKeyguardRestrictedInputMode()) {
                locked = true;
            } else {
                if (locked) {
                    locked = false;
                    unlockTime = System.nanoTime();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Each time the wallpaper is shown, showTime is reset, which restarts the border
            // grow-in. If the wallpaper is already unlocked, the unlock blend is skipped.
            this.visible = visible;
            if (visible) {
                showTime = System.nanoTime();
                updateLockState();
                unlockedInstantly = !locked;
                if (unlockedInstantly) {
                    unlockTime = 0;
                }
                handler.post(drawWallpaper);
            } else {
                handler.removeCallbacks(drawWallpaper);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops any queued frame and detaches the listener, so no callback reaches the engine
            // after it is destroyed.
            handler.removeCallbacks(drawWallpaper);
            if (listener != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        }

    }
}
