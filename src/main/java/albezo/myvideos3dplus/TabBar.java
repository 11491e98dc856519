package albezo.myvideos3dplus;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.io.File;

/**
 * The main screen: tabs for the device library, the recent list and the settings. Started with
 * "toVideoUri" (a file opened from another app), it plays that file at once.
 */
public class TabBar extends TabActivity {

	/** Plays started from the library since the last interstitial request. */
	public static int MetritisForInterstitial = 0;

	/** Plays allowed before a tap asks for an interstitial instead. */
	public static int MaxCounterForInterstitial = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The tags "device", "recent" and "settings" are how the tabs are found by tag elsewhere.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("device").setIndicator("Device")
				.setContent(new Intent(this, FirstScreen.class)));
		tabHost.addTab(tabHost.newTabSpec("recent").setIndicator("Recent")
				.setContent(new Intent(this, TabRecent.class)));
		tabHost.addTab(tabHost.newTabSpec("settings").setIndicator("Settings")
				.setContent(new Intent(this, TabSettings.class)));

		// Only the extra's presence is checked. The path itself comes from app.ToUriAutoLaunch,
		// not from the extra.
		if (getIntent().getStringExtra("toVideoUri") != null) {
			myVideos3Dplus app = (myVideos3Dplus) getApplication();
			String topath = app.ToUriAutoLaunch.getPath();

			Intent intent = new Intent(this, SurfaceActivity.class);
			// The player is told "music" or "video" according to EinaiAudio.
			intent.putExtra("einaivideoormusic", app.EinaiAudio(topath) ? "music" : "video");
			intent.putExtra("tomedianame", new File(topath).getName());
			intent.putExtra("toVideoUri", topath);
			// The location is always "Device", whichever app handed over the file.
			intent.putExtra("tolocation", "Device");
			intent.putExtra("tofiletypebitmap", app.FlNameToDrawable(topath));
			startActivity(intent);
		}
	}
}
