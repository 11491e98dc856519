/*
 * Runs the app under Robolectric as far as a phone would show it. It copies the top-level files of
 * the media folder into emulated storage and starts the splash with a MAIN intent or, when a file
 * is given, a VIEW intent for that file. It then builds the tab bar from the intent the splash
 * started and opens the device, recent and settings tabs, printing and drawing each one. If the
 * tab bar started a further activity, SurfaceActivity is built from that intent and shown once it
 * plays.
 */
package albezo.myvideos3dplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric, doing only the host's part: the media files of -Dmedia=FOLDER
 * go into the emulated storage, the launcher opens (with a VIEW intent for -Dopen=FILE), and each
 * screen is printed and drawn into target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dmedia=FOLDER [-Dopen=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.registerMediaStore();
        File media = new File(System.getProperty("media", "."));
        // When the property does not name a directory, nothing is copied; subfolders are skipped
        // by the loop below.
        File[] files = media.isDirectory() ? media.listFiles() : new File[0];
        for (File f : files) {
            if (f.isFile()) Host.copyToStorage(f);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN);
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            File file = Host.copyToStorage(new File(open));
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            launch = new Intent(Intent.ACTION_VIEW);
            launch.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        }
        MainSplashScreen splash = Host.build(MainSplashScreen.class, launch);
        show("splash", splash);

        TabBar tabBar = Host.build(TabBar.class, Host.waitForStarted(splash, 10000));
        // Null unless the tab bar started another activity; the player part below runs only in
        // that case.
        Intent player = shadowOf(tabBar).getNextStartedActivity();
        FirstScreen device = Host.openTab(tabBar, "device", FirstScreen.class);
        // Waits for both adapters and then for the progress header to hide, so the device screen
        // is drawn with its lists loaded.
        Host.idleUntil(() -> device.adapterforvideos != null && device.adapterMusic != null, 20000);
        Host.idleUntil(() -> device.findViewById(R.id.linlaHeaderProgress).getVisibility() != android.view.View.VISIBLE, 10000);
        show("device", device);
        show("recent", Host.openTab(tabBar, "recent", TabRecent.class));
        show("settings", Host.openTab(tabBar, "settings", TabSettings.class));

        if (player != null) {
            Host.decodeAll(10000);
            SurfaceActivity surface = Host.build(SurfaceActivity.class, player);
            Host.giveSurface(surface);
            Host.idleUntil(() -> Host.playerOf(surface).isPlaying(), 10000);
            show("player", surface);
            System.out.println("properties: " + Host.visibleTexts(surface.findViewById(R.id.mediaproperties)));
        }
    }

    /**
     * Prints the visible texts of the whole window and draws it to a PNG under target/screens,
     * relative to the working directory.
     */
    private static void show(String name, Activity activity) throws Exception {
        System.out.println(name + ": " + Host.visibleTexts(activity.getWindow().getDecorView()));
        Host.screenshot(activity, new File("target/screens/" + name + ".png"));
    }
}
