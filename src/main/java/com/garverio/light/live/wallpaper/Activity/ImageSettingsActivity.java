/*
 * Runs the screen that sets the wallpaper's background image. A switch turns the image on, four
 * seekbars store integer prefs whose keys name visibility and desaturation for the locked and
 * unlocked states, and the image comes either from the system picker or from one of three catalogs
 * loaded from the server. onCreate wires the controls to the SharedPreferences in prefs, then
 * starts GetAllCategories, whose onPostExecute builds one CategoryOneAdapter for each non-empty
 * catalog list. Tapping a catalog item runs selectImage, which uses a file already saved under
 * AppConstants.path or fetches it with downloadWallpaperAsync; both routes end in
 * setImageToBackground. The strSelected fields carry the chosen wallpaper between these steps, so
 * each one must be set before the step that reads it.
 */
package com.garverio.light.live.wallpaper.Activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garverio.light.live.wallpaper.Adapter.CategoryOneAdapter;
import com.garverio.light.live.wallpaper.Model.WallpapersClass;
import com.garverio.light.live.wallpaper.R;
import com.garverio.light.live.wallpaper.Utils.AppConstants;
import com.garverio.light.live.wallpaper.Utils.Global;
import com.garverio.light.live.wallpaper.Utils.ImageProvider;
import com.garverio.light.live.wallpaper.Utils.JSONParser;
import com.garverio.light.live.wallpaper.Utils.RequestMethod;
import com.garverio.light.live.wallpaper.Utils.RestClient;
import com.garverio.light.live.wallpaper.Utils.Utility;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two nested AsyncTask classes are inner classes, so they read and write this activity's
 * fields and call its methods directly, always on the same instance.
 */
public class ImageSettingsActivity extends AppCompatActivity
{
    /**
     * Request code of the image picker.
     */
    public static final int PICK_IMAGE = 1;

    /**
     * Shared by the switch listener, the seekbar listeners and both import paths, so each of them
     * sees the edits the others apply.
     */
    public SharedPreferences prefs;
    Global global;
    TextView txtCategoryFirst , txtCategorySecond , txtCategoryThird ;
    RecyclerView rvCategoryFirst , rvCategorySecond , rvCategoryThird ;
    CircularProgressBar circularProgressBar ;

    CategoryOneAdapter categoryOneAdapter ;
    CategoryOneAdapter categoryTwoAdapter ;
    CategoryOneAdapter categoryThreeAdapter ;
    WallpapersClass wallpapersClass ;

    /**
     * Filled by GetAllCategories.doInBackground from the server categories at index 0, 1 and 2,
     * and cleared in its onPreExecute. When a catalog item is tapped, the list is read at the
     * tapped position.
     */
    ArrayList<WallpapersClass> arrayListCateogryOne = new ArrayList<WallpapersClass>() ;
    ArrayList<WallpapersClass> arrayListCateogryThird = new ArrayList<WallpapersClass>() ;
    ArrayList<WallpapersClass> arrayListCateogryTwo = new ArrayList<WallpapersClass>() ;

    /**
     * Category titles parsed in the background task and put into the headers by onPostExecute;
     * they stay empty until a load succeeds.
     */
    String strCategoryNameFirst = "" ;
    String strCategoryNameSecond = "" ;
    String strCategoryNameThird = "" ;

    /**
     * Selection state shared by selectImage, downloadWallpaperAsync and setImageToBackground. The
     * URL decides the cached file name, the path is what gets imported, and the ID is stored as
     * the last selected wallpaper after an import.
     */
    String strSelectedImageUrl = "" ;
    String strSelectedImagePath = "" ;
    String strSelectedImageID = "" ;
    /**
     * Holds "1", "2" or "3" after a load, naming the last category whose list had items, and
     * notifyAdapter refreshes the adapters up to that number. It is reset to empty before each
     * load, and an empty value matches no branch in notifyAdapter, so nothing is refreshed until
     * adapters exist.
     */
    String strSelectedAdapter = "" ;


