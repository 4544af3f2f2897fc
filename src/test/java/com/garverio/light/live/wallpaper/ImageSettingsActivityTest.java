/*
 * Robolectric tests of ImageSettingsActivity, run against a local catalogue server and a
 * registered MediaStore provider. The catalogue fills three titled lists, and tapping a thumbnail
 * downloads the file into AppConstants.path and sets it as the background. A gallery pick goes
 * through a chooser and the import, and the image switch and seek bars write the shared prefs.
 * AsyncTask work runs inline, and open() idles the main looper so fetch results and row bindings
 * are in place before any check.
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garverio.light.live.wallpaper.Activity.ImageSettingsActivity;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.ImageProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class ImageSettingsActivityTest {
    /**
     * Both storage permissions are granted together and reported together in the permission
     * result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private CatalogueServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws IOException {
        // AsyncTask work runs where it is started; its results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh server starts before each test and tearDown stops it; some tests stop it earlier
        // to make a download fail.
        server = Launcher.startCatalogue();
        // The registered provider lets getContentResolver().insert return an image Uri that the
        // picker result can carry.
        Launcher.registerMediaStore();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.nirc.borderlightcolorborder", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ImageSettingsActivity open() {
        ImageSettingsActivity activity = Robolectric.setupActivity(ImageSettingsActivity.class);
        // Idling delivers the catalogue results and lays out the rows, so
        // findViewHolderForAdapterPosition can find them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static View row(Activity activity, int listId, int position) {
        // This gives null for a row that is not laid out, so it is only used after open() has
        // idled.
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity activity, int listId, int position) {
        row(activity, listId, position).findViewById(R.id.imgWallpaper).performClick();
        // Idling lets the download's results and toasts land before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void catalogueFillsThreeNamedListsAndStoresTheTitle() {
        ImageSettingsActivity activity = open();
        assertEquals("Warm", ((TextView) activity.findViewById(R.id.txtCategoryFirst)).getText().toString());
        assertEquals("Cool", ((TextView) activity.findViewById(R.id.txtCategorySecond)).getText().toString());
        assertEquals("Popular", ((TextView) activity.findViewById(R.id.txtCategoryThird)).getText().toString());
        // The catalogue data gives the three categories 2, 3 and 1 wallpapers.
        assertEquals(2, list(activity, R.id.rvCategoryFirst).getAdapter().getItemCount());
        assertEquals(3, list(activity, R.id.rvCategorySecond).getAdapter().getItemCount());
        assertEquals(1, list(activity, R.id.rvCategoryThird).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(activity, R.id.rvCategoryFirst, 0).findViewById(R.id.ivNewIcon).getVisibility());
        // The fetch also stores the catalogue's app name under "app_name".
        assertEquals("Light Live Wallpaper", prefs.getString("app_name", ""));
    }

    @Test
    public void offlineShowsTheInternetError() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utility.isOnline is false, and the activity shows internet_error
        // instead of fetching.
        shadowOf(manager).setActiveNetworkInfo(null);
        ImageSettingsActivity activity = open();
        assertEquals(activity.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogueWithoutExitPopupAdStillShowsItsListsAndHidesAnEmptyThird() throws Exception {
        String path = new URL(AppConstants.baseURL).getPath();
        // Reads the same JSON the default server gives for baseURL's path, then removes
        // exitpopup_ad and empties the third category's list.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File("stubs/catalogue" + path).toPath()), "UTF-8"));
        catalogue.remove("exitpopup_ad");
        catalogue.getJSONArray("wallpaper_categories").getJSONObject(2).put("wallpapers", new JSONArray());
        File file = new File(temp.getRoot(), path);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(catalogue.toString());
        writer.close();
        CatalogueServer other = new CatalogueServer(temp.getRoot());
        // A second server serves the edited copy from the temporary folder at the same path, and
        // baseURL points to it.
        AppConstants.baseURL = other.origin() + path;
        ImageSettingsActivity activity = open();
        // The fetch has finished inside open(), so this server can stop before the checks.
        other.stop();
        assertEquals(2, list(activity, R.id.rvCategoryFirst).getAdapter().getItemCount());
        // An empty third category hides both its list and its title.
        assertEquals(View.GONE, list(activity, R.id.rvCategoryThird).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtCategoryThird).getVisibility());
    }

    @Test
    public void tappingAThumbnailDownloadsAndUsesItThenUsesTheCachedFile() {
        grantStorage();
        ImageSettingsActivity activity = open();
        tap(activity, R.id.rvCategoryFirst, 0);
        // Tapping the first red thumbnail saves red.png under AppConstants.path, stores it as the
        // background, enables the image, toasts success, stores id "101" and marks the row.
        assertTrue(new File(AppConstants.path, "red.png").exists());
        assertTrue(new ImageProvider().hasImage(activity));
        assertTrue(prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, false));
        assertEquals(activity.getString(R.string.wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertEquals("101", prefs.getString(AppConstants.LAST_SELECTED_WALLPAPER, ""));
        assertEquals(View.VISIBLE, row(activity, R.id.rvCategoryFirst, 0).findViewById(R.id.imgSelectedImageStatus).getVisibility());

        server.stop();
        // With the server down and the stored background deleted, a second tap still sets the
        // image, so the file already in AppConstants.path is reused without a new download.
        new File(activity.getFilesDir(), AppConstants.BACKGROUND_IMAGE_FILENAME).delete();
        tap(activity, R.id.rvCategoryFirst, 0);
        assertTrue(new ImageProvider().hasImage(activity));
    }

    @Test
    public void aFailedDownloadToastsAndLeavesNoFile() {
        grantStorage();
        ImageSettingsActivity activity = open();
        server.stop();
        tap(activity, R.id.rvCategoryFirst, 1);
        // Stopping the server before the tap makes the download fail; it toasts and leaves no
        // partial yellow.png behind.
        assertEquals("Something went wrong, Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstants.path, "yellow.png").exists());
    }

    @Test
    public void missingPermissionsAreAskedThroughTheWrapperAndTheTapProceedsOnGrant() {
        ImageSettingsActivity activity = open();
        // No storage permission is granted yet, so this tap has to ask for it first.
        tap(activity, R.id.rvCategorySecond, 0);
        // Newest first: the picker that enableImageToggle opens while no image is stored, then the request.
        shadowOf(activity).getNextStartedActivityForResult();
        // The older of the two started intents is the permission request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        grantStorage();
        // Results of 0 (PERMISSION_GRANTED) for both names let the tap go on: after idling,
        // green.png is downloaded and id "201" is stored.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, 0}));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(AppConstants.path, "green.png").exists());
        assertEquals("201", prefs.getString(AppConstants.LAST_SELECTED_WALLPAPER, ""));
    }

    @Test
    public void aPickedGalleryImageIsImportedAndClearsTheSelectedId() {
        // A catalogue id is stored first so the test can show that a gallery import clears it.
        prefs.edit().putString(AppConstants.LAST_SELECTED_WALLPAPER, "101").apply();
        ImageSettingsActivity activity = open();
        activity.findViewById(R.id.setBgImage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        ContentValues notAnImage = new ContentValues();
        // A row whose data path points at a text file gives a Uri that fails to import. No image
        // is stored, and PREF_ENABLE_IMAGE stays unset.
        notAnImage.put(MediaStore.Images.Media.DATA, new File("README.md").getAbsolutePath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .setData(activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, notAnImage)));
        assertFalse(new ImageProvider().hasImage(activity));
        assertFalse(prefs.contains(AppConstants.PREF_ENABLE_IMAGE));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, new File("stubs/catalogue/borderlight_lwp_programmatic/wallpapers/blue.png").getAbsolutePath());
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A real PNG imports, enables the image and clears the stored id to "".
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(new ImageProvider().hasImage(activity));
        assertTrue(prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, false));
        // The default "x" makes a missing key fail instead of matching "".
        assertEquals("", prefs.getString(AppConstants.LAST_SELECTED_WALLPAPER, "x"));
    }

    @Test
    public void imageSwitchAndSliders() {
        // Preset values check that opening the screen keeps them rather than writing defaults.
        prefs.edit().putInt(AppConstants.PREF_IMAGE_VISIBILITY_UNLOCKED, 30).putInt(AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED, 70).apply();
        ImageSettingsActivity activity = open();
        assertEquals(30, prefs.getInt(AppConstants.PREF_IMAGE_VISIBILITY_UNLOCKED, 0));
        assertEquals(70, ((SeekBar) activity.findViewById(R.id.seekBarDesaturationUnlocked)).getProgress());
        assertEquals(70, prefs.getInt(AppConstants.PREF_IMAGE_DESATURATION_UNLOCKED, 0));
        Switch switchImage = activity.findViewById(R.id.switchImage);
        // With no stored image, the first click opens the chooser, toasts a prompt and leaves
        // PREF_ENABLE_IMAGE unset.
        switchImage.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals("Please select an image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains(AppConstants.PREF_ENABLE_IMAGE));
        switchImage.performClick();
        // The second click writes false; the default of true makes an unset key fail.
        assertFalse(prefs.getBoolean(AppConstants.PREF_ENABLE_IMAGE, true));

        ((SeekBar) activity.findViewById(R.id.seekBarDesaturationLocked)).setProgress(40);
        // setProgress from code fires the SeekBar listener, so the locked desaturation pref
        // becomes 40 at once.
        assertEquals(40, prefs.getInt(AppConstants.PREF_IMAGE_DESATURATION_LOCKED, 0));
    }
}
