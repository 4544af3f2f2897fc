/*
 * Copies an image the user picked into the app's private background file, fitted to the screen and
 * stored as PNG, then raises the new-image flag that the wallpaper engine listens for. getImage
 * and hasImage read the same file, and each returns or checks nothing when no import has happened.
 */
package com.garverio.light.live.wallpaper.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProvider {
    /**
     * The context must be an Activity, because it is cast to one to read the real display size.
     */
    public void importFile(Uri selectedFile, Context context) throws IOException {

        File localFile = new File(context.getFilesDir() + File.separator + AppConstants.BACKGROUND_IMAGE_FILENAME);

        Log.e("BL##", "Decode start: " + System.nanoTime());

        Bitmap bitmap;
        // The whole image is decoded at full size. If decoding gives null, the method throws an
        // IOException and the stored file is left untouched.
        try (InputStream inputStream = context.getContentResolver().openInputStream(selectedFile)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + selectedFile);
        }

        Log.e("BL##", "Decode End: " + System.nanoTime());

        Point point = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(point);
        int width=point.x;
        int height=point.y;


        // The bitmap is kept only when it is strictly larger than the screen in both dimensions.
        // Otherwise it is center-cropped and scaled to the screen width minus 30 by the screen
        // height. Example: screen 1080x2400 with an image of 1080x3000 has equal widths, so it
        // becomes 1050x2400.
        if (width <= bitmap.getWidth() && height <= bitmap.getHeight() && width != bitmap.getWidth() && height != bitmap.getHeight()) {
        } else {
            int desiredWidth=width-30;
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, desiredWidth, height);
        }

        FileOutputStream fileOutputStream;

        try {
            fileOutputStream = new FileOutputStream(localFile);

            // Store the image as PNG
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.close();
                throw new IOException("Could not write " + localFile);
            }

            // The flag is raised only after compress has written the whole file, so a reader
            // reacting to it finds the new image. A failed write reaches the caller instead.
            context.getSharedPreferences("com.nirc.borderlightcolorborder", Context.MODE_PRIVATE).edit().putBoolean(AppConstants.PREF_HAS_NEW_IMAGE, true).apply();
            fileOutputStream.close();

        } catch (IOException e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

    /**
     * Returns null when nothing has been imported; otherwise it decodes the full file on every
     * call.
     */
    public Bitmap getImage(Context context){
        String pathToFile = context.getFilesDir() + File.separator + AppConstants.BACKGROUND_IMAGE_FILENAME;

        if (!new File(pathToFile).exists()){
            return null;
        }else {

            Log.e("Selected_Image_111", pathToFile + "_");
            return BitmapFactory.decodeFile(context.getFilesDir() + File.separator + AppConstants.BACKGROUND_IMAGE_FILENAME);
        }
    }

    /**
     * Checks only that the file exists, not that it decodes.
     */
    public boolean hasImage(Context context){
        String pathToFile = context.getFilesDir() + File.separator + AppConstants.BACKGROUND_IMAGE_FILENAME;
        Log.e("Selected_Image", pathToFile + "_");
        return new File(pathToFile).exists();
    }

}