    @Override
    public void onResume()
    {
        super.onResume();

    }
    /**
     * Wires the controls in this order: views, rate button, catalog load, switch, seekbars, picker
     * and close buttons, window flags, and last the storage permission request, whose answer
     * arrives later in onRequestPermissionsResult.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_settings);
        // The enable key, the four seekbar keys and the defaults written below all live in this
        // private preferences file, and any code that opens the same file name reads the same
        // values.
        prefs = getSharedPreferences("com.nirc.borderlightcolorborder", MODE_PRIVATE);
        global = new Global(this);
        initComponents();

        ImageView imgRateUs = findViewById(R.id.imgRateUs);
        imgRateUs.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Opens the link held in the string resource with whichever app handles
                // ACTION_VIEW for it; when no app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.str_play_store_link)));
                startActivity(browserIntent);
            }
        });

        // The catalog is loaded only when the device is online. Offline, the category views are
        // never touched and only a toast appears.
        if (Utility.isOnline(ImageSettingsActivity.this)) {
            strSelectedAdapter = "" ;
            new GetAllCategories().execute();
        }
        else {
            global.showToast(getResources().getString(R.string.internet_error));
        }

        Log.e("Last_Selected",global.getPrefString(AppConstants.LAST_SELECTED_WALLPAPER)+"_");

        Switch switchImage = findViewById(R.id.switchImage);
        // The switch starts from the stored flag, which is false when the key is absent, so a
        // first open shows the image option off.
        switchImage.setChecked(prefs.getBoolean("com.borderlightlivewp.enableimage", false));
        switchImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Turning the switch off is always stored. Turning it on is stored only when
                // ImageProvider reports that an image already exists.
                if (!isChecked || new ImageProvider().hasImage(ImageSettingsActivity.this)) {
                    prefs.edit().putBoolean("com.borderlightlivewp.enableimage", isChecked).apply();
                    return;
                }
                // No image stored yet: ask the user to pick one before enabling
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                ImageSettingsActivity.this.startActivityForResult(Intent.createChooser(intent, "Select image"), PICK_IMAGE);
                // The flag is not written on this path. onActivityResult writes true only after a
                // picked image has been imported, so cancelling the picker leaves the stored flag
                // as it was.
                global.showToast("Please select an image first.");


            }
        });
        // The unlocked keys get their defaults, 100 and 0, only when none is stored, and before
        // the seekbars read them, so a stored value survives each open and the bars show the prefs.
        prefs.edit().putInt("com.borderlightlivewp.imagevisibilityunlocked", prefs.getInt("com.borderlightlivewp.imagevisibilityunlocked", 100)).apply();
        prefs.edit().putInt("com.borderlightlivewp.imagedesaturationunlocked", prefs.getInt("com.borderlightlivewp.imagedesaturationunlocked", 0)).apply();
        // Each bar shows its stored value, or 0 for a key never written. So the locked keys start
        // at 0, while the unlocked keys read the defaults written just above.
        bindSeekBarToPref(R.id.seekBarVisibilityLocked, "com.borderlightlivewp.imagevisibilitylocked");
        bindSeekBarToPref(R.id.seekBarVisibilityUnlocked, "com.borderlightlivewp.imagevisibilityunlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationLocked, "com.borderlightlivewp.imagedesaturationlocked");
        bindSeekBarToPref(R.id.seekBarDesaturationUnlocked, "com.borderlightlivewp.imagedesaturationunlocked");

        findViewById(R.id.setBgImage).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                ImageSettingsActivity.this.startActivityForResult(Intent.createChooser(intent, "Select image"), PICK_IMAGE);
            }
        });
        findViewById(R.id.closeImageSettings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen edges, so the content can
        // extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        String[] PERMS_INITIAL = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 is the only code onRequestPermissionsResult accepts. The answer arrives
        // asynchronously, so nothing in onCreate waits for it.
        ActivityCompat.requestPermissions(ImageSettingsActivity.this, PERMS_INITIAL, 1);
    }


    /**
     * Looks up the category headers, the lists and the progress bar that the loading task shows
     * and hides, and gives each list a horizontal layout manager. It must run before
     * GetAllCategories starts, because that task touches circularProgressBar in onPreExecute.
     */
    private void initComponents()
    {
        txtCategoryFirst = findViewById(R.id.txtCategoryFirst);
        txtCategorySecond = findViewById(R.id.txtCategorySecond);
        txtCategoryThird = findViewById(R.id.txtCategoryThird);

        rvCategoryFirst = findViewById(R.id.rvCategoryFirst);
        rvCategorySecond = findViewById(R.id.rvCategorySecond);
        rvCategoryThird = findViewById(R.id.rvCategoryThird);

        rvCategoryFirst.setLayoutManager(new LinearLayoutManager(ImageSettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));

        rvCategorySecond.setLayoutManager(new LinearLayoutManager(ImageSettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));


        rvCategoryThird.setLayoutManager(new LinearLayoutManager(ImageSettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));

        circularProgressBar = findViewById(R.id.circularProgressBar);

    }

