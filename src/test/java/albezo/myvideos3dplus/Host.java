package albezo.myvideos3dplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import albezo.myvideos3dplus.host.MediaStoreProvider;

/**
 * The host's part of a run under Robolectric: what the phone, its media store and its decoder do
 * for the app, and a look at what a screen shows.
 */
final class Host {

    private Host() {
    }

    /** Registers the media store stand-in, which reads the emulated external storage. */
    static void registerMediaStore() {
        // "media" is the media store's authority, so the app's queries to it reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Copies a file into the emulated external storage, as a phone's user would. */
    static File copyToStorage(File from) throws IOException {
        File to = new File(Environment.getExternalStorageDirectory(), from.getName());
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The modification time is kept so that lists sorted by date see the source's date.
        to.setLastModified(from.lastModified());
        return to;
    }

    /**
     * Writes a media file into the emulated storage, last modified at the given time: a silent
     * 8 kHz mono WAV, or for any other name an MP4 that holds just its movie header.
     */
    static File writeMedia(String name, int durationMs, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        ByteBuffer b;
        if (name.endsWith(".wav")) {
            // 8000 samples a second, one byte each, mono: 8 bytes per ms, so 1000 ms is 8000
            // bytes.
            int data = durationMs * 8;
            b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
            // A 44-byte header. The RIFF size is the file length minus 8. The fmt chunk is PCM
            // (1), one channel, 8000 Hz, 8000 bytes a second, 1-byte blocks and 8 bits.
            b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                    .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        } else {
            // A 16-byte ftyp box, an 8-byte moov header and a 108-byte mvhd inside it.
            b = ByteBuffer.allocate(16 + 8 + 108).order(ByteOrder.BIG_ENDIAN);
            b.putInt(16).put("ftypisom".getBytes()).putInt(0);
            // mvhd holds version and flags, creation time, modification time, then a timescale of
            // 1000, so the duration is in ms. The rest stays zero.
            b.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes())
                    .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs);
        }
        Files.write(file.toPath(), b.array());
        file.setLastModified(modified);
        return file;
    }

    /** The device decoder: every data source plays for the given time, prepared at once. */
    static void decodeAll(int durationMs) {
        // Every source reports durationMs, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main looper until the condition holds, letting background threads work too. */
    static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Background threads post their results to the main looper, so it is drained on each
            // pass before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is tested before the deadline, so one that holds at the last pass
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Fails unless the timer was cancelled: a cancelled timer takes no new task. */
    static void assertCancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                // A task far in the future never runs while the test lasts; only whether schedule
                // throws matters.
                @Override public void run() { }
            }, 60000);
        } catch (IllegalStateException cancelled) {
            return;
        }
        throw new AssertionError("the timer still runs");
    }

    /** Waits for the activity to start another one, and returns that intent. */
    static Intent waitForStarted(Activity activity, long timeoutMs) {
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local, so the array carries the intent out of it.
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /** Builds the activity of one tab, as the tab host would when the tab is opened. */
    static <T extends Activity> T openTab(TabBar tabBar, String tag, Class<T> type) {
        TabHost.TabSpec spec = shadowOf(tabBar.getTabHost()).getSpecByTag(tag);
        // setup takes the activity through create, start and resume, as opening the tab would.
        return Robolectric.buildActivity(type, shadowOf(spec).getContentAsIntent()).setup().get();
    }

    /** The intent that FirstScreen's Ksekina sends to play a file, dated 10 Mar 2025. */
    static Intent playerIntent(String kind, String name, String uri, String location, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), SurfaceActivity.class)
                .putExtra("einaivideoormusic", kind).putExtra("tomedianame", name)
                .putExtra("toVideoUri", uri).putExtra("tolocation", location)
                .putExtra("todatestr", "Monday, 10 Mar 2025").putExtra("tofiletypebitmap", type);
    }

    /** Builds the started activity from its intent. */
    static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The window's part: gives the player's texture view a surface. */
    static void giveSurface(SurfaceActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view may not be laid out yet and report 0, so each size is at least 1.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), Math.max(root.getWidth(), 1),
                Math.max(root.getHeight(), 1));
    }

    /** The activity's media player. */
    static MediaPlayer playerOf(SurfaceActivity activity) {
        // The private field is read by the name "player"; renaming the field breaks this.
        return ReflectionHelpers.getField(activity, "player");
    }

    /** The texts that a person sees under the view, in order, lists' rows included. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped, along with their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // An alpha byte of 0 means fully transparent text, which nobody sees.
            if (text.length() > 0 && ((TextView) view).getCurrentTextColor() >>> 24 != 0) texts.add(text);
        }
        // Spinners are walked as plain groups, so only their shown item counts. Each list row is
        // built fresh and collected as "[a | b]".
        if (view instanceof AdapterView && !(view instanceof AbsSpinner)) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(adapter.getView(i, null, list), row);
                texts.add("[" + String.join(" | ", row) + "]");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into a PNG (needs GraphicsMode NATIVE). */
    static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
