/*
 * Checks the recent-media list kept by the application. In the first test, plays started from the
 * device library add lines to myRecentList.txt; the recent tab then shows them newest first and
 * plays them again or removes them. The other two tests work on the application directly: one
 * reads hand-written file lines, sorts them and saves them back, and the other adds and updates
 * entries by path. Before each test, host() fixes the locale and time zone and prepares the media
 * setup.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

/** The recent list and the rules of its file and order. */
@RunWith(RobolectricTestRunner.class)
public class RecentListTest {

    private static final long MARCH = 1741564800000L; // 2025-03-10 UTC
    private static final long MAY = 1747699200000L; // 2025-05-20 UTC

    @Before
    public void host() {
        // US locale and UTC keep the dates shown and parsed fixed.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Host.registerMediaStore();
        Host.decodeAll(3000);
    }

    @Test
    public void playsFromLibraryShowNewestFirstSurviveRestartPlayAndRemove() throws Exception {
        File clip = Host.writeMedia("Movies/clip.mp4", 65000, MARCH);
        File song = Host.writeMedia("Music/song.wav", 2000, MAY);
        TabBar.MetritisForInterstitial = 0;
        TabBar tabBar = Host.build(TabBar.class, new Intent());
        FirstScreen first = Host.openTab(tabBar, "device", FirstScreen.class);
        // Waits until both the video and the music list have adapters before their first rows are
        // tapped.
        Host.idleUntil(() -> first.mylistviewforvideos.getAdapter() != null
                && first.mylistviewforMUSIC.getAdapter() != null, 10000);
        tap(first.mylistviewforvideos);
        assertEquals(clip.getPath(), Host.waitForStarted(first, 1000).getStringExtra("toVideoUri"));
        // A short sleep gives the music play a later timestamp than the video, so the newest-first
        // order is fixed.
        Thread.sleep(5);
        tap(first.mylistviewforMUSIC);
        assertEquals(song.getPath(), Host.waitForStarted(first, 1000).getStringExtra("toVideoUri"));
        File file = first.getFileStreamPath("myRecentList.txt");
        // Each play adds one line to the file.
        assertEquals(2, Files.readAllLines(file.toPath()).size());

        TabRecent recent = Host.openTab(tabBar, "recent", TabRecent.class);
        List<String> texts = Host.visibleTexts(recent.getWindow().getDecorView());
        // Row texts: the count, then the song played last above the clip.
        assertEquals("2", texts.get(0));
        assertEquals(true, texts.get(1).startsWith("[song |") && texts.get(2).startsWith("[clip |"));

        // Leaving the player stores the adjustments; the next start reads the file afresh.
        myVideos3Dplus app = (myVideos3Dplus) recent.getApplication();
        // The arguments are brightness 1.5, saturation 0.25, contrast 2, mode 3 and position
        // 42000, as the read-back string below shows in position, mode, brightness, contrast,
        // saturation order.
        app.AnanewseTimes(clip.getPath(), 1.5f, 0.25f, 2f, 3, 42000);
        // With the adapter cleared, the values read back can come only from the file.
        app.mAdapterLISTRecent = null;
        app.ReadTheListFromDisk();
        DeviceVideoListItem read = app.FereMouToTrexwnPlay(clip.getPath());
        assertEquals("42000 3 1.5 2.0 0.25", adjustments(read));
        ActivityController<TabRecent> again = Robolectric.buildActivity(TabRecent.class).setup();
        ListView list = (ListView) ((ViewGroup) again.get().findViewById(R.id.edwtotab)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is the song, the newest; its widget44 button starts SurfaceActivity with the
        // extras a library tap sends.
        list.getAdapter().getView(0, null, list).findViewById(R.id.widget44).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(SurfaceActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("[music, song, " + song.getPath() + ", Device, filetypewav]", Arrays.asList(
                play.getStringExtra("einaivideoormusic"), play.getStringExtra("tomedianame"),
                play.getStringExtra("toVideoUri"), play.getStringExtra("tolocation"),
                play.getStringExtra("tofiletypebitmap")).toString());

        // Removing row 0 rewrites the file with the clip's line only; removing again empties the
        // list, and after pause and resume the tab shows a count of 0 and the empty text.
        list.getAdapter().getView(0, null, list).findViewById(R.id.removerecentbutton).performClick();
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(1, lines.size());
        assertEquals(true, lines.get(0).startsWith("video," + clip.getPath() + ","));
        list.getAdapter().getView(0, null, list).findViewById(R.id.removerecentbutton).performClick();
        again.pause().resume();
        texts = Host.visibleTexts(again.get().getWindow().getDecorView());
        assertEquals("[0, No recent media yet]", texts.toString());
        // The static timer is read before destroy, which is expected to cancel it.
        Timer timer = ReflectionHelpers.getStaticField(TabRecent.class, "myTimer");
        again.pause().stop().destroy();
        Host.assertCancelled(timer);
    }

    @Test
    public void fileLinesNeedEightGoodFieldsAndListSortsNewestFirst() throws Exception {
        File clip = Host.writeMedia("Movies/clip.mp4", 65000, MARCH);
        File song = Host.writeMedia("Music/song.wav", 2000, MAY);
        myVideos3Dplus app = (myVideos3Dplus) RuntimeEnvironment.getApplication();
        File file = app.getFileStreamPath("myRecentList.txt");
        file.getParentFile().mkdirs();
        // Field order: kind, path, play time, mode, brightness, contrast, saturation, position.
        String older = "video," + clip.getPath() + ",1000,4,1.5,2.0,0.5,7000";
        String newer = "music," + song.getPath() + ",2000,0,1.0,1.0,1.0,500";
        // The seven-field line and the line with the non-number time are dropped, leaving 2
        // entries.
        Files.write(file.toPath(), Arrays.asList(older, "music," + song.getPath() + ",1500,0,0.0,0.0,0.0",
                "music," + song.getPath() + ",never,0,0.0,0.0,0.0,0", newer));
        app.ReadTheListFromDisk();
        assertEquals(2, app.GiveMeTheCounter());
        DeviceVideoListItem read = app.FereMouToTrexwnPlay(clip.getPath());
        // Play time 1000, position 7000, mode 4, brightness 1.5, contrast 2.0, saturation 0.5.
        assertEquals("1000 7000 4 1.5 2.0 0.5", read.gettodateRecentPlayedlong() + " " + adjustments(read));
        app.RefreshAndReSort();
        app.SaveTheListToDisk();
        // After the sort the 2000 line comes before the 1000 line, and each is written back
        // exactly as it was read.
        assertEquals(Arrays.asList(newer, older), Files.readAllLines(file.toPath()));
    }

    @Test
    public void baleStoRecentKeepsPathsUniqueAndAnanewseTimesChangesOnlyItsPath() {
        myVideos3Dplus app = (myVideos3Dplus) RuntimeEnvironment.getApplication();
        DeviceVideoListItem a = item("/m/a.mp4"), b = item("/m/b.mp4"), again = item("/m/a.mp4");
        app.BaleStoRecent(a, 1000, new Date(1000));
        app.BaleStoRecent(b, 2000, new Date(2000));
        // The repeated path replaces the old entry in its slot instead of adding a third: b stays
        // at 0 and again takes a's place at 1.
        app.BaleStoRecent(again, 3000, new Date(3000));
        assertEquals(2, app.GiveMeTheCounter());
        assertSame(b, app.mAdapterLISTRecent.getItem(0));
        assertSame(again, app.mAdapterLISTRecent.getItem(1));

        File file = app.getFileStreamPath("myRecentList.txt");
        // The file is deleted so that its reappearance shows whether AnanewseTimes saved.
        file.delete();
        // An unknown path changes nothing and writes no file; a known path updates only that
        // entry, and the file is written.
        app.AnanewseTimes("/m/c.mp4", 1.5f, 0.5f, 2f, 3, 900);
        assertEquals(false, file.exists());
        app.AnanewseTimes("/m/b.mp4", 1.5f, 0.5f, 2f, 3, 900);
        assertEquals("900 3 1.5 2.0 0.5", adjustments(b));
        // again keeps its defaults, since only b was updated.
        assertEquals("0 0 0.0 0.0 0.0", adjustments(again));
        assertEquals(true, file.exists());
    }

    private static DeviceVideoListItem item(String path) {
        DeviceVideoListItem item = new DeviceVideoListItem();
        item.settouri(path);
        item.seteinaivideoormusic("video");
        return item;
    }

    /** Position, effect, brightness, contrast and saturation as the player gets them. */
    private static String adjustments(DeviceVideoListItem item) {
        return item.gettoLastVideoPosition() + " " + item.gettoLastVideoMode() + " " + item.gettoLastBrightness()
                + " " + item.gettoLastContrast() + " " + item.gettoLastSaturation();
    }

    private static void tap(ListView list) {
        // Clicks row 0 with its own row view, firing the list's item listener as a tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }
}