    /**
     * A successful pick imports the image, enables the option and refreshes the catalog adapters.
     * An IOException leaves every pref unchanged and tells the user.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker returns without a selection.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && null != data) {
            try {
                Log.e("Dtaaaaa",data.getData()+"_");
                // importFile gets the picker's content URI directly, with no MediaStore lookup
                // such as setImageToBackground does for catalog files.
                new ImageProvider().importFile(data.getData(), ImageSettingsActivity.this);
                prefs.edit().putBoolean("com.borderlightlivewp.enableimage", true).apply();
                // A picked image is not a catalog item, so the stored last selection is cleared to
                // empty and no longer names a catalog ID before the adapters are refreshed.
                global.setPrefString(AppConstants.LAST_SELECTED_WALLPAPER,"");
                notifyAdapter();

            }
            catch (IOException e) {
                e.printStackTrace();
                global.showToast("Something went wrong, Try again");
            }
        }
    }

    /**
     * Sets the bar from the pref at key, or 0 when the key is absent, then writes every progress
     * change back to that key. fromUser is not checked, so changes made by code are stored as well
     * as drags. The listener is attached after setProgress, so loading the stored value does not
     * write it back.
     */
    private void bindSeekBarToPref(int seekId, final String key)
    {
        SeekBar seekbar = findViewById(seekId);
        seekbar.setProgress(prefs.getInt(key, 0));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                Log.e("Situation...",progress + "___"+progress);
                // apply updates the in-memory prefs at once and writes to disk in the background,
                // so continuous dragging does not block the UI thread.
                prefs.edit().putInt(key, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    /**
     * Handles only request code 1, sent from onCreate; any other code returns at once. A denial
     * only shows a toast. selectImage checks the permissions again and asks through
     * PermissionWrapper when they are still missing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != 1) {
            return;
        }
        // Android passes an empty result array when the request is interrupted. Only the first
        // result, READ_EXTERNAL_STORAGE, is checked.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(ImageSettingsActivity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called after a catalog tap so the switch shows the image option as on. When the switch was
     * off, setChecked fires its listener, which stores true if ImageProvider already has an image
     * and otherwise opens the picker.
     */
    public void enableImageToggle()
    {
        ((Switch) findViewById(R.id.switchImage)).setChecked(prefs.getBoolean("com.borderlightlivewp.enableimage", true));
        ((Switch) findViewById(R.id.switchImage)).setChecked(true);
    }

    /**
     * Applies a catalog wallpaper. When the cache file named after the URL already exists under
     * AppConstants.path, it is imported with no network access; otherwise it is downloaded first.
     * Both routes need read and write storage permission, and PermissionWrapper asks for them when
     * either is missing.
     */
    public void selectImage(WallpapersClass wallpaper)
    {

        strSelectedImageUrl = wallpaper.getImage_url();
        strSelectedImageID = wallpaper.getImage_id();

        // URLUtil.guessFileName with no content disposition and no MIME type takes the name from
        // the URL's path, so a URL ending in /sky.jpg maps to sky.jpg. Two URLs with the same
        // final name share one cache file.
        File file = new File(AppConstants.path,URLUtil.guessFileName(strSelectedImageUrl, null, null));

        if(file.exists()) {
            strSelectedImagePath = file.getAbsolutePath();
            Log.e("File Exists","Yes...");
            // Both permissions must already be granted; if either is missing, both are requested
            // together.
            if (PermissionChecker.checkSelfPermission(ImageSettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(ImageSettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED
            )
            {
                setImageToBackground(strSelectedImagePath);

            }
            else {
                new PermissionWrapper.Builder(ImageSettingsActivity.this)
                        .addPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE})
                        .addPermissionRationale("Permission")
                        .addPermissionsGoSettings(true)
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {
                                setImageToBackground(strSelectedImagePath);
                            }

                            // A denial ends the selection with no message, and the stored
                            // wallpaper and prefs stay as they were.
                            @Override
                            public void onDenied(String permission) {

                            }
                        })
                        .build().request();
            }
        }
        else {
            Log.e("File Exists","Not...");
            // Being offline is checked only when the file is not cached, so cached wallpapers
            // still apply without a connection.
            if (!Utility.isOnline(ImageSettingsActivity.this)) {
                Utility.displayMessage(this, getString(R.string.internet_error));
            }
            else {
                if (PermissionChecker.checkSelfPermission(ImageSettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(ImageSettingsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED)
                {
                    // The task reads strSelectedImageUrl from the field set above and takes no
                    // parameter, so that field must hold this wallpaper's URL when the task
                    // starts.
                    new downloadWallpaperAsync().execute();
                }
                else {
                    new PermissionWrapper.Builder(ImageSettingsActivity.this)
                            .addPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE})
                            .addPermissionRationale("Permission")
                            .addPermissionsGoSettings(true)
                            .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                @Override
                                public void onGrant() {
                                    new downloadWallpaperAsync().execute();
                                }

                                @Override
                                public void onDenied(String permission) {

                                }
                            })
                            .build().request();
                }

            }
        }
    }


    /**
     * Turns a file path into a MediaStore content URI, imports it through ImageProvider, then
     * turns the image option on, shows the success toast, records the wallpaper ID and refreshes
     * the catalog lists. An exception is only printed, so a failed import shows no message, and
     * the steps done before the failure keep their effect.
     */
    public void setImageToBackground(String imagePath) {
        try {
            Uri uri = getImageContentUri(ImageSettingsActivity.this, imagePath);
            new ImageProvider().importFile(uri, ImageSettingsActivity.this);
            prefs.edit().putBoolean("com.borderlightlivewp.enableimage", true).apply();
            global.showToast(getResources().getString(R.string.wallpaper_success));
            // Records the ID from the latest selectImage call, replacing the empty value that a
            // picked image leaves.
            global.setPrefString(AppConstants.LAST_SELECTED_WALLPAPER,strSelectedImageID);
            notifyAdapter();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the adapters numbered up to strSelectedAdapter so the lists redraw after the last
     * selection changes. Any exception from an adapter call is caught and printed, so an import
     * never fails at this step.
     */
    private void notifyAdapter()
    {
        try {
            Log.e("strSelectedAdapter",strSelectedAdapter+"_");
            if (strSelectedAdapter.equalsIgnoreCase("1"))
            {
                categoryOneAdapter.notifyDataSetChanged();
            }
            else if (strSelectedAdapter.equalsIgnoreCase("2"))
            {
                categoryOneAdapter.notifyDataSetChanged();
                categoryTwoAdapter.notifyDataSetChanged();
            }
            else if (strSelectedAdapter.equalsIgnoreCase("3"))
            {
                categoryOneAdapter.notifyDataSetChanged();
                categoryTwoAdapter.notifyDataSetChanged();
                categoryThreeAdapter.notifyDataSetChanged();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finds the MediaStore image row whose DATA column equals imagePath and returns its content
     * URI; when no row matches, a new row holding only that path is inserted and its URI is
     * returned. For a row with _ID 42, the result is the images collection URI with /42 appended.
     * An empty path with no match returns null, and insert itself may also return null.
     */
    public static Uri getImageContentUri(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);

        // moveToFirst is false for an empty result; when several rows share the path, only the
        // first is used.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else {
            // The cursor is closed on both branches before returning.
            if (cursor != null) {
                cursor.close();
            }
            // An empty path is never inserted as a new row.
            if (!imagePath.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * Builds a file URI for profile.png at the root of the app's external files directory.
     * getExternalFilesDir returns null when shared storage is unavailable, and the result is then
     * null.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File filesDir = getExternalFilesDir("");
        if (filesDir != null) {
            outputFileUri = Uri.fromFile(new File(filesDir.getPath(), "profile.png"));
        }
        return outputFileUri;
    }


    // Loads the app settings and the three wallpaper categories from the server
    private class GetAllCategories extends AsyncTask<String, Void, String> {
        /**
         * The string fields hold values read from the response, and each one is copied into prefs
         * through Utility as soon as it is read in doInBackground.
         */
        JSONParser mJsonParser;
        JSONObject jsonObjectList ;
        String stractivate_ads = "";
        String exitpopup_enable = "" ;
        String app_title = "" ;
        String ad_imageurl = "" ;
        String redirect_url = "" ;

        int count = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mJsonParser = new JSONParser();
            // Clearing the three lists before each run keeps a repeated load from adding
            // duplicates. The progress bar stays visible until onPostExecute hides it.
            arrayListCateogryOne.clear();
            arrayListCateogryTwo.clear();
            arrayListCateogryThird.clear();
            circularProgressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public String doInBackground(String... params)
        {

            try {

                // Spaces in the base URL are encoded as %20 before the GET. The body must be a
                // JSON object; otherwise the constructor throws, the outer catch prints it, and
                // all three lists stay empty.
                RestClient client = new RestClient(AppConstants.baseURL.replaceAll(" ", "%20"));
                client.Execute(RequestMethod.GET);
                jsonObjectList = new JSONObject(client.getResponse());

                // An empty object has nothing to parse, so the lists stay empty and onPostExecute
                // hides every category.
                if (jsonObjectList.length() != 0) {
                    try {

                            try
                            {

                                // getString throws when a key is missing, so a response without
                                // app_title or exitpopup_enable skips the ad and the categories
                                // below.
                                app_title = jsonObjectList.getString("app_title");
                                exitpopup_enable = jsonObjectList.getString("exitpopup_enable");

                                Utility.setPrefString(ImageSettingsActivity.this, "app_name", app_title);
                                Utility.setPrefString(ImageSettingsActivity.this, "exitpopup_enable", exitpopup_enable);

                                JSONArray jsonArrayAdsList = jsonObjectList.optJSONArray("exitpopup_ad");
                                // With no ad array or no entry in it, the ad prefs keep their
                                // values and the categories below are still parsed.
                                JSONObject jsonObjectAd = jsonArrayAdsList == null ? null : jsonArrayAdsList.optJSONObject(0);

                                if (jsonObjectAd != null) {
                                    ad_imageurl = jsonObjectAd.getString("ad_imageurl");
                                    redirect_url = jsonObjectAd.getString("redirect_url");

                                    Utility.setPrefString(ImageSettingsActivity.this, "ad_imageurl", ad_imageurl);
                                    Utility.setPrefString(ImageSettingsActivity.this, "redirect_url", redirect_url);
                                }



                                // The categories are read by fixed index 0, 1 and 2, and extra
                                // entries are ignored. A missing array or entry makes the next
                                // access throw, the inner catch absorbs it, and the lists already
                                // filled keep their items, so earlier categories still show.
                                JSONArray jsonArrayCategories = jsonObjectList.optJSONArray("wallpaper_categories");
                                JSONArray jsonArrayCategoriesFirstWallpaper = null;
                                JSONArray jsonArrayCategoriesSecondWallpaper = null;
                                JSONArray jsonArrayCategoriesThirdWallpaper = null;
                                JSONObject jsonObjectFirst = jsonArrayCategories.optJSONObject(0);
                                strCategoryNameFirst = jsonObjectFirst.getString("Name");
                                jsonArrayCategoriesFirstWallpaper = jsonObjectFirst.optJSONArray("wallpapers");

                                // Each wallpaper needs image_id, type, an integer new_icon,
                                // image_title, downloads and image_url. A missing key throws and
                                // stops parsing at that item, leaving the items before it in the
                                // list.
                                for (int p = 0; p < jsonArrayCategoriesFirstWallpaper.length(); p++)
                                {

                                    JSONObject jsonObjectWallpapes = jsonArrayCategoriesFirstWallpaper.optJSONObject(p);
                                    WallpapersClass wallpapersClass = new WallpapersClass();
                                    wallpapersClass.setImage_id(jsonObjectWallpapes.getString("image_id"));
                                    wallpapersClass.setType(jsonObjectWallpapes.getString("type"));
                                    wallpapersClass.setNew_icon(jsonObjectWallpapes.getInt("new_icon"));
                                    wallpapersClass.setImage_title(jsonObjectWallpapes.getString("image_title"));
                                    wallpapersClass.setDownloads(jsonObjectWallpapes.getString("downloads"));
                                    wallpapersClass.setImage_url(jsonObjectWallpapes.getString("image_url"));
                                    arrayListCateogryOne.add(wallpapersClass);
                                }


                                // The second category is parsed with the same fields into
                                // arrayListCateogryTwo, and only after the first one finished
                                // without throwing.
                                JSONObject jsonObjectSecond = jsonArrayCategories.optJSONObject(1);
                                strCategoryNameSecond = jsonObjectSecond.getString("Name");
                                jsonArrayCategoriesSecondWallpaper = jsonObjectSecond.optJSONArray("wallpapers");
                                for (int p = 0; p < jsonArrayCategoriesSecondWallpaper.length(); p++)
                                {
                                    JSONObject jsonObjectWallpapes = jsonArrayCategoriesSecondWallpaper.optJSONObject(p);
                                    WallpapersClass wallpapersClass = new WallpapersClass();
                                    wallpapersClass.setImage_id(jsonObjectWallpapes.getString("image_id"));
                                    wallpapersClass.setType(jsonObjectWallpapes.getString("type"));
                                    wallpapersClass.setNew_icon(jsonObjectWallpapes.getInt("new_icon"));
                                    wallpapersClass.setImage_title(jsonObjectWallpapes.getString("image_title"));
                                    wallpapersClass.setDownloads(jsonObjectWallpapes.getString("downloads"));
                                    wallpapersClass.setImage_url(jsonObjectWallpapes.getString("image_url"));
                                    arrayListCateogryTwo.add(wallpapersClass);
                                }

                                JSONObject jsonObjectThird = jsonArrayCategories.optJSONObject(2);
                                strCategoryNameThird = jsonObjectThird.getString("Name");
                                jsonArrayCategoriesThirdWallpaper = jsonObjectThird.optJSONArray("wallpapers");
                                for (int p = 0; p < jsonArrayCategoriesThirdWallpaper.length(); p++)
                                {
                                    JSONObject jsonObjectWallpapes = jsonArrayCategoriesThirdWallpaper.optJSONObject(p);
                                    WallpapersClass wallpapersClass = new WallpapersClass();
                                    wallpapersClass.setImage_id(jsonObjectWallpapes.getString("image_id"));
                                    wallpapersClass.setType(jsonObjectWallpapes.getString("type"));
                                    wallpapersClass.setNew_icon(jsonObjectWallpapes.getInt("new_icon"));
                                    wallpapersClass.setImage_title(jsonObjectWallpapes.getString("image_title"));
                                    wallpapersClass.setDownloads(jsonObjectWallpapes.getString("downloads"));
                                    wallpapersClass.setImage_url(jsonObjectWallpapes.getString("image_url"));
                                    arrayListCateogryThird.add(wallpapersClass);
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }




                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null and onPostExecute ignores it; the outcome is carried only
            // by the lists and names filled above.
            return null;
        }


        @Override
        public void onPostExecute(String feed) {
            super.onPostExecute(feed);

            try
            {
                // Runs on the UI thread, so the views and adapters are set up here and not in
                // doInBackground.
                circularProgressBar.setVisibility(View.GONE);

                // A category gets a new adapter over its list only when the list has items.
                // strSelectedAdapter ends as the number of the last non-empty category: lists of
                // 5, 0 and 3 items leave it at "3".
                if (arrayListCateogryOne.size() > 0)
                {
                    strSelectedAdapter = "1" ;
                    txtCategoryFirst.setVisibility(View.VISIBLE);
                    rvCategoryFirst.setVisibility(View.VISIBLE);
                    txtCategoryFirst.setText(strCategoryNameFirst);
                    categoryOneAdapter = new CategoryOneAdapter(ImageSettingsActivity.this, arrayListCateogryOne);
                    rvCategoryFirst.setAdapter(categoryOneAdapter);
                    categoryOneAdapter.setOnItemClickListener(new CategoryOneAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view, int viewType) {

                            // Only items whose view type is 1 apply a wallpaper, and taps on other
                            // view types do nothing. The item comes from the same list the adapter
                            // shows, so position indexes it directly.
                            if (viewType == 1) {
                                wallpapersClass = arrayListCateogryOne.get(position);
                                selectImage(wallpapersClass);
                                enableImageToggle();
                            }

                        }
                    });
                }
                else
                {
                    // An empty category hides its header and list.
                    txtCategoryFirst.setVisibility(View.GONE);
                    rvCategoryFirst.setVisibility(View.GONE);
                }

                if (arrayListCateogryTwo.size() > 0)
                {
                    // Overwrites the "1" set above, so with the first two lists filled,
                    // notifyAdapter refreshes the first two adapters.
                    strSelectedAdapter = "2" ;
                    txtCategorySecond.setVisibility(View.VISIBLE);
                    rvCategorySecond.setVisibility(View.VISIBLE);
                    txtCategorySecond.setText(strCategoryNameSecond);
                    categoryTwoAdapter = new CategoryOneAdapter(ImageSettingsActivity.this, arrayListCateogryTwo);
                    rvCategorySecond.setAdapter(categoryTwoAdapter);
                    categoryTwoAdapter.setOnItemClickListener(new CategoryOneAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view, int viewType) {

                            if (viewType == 1) {
                                wallpapersClass = arrayListCateogryTwo.get(position);
                                selectImage(wallpapersClass);
                                enableImageToggle();
                            }

                        }
                    });
                }
                else
                {
                    txtCategorySecond.setVisibility(View.GONE);
                    rvCategorySecond.setVisibility(View.GONE);
                }

                if (arrayListCateogryThird.size() > 0)
                {
                    // Set last, so "3" holds whenever the third list has items, and notifyAdapter
                    // then refreshes all three adapters.
                    strSelectedAdapter = "3" ;
                    txtCategoryThird.setVisibility(View.VISIBLE);
                    rvCategoryThird.setVisibility(View.VISIBLE);
                    txtCategoryThird.setText(strCategoryNameThird);
                    categoryThreeAdapter = new CategoryOneAdapter(ImageSettingsActivity.this, arrayListCateogryThird);
                    rvCategoryThird.setAdapter(categoryThreeAdapter);
                    categoryThreeAdapter.setOnItemClickListener(new CategoryOneAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view, int viewType) {

                            if (viewType == 1) {
                                wallpapersClass = arrayListCateogryThird.get(position);
                                selectImage(wallpapersClass);
                                enableImageToggle();
                            }

                        }
                    });
                }
                else
                {
                    txtCategoryThird.setVisibility(View.GONE);
                    rvCategoryThird.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }


    /**
     * Downloads strSelectedImageUrl into the cache file that selectImage checks, then imports it
     * through setImageToBackground. onPreExecute prepares the file on the UI thread,
     * doInBackground copies the bytes, and onPostExecute acts on flag.
     */
    private class downloadWallpaperAsync extends AsyncTask<Void, Void, String> {

        /**
         * True only when the whole copy loop has finished. onPostExecute reads it on the UI thread
         * after doInBackground returns.
         */
        boolean flag = false;
        File file;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            circularProgressBar.setVisibility(View.VISIBLE);
            try {
                // Creates the folder and any missing parents, then makes an empty target file
                // before the download starts. An IOException here is only printed.
                File folder = new File(AppConstants.path);
                if (!folder.exists())
                    folder.mkdirs();
                file = new File(AppConstants.path,URLUtil.guessFileName(strSelectedImageUrl, null, null));
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                URL url = new URL(strSelectedImageUrl);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                ucon.connect();
                // Define InputStreams to read from the URLConnection. Both are closed on every
                // path, a failed one included.
                try (BufferedInputStream inStream = new BufferedInputStream(url.openStream());
                     FileOutputStream fout = new FileOutputStream(file)) {
                    // Copies in chunks of at most 1024 bytes until read returns -1 at the end of
                    // the stream; a 2500-byte image takes at least three reads, for example 1024,
                    // 1024 and 452 bytes.
                    int len;
                    byte[] buffer = new byte[1024];   // buffer for storing data
                    while ((len = inStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                    }
                    // Set after the loop. If the flush or a close then throws, the catch sets it
                    // back to false.
                    flag = true;
                    fout.flush();
                }

            } catch (Exception e) {
                flag = false;
                // Deleting the partial file keeps selectImage from treating it as a cached
                // wallpaper on a later tap.
                file.delete();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            circularProgressBar.setVisibility(View.GONE);
            try {
                if (flag) {
                    // The path is rebuilt from strSelectedImageUrl as it stands now, so it names
                    // the file just written only while no other selection has changed that field
                    // during the download.
                    File myFile = new File(AppConstants.path,URLUtil.guessFileName(strSelectedImageUrl, null, null));
                    strSelectedImagePath = myFile.getAbsolutePath();
                     setImageToBackground(strSelectedImagePath);
                }
                else {
                    // Every failure, network or file, gets the same generic toast, and the
                    // previous wallpaper and prefs stay in place.
                    global.showToast("Something went wrong, Try again");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
