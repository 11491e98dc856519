/*
 * Drives the video player screen under Robolectric against a clip written to device storage, and
 * checks what the screen shows and what reaches the media player, the music stream volume and the
 * renderer. Most tests go through play(). It builds the activity with the intent extras a list tap
 * sends, writes a decoder size into the player's shadow, hands over a surface and waits for
 * playback and a video texture. Each test that calls play() ends with leave(), which runs the
 * activity through pause, stop and destroy on the controller kept in started. settings() writes
 * the preferences that the activity reads at start, or again when its private LoadPreferences is
 * called by reflection, as one test does.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Date;
import java.util.Locale;

/** A device video plays in SurfaceActivity with its controller, effects and frames. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final long MAR_10 = 1741564800000L; // 2025-03-10 00:00 UTC

    /**
     * The Robolectric application; settings and the recent-list calls in the leaving test are made
     * on it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Overwritten by each play(), so leave() and configurationChange act on the latest activity
     * only; the leaving test calls leave() before its second play() for this reason.
     */
    private ActivityController<SurfaceActivity> started;

    /** Settings as TabSettings saves them. */
    private void settings(String glasses, String location, String pictureType) {
        // commit() writes synchronously, so the values are present when the activity is created
        // right after; with GLASSES "3", for example, effect 11 becomes 3D mode 14.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GLASSES", glasses)
                .putString("LOCATION", location).putString("PICTURETYPE", pictureType).commit();
    }

    /** Starts SurfaceActivity as FirstScreen's Ksekina does, for a video the decoder sizes. */
    private SurfaceActivity play(File clip, int width, int height) {
        // A US default locale keeps the date and time texts in the form the assertions expect.
        Locale.setDefault(Locale.US);
        Host.registerMediaStore();
        Host.decodeAll(120000);
        Intent intent = Host.playerIntent("video", clip.getName(), clip.getPath(), "Device", "filetypemp4");
        // setup() runs the activity through create, start, resume and visible, so the player
        // exists before its reported size is set.
        started = Robolectric.buildActivity(SurfaceActivity.class, intent).setup();
        SurfaceActivity activity = started.get();
        // The size is set before the surface is handed over, so it is in place when playback
        // starts and the surface is fitted.
        decoderSize(activity, width, height);
        Host.giveSurface(activity);
        // Waits until the player is playing and the renderer has a video texture; the tests that
        // read renderer state or feed it a frame need both.
        Host.idleUntil(() -> Host.playerOf(activity).isPlaying() && renderer(activity).getVideoTexture() != null, 20000);
        return activity;
    }

    /** The decoder's part: the video size it reports. */
    private static void decoderSize(SurfaceActivity activity, int width, int height) {
        // Written into the MediaPlayer's shadow by reflection so the player reports this size; one
        // test changes it mid-play and refits by toggling full screen twice.
        ReflectionHelpers.setField(shadowOf(Host.playerOf(activity)), "videoWidth", width);
        ReflectionHelpers.setField(shadowOf(Host.playerOf(activity)), "videoHeight", height);
    }

    /** Leaves the player as a person does (back): pause, stop, destroy. */
    private void leave() {
        // Same order as the lifecycle on back; the leaving test reads the stored position and
        // adjustments only after this returns.
        started.pause().stop().destroy();
    }

    private static VideoTextureRenderer renderer(SurfaceActivity activity) {
        // Reads the private field activerenderer so tests can check effect mode and adjustments on
        // the renderer itself.
        return ReflectionHelpers.getField(activity, "activerenderer");
    }

    private static int icon(View view) {
        // Compares icons by the resource id Robolectric recorded when the ImageView's drawable was
        // created.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs what is queued on the main looper; the rewind and fast-forward clicks need it
        // before the new position is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the row at position with a null view and the position as id, which fires the list's
     * item listener.
     */
    private static void tap(View list, int position) {
        ((AdapterView<?>) list).performItemClick(null, position, position);
    }

    /** A bar dragged to the given progress and let go. */
    private static void drag(View view, int progress) {
        SeekBar bar = (SeekBar) view;
        // Calls the bar's listener by hand in drag order, with fromUser true on the progress
        // change, as a finger would produce it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        // Lets work posted on release run before the caller asserts.
        idle();
    }

    private static int visible(SurfaceActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void deviceVideoPlaysWithPropertiesAndController() throws IOException {
        // Starts the music stream at 5 so mute has a non-zero level to give back.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        MediaPlayer player = Host.playerOf(a);
        // Name, the file date in the US locale, the decoder's 1280x720 size and its HD label, as
        // the properties panel shows them.
        assertEquals(Arrays.asList("clip.mp4", "Monday, 10 Mar 2025", "1280x720", "HD"),
                Host.visibleTexts(a.findViewById(R.id.mediaproperties)));
        assertEquals(R.drawable.filetypemp4, icon(a.findViewById(R.id.propertiesfiletype)));
        assertEquals(R.drawable.device2, icon(a.findViewById(R.id.propertieslocation)));

        a.findViewById(R.id.pause).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.playerbuttonplaynormal, icon(a.findViewById(R.id.pause)));
        // With the clip at 120000 ms, 250 on the bar lands at 30000, a quarter of the length.
        drag(a.findViewById(R.id.mediacontroller_progress), 250);
        assertEquals(30000, player.getCurrentPosition());
        // Rewind steps back 5000 ms (30000 to 25000) and fast forward steps on 15000 ms (25000 to
        // 40000).
        a.findViewById(R.id.rew).performClick();
        idle();
        assertEquals(25000, player.getCurrentPosition());
        a.findViewById(R.id.ffwd).performClick();
        idle();
        assertEquals(40000, player.getCurrentPosition());
        assertEquals("00:40", text(a.findViewById(R.id.time_current)));
        assertEquals("02:00", text(a.findViewById(R.id.time)));
        a.findViewById(R.id.pause).performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.playerbuttonpausenormal, icon(a.findViewById(R.id.pause)));

        // The same params object is read after each toggle, so the new width and height show up on
        // it.
        ViewGroup.LayoutParams surface = a.findViewById(R.id.surface0).getLayoutParams();
        assertEquals(R.drawable.fullscreenexpand, icon(a.findViewById(R.id.fullscreen)));
        a.findViewById(R.id.fullscreen).performClick();
        // Full screen takes the whole 320x470 area; back in fit mode, 1280x720 scaled to width 320
        // gives 320*720/1280 = 180.
        assertEquals(Arrays.asList(320, 470, R.drawable.fullscreencollapse),
                Arrays.asList(surface.width, surface.height, icon(a.findViewById(R.id.fullscreen))));
        a.findViewById(R.id.fullscreen).performClick();
        assertEquals(Arrays.asList(320, 180, R.drawable.fullscreenexpand),
                Arrays.asList(surface.width, surface.height, icon(a.findViewById(R.id.fullscreen))));

        // Mute sets the stream to 0 and unmute gives back 5.
        a.findViewById(R.id.volumebutton).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute, icon(a.findViewById(R.id.volumebutton)));
        a.findViewById(R.id.volumebutton).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.soundon, icon(a.findViewById(R.id.volumebutton)));
        VerticalSeekBar volume = a.findViewById(R.id.volumebar);
        long now = SystemClock.uptimeMillis();
        // A down and an up at a fifth of the bar's height are expected to set the stream to 12.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            volume.onTouchEvent(MotionEvent.obtain(now, now, action, 0, volume.getHeight() / 5f, 0));
        }
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.findViewById(R.id.volumebutton).performClick();
        a.findViewById(R.id.volumebutton).performClick();
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // unmute gives back the bar's level

        // Looping is on at start; clicking the selected replay button turns it off and swaps which
        // of the two buttons is shown.
        a.findViewById(R.id.replaybuttonselectedPortrait).performClick();
        assertEquals(Arrays.asList(false, View.GONE, View.VISIBLE), Arrays.asList(player.isLooping(),
                visible(a, R.id.replaybuttonselectedPortrait), visible(a, R.id.replaybuttonunselectedPortrait)));
        a.findViewById(R.id.replaybuttonunselectedPortrait).performClick();
        assertTrue(player.isLooping());

        // Rows 0, 1 and 2 open the Effects, Adjust and Play panels; row 1 is tapped on the
        // portrait list and the others on myylist, and each tap leaves only its own panel visible.
        int[] tabs = {R.id.mytabEffects, R.id.mytabAdjust, R.id.mytabPlay};
        for (int tab = 0; tab < 3; tab++) {
            tap(a.findViewById(tab == 1 ? R.id.myylistPortrait : R.id.myylist), tab);
            for (int t = 0; t < 3; t++) assertEquals(t == tab ? View.VISIBLE : View.GONE, visible(a, tabs[t]));
        }
        leave();
    }

    @Test
    public void effectsGridSetsRendererModeAnd3DFollowsGlasses() throws IOException {
        settings("3", "0", "0");
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        // With glasses 3, grid row 4 gives mode 4 unchanged, while row 11 becomes 11+3 = 14, as in
        // the renderer test.
        tap(a.findViewById(R.id.EffectsGridView), 4);
        assertEquals(4, renderer(a).getToVideoMode());
        tap(a.findViewById(R.id.EffectsGridView), 11);
        assertEquals(14, renderer(a).getToVideoMode());
        leave();
    }

    @Test
    public void adjustBarsAndResetsReachRenderer() throws IOException {
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        // Progress p maps to (p-100)/100: 125 gives 0.25, 40 gives -0.6 and 200 gives 1.0; each
        // reset button brings its value to 0 and its bar back to 100.
        drag(a.findViewById(R.id.seekbarbrightness), 125);
        drag(a.findViewById(R.id.seekbarcontrast), 40);
        drag(a.findViewById(R.id.seekbarsaturation), 200);
        VideoTextureRenderer r = renderer(a);
        assertEquals(Arrays.asList(0.25f, -0.6f, 1.0f), Arrays.asList(r.gettobrightness(), r.gettocontrast(), r.gettosaturation()));
        a.findViewById(R.id.resetbrigthness).performClick();
        a.findViewById(R.id.resetcontrast).performClick();
        a.findViewById(R.id.resetsaturation4).performClick();
        assertEquals(Arrays.asList(0f, 0f, 0f), Arrays.asList(r.gettobrightness(), r.gettocontrast(), r.gettosaturation()));
        assertEquals(100, ((SeekBar) a.findViewById(R.id.seekbarbrightness)).getProgress());
        leave();
    }

    /**
     * Native graphics let BitmapFactory read the real JPEG bytes the activity writes, so their
     * mime type and size can be checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraSavesNextFrameIntoChosenFolder() throws IOException {
        // Glasses 0, location 1 and picture type 1; with these the frame is expected as a .jpg
        // file in DCIM.
        settings("0", "1", "1");
        for (String dir : new String[] {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MOVIES}) {
            // Public folders are created up front; below, DCIM is listed and must hold exactly one
            // file.
            Environment.getExternalStoragePublicDirectory(dir).mkdirs();
        }
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        a.findViewById(R.id.camerabuttonPortrait).performClick();
        // Delivers the next frame by hand after the camera click; the saved path then appears in
        // messageframeokpath, which is polled for up to 15000.
        renderer(a).onFrameAvailable(renderer(a).getVideoTexture());
        Host.idleUntil(() -> text(a.findViewById(R.id.messageframeokpath)).length() > 0, 15000);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), text(a.findViewById(R.id.messageframeokpath)));
        // The name is frame- followed by 14 digits and .jpg, and the path on screen is the saved
        // file's.
        assertTrue(saved[0].getName(), saved[0].getName().matches("frame-\\d{14}\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        // The saved JPEG is expected at 320x470.
        assertEquals(Arrays.asList("image/jpeg", 320, 470), Arrays.asList(options.outMimeType, options.outWidth, options.outHeight));
        leave();
    }

    @Test
    public void leavingStoresPositionEffectAndAdjustmentsForNextPlay() throws IOException {
        // Glasses 2 maps 3D effect 11 to mode 13 when the clip is played again.
        settings("2", "0", "0");
        File clip = Host.writeMedia("clip.mp4", 120000, MAR_10);
        // The clip has to be in the recent list for leave() to store values against its path;
        // FereMouToTrexwnPlay reads them back by that path.
        DeviceVideoListItem item = new DeviceVideoListItem();
        item.settouri(clip.getPath());
        item.seteinaivideoormusic("video");
        ((myVideos3Dplus) app).BaleStoRecent(item, MAR_10, new Date(MAR_10));
        SurfaceActivity a = play(clip, 1280, 720);
        tap(a.findViewById(R.id.EffectsGridView), 11);
        drag(a.findViewById(R.id.seekbarbrightness), 150);
        // Pausing first keeps the position at the dragged 30000 when leave() stores it.
        a.findViewById(R.id.pause).performClick();
        drag(a.findViewById(R.id.mediacontroller_progress), 250);
        leave();
        // The stored mode is the grid row 11, not the mapped 3D mode; bar 150 gives brightness
        // 0.5, and the position is 30000.
        DeviceVideoListItem stored = ((myVideos3Dplus) app).FereMouToTrexwnPlay(clip.getPath());
        assertEquals(Arrays.asList(11, 30000, 0.5f), Arrays.asList(stored.gettoLastVideoMode(),
                stored.gettoLastVideoPosition(), stored.gettoLastBrightness()));

        // On replay, stored mode 11 reaches the renderer as 13, brightness is 0.5 with its bar
        // back at 150, and playback resumes at or past 30000.
        SurfaceActivity b = play(clip, 1280, 720);
        assertEquals(13, renderer(b).getToVideoMode());
        assertEquals(0.5f, renderer(b).gettobrightness(), 0f);
        assertEquals(150, ((SeekBar) b.findViewById(R.id.seekbarbrightness)).getProgress());
        assertTrue(Host.playerOf(b).getCurrentPosition() >= 30000);
        leave();
    }

    @Test
    public void rotationRelaysVideoAndController() throws IOException {
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        ViewGroup.LayoutParams surface = a.findViewById(R.id.surface0).getLayoutParams();
        int[] widgets = {R.id.myylistPortraitLayout, R.id.lefttabs, R.id.camerabutton, R.id.camerabuttonPortrait,
                R.id.replaybuttonselected, R.id.replaybuttonselectedPortrait};
        String[] turns = {"+land", "+port"};
        // Each string holds the surface width and height, then the widget visibilities (0 visible,
        // 8 gone); landscape fits 1280x720 into 470 wide as 470x264 and shows the landscape
        // widgets, while portrait shows the portrait ones.
        String[] expected = {"[470, 264, 8, 0, 0, 8, 0, 8]", "[320, 470, 0, 8, 8, 0, 8, 0]"};
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.setQualifiers(turns[i]);
            // The turn is applied to the running controller, and the same view objects are read
            // afterwards.
            started.configurationChange(new Configuration(a.getResources().getConfiguration()));
            List<Integer> seen = new ArrayList<>(Arrays.asList(surface.width, surface.height));
            for (int id : widgets) seen.add(visible(a, id));
            assertEquals(expected[i], seen.toString());
            a.findViewById(R.id.fullscreen).performClick(); // full screen is kept through the turn back
        }
        leave();
    }

    @Test
    public void renderer3DModeFollowsGlasses() {
        int[] modes = new int[8];
        for (int glasses = -1; glasses <= 6; glasses++) {
            // One renderer for each glasses value from -1 to 6 with effect 11: values 1 to 5 give
            // 11+glasses (12 to 16), while -1, 0 and 6 leave 11.
            VideoTextureRenderer r = new VideoTextureRenderer(app, new SurfaceTexture(0), 4, 4, 11, 0, 0, 0, 0, glasses);
            modes[glasses + 1] = r.getToVideoMode();
            r.onPause();
        }
        assertEquals("[11, 11, 12, 13, 14, 15, 16, 11]", Arrays.toString(modes));
    }

    @Test
    public void changeTheEffectNowMapsOnly3DByGlasses() throws IOException {
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        StringBuilder modes = new StringBuilder();
        for (String glasses : new String[] {"0", "1", "2", "3", "4", "5", "6", "x"}) {
            settings(glasses, "0", "0");
            // LoadPreferences is private and re-reads the settings just written, so
            // ChangeTheEffectNow uses the new glasses value.
            ReflectionHelpers.callInstanceMethod(a, "LoadPreferences");
            a.ChangeTheEffectNow(11);
            modes.append(renderer(a).getToVideoMode()).append(' ');
            a.ChangeTheEffectNow(10);
            modes.append(renderer(a).getToVideoMode()).append(' ');
        }
        // Effect 11 maps as in the renderer test, with "0", "6" and the non-number "x" all giving
        // 11; effect 10 stays 10 for every value.
        assertEquals("11 10 12 10 13 10 14 10 15 10 16 10 11 10 11 10 ", modes.toString());
        leave();
    }

    @Test
    public void fitSizesReachRendererForWideAndTallVideo() throws IOException {
        SurfaceActivity a = play(Host.writeMedia("clip.mp4", 120000, MAR_10), 1280, 720);
        ViewGroup.LayoutParams surface = a.findViewById(R.id.surface0).getLayoutParams();
        VideoTextureRenderer r = renderer(a);
        // A 1280x720 video fits at 320x180, and the renderer is given the same size.
        assertEquals(Arrays.asList(320, 180, 320, 180), Arrays.asList(surface.width, surface.height,
                ReflectionHelpers.getField(r, "videoWidth"), ReflectionHelpers.getField(r, "videoHeight")));
        // A tall 720x1280 video; toggling full screen on and off refits it to height 470 and width
        // 470*720/1280 = 264.375, truncated to 264.
        decoderSize(a, 720, 1280);
        a.toggleFullScreen();
        a.toggleFullScreen();
        assertEquals(Arrays.asList(264, 470, 264, 470), Arrays.asList(surface.width, surface.height,
                ReflectionHelpers.getField(r, "videoWidth"), ReflectionHelpers.getField(r, "videoHeight")));
        leave();
    }

    @Test
    public void stringForTimeShowsHoursOnlyWhenThere() {
        Locale.setDefault(Locale.US);
        VideoControllerView c = new VideoControllerView(app, "video", 0, 0, 0, 0);
        c.setAnchorView(new android.widget.FrameLayout(app));
        String[] times = new String[3];
        int[] ms = {65000, 3725000, 59999};
        for (int i = 0; i < 3; i++) {
            // stringForTime is private, so it is called by reflection with an int parameter.
            times[i] = ReflectionHelpers.callInstanceMethod(c, "stringForTime", ClassParameter.from(int.class, ms[i]));
        }
        // Hours appear only from one hour up (3725000 ms is 1:02:05); minutes and seconds take two
        // digits, and 59999 ms truncates to 00:59.
        assertEquals("[01:05, 1:02:05, 00:59]", Arrays.toString(times));
    }
}
