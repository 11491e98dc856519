/*
 * Tests FirstScreen's device library and the opening of a file from another app. storeMedia writes
 * six files with set durations, dates and sizes into emulated storage. library() then opens
 * FirstScreen as TabBar's device tab and waits until both adapters exist. rows() renders an
 * adapter into one string: each row's visible texts joined by " | " and the rows joined by " / ".
 * pick() selects a spinner position so its listener runs, which is how the style, media and sort
 * spinners are driven.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

/** Opening a file from another app, and the device library of FirstScreen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * DAY is 24 × 3600 × 1000 ms, so MAY + DAY and MAY + 2 * DAY fall on 21 and 22 May, as the
     * list rows show.
     */
    static final long MAR = 1741608000000L, MAY = 1747742400000L, DAY = 86400000L; // 2025-03-10, 2025-05-20 12:00 UTC

    /** A VIEW intent for a file reaches the player through the splash and the tab bar. */
    @Test
    public void viewIntentOpensThePlayerForThatFile() throws IOException {
        // The upper-case .WAV must still count as music with the filetypewav icon, and the shown
        // name keeps its case.
        File song = Host.writeMedia("Music/My Song.WAV", 1000, MAR);
        MainSplashScreen splash = Host.build(MainSplashScreen.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(song)));
        // The splash's started intent is handed to TabBar, so the VIEW data reaches it and TabBar
        // itself starts the player.
        TabBar tabBar = Host.build(TabBar.class, Host.waitForStarted(splash, 10000));
        Intent play = shadowOf(tabBar).getNextStartedActivity();
        assertEquals(SurfaceActivity.class.getName(), play.getComponent().getClassName());
        assertExtras(play, song.getPath(), "music", "filetypewav", "My Song.WAV");
    }

    /** Counters, progress hidden once loaded, one grid header per month, list headers on first rows. */
    @Test
    public void libraryListsMediaByMonthWithCounters() throws IOException {
        FirstScreen device = library();
        // The loading panel going GONE is the sign that both lists are filled.
        Host.idleUntil(() -> device.findViewById(R.id.linlaHeaderProgress).getVisibility() == View.GONE, 10000);
        // The four videos are clip, walk, trip and surf; the two music files are long and tune.
        assertEquals("4", ((TextView) device.findViewById(R.id.textforvideoscounter)).getText().toString());
        assertEquals("2", ((TextView) device.findViewById(R.id.textformusiccounter)).getText().toString());
        assertEquals(device.mysectionedGrid_listVIDEOS, ((ViewGroup) device.findViewById(R.id.edwtotab)).getChildAt(0));
        // In the default order, the newest month comes first and, within May, surf (22nd), walk
        // (21st), then trip (20th). Durations show as mm:ss, so 20000 ms is 00:20 and 400000 ms is
        // 06:40. Here two items share a grid row, and the month header sits only on the first row
        // of each month.
        assertEquals("May 2025 | 00:20 | surf | 00:10 | walk / 00:02 | trip / Mar 2025 | 05:00 | clip",
                rows(device.mysectionedGrid_listVIDEOS));
        assertEquals("May 2025 | 00:02 | tune / Mar 2025 | 06:40 | long",
                rows(device.mysectionedGrid_listMUSIC));

        pick(device, R.id.spinnerViewStyle, 1);
        // Sizes use SI units: 2000 bytes shows as 2.0 kB and 3500000 as 3.5 MB. trip and tune were
        // given no size, so they keep the length the file was written with.
        assertEquals("May 2025 | surf | Thursday, 22 May 2025 | 2.0 kB | 00:20 / walk | Wednesday, 21 May 2025 | 1.0 kB | 00:10 / "
                + "trip | Tuesday, 20 May 2025 | 132 B | 00:02 / Mar 2025 | clip | Monday, 10 Mar 2025 | 3.5 MB | 05:00",
                rows(device.mylistviewforvideos));
        assertEquals("May 2025 | tune | Tuesday, 20 May 2025 | 132 B | 00:02 / Mar 2025 | long | Monday, 10 Mar 2025 | 3.2 MB | 06:40",
                rows(device.mylistviewforMUSIC));
    }

    /** Each of the six sort orders reorders and re-heads the videos and the music. */
    @Test
    public void sortSpinnerReordersAndReheadsBothLists() throws IOException {
        FirstScreen device = library();
        // Each entry is a sort spinner position, the expected video grid and the expected music
        // grid. 1 puts the oldest month first, 3 groups by media type, 2 by size from the largest,
        // 5 by duration from the shortest and 4 from the longest. Position 0 comes last, to show
        // that going back restores the default order.
        String[][] sorts = {
            {"1", "Mar 2025 | 05:00 | clip / May 2025 | 00:02 | trip | 00:10 | walk / 00:20 | surf",
                "Mar 2025 | 06:40 | long / May 2025 | 00:02 | tune"},
            {"3", "Video (3GP) | 00:02 | trip / Video (M4V) | 00:10 | walk / Video (MP4) | 05:00 | clip | 00:20 | surf",
                "Audio (M4A) | 00:02 | tune / Audio (WAV) | 06:40 | long"},
            {"2", "Medium (3-10 MB) | 05:00 | clip / Small (<3 MB) | 00:20 | surf | 00:10 | walk / 00:02 | trip",
                "Medium (3-10 MB) | 06:40 | long / Small (<3 MB) | 00:02 | tune"},
            {"5", "Short (<3 min) | 00:02 | trip | 00:10 | walk / 00:20 | surf / Medium (3-8 min) | 05:00 | clip",
                "Short (<3 min) | 00:02 | tune / Medium (3-8 min) | 06:40 | long"},
            {"4", "Medium (3-8 min) | 05:00 | clip / Short (<3 min) | 00:20 | surf | 00:10 | walk / 00:02 | trip",
                "Medium (3-8 min) | 06:40 | long / Short (<3 min) | 00:02 | tune"},
            {"0", "May 2025 | 00:20 | surf | 00:10 | walk / 00:02 | trip / Mar 2025 | 05:00 | clip",
                "May 2025 | 00:02 | tune / Mar 2025 | 06:40 | long"}};
        for (String[] sort : sorts) {
            pick(device, R.id.spinner, Integer.parseInt(sort[0]));
            assertEquals(sort[1], rows(device.mysectionedGrid_listVIDEOS));
            // The grid's first laid-out child must carry the new first header, so the shown view
            // is refreshed and not only its adapter.
            assertEquals(sort[1].split(" / ")[0], texts(device.mysectionedGrid_listVIDEOS.getChildAt(0)));
            assertEquals(sort[2], rows(device.mysectionedGrid_listMUSIC));
        }
    }

    /** A sort picked while the music still loads waits for both lists; the screen's timer ends with it. */
    @Test
    public void sortPickedWhileMusicLoadsWaitsForBothListsAndTheTimerEndsAtDestroy() throws Exception {
        storeMedia();
        // Only create() runs, so the sort can be picked while the screen is still loading.
        ActivityController<FirstScreen> screen = Robolectric.buildActivity(FirstScreen.class).create();
        FirstScreen device = screen.get();
        // Polls in real time until the screen has set its sort order. A deadline turns a hang into
        // a failure.
        for (long end = System.currentTimeMillis() + 20000; device.ToLastSortOrder == -1; Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
        // The music adapter does not exist yet at the moment of the pick.
        assertNull(device.adapterMusic);
        Spinner sort = device.findViewById(R.id.spinner);
        // Calls the listener directly with position 1, as a tap would, since the spinner is not
        // laid out after create() alone.
        sort.getOnItemSelectedListener().onItemSelected(sort, sort.getAdapter().getView(1, null, sort), 1, 1);
        Host.idleUntil(() -> device.adapterforvideos != null && device.adapterMusic != null, 20000);
        // The music list ends up in the newest-first order shown for sort 0.
        assertEquals("May 2025 | 00:02 | tune / Mar 2025 | 06:40 | long", rows(device.mysectionedGrid_listMUSIC));

        // The static timer is read before destroy, so the same instance can be checked once the
        // screen is gone.
        Timer timer = ReflectionHelpers.getStaticField(FirstScreen.class, "myTimer");
        screen.pause().stop().destroy();
        Host.assertCancelled(timer);
    }

    /** The style and media spinners put the matching list into edwtotab, from either state. */
    @Test
    public void styleAndMediaSpinnersSwitchTheShownList() throws IOException {
        FirstScreen device = library();
        // steps[i] is the list expected after picks[i]. The eight picks pass through all four
        // grid/list and video/music pairs from both spinners.
        ListView[] steps = {device.mylistviewforvideos, device.mylistviewforMUSIC, device.mysectionedGrid_listMUSIC,
                device.mysectionedGrid_listVIDEOS, device.mysectionedGrid_listMUSIC, device.mylistviewforMUSIC,
                device.mylistviewforvideos, device.mysectionedGrid_listVIDEOS};
        int[][] picks = {{R.id.spinnerViewStyle, 1}, {R.id.spinnerMediaType, 1}, {R.id.spinnerViewStyle, 0},
                {R.id.spinnerMediaType, 0}, {R.id.spinnerMediaType, 1}, {R.id.spinnerViewStyle, 1},
                {R.id.spinnerMediaType, 0}, {R.id.spinnerViewStyle, 0}};
        ViewGroup shown = device.findViewById(R.id.edwtotab);
        for (int i = 0; i < picks.length; i++) {
            pick(device, picks[i][0], picks[i][1]);
            // Exactly one child means the previous list was removed before the new one was added.
            assertEquals(1, shown.getChildCount());
            assertEquals("step " + i, steps[i], shown.getChildAt(0));
        }
    }

    /** Grid and list taps play and go on top of the saved recent list; past the maximum a tap asks for an ad. */
    @Test
    public void tapsPlayAndSaveToRecentUntilAnInterstitialIsDue() throws IOException, InterruptedException {
        FirstScreen device = library();
        // Starting from 0, the two taps below must raise the counter to 2.
        TabBar.MetritisForInterstitial = 0;
        // The first grid row holds surf then walk, so child 1 of its item holder is walk.
        ViewGroup grid = device.mysectionedGrid_listVIDEOS.getChildAt(0).findViewById(R.id.bookRow_itemHolder);
        grid.getChildAt(1).performClick();
        // The name is shown without its extension: "walk" for walk.m4v.
        assertExtras(shadowOf(device).getNextStartedActivity(), path("walk.m4v"), "video", "filetypem4v", "walk");

        // Keeps the two taps at least 10 ms apart, so their saved times differ; the later tap
        // (tune) is expected on top of the recent list.
        Thread.sleep(10);
        pick(device, R.id.spinnerViewStyle, 1);
        pick(device, R.id.spinnerMediaType, 1);
        ListView music = device.mylistviewforMUSIC;
        // In the music list, tune is the first row, under the May header.
        music.performItemClick(music.getChildAt(0), 0, 0);
        Intent play = shadowOf(device).getNextStartedActivity();
        assertExtras(play, path("tune.m4a"), "music", "filetypem4a", "tune");
        // todatestr is the file's own date, not the time of the tap.
        assertEquals("Tuesday, 20 May 2025", play.getStringExtra("todatestr"));
        assertEquals(2, TabBar.MetritisForInterstitial);

        myVideos3Dplus app = (myVideos3Dplus) device.getApplication();
        // The list is read back from disk, so the assertions below prove the taps were saved
        // there.
        app.ReadTheListFromDisk();
        app.RefreshAndReSort();
        assertEquals(2, app.mAdapterLISTRecent.getCount());
        DeviceVideoListItem top = (DeviceVideoListItem) app.mAdapterLISTRecent.getItem(0);
        DeviceVideoListItem next = (DeviceVideoListItem) app.mAdapterLISTRecent.getItem(1);
        assertEquals(path("tune.m4a") + " Tuesday, 20 May 2025", top.gettouri() + " " + top.gettodatestr());
        assertEquals(path("walk.m4v") + " Wednesday, 21 May 2025", next.gettouri() + " " + next.gettodatestr());

        // At the maximum, one more tap still plays. The tap after it starts nothing and leaves the
        // counter at -3, and a grid tap with the counter already past the maximum ends the same
        // way.
        TabBar.MetritisForInterstitial = TabBar.MaxCounterForInterstitial;
        music.performItemClick(music.getChildAt(0), 0, 0);
        assertExtras(shadowOf(device).getNextStartedActivity(), path("tune.m4a"), "music", "filetypem4a", "tune");
        music.performItemClick(music.getChildAt(0), 0, 0);
        assertNull(shadowOf(device).getNextStartedActivity());
        assertEquals(-3, TabBar.MetritisForInterstitial);
        TabBar.MetritisForInterstitial = TabBar.MaxCounterForInterstitial + 1;
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(device).getNextStartedActivity());
        assertEquals(-3, TabBar.MetritisForInterstitial);
    }

    /** DummyTab shows the (empty) tab1 layout. */
    @Test
    public void dummyTabShowsTab1() {
        DummyTab tab = Host.build(DummyTab.class, new Intent());
        View content = ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(FrameLayout.class, content.getClass());
        assertEquals(0, ((ViewGroup) content).getChildCount());
    }

    /** The media of storeMedia, opened as the tab bar's device tab. */
    private static FirstScreen library() throws IOException {
        storeMedia();
        // The device tab's activity, taken from a TabBar built with a plain intent.
        FirstScreen device = Host.openTab(Host.build(TabBar.class, new Intent()), "device", FirstScreen.class);
        Host.idleUntil(() -> device.adapterforvideos != null && device.adapterMusic != null, 20000);
        return device;
    }

    /** Four videos (three in May 2025, one in March) and two music files in the emulated storage. */
    private static void storeMedia() throws IOException {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Host.registerMediaStore();
        // The arguments are name, duration in ms, modification time and size in bytes, where a
        // size of 0 keeps the written file as it is.
        media("clip.mp4", 300000, MAR, 3500000);
        media("walk.m4v", 10000, MAY + DAY, 1000);
        media("trip.3gp", 2000, MAY, 0);
        media("surf.mp4", 20000, MAY + 2 * DAY, 2000);
        media("long.wav", 400000, MAR, 0);
        media("tune.m4a", 2000, MAY, 0);
    }

    private static void media(String name, int durationMs, long modified, long size) throws IOException {
        File file = Host.writeMedia(name, durationMs, modified);
        if (size > 0) {
            // setLength writes to the file and so changes its modification time; setLastModified
            // then puts back the date the month headers rely on.
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(size);
            }
            file.setLastModified(modified);
        }
    }

    /** The rows of a list as its adapter gives them, reusing one row view. */
    private static String rows(ListView list) {
        List<String> rows = new ArrayList<>();
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The previous row is passed as convertView, so a row that kept stale text from
            // recycling would show up in the result.
            row = list.getAdapter().getView(i, row, list);
            rows.add(texts(row));
        }
        return String.join(" / ", rows);
    }

    private static String texts(View row) {
        return String.join(" | ", Host.visibleTexts(row));
    }

    private static String path(String name) {
        return new File(android.os.Environment.getExternalStorageDirectory(), name).getPath();
    }

    /** Picks a spinner row as a person would (Robolectric's own shadow would report no row view). */
    private static void pick(Activity activity, int spinner, int position) {
        // The property is set only for this pick and cleared in finally, so other code never sees
        // it. Idling the main looper runs the selection's posted listener.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) activity.findViewById(spinner)).setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private static void assertExtras(Intent play, String path, String kind, String icon, String name) {
        Bundle x = play.getExtras();
        // All five extras go into one string, so a mismatch shows every value at once.
        assertEquals(path + " " + kind + " " + icon + " " + name + " Device", x.getString("toVideoUri") + " "
                + x.getString("einaivideoormusic") + " " + x.getString("tofiletypebitmap") + " "
                + x.getString("tomedianame") + " " + x.getString("tolocation"));
    }
}
