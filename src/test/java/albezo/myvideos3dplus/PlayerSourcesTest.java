/*
 * Plays media through SurfaceActivity in Robolectric with native graphics, each player started by
 * play() from Host.playerIntent. Local music must show its panel and feed the VisualizerView. A
 * Google Drive item set in the static myVideos3Dplus.mymService and myGDriveItem fields is
 * downloaded from a LoopbackFileServer into a cache file, and DropBox and OneDrive URLs must
 * become the player's data source. last holds the one live player, and leave() tears it down both
 * before each new start and after each test. The static Drive fields are cleared in finally blocks
 * because they outlive a test.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import albezo.myvideos3dplus.host.LoopbackFileServer;
import albezo.myvideos3dplus.visualizer.VisualizerView;

/** The player with music, a Google Drive file and Dropbox/OneDrive URLs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerSourcesTest {
    private static final long MAR_10 = 1741564800000L; // 2025-03-10 UTC

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<SurfaceActivity> last;

    /** Leaves the player, whose renderer thread and player stop then. */
    @After
    public void leave() {
        // Follows the lifecycle order: pause, then stop, then destroy.
        if (last != null) last.pause().stop().destroy();
        last = null;
    }

    /** Leaves the last player, starts one as FirstScreen's Ksekina does and gives it its surface. */
    private SurfaceActivity play(String kind, String name, String uri, String location, String type) {
        // Stops the previous player before the next one starts, so two never run at once.
        leave();
        last = Robolectric.buildActivity(SurfaceActivity.class, Host.playerIntent(kind, name, uri, location, type)).setup();
        SurfaceActivity activity = last.get();
        Host.giveSurface(activity);
        return activity;
    }

    @Test
    public void musicShowsItsPanelAndTheVisualizerDrawsBarsOfWhatThePlayerPlays() throws Exception {
        Host.registerMediaStore();
        Host.decodeAll(10000);
        File song = Host.writeMedia("song.wav", 10000, MAR_10);
        DeviceVideoListItem item = new DeviceVideoListItem();   // the library's tap puts it in the recent list
        item.settouri(song.getPath());
        item.settoflname("song.wav");
        item.seteinaivideoormusic("music");
        item.settoperigrafialbum("Album - Artist (2001)");
        ((myVideos3Dplus) RuntimeEnvironment.getApplication()).BaleStoRecent(item, MAR_10, new Date(MAR_10));

        SurfaceActivity activity = play("music", "song.wav", song.getPath(), "Device", "filetypewav");
        // The panels are checked only once the player reports playing.
        Host.idleUntil(() -> Host.playerOf(activity).isPlaying(), 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.perioximusic).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iconformusic).getVisibility());
        assertEquals("song.wav", ((TextView) activity.findViewById(R.id.tomusicname)).getText().toString());
        assertEquals("Album - Artist (2001)",
                ((TextView) activity.findViewById(R.id.tomusicalbumname)).getText().toString());

        LinearLayout holder = activity.findViewById(R.id.tovisualizerlayout);
        assertEquals(1, holder.getChildCount());
        VisualizerView view = (VisualizerView) holder.getChildAt(0);
        // Reads the view's private Visualizer so its shadow can be fed data.
        Visualizer visualizer = ReflectionHelpers.getField(view, "visualizer");
        assertTrue(visualizer.getEnabled());
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        // The native effect captures 1024 bytes unless told otherwise (here it has no size range).
        ReflectionHelpers.setField(shadow, "captureSize", 1024);
        // Every FFT byte is 100, a constant non-zero spectrum, so the bars get a visible height.
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 100);
                return Visualizer.SUCCESS;
            }
        });
        // Nothing is drawn before the first capture.
        assertEquals(0, coloured(view));
        shadow.triggerDataCapture();
        Host.idleUntil(() -> true, 1000);
        // More than a tenth of the view's pixels must be drawn.
        assertTrue(view.getWidth() > 0 && coloured(view) > view.getWidth() * view.getHeight() / 10);

        // the user leaves the app and comes back: the music plays on and the bars are drawn again
        last.pause().stop().restart().resume();
        // The restarted activity is given a surface again before playback is checked.
        Host.giveSurface(activity);
        Host.idleUntil(() -> Host.playerOf(activity).isPlaying(), 10000);
        shadow.triggerDataCapture();
        Host.idleUntil(() -> true, 1000);
        assertTrue(coloured(view) > view.getWidth() * view.getHeight() / 10);
    }

    @Test
    public void googleDriveDownloadsIntoItsCacheWithProgressThenPlaysAndACompleteCacheIsNotFetchedAgain()
            throws Exception {
        Host.decodeAll(10000);
        File served = folder.newFolder();
        byte[] content = new byte[13000];
        // Bytes follow i mod 256, so a truncated, shifted or zero-filled cache fails
        // assertArrayEquals.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        Files.write(new File(served, "clip.mp4").toPath(), content);
        LoopbackFileServer server = new LoopbackFileServer(served, 0);
        try {
            driveClip(content.length, server.url("clip.mp4"));
            // The cache path expected for a Drive item with id abc and extension mp4.
            File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gdrive_abc.mp4");
            assertTrue(!cache.exists());

            // not cached, then cached short: downloaded with the progress panel, then played
            for (int cached : new int[] {-1, 100}) {
                if (cached > 0) Files.write(cache.toPath(), new byte[cached]);
                SurfaceActivity activity = play("video", "clip.mp4", "", "Google Drive", "filetypemp4");
                View progress = activity.findViewById(R.id.layoutforprogressdownload);
                assertEquals(View.VISIBLE, progress.getVisibility());
                Host.idleUntil(() -> Host.playerOf(activity).isPlaying(), 20000);
                assertEquals(View.GONE, progress.getVisibility());
                // The progress text is digits followed by " %".
                assertTrue(((TextView) activity.findViewById(R.id.textforprogressvalue)).getText().toString()
                        .matches("\\d+ %"));
                // The cache now holds exactly the served bytes, so the short copy was replaced.
                assertArrayEquals(content, Files.readAllBytes(cache.toPath()));
            }

            // a complete cached copy plays as it is, without the panel or a download
            Files.write(cache.toPath(), new byte[content.length]);
            SurfaceActivity activity = play("video", "clip.mp4", "", "Google Drive", "filetypemp4");
            assertEquals(View.GONE, activity.findViewById(R.id.layoutforprogressdownload).getVisibility());
            Host.idleUntil(() -> Host.playerOf(activity).isPlaying(), 10000);
            assertArrayEquals(new byte[content.length], Files.readAllBytes(cache.toPath()));

            Host.registerMediaStore();   // the device tab clears the cache at its start
            Host.build(FirstScreen.class, new Intent(RuntimeEnvironment.getApplication(), FirstScreen.class));
            assertTrue(!cache.exists());
        } finally {
            server.stop();
            // Resets the static Drive fields so later tests do not see this item.
            myVideos3Dplus.myGDriveItem = null;
            myVideos3Dplus.mymService = null;
        }
    }

    @Test
    public void googleDriveEndsThePlayerWhenTheFileCannotBeCachedAndLeavesNoTimerRunning() throws Exception {
        Host.decodeAll(10000);
        // Timer threads alive before any player starts, to compare against after leave().
        Set<Thread> timersBefore = timerThreads();
        LoopbackFileServer server = new LoopbackFileServer(folder.newFolder(), 0);
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gdrive_abc.mp4");
        try {
            // a file 1 GB larger than the free space is not downloaded
            driveClip(cache.getParentFile().getFreeSpace() + (1L << 30), server.url("clip.mp4"));
            SurfaceActivity tooLarge = play("video", "clip.mp4", "", "Google Drive", "filetypemp4");
            assertEquals(View.GONE, tooLarge.findViewById(R.id.layoutforprogressdownload).getVisibility());
            assertTrue(tooLarge.isFinishing() && !cache.exists());

            // a download that the server refuses ends the player with its error
            driveClip(13000L, server.url("clip.mp4"));
            SurfaceActivity refused = play("video", "clip.mp4", "", "Google Drive", "filetypemp4");
            Host.idleUntil(refused::isFinishing, 10000);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("404"));

            // once the players are gone, so are their timers
            leave();
            // Passes once every Timer- thread still alive was already there before the test.
            Host.idleUntil(() -> timersBefore.containsAll(timerThreads()), 5000);
        } finally {
            server.stop();
            myVideos3Dplus.myGDriveItem = null;
            myVideos3Dplus.mymService = null;
        }
    }

    @Test
    public void dropBoxAndOneDrivePlayTheirUrl() throws Exception {
        Host.decodeAll(10000);
        File served = folder.newFolder();
        Files.write(new File(served, "clip.mp4").toPath(), new byte[1000]);
        LoopbackFileServer server = new LoopbackFileServer(served, 0);
        try {
            for (String location : new String[] {"DropBox", "OneDrive"}) {
                SurfaceActivity activity = play("video", "clip.mp4", server.url("clip.mp4"), location, "filetypemp4");
                Host.idleUntil(() -> Host.playerOf(activity).isPlaying(), 10000);
                // Equal DataSources show the URL reached the player unchanged.
                assertEquals(DataSource.toDataSource(server.url("clip.mp4")),
                        shadowOf(Host.playerOf(activity)).getDataSource());
            }
        } finally {
            server.stop();
        }
    }

    /** The Drive service and the Drive item "clip.mp4" (id abc) of the given size, downloaded from url. */
    private static void driveClip(long size, String url) {
        // The request initializer is null, so the client has no credentials set up.
        myVideos3Dplus.mymService = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setApplicationName("myVideos3Dplus").build();
        myVideos3Dplus.myGDriveItem = new GoogleDriveMediaItem(new com.google.api.services.drive.model.File()
                .setId("abc").setFileExtension("mp4").setFileSize(size)
                .setOriginalFilename("clip.mp4").setDownloadUrl(url));
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        // java.util.Timer names its threads "Timer-" followed by a number unless given a name.
        timers.removeIf(t -> !t.getName().startsWith("Timer-"));
        return timers;
    }

    /** Counts the drawn (not transparent) pixels of the view. */
    private static int coloured(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        bitmap.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        // The unsigned shift leaves the alpha byte, so any pixel with non-zero alpha counts, high
        // alpha values included.
        return (int) Arrays.stream(pixels).filter(p -> p >>> 24 != 0).count();
    }
}
