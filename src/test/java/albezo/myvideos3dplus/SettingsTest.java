/*
 * Checks that the three settings spinners open on the positions stored as strings under GLASSES,
 * LOCATION and PICTURETYPE in the default preferences, and that exactly that entry is marked with
 * a "YES" url. A new selection must be stored as its position in decimal, and a SurfaceActivity
 * built afterwards must hold the same three numbers in its ToLast fields. The second test shows
 * that a non-numeric or missing value is read as 0, and that once the player and the settings have
 * run, the preferences hold the numbers that were read.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import albezo.myvideos3dplus.mainformsortspinner.SpinnerModel;

/** The settings' spinners are saved in the default preferences and read by the player. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs parallel with KEYS: index s pairs a spinner with its preference key, in the same order
     * that the saved, chosen and read arrays and read() use.
     */
    private static final int[] SPINNERS = {R.id.spinnerThreeDGlasses, R.id.spinnerSaveLocation, R.id.spinnerPictureFormat};
    private static final String[] KEYS = {"GLASSES", "LOCATION", "PICTURETYPE"};

    @Test
    public void spinnersShowSavedChoiceSaveNewOneThatPlayerReads() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the values are stored before the settings tab reads
        // them.
        prefs.edit().putString("GLASSES", "2").putString("LOCATION", "4").putString("PICTURETYPE", "0").commit();
        TabBar tabBar = Host.build(TabBar.class, new Intent());
        TabSettings settings = Host.openTab(tabBar, "settings", TabSettings.class);
        int[] saved = {2, 4, 0};
        // Each chosen position differs from the saved one (5 against 2, 1 against 4, 1 against 0),
        // so a selection that is not stored fails the checks below.
        int[] chosen = {5, 1, 1};
        for (int s = 0; s < 3; s++) {
            Spinner spinner = settings.findViewById(SPINNERS[s]);
            assertEquals(saved[s], spinner.getSelectedItemPosition());
            assertEquals(saved[s], marked(spinner));
            spinner.setSelection(chosen[s]);
            // Runs queued main-thread work, such as the selection callback, before the mark and
            // the stored string are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(chosen[s], marked(spinner));
            assertEquals(String.valueOf(chosen[s]), prefs.getString(KEYS[s], null));
        }

        SurfaceActivity player = playSomething();
        // The expected string is the chosen positions joined by spaces in spinner order, as read()
        // builds it.
        assertEquals("5 1 1", read(player));
    }

    @Test
    public void missingOrNonNumericChoiceReadsAsZero() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // LOCATION is left unset and GLASSES holds a non-numeric string, so both fallback paths
        // are exercised in one run.
        prefs.edit().putString("GLASSES", "3D").putString("PICTURETYPE", "1").commit();
        SurfaceActivity player = playSomething();
        assertEquals("0 0 1", read(player));
        TabSettings settings = Robolectric.buildActivity(TabSettings.class).setup().get();
        int[] read = {0, 0, 1};
        for (int s = 0; s < 3; s++) {
            assertEquals(read[s], marked(settings.findViewById(SPINNERS[s])));
            assertEquals(String.valueOf(read[s]), prefs.getString(KEYS[s], null));
        }
    }

    /** The glasses, save folder and picture format that the player has read. */
    private static String read(SurfaceActivity player) {
        // Reads private fields by name through reflection, so renaming them in SurfaceActivity
        // breaks this test only at run time, not at compile time.
        return ReflectionHelpers.getField(player, "ToLastGlasses") + " "
                + ReflectionHelpers.getField(player, "ToLastLocation") + " "
                + ReflectionHelpers.getField(player, "ToLastFrameType");
    }

    /**
     * Returns the index of the one entry whose SpinnerModel url is "YES", or -1 when there is
     * none; a second marked entry fails the assert inside the loop.
     */
    private static int marked(Spinner spinner) {
        int found = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            // The cast assumes every adapter item is a SpinnerModel.
            if ("YES".equals(((SpinnerModel) spinner.getItemAtPosition(i)).getUrl())) {
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    private static SurfaceActivity playSomething() throws Exception {
        Host.registerMediaStore();
        Host.decodeAll(3000);
        File clip = Host.writeMedia("Movies/clip.mp4", 3000, 1741564800000L);
        return Host.build(SurfaceActivity.class,
                Host.playerIntent("video", "clip", clip.getPath(), "Device", "filetypemp4"));
    }
}
