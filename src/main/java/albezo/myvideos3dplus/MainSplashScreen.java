package albezo.myvideos3dplus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import albezo.myvideos3dplus.util.SystemUiHider;

/**
 * A full-screen splash activity that hides the system UI (i.e. status bar
 * and navigation/system bar) and then opens the tab bar.
 * 
 * @see SystemUiHider
 */
public class MainSplashScreen extends Activity {
	/**
	 * Whether or not the system UI should be auto-hidden after
	 * {@link #AUTO_HIDE_DELAY_MILLIS} milliseconds.
	 */
	private static final boolean AUTO_HIDE = true;
	private Boolean EinaiAutolaunch=false;
	private String ToVidUriAutolaunch="";
	private Thread background;

	/**
	 * If {@link #AUTO_HIDE} is set, the number of milliseconds to wait after
	 * user interaction before hiding the system UI.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 0;

	/**
	 * Whether or not a click on the content toggles the system UI.
	 */
	private static final boolean TOGGLE_ON_CLICK = true;

	/**
	 * The flags to pass to {@link SystemUiHider#getInstance}.
	 */
	private static final int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;

	/**
	 * The instance of the {@link SystemUiHider} for this activity.
	 */
	private SystemUiHider mSystemUiHider;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The URI is stored on the application object before it is cleared from the intent below.
		// A splash created again (e.g. after a rotation) keeps the URI of its first create.
		Uri dataUri=getIntent().getData();
		if (savedInstanceState==null) ((myVideos3Dplus) getApplication()).ToUriAutoLaunch=dataUri;
		
		String datast=getIntent().getDataString();
		if (savedInstanceState!=null) datast=savedInstanceState.getString("toVideoUri");
		if (datast!=null) { 

			// Clearing the intent data keeps the same URI from being read again if the intent is
			// reused; the string copy is kept for the tab bar.
			getIntent().setData(null);
			ToVidUriAutolaunch=datast;
			EinaiAutolaunch=true;    
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main_splash_screen);

		final View contentView = findViewById(R.id.fullscreen_content);

		// Set up an instance of SystemUiHider to control the system UI for
		// this activity.
		mSystemUiHider = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider.hide();

		mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
			// Cached values.
			int mControlsHeight;
			int mShortAnimTime;
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
			public void onVisibilityChange(boolean visible) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					// Cache the short animation time (Honeycomb MR2 and later).
					if (mShortAnimTime == 0) {
						mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
					}
				}
				// With a zero delay, any time the system UI shows it is hidden again straight
				// away.
				if (visible) {
					// Schedule a hide().
					delayedHide(AUTO_HIDE_DELAY_MILLIS);
				}
			}
		});

		// Set up the user interaction to manually show or hide the system UI.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both branches toggle, so TOGGLE_ON_CLICK has no effect on a click.
				if (TOGGLE_ON_CLICK) {
					mSystemUiHider.toggle();
				} else {
					mSystemUiHider.toggle();
				}
			}
		});


		// Hides the system UI at once; onPostCreate schedules another hide after 100 ms.
		delayedHide(0);
		
		   
		   // Show the splash for a while, then open the tab bar.
		   background = new Thread(){



             	@Override
                 public void run() {
                      try {
                    	  // Runs off the UI thread, so the splash stays up five seconds without
                    	  // blocking; onDestroy interrupts the sleep when the activity is left.
                    	  sleep(5000);
                    	
                    	  		    Intent ii = new Intent(getBaseContext(), TabBar.class); 
                    	  		    
                    	  		    // The video URI is passed on only when the activity was opened
                    	  		    // with data.
                    	  		    if (EinaiAutolaunch){
                    	  		    	ii.putExtra("toVideoUri",ToVidUriAutolaunch);
                    	  		    }

                    	  		    startActivity(ii);
                    	  		finish();
                    	  	} catch (Exception e){
                    	  		e.toString();
                    	  	}
                 }
             };
            background.start();
		
		
		
		
	}
	

	
	
	@Override  
	protected void onDestroy() {      
		super.onDestroy();    
		background.interrupt();
	} 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (EinaiAutolaunch) outState.putString("toVideoUri", ToVidUriAutolaunch);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(100);
	}

	/**
	 * Schedules a call to hide() in [delay] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide(int delayMillis) {
		// Removing the pending hide first means only the latest request runs.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

	

	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (AUTO_HIDE) {
				delayedHide(AUTO_HIDE_DELAY_MILLIS);
			}
			return false;
		}
	};

	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mSystemUiHider.hide();
		}
	};
    
    
    
    @Override
    public void onResume(){
    super.onResume();
    }
    @Override
    public void onPause(){
    super.onPause();

    }
    
	@Override
	public void onBackPressed(){

		super.onBackPressed();
	}	
	

	
}
