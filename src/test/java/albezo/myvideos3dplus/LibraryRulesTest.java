/*
 * Pins down the helpers behind the device library. It checks FirstScreen.ToFileSize at its unit
 * boundaries and the application's extension checks. It checks the category methods of
 * FirstScreen's private list adapter, called by reflection after the screen has loaded against a
 * registered media store. It also checks the rows of the two sort-spinner adapters and of
 * CustomListViewAdapter. The row() and selection() helpers reduce a row view to one string of
 * text, colour and visibility values, so that each assertion covers a whole row.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import albezo.myvideos3dplus.mainformsortspinner.CustomAdapter;
import albezo.myvideos3dplus.mainformsortspinner.CustomAdapterForSettings;
import albezo.myvideos3dplus.mainformsortspinner.SpinnerModel;

/** The rules the device library rests on: sizes, file types, categories and the spinner and list rows. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void fileSizesInSiAndBinaryUnits() {
        // The US locale fixes the decimal point, giving "1.5" rather than "1,5".
        Locale.setDefault(Locale.US);
        // SI units step at 1000 and binary units at 1024, so 999 and 1023 stay in bytes. 1500000 /
        // 1000² gives 1.5 MB, and 1572864 / 1024² gives 1.5 MiB.
        assertEquals("999 B", FirstScreen.ToFileSize(999, true));
        assertEquals("1.0 kB", FirstScreen.ToFileSize(1000, true));
        assertEquals("1.5 MB", FirstScreen.ToFileSize(1500000, true));
        assertEquals("1023 B", FirstScreen.ToFileSize(1023, false));
        assertEquals("1.0 KiB", FirstScreen.ToFileSize(1024, false));
        assertEquals("1.5 MiB", FirstScreen.ToFileSize(1572864, false));
    }

    @Test
    public void fileTypesByExtensionInAnyCase() {
        myVideos3Dplus app = (myVideos3Dplus) RuntimeEnvironment.getApplication();
        // Each case is a path, the expected drawable name, the audio flag and the video flag.
        // Mixed-case extensions still match, while no extension or an unknown one gives
        // filetypemovie with both flags false.
        String[][] cases = {{"/m/Clip.MKV", "filetypemkv", "false", "true"}, {"/m/song.Mp3", "filetypemp3", "true", "false"},
                {"/m/readme", "filetypemovie", "false", "false"}, {"/m/notes.txt", "filetypemovie", "false", "false"}};
        for (String[] c : cases) {
            // The path is the failure message, and the three results are joined so one assertion
            // checks them together.
            assertEquals(c[0], c[1] + " " + c[2] + " " + c[3],
                    app.FlNameToDrawable(c[0]) + " " + app.EinaiAudio(c[0]) + " " + app.EinaiVideo(c[0]));
        }
    }

    /** Duration, size, media type and date categories at their limits, and the headers GrapseTaCategory opens. */
    @Test
    public void categoriesAndTheirHeaders() {
        Locale.setDefault(Locale.US);
        // UTC keeps each timestamp in the same month whatever the host's zone is, so the date
        // labels do not move.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Host.registerMediaStore();
        FirstScreen device = Host.build(FirstScreen.class, new android.content.Intent());
        // The list adapter is only used once both adapters exist, which is when the screen's own
        // load is done.
        Host.idleUntil(() -> device.adapterforvideos != null && device.adapterMusic != null, 20000);
        BaseAdapter list = ReflectionHelpers.getField(device, "mAdapterLIST");
        // Each row holds a duration in ms, a size in bytes and a timestamp. The pairs sit on each
        // side of a limit: 179999/180000 ms around 3 min, 3145727/3145728 bytes around 3 ×
        // 1048576, 479999/480000 ms around 8 min, and 10485759/10485760 around 10 × 1048576. As
        // the expected labels show, each limit value itself falls into the higher category.
        long[][] values = {{179999, 3145727, 1741608000000L}, {180000, 3145728, 1710072000000L},
                {479999, 10485759, 1747742400000L}, {480000, 10485760, 1747828800000L}};
        String[] paths = {"/m/a.wav", "/m/b.Mp4", "/m/c.mp3", "/m/d.MKV"};
        for (int i = 0; i < 4; i++) {
            DeviceVideoListItem item = new DeviceVideoListItem();
            item.settouri(paths[i]);
            // Even indexes are music and odd ones video, matching the .wav/.mp3 and .Mp4/.MKV
            // paths given to those items.
            item.seteinaivideoormusic(i % 2 == 0 ? "music" : "video");
            item.setToduration(values[i][0]);
            item.settoflsize(values[i][1]);
            item.settodate(new Date(values[i][2]));
            // The parameter type is passed explicitly so reflection finds
            // addItem(DeviceVideoListItem).
            ReflectionHelpers.callInstanceMethod(list, "addItem", ClassParameter.from(DeviceVideoListItem.class, item));
        }
        String[][] rules = {
            {"IpologiseCategoryDuration", "Short (<3 min)", "Medium (3-8 min)", "Medium (3-8 min)", "Long (>8 min)"},
            {"IpologiseCategoryFLSize", "Small (<3 MB)", "Medium (3-10 MB)", "Medium (3-10 MB)", "Large (>10 MB)"},
            {"IpologiseCategoryMediaType", "Audio (WAV)", "Video (MP4)", "Audio (MP3)", "Video (MKV)"},
            {"IpologiseCategoryDates", "Mar 2025", "Mar 2024", "May 2025", "May 2025"}};
        // Each rule method relabels the same four items in place, so every rule overwrites the
        // labels of the one before.
        for (String[] rule : rules) {
            ReflectionHelpers.callInstanceMethod(list, rule[0]);
            // subList(1, 5) skips the method name and keeps the four expected labels.
            assertEquals(Arrays.asList(rule).subList(1, 5), texts(list, false));
        }
        // Runs after the dates rule, so it works on the month labels. A header is shown only on
        // the first item of each run of equal labels, which leaves the fourth item empty, and
        // categorieList keeps each label once, in order.
        ReflectionHelpers.callInstanceMethod(list, "GrapseTaCategory");
        assertEquals(Arrays.asList("Mar 2025", "Mar 2024", "May 2025", ""), texts(list, true));
        assertEquals(Arrays.asList("Mar 2025", "Mar 2024", "May 2025"), ReflectionHelpers.getField(list, "categorieList"));
    }

    /** The sort spinner's rows: the YES row is checked, and the closed spinner hides the label. */
    @Test
    public void spinnerRowsMarkTheChosenRow() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<SpinnerModel> models = new ArrayList<>();
        for (String flag : new String[] {"YES", "NO"}) {
            SpinnerModel model = new SpinnerModel();
            model.setCompanyName("Videos " + flag);
            model.setImage("viewvideos");
            model.setUrl(flag);
            models.add(model);
        }
        CustomAdapter sort = new CustomAdapter(context, R.layout.spinner_rows, models, context.getResources());
        // Each row is read as label colour, checked icon visibility, unchecked icon visibility. 0
        // is VISIBLE, 4 is INVISIBLE, and -1 is opaque white. A colour of 0 is fully transparent,
        // which is how the closed view hides its label.
        assertEquals("0 0 4", row(sort.getView(0, null, null)));
        assertEquals("-1 0 4", row(sort.getDropDownView(0, null, null)));
        assertEquals("-1 4 0", row(sort.getDropDownView(1, null, null)));
        // The model's image name "viewvideos" must resolve to a drawable on the closed view.
        assertNotNull(((ImageView) sort.getView(0, null, null).findViewById(R.id.image)).getDrawable());

        CustomAdapterForSettings settings = new CustomAdapterForSettings(context, R.layout.spinner_rows_settings,
                models, context.getResources());
        // In the settings adapter the closed view keeps its label white. For the YES row it hides
        // both icons, while for the NO row it shows the unchecked one.
        assertEquals("-1 4 4", row(settings.getView(0, null, null)));
        assertEquals("-1 4 0", row(settings.getView(1, null, null)));
        assertEquals("-1 0 4", row(settings.getDropDownView(0, null, null)));
    }

    /** The selected row shows its icon; only the effects layout (1) changes the title's colour. */
    @Test
    public void listRowsMarkTheSelectedRow() {
        Context context = RuntimeEnvironment.getApplication();
        List<RowItem> items = Arrays.asList(new RowItem(R.drawable.skiblue, "Blue", false, ""),
                new RowItem(R.drawable.skicartoon, "Cartoon", false, ""));
        CustomListViewAdapter effects = new CustomListViewAdapter(context, R.layout.effectslist_item, items, 1);
        // In the effects layout the selected row shows its icon with a blue title, and every other
        // row hides it with an orange title.
        effects.setToLastSelection(1);
        View first = effects.getView(0, null, null);
        assertEquals("Blue 4 " + Color.argb(255, 255, 146, 82), selection(first));
        // Passing first as the convertView checks that a recycled row takes on the new row's
        // state.
        assertEquals("Cartoon 0 " + Color.argb(255, 0, 79, 151), selection(effects.getView(1, first, null)));
        // Reusing the view once more for row 0 shows that the selected look does not stick to a
        // recycled view.
        assertEquals("Blue 4 " + Color.argb(255, 255, 146, 82), selection(effects.getView(0, first, null)));

        // Without setToLastSelection, the plain adapter marks row 0, and its title colour stays
        // the same light grey on every row.
        CustomListViewAdapter plain = new CustomListViewAdapter(context, R.layout.list_item, items, 0);
        assertEquals("Blue 0 " + Color.argb(255, 245, 245, 245), selection(plain.getView(0, null, null)));
        assertEquals("Cartoon 4 " + Color.argb(255, 245, 245, 245), selection(plain.getView(1, null, null)));
    }

    /**
     * shown picks the header text (tocategoryshow) instead of the category label
     * (tocategorybelong).
     */
    private static List<String> texts(BaseAdapter list, boolean shown) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            DeviceVideoListItem item = (DeviceVideoListItem) list.getItem(i);
            texts.add(shown ? item.gettocategoryshow() : item.gettocategorybelong());
        }
        return texts;
    }

    /** The label's colour, then the visibility of the checked and the unchecked icon. */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.company)).getCurrentTextColor() + " "
                + row.findViewById(R.id.checkedyes).getVisibility() + " " + row.findViewById(R.id.checkedno).getVisibility();
    }

    /**
     * The title text, then the selected icon's visibility, then the title's colour as an int.
     */
    private static String selection(View row) {
        TextView title = row.findViewById(R.id.title);
        return title.getText() + " " + row.findViewById(R.id.iconselected).getVisibility() + " " + title.getCurrentTextColor();
    }
}
