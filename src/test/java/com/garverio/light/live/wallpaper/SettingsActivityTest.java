/*
 * Robolectric tests that drive SettingsActivity and NotchSettingsActivity through their views and
 * check what lands in the shared preferences file and which activities get started. Each test
 * creates its activities with Robolectric.setupActivity and reads back through the prefs field, so
 * the assertions hold only if the activities write to this same named file.
 */
package com.garverio.light.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.Switch;

import com.garverio.light.live.wallpaper.Activity.ImageSettingsActivity;
import com.garverio.light.live.wallpaper.Activity.NotchSettingsActivity;
import com.garverio.light.live.wallpaper.Activity.SettingsActivity;
import com.garverio.light.live.wallpaper.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Robolectric gives each test a fresh application, so values seeded or saved in one test are
     * not seen by another.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.nirc.borderlightcolorborder", 0);

    @Test
    public void slidersShowTheStoredValuesAndSaveChangesAndTheButtonsOpenTheirScreens() {
        // The two arrays are parallel: ids[i] is the slider expected to show and save keys[i], so
        // their orders must match.
        int[] ids = {R.id.seekBarSpeed, R.id.seekBarBorderSize, R.id.seekBarBorderSizeLockscreen, R.id.seekBarRadiusBottom, R.id.seekBarRadiusTop};
        String[] keys = {AppConstants.PREF_CYCLE_SPEED, AppConstants.PREF_BORDER_SIZE, AppConstants.PREF_BORDER_SIZE_LOCKSCREEN, AppConstants.PREF_RADIUS_BOTTOM, AppConstants.PREF_RADIUS_TOP};
        for (int i = 0; i < keys.length; i++) {
            // Each key gets a distinct value from 10 to 14, so a slider bound to the wrong key
            // shows another key's number; for example, the bottom radius at index 3 must show 13.
            prefs.edit().putInt(keys[i], 10 + i).apply();
        }
        // The activity is created only after seeding, so that its setup reads the stored values
        // into the sliders.
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        for (int i = 0; i < keys.length; i++) {
            SeekBar seekBar = activity.findViewById(ids[i]);
            assertEquals(keys[i], 10 + i, seekBar.getProgress());
            // The new value 5 + i differs from the seeded 10 + i, so the next assertion proves the
            // slider's change handler wrote it; for example, speed goes from 10 to 5.
            seekBar.setProgress(5 + i);
            assertEquals(keys[i], 5 + i, prefs.getInt(keys[i], 0));
        }

        activity.findViewById(R.id.relRateUs).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's check sees only
        // the intent that click started.
        assertEquals(Uri.parse(activity.getString(R.string.str_play_store_link)), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.showNotchSettings).performClick();
        assertEquals(NotchSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.showImageSettings).performClick();
        assertEquals(ImageSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogWhereNoStaysAndYesFinishesAndGoesHome() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.imgAdImage));
        // No must close the dialog and leave the activity running.
        dialog.findViewById(R.id.txtExitNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, which getLatestDialog returns.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtExitYes).performClick();
        assertTrue(activity.isFinishing());
        // Yes both finishes the activity and starts the home screen intent.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theNotchSwitchIsOnAtFirstOpenAndSavesOffWhichTheNextOpenKeepsTheSlidersSaveAndCloseFinishes() {
        NotchSettingsActivity activity = Robolectric.setupActivity(NotchSettingsActivity.class);
        Switch notch = activity.findViewById(R.id.switchNotch);
        // With no stored value, the switch must start checked.
        assertTrue(notch.isChecked());
        notch.performClick();
        // The default passed to getBoolean is true, so reading false proves that a false was
        // stored rather than that the key is missing.
        assertFalse(prefs.getBoolean(AppConstants.PREF_ENABLE_NOTCH, true));
        ((SeekBar) activity.findViewById(R.id.seekBarNotchFullness)).setProgress(64);
        // The fullness slider saves under the bottom-fullness key.
        assertEquals(64, prefs.getInt(AppConstants.PREF_NOTCH_FULLNESS_BOTTOM, 0));
        activity.findViewById(R.id.closeNotchSettings).performClick();
        assertTrue(activity.isFinishing());
        // A second activity instance must read the stored false and show the switch off.
        NotchSettingsActivity again = Robolectric.setupActivity(NotchSettingsActivity.class);
        assertFalse(((Switch) again.findViewById(R.id.switchNotch)).isChecked());
        assertFalse(prefs.getBoolean(AppConstants.PREF_ENABLE_NOTCH, true));
    }
}
