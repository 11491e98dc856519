/*
 * Drives the app's launch in Robolectric. MainSplashScreen is built and its fullscreen view's
 * system UI flags are checked. The intent it starts after its delay is then handed to TabBar,
 * whose three tab specs must point at FirstScreen, TabRecent and TabSettings. The second test
 * recreates the splash during its delay and drains every started activity, to show there is one
 * TabBar start and that it still carries the VIEW uri.
 */
package albezo.myvideos3dplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The launcher hides the system UI, then opens the tab bar with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHidesSystemUiThenOpensTabBarWithThreeTabs() {
        // Taken before the splash is built, so waited covers creation as well as the delay.
        long start = System.currentTimeMillis();
        MainSplashScreen splash = Host.build(MainSplashScreen.class, new Intent(Intent.ACTION_MAIN));
        int flags = splash.findViewById(R.id.fullscreen_content).getSystemUiVisibility();
        // Masking ignores any other flags on the view; both bits must be set.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));

        Intent started = Host.waitForStarted(splash, 10000);
        long waited = System.currentTimeMillis() - start;
        assertEquals(TabBar.class.getName(), started.getComponent().getClassName());
        // More than 4000 ms must have passed, so a TabBar start made at once fails here.
        assertEquals(true, waited > 4000);

        TabBar tabBar = Host.build(TabBar.class, started);
        String[][] tabs = {{"device", FirstScreen.class.getName()}, {"recent", TabRecent.class.getName()},
                {"settings", TabSettings.class.getName()}};
        for (String[] tab : tabs) {
            // The TabHost's shadow finds the spec by its tag, and the spec's shadow gives the
            // intent behind that tab.
            Intent content = shadowOf(shadowOf(tabBar.getTabHost()).getSpecByTag(tab[0])).getContentAsIntent();
            assertEquals(tab[1], content.getComponent().getClassName());
        }
    }

    /** A splash created again (rotated) during its 5 s opens the tab bar once, still with the file. */
    @Test
    public void splashCreatedAgainOpensTheTabBarOnceWithTheFile() throws InterruptedException {
        Uri file = Uri.parse("file:///sdcard/clip.mp4");
        ActivityController<MainSplashScreen> splash = Robolectric.buildActivity(MainSplashScreen.class,
                new Intent(Intent.ACTION_VIEW, file)).setup();
        splash.recreate();
        // Sleeps past the delay, so a start pending from either the destroyed or the new instance
        // has fired.
        Thread.sleep(6000);
        List<String> opened = new ArrayList<>();
        // Drains the application's whole queue of started activities, so a second TabBar start
        // would show as a second entry.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent().getShortClassName() + " " + i.getStringExtra("toVideoUri"));
        }
        assertEquals("[.TabBar " + file + "]", opened.toString());
    }
}
