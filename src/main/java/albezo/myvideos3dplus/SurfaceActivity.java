/*
 * Plays one media file, from device storage or a cloud location, and renders it on a TextureView
 * whose texture comes from a VideoTextureRenderer, with a VideoControllerView driving playback,
 * picture values and effects through the MediaPlayerControl and renderer callback interfaces this
 * activity implements. onCreate reads the intent extras and saved preferences and sets the
 * player's data source by the location string; for Google Drive it uses a complete cached copy in
 * app storage or marks that a download is needed. When the texture becomes available, the renderer
 * is built and the player is prepared asynchronously, or a background Drive download runs first.
 * The download reports progress through static fields that a 600 ms timer polls, and that timer
 * calls Ksekina once the download completes. onPrepared leads to startPlaying, which attaches the
 * renderer's texture as the player surface, sizes the view and starts playback, while onPause and
 * onDestroy store position and picture values.
 */
package albezo.myvideos3dplus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import albezo.myvideos3dplus.util.SystemUiHider;
import albezo.myvideos3dplus.visualizer.VisualizerView;
import albezo.myvideos3dplus.visualizer.renderer.BarGraphRenderer;

public class SurfaceActivity extends Activity  implements
TextureView.SurfaceTextureListener,
MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener,
VideoControllerView.MediaPlayerControl, VideoTextureRenderer.myMethod {

    /**
     * Tag for the single log line written when a Drive download completes.
     */
    private static final String LOG_TAG = "SurfaceTest";
    
    /**
     * Holds one view; onSurfaceTextureAvailable indexes it in step with allrenderers, so both
     * arrays must keep the same length.
     */
    private TextureView[] surface; 
    private MediaPlayer player;
    /**
     * Built once, on the first texture callback; activerenderer points at element 0 until a resume
     * after a pause builds a new renderer that is not stored back in this array.
     */
    private VideoTextureRenderer[] allrenderers;
    private VideoTextureRenderer activerenderer;
    private String gdriveToken;
    private int surfaceWidth;
    private int surfaceHeight;
    public Resources res;
    /**
     * Position in milliseconds. It is seeded from the device record, refreshed in onPause and
     * onDestroy, and passed to seekTo in startPlaying so playback resumes where it stopped.
     */
    private int toLastVideoPosition = 0;
    /**
     * Effect mode as the controller chose it, before ChangeTheEffectNow maps mode 11 to a
     * glasses-specific value; it is saved for device files and seeds each new controller.
     */
    private int toLastVideoMode = 0;
    /**
     * These three picture values are seeded from the device record, updated by the *Change
     * callbacks, read back from the renderer in onPause and saved in onDestroy.
     */
    private float toLastBrightness = 0.0f;
    private float toLastContrast = 0.0f;
    private float toLastSaturation = 0.0f;
    /**
     * Stays -1 until LoadPreferences runs, which leaves each of these at a parsed preference or 0.
     */
    private int ToLastGlasses = -1;
    private int ToLastLocation = -1;
    private int ToLastFrameType = -1;
    /**
     * True when the surface is stretched over the whole screen; toggleFullScreen flips it, and
     * CheckOrientationAndSet reads it to reapply the same sizing after a rotation.
     */
    private Boolean isFullScreenOrNot = false;
    
    /**
     * Mode the renderer actually used, after the glasses mapping, captured in onPause so the
     * renderer rebuilt on resume shows the same effect.
     */
    private int tovidmode = 0;
    private int toscalemode = 1;
    /**
     * Static, so every instance shares the last measured size; IpologiseScreenByMe rewrites both
     * on each orientation check.
     */
    private static int screenHeight;
    private static int screenWidth;
    /**
     * The value "music" switches the layout to the music panel and visualizer; any other value is
     * treated as video.
     */
    public String VidOrMusic = "";
    private String ToMediaFlnmame = "";
    private String toVidUri = "";
    /**
     * Compared with "Device", "OneDrive", "DropBox" and "Google Drive" to choose how the data
     * source is set and which location icon is shown.
     */
    public String toLocation = "";
    /**
     * Drawable name for the file-type icon; onCreate and startPlaying fall back to filetypemovie
     * when no drawable of this name exists.
     */
    private String tofiletypebitmap = "filetypemovie";
    private String todatestr = "";
    
    private LinearLayout ll;
    private VideoView vv;
    private TextView tv;
    private VisualizerView mVisualizerView;
    
    private View mycontentView;
    
    /**
     * Replaced with a new instance by each startPlaying call; CheckOrientationAndSet dereferences
     * it inside a catch-all, so an orientation check before it exists does nothing.
     */
    VideoControllerView controller;
    
    
    
    private static final int WAIT_FOR_COMMAND_TO_COMPLETE = 1500;
    /**
     * The download flags are static, so they are shared by every instance of this activity.
     */
    private Timer myTimer;
    /**
     * Created for each Drive download. Timer_TickDownloading cancels and nulls it when the
     * download completes, and onDestroy cancels it if it is still set.
     */
    private Timer myTimerDownloading;
    
    /**
     * Download percentage from 0 to 100. The listener writes it on the download thread and the UI
     * tick reads it, so volatile makes each new value visible across the two threads.
     */
    public static volatile int ToProgressSofar =0;
    /**
     * Cycles 0, 1, 2, 3 to animate the trailing dots of the "please wait" text.
     */
    public static int mpleasewaitdots = 0; 
    public LinearLayout mlayoutforprogressdownload;
    public TextView mtextforprogressvalue;
    public TextView mtextpleasewait;
    /**
     * True when the complete cached Drive file is already the player's data source;
     * onSurfaceTextureAvailable then prepares directly instead of downloading.
     */
    private static Boolean ExeiKatebeitToGFile = true;
    /**
     * Set in onPause. onSurfaceTextureAvailable checks it to rebuild only the renderer for a
     * player that is already prepared, and clears it on that path.
     */
    private static Boolean isPaused = false;
    /**
     * These two fields pass a saved-frame path from EidopoiiseOtiOK to Timer_Tick, which shows the
     * notice on the UI thread.
     */
    private static String ToLastFlnmameForFrame = "";
    private static Boolean MustInformTheUserForFrameOK = false;
    private static Boolean MustInformTheUserForDownloading = false;
    /**
     * Set to true by the progress listener on MEDIA_COMPLETE and polled by Timer_TickDownloading;
     * volatile because it crosses from the download thread to the UI thread.
     */
    private static volatile Boolean EgineToDownloading = false;
 
    /**
     * Reads three integer settings that are stored as strings. A null value, an absent key or a
     * value that is not a number gives 0 through the null check or the catch, and "2" gives 2.
     */
    private void LoadPreferences() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    String strSavedMem1 = settings.getString("GLASSES", "");
	    if (strSavedMem1 == null) {
	            ToLastGlasses = 0;
	    } else {
	            try {
	            	ToLastGlasses = Integer.parseInt(strSavedMem1);
	            } catch (Exception ee) {
	            	ToLastGlasses = 0;
	            }
	    }
	    String strSavedMem2 = settings.getString("LOCATION", "");
	    if (strSavedMem2 == null) {
	            ToLastLocation = 0;
	    } else {
	            try {
	            	ToLastLocation = Integer.parseInt(strSavedMem2);
	            } catch (Exception ee) {
	            	ToLastLocation = 0;
	            }
	    }
	    String strSavedMem3 = settings.getString("PICTURETYPE", "");
	    if (strSavedMem3 == null) {
	            ToLastFrameType = 0;
	    } else {
	            try {
	            	ToLastFrameType = Integer.parseInt(strSavedMem3);
	            } catch (Exception ee) {
	            	ToLastFrameType = 0;
	            }
	    }
	}
    
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.videolayout);
		
		mtextpleasewait = (TextView)findViewById(R.id.textpleasewait);
		mtextforprogressvalue = (TextView)findViewById(R.id.textforprogressvalue);
		mlayoutforprogressdownload = (LinearLayout) findViewById(R.id.layoutforprogressdownload);
		// Hidden until onSurfaceTextureAvailable starts a Drive download.
		mlayoutforprogressdownload.setVisibility(View.GONE);
		
		DisplayMetrics metricspaparia = getApplicationContext().getResources().getDisplayMetrics();
		float density = metricspaparia.density;
		
		// Must run before onSurfaceTextureAvailable, because ToLastGlasses is passed into each
		// VideoTextureRenderer constructor.
		LoadPreferences();
		
		// Runs TimerMethod every 4 s after a 1 s delay on the timer's own thread, so a saved-frame
		// notice can appear up to 4 s after the save.
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {

		        @Override
		        public void run() {
		            TimerMethod();
		        }

		    }, 1000, 4000);
		
		
		// isPaused is static and may still be true from an earlier instance; without this reset
		// the first texture callback would take the resume path and skip preparation.
		isPaused = false;
		// Volume keys then adjust the music stream, the same stream the player is set to use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		surface = new  TextureView[1];
		surface[0] = (TextureView)findViewById(R.id.surface0);
		// Playback setup continues in onSurfaceTextureAvailable once the texture exists.
		surface[0].setSurfaceTextureListener(this);
		 
		mycontentView = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
		
	
		Intent intent = getIntent();

        
        // Each extra is read in its own try block, so one failing read does not stop the others;
        // getStringExtra returns null for a missing key, which then replaces the field's initial
        // value.
        try {
			 String sss = intent.getStringExtra("gdriveToken");
			
			 this.gdriveToken  = sss;	
			 sss = sss+"papapria !!!";
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
   
        /////////////////////////////////////////////////////////////////////////////////////
        try {
			 String sss = intent.getStringExtra("toVideoUri");
			
			 this.toVidUri  = sss;	
			 sss = sss+"papapria !!!";
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
   
        
        ///////////////////////////////////////////////////////////////////////////////////////////
        try {
			 String sss = intent.getStringExtra("einaivideoormusic");
			
			 this.VidOrMusic  = sss;	
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
   
        ///////////////////////////////////////////////////////
        try {
			 String sss = intent.getStringExtra("tomedianame");
			
			 this.ToMediaFlnmame  = sss;	
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
        /////////////////////////////////////////////////////////////////
        try {
			 String sss = intent.getStringExtra("tolocation");
			
			 this.toLocation  = sss;	
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
        
        /////////////////////////////////////////////////////////////////
        try {
			 String sss = intent.getStringExtra("todatestr");
			
			 this.todatestr  = sss;	
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
        
        
        ////////////////////////////////////////////////////////////
        try {
			 String sss = intent.getStringExtra("tofiletypebitmap");
			
			 this.tofiletypebitmap  = sss;	
		} catch (Exception e) {
			String sss  = e.toString();
			sss = ""+sss;
		}
        
    
		// res must be set before IpologiseScreenByMe, which reads its display metrics.
		res = getResources();
		
		IpologiseScreenByMe();
		
		DeviceVideoListItem deviceItem;
		// For device files the application returns the stored record for this path, which restores
		// the position, mode and picture values; if any step fails, the field defaults stay.
		try {
		if (toLocation.equals("Device"))  {
        deviceItem =  ((myVideos3Dplus) SurfaceActivity.this.getApplication()).FereMouToTrexwnPlay(toVidUri);
        toLastVideoPosition = deviceItem.gettoLastVideoPosition();
        toLastVideoMode = deviceItem.gettoLastVideoMode();
        toLastBrightness = deviceItem.gettoLastBrightness();
        toLastContrast = deviceItem.gettoLastContrast();
        toLastSaturation = deviceItem.gettoLastSaturation();
        
        // Video hides the music panel; music shows it and fills in the name, album text and
        // artwork from the device record.
        if (!VidOrMusic.equals("music"))  {
			ImageView musicIcon = (ImageView)findViewById(R.id.iconformusic);
			musicIcon.setVisibility(View.GONE);
		
			LinearLayout musicArea = (LinearLayout)findViewById(R.id.perioximusic);
			musicArea.setVisibility(View.GONE);
        
        } else {
        	try {
				
				
        		ImageView musicIcon = (ImageView)findViewById(R.id.iconformusic);
				musicIcon.setVisibility(View.VISIBLE);
			
				LinearLayout musicArea = (LinearLayout)findViewById(R.id.perioximusic);
				musicArea.setVisibility(View.VISIBLE);
				
				TextView musicNameText = (TextView)findViewById(R.id.tomusicname);
				musicNameText.setText(ToMediaFlnmame);
				
				TextView albumText = (TextView)findViewById(R.id.tomusicalbumname);
				albumText.setText(deviceItem.gettoperigrafialbum());
				
				ImageView mediaPreview =(ImageView) findViewById(R.id.tomediapreview);
				mediaPreview.setImageBitmap(deviceItem.getTobitmap());
        	}catch (Exception eeee) {
        	}	
        }
		}
		} catch (Exception ee) {
			String aa = ee.toString();
		}
		
		player = null;
		player = new MediaPlayer();
		
		
		  try {
	            // reset puts the new player in the Idle state, which setDataSource requires.
	            player.reset();
	            
	            RelativeLayout hdOrSdArea = (RelativeLayout)findViewById(R.id.perioxiforhdorsd);
				hdOrSdArea.setVisibility(View.GONE);
	            
				TextView mediaNameText = (TextView)findViewById(R.id.propertiesmedianame);
				mediaNameText.setText(ToMediaFlnmame);
				////////////////for music////////////////////////
				TextView musicNameText = (TextView)findViewById(R.id.tomusicname);
				musicNameText.setText(ToMediaFlnmame);
				////////////////////////////////////////////
				
				TextView dateText = (TextView)findViewById(R.id.propertiesimerominia);
				dateText.setText(todatestr);
				
				ImageView fileTypeIcon = (ImageView)findViewById(R.id.propertiesfiletype);
				try {
					// getIdentifier returns 0 for an unknown drawable name; throwing turns that 0
					// into the fallback to filetypemovie.
					int idfiletype = res.getIdentifier("albezo.myvideos3dplus:drawable/"+tofiletypebitmap,null,null);
					if (idfiletype == 0) throw new Resources.NotFoundException(tofiletypebitmap);
					fileTypeIcon.setImageResource(idfiletype);
				} catch (Exception e2) {
					fileTypeIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/filetypemovie",null,null));
				}
				
				// Only the data source and listeners are set here; prepareAsync runs later in
				// onSurfaceTextureAvailable, once a texture exists to draw into.
				if (toLocation.equals("Device")) {
					File file = new File(toVidUri);
	                FileInputStream inputStream = new FileInputStream(file);
	                ImageView locationIcon = (ImageView)findViewById(R.id.propertieslocation);
	                locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/device2",null,null));
	                player.setDataSource(inputStream.getFD());
	                // MediaPlayer allows the caller to close the descriptor as soon as
	                // setDataSource returns.
	                inputStream.close();
	                ArxikopoiisiAndPrepare();
				} else if (toLocation.equals("OneDrive")) {
					ImageView locationIcon = (ImageView)findViewById(R.id.propertieslocation);
	                locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/onedrivepicker",null,null));
	                TextView albumText = (TextView)findViewById(R.id.tomusicalbumname);
					albumText.setVisibility(View.GONE);
					player.setDataSource(toVidUri);
					ArxikopoiisiAndPrepare();
				} else if (toLocation.equals("DropBox")) {
					ImageView locationIcon = (ImageView)findViewById(R.id.propertieslocation);
	                locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/dropboxpicker",null,null));
	                TextView albumText = (TextView)findViewById(R.id.tomusicalbumname);
					albumText.setVisibility(View.GONE);
					player.setDataSource(toVidUri);
					ArxikopoiisiAndPrepare();
				} else if (toLocation.equals("Google Drive")) {
					
					final myVideos3Dplus application = (myVideos3Dplus) SurfaceActivity.this.getApplication();
					
					ImageView locationIcon = (ImageView)findViewById(R.id.propertieslocation);
	                locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/gdrivepicker",null,null));
	                
	                TextView albumText = (TextView)findViewById(R.id.tomusicalbumname);
					albumText.setVisibility(View.GONE);
					
					TextView hdOrSdText = (TextView)findViewById(R.id.propertiesHDorSD);
					RelativeLayout gdriveHdOrSdArea = (RelativeLayout)findViewById(R.id.perioxiforhdorsd);
					
					// An empty label from the application item hides the HD/SD row; startPlaying
					// later replaces it with a value based on height.
					if (myVideos3Dplus.myGDriveItem.EinaiHDorSDorNothing.length() == 0) {
						gdriveHdOrSdArea.setVisibility(View.GONE);	
					} else {
						gdriveHdOrSdArea.setVisibility(View.VISIBLE);
						hdOrSdText.setText(myVideos3Dplus.myGDriveItem.EinaiHDorSDorNothing);
					}
					
					TextView resolutionText = (TextView)findViewById(R.id.propertiesresolution);
					resolutionText.setText(myVideos3Dplus.myGDriveItem.videoDiastaseis);
					
					
					// The cache file in app storage is named from the Drive file id and extension,
					// so the same Drive file always maps to the same cached path.
					String topath = "gdrive_"+myVideos3Dplus.myGDriveItem.tofile.getId() +"."+myVideos3Dplus.myGDriveItem.tofile.getFileExtension();
					mService = myVideos3Dplus.mymService;
					
					File file = getApplicationContext().getFileStreamPath(topath);
	    				    			
	    			if (!file.exists()) {
	    				ExeiKatebeitToGFile = false;
		    			
		    		} else {
		    			
		    			long cachedLength =  file.length();
		    			long driveSize =  myVideos3Dplus.myGDriveItem.tofile.getFileSize();
		    			// A cache shorter than the size Drive reports counts as incomplete:
		    			// 5,000,000 cached bytes against 8,000,000 on Drive leads to a new
		    			// download.
		    			if (cachedLength < driveSize) {
		    				//we must download the new file
		    				ExeiKatebeitToGFile = false;
		    			} else {
		    				//set as data source
		    				try {
		    					ExeiKatebeitToGFile = true;
			    				FileInputStream inputStream = new FileInputStream(file);
			    				player.setDataSource(inputStream.getFD());
				    			inputStream.close();
				    			ArxikopoiisiAndPrepare();
		    				} catch (IOException ex) {
		    					ExeiKatebeitToGFile = false;		
		    				}
		    				
		    				
		    			}
		
	    			}
				}
		  } catch (IOException e) {
	            // A failure to open a device file or the cached Drive file ends onCreate with an
	            // uncaught exception.
	            throw new RuntimeException("Could not open input video!");
	       }
		
	}
    
    /**
     * Registers this activity as the prepared and completion listener and sets the stream type,
     * looping and scale-to-fit; it does not prepare. Callers run it before prepareAsync so that
     * onPrepared is already registered when preparation ends.
     */
    private void ArxikopoiisiAndPrepare() {
    	try {
    		player.setOnPreparedListener(this);
    		player.setOnCompletionListener(this);
    		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		
    		int sessionId = player.getAudioSessionId();
    		sessionId = sessionId + 1;
    		
    		player.setLooping(true);
			
	        //setup video scaling
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    	} catch (Exception ee) {
    		String ss = ee.toString();
    		ss= ss+"m";
    	}
		
    }
    
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void IpologiseScreenByMe() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics resMetrics = res.getDisplayMetrics();

	    SurfaceActivity.screenWidth = resMetrics.widthPixels;
	    SurfaceActivity.screenHeight = resMetrics.heightPixels;
	    
	    
		try {
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    	display.getRealMetrics(metrics);
				SurfaceActivity.screenWidth =  metrics.widthPixels;
				SurfaceActivity.screenHeight =  metrics.heightPixels;
		    
		    } else {
			    final Method mGetRawH, mGetRawW;
				mGetRawH = Display.class.getMethod("getRawHeight");
				mGetRawW = Display.class.getMethod("getRawWidth");
				try {
			    	SurfaceActivity.screenWidth =  (Integer) mGetRawW.invoke(display);
					SurfaceActivity.screenHeight =  (Integer) mGetRawH.invoke(display);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} 
		    }
				
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} 
	}
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
        super.onConfigurationChanged(newConfig);
        CheckOrientationAndSet();
        } catch(Exception ee) {
        	String ss = ee.toString();
        }
    }
    
    
    /**
     * Sets the screen size again, tells the controller the orientation (1 for portrait, 0 for
     * landscape) and applies full-screen or fitted sizing. Any other orientation value changes
     * only the density, and any exception, including a null controller, is swallowed.
     */
    private void CheckOrientationAndSet() {
		try {
			DisplayMetrics metricspaparia = getApplicationContext().getResources().getDisplayMetrics();
			controller.todensity = metricspaparia.density;
			
			Configuration config = getResources().getConfiguration();
           if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
        	   IpologiseScreenByMe();
        	   int padingo= screenWidth + screenHeight;
        	   controller.AnanewseToView(1);
        	   if (isFullScreenOrNot) {
        		   CalculateAndResizeFullScreen();
        	   } else {
        		   CalculateAndResizeFitVideo();
        	   }
				
			}else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
				IpologiseScreenByMe();
         	    int padingo= screenWidth + screenHeight;
         	   controller.AnanewseToView(0);
         	  if (isFullScreenOrNot) {
	        		   CalculateAndResizeFullScreen();
	        	   } else {
	        		CalculateAndResizeFitVideo();
	        	   }
				
			}
		} catch (Exception ee) {
			String aa = ee.toString();
		}
	}
    
    
    
    @Override
	public void onDestroy() {
		// Exceptions in each step below are caught separately, so one failure cannot stop the
		// player release that follows.
		super.onDestroy();
		// Stops this activity's 4 s timer, or its tick would go on taking the saved-frame notice,
		// and the download timer, which would go on ticking for a download this activity left.
		myTimer.cancel();
		if (myTimerDownloading != null) myTimerDownloading.cancel();
		
		// Read before release, because the released player can no longer report a position.
		try {
			toLastVideoPosition	=  this.player.getCurrentPosition();
		}catch (Exception ee) {
			String ss = ee.toString();
		}
		
		try {
			// Only device files store their position, mode and picture values back to the
			// application.
			if (toLocation.equals("Device"))  {
				((myVideos3Dplus) this.getApplication()).AnanewseTimes(toVidUri, toLastBrightness, toLastSaturation, toLastContrast, 
						toLastVideoMode,toLastVideoPosition);
	        }
		}catch(Exception ee) {
			String ss = ee.toString();
		}
		
		try {
			if (player != null) {
				player.release();
			}
		} catch (Exception ee) {
			String aa = ee.toString();
		}
		
		// Released after the player, which it was linked to in onResume or EginePrepared.
		if (mVisualizerView != null) {
			try {
				mVisualizerView.release();
			} catch (Exception ee) {
			}
		}
		
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	 /**
	  * Removing any pending hide first means only the latest delay takes effect.
	  */
	 private void delayedHide(int delayMillis) {
			mHideHandler.removeCallbacks(mHideRunnable);
			mHideHandler.postDelayed(mHideRunnable, delayMillis);
		}
	 
	 /**
	  * When the texture is already available, playback resumes here directly. On first launch it
	  * is not yet available, so playback starts through onSurfaceTextureAvailable, then
	  * preparation, then onPrepared.
	  */
	 @Override
		protected void onResume() {
			super.onResume();
			if (surface[0].isAvailable()) {
				this.startPlaying();
			}
			 if (VidOrMusic.equals("music"))  {
				 try {
						ImageView musicIcon = (ImageView)findViewById(R.id.iconformusic);
						musicIcon.setVisibility(View.VISIBLE);
					
						LinearLayout musicArea = (LinearLayout)findViewById(R.id.perioximusic);
						musicArea.setVisibility(View.VISIBLE);
						
						LinearLayout visualizerLayout = (LinearLayout) findViewById(R.id.tovisualizerlayout); 
						
						// The visualizer is created and linked to the player only once; later
						// resumes only add the renderer again.
						if (mVisualizerView == null) {
						
							mVisualizerView = new VisualizerView(this.getApplicationContext());
							mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
							         ViewGroup.LayoutParams.MATCH_PARENT,
							         ViewGroup.LayoutParams.MATCH_PARENT));
							mVisualizerView.link(player);
							visualizerLayout.addView(mVisualizerView);
							addBarGraphRenderers();
						} else {
							// onPause cleared the renderers.
							addBarGraphRenderers();
						}
				}catch (Exception ee) {
					String ss = ee.toString();
				}
			 } else {
				ImageView musicIcon = (ImageView)findViewById(R.id.iconformusic);
				musicIcon.setVisibility(View.GONE);
			
				LinearLayout musicArea = (LinearLayout)findViewById(R.id.perioximusic);
				musicArea.setVisibility(View.GONE);
			 }
			
		}//onResume
		
		
		
		@Override
		protected void onPause() {
			super.onPause();
			if (this.player != null) {
				this.player.pause();
				isPaused = true;
				this.toLastVideoPosition= this.player.getCurrentPosition();
			}
			
			
			if (this.activerenderer != null) {
				// The renderer's mode already includes the glasses mapping, so it goes into
				// tovidmode rather than toLastVideoMode.
				this.tovidmode = this.activerenderer.getToVideoMode();
				this.toLastSaturation = this.activerenderer.gettosaturation();
				this.toLastContrast = this.activerenderer.gettocontrast();
				this.toLastBrightness = this.activerenderer.gettobrightness();
				this.activerenderer.onPause();
			}
			
			// Clearing the renderers here lets onResume add exactly one again, so bars are not
			// drawn twice.
			if (mVisualizerView != null) {
				try {
					mVisualizerView.clearRenderers();
				} catch (Exception e2) {
					String ss = e2.toString();
					ss= ss +"k";
				}
			}
		
		} // end of onPause
		
		
		/**
		 * A new controller is seeded with the last mode and picture values on each call. The
		 * method then waits for the renderer's texture, points the player at it, sets up system UI
		 * hiding, fills the properties panel, seeks, resizes and starts.
		 */
		private void startPlaying() {
			
	        controller = new VideoControllerView(this,VidOrMusic,toLastVideoMode,toLastBrightness, toLastContrast, toLastSaturation);
	 		controller.setMediaPlayer(this);
	 		controller.setAnchorView((FrameLayout) findViewById(R.id.fullscreen_content_controlsframelayout));
	        controller.show();
	        
	        //now wait till suface is ready...
	        boolean egine = false;
	        // Tries every 300 ms to wrap the renderer's texture in a Surface and stops at the
	        // first attempt that throws nothing, blocking the calling thread until then.
	        while (!egine) {
	        	try {
		        	Surface paparia = new Surface(activerenderer.getVideoTexture());        	
		        	paparia.release();
	    			egine = true;
	        	} catch (Exception ee) {
	        		String aa = ee.toString();
	        	}
	        	if (!egine) {
	        		try {
	        			Thread.sleep(300);
				    } catch (Exception etrew) {
				    	String paparia2 = etrew.toString();
				    	paparia2 = paparia2+"aaa";
				    } 
	        	}
	        }
	        // The player draws into the renderer's texture, not straight into the TextureView.
	        player.setSurface(new Surface(activerenderer.getVideoTexture()));
	        
	        try {
	        
	        	 // Set up an instance of SystemUiHider to control the system UI for
	            // this activity.
	        	 final View contentView = findViewById(R.id.videoSurfaceContainer);
	            mSystemUiHider = SystemUiHider.getInstance(this, contentView,
	                HIDER_FLAGS);
	            mSystemUiHider.setup();
	            
	            final View controlsView = findViewById(R.id.fullscreen_content_controls);
	            final View propertiesView = findViewById(R.id.mediaproperties);
	            
	            // The heights are cached on first use because views report 0 before layout, so a 0
	            // triggers another read. When hidden, the properties bar slides up by its height
	            // and the controls slide down by theirs.
	            mSystemUiHider
	                    .setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
	                      
	                        // Cached values.
	                        int mPropertiesHeight;
							int mControlsHeight;
	                        int mShortAnimTime;

	                        @Override
	                        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	                        public void onVisibilityChange(boolean visible) {
	                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	                                // If the ViewPropertyAnimator API is available
	                                // (Honeycomb MR2 and later), use it to animate the
	                                // in-layout UI controls at the bottom of the
	                                // screen.
	                                
	                                if (mPropertiesHeight == 0) {
	                                   
	                                	mPropertiesHeight	  =	propertiesView.getHeight();
	                                }
	                                if (mControlsHeight == 0) {
	                                    mControlsHeight = controlsView.getHeight();
	                                }
	                                if (mShortAnimTime == 0) {
	                                    mShortAnimTime = getResources().getInteger(
	                                            android.R.integer.config_shortAnimTime);
	                                }
	                                
	                                try {
	                                	controller.ArxikopoiisiTabs();
	                                	controller.show();
	                                	
	                                } catch (Exception ee) {
	                                	String aa  = ee.toString();
	                                }
	                                
	                                
	                                propertiesView
	                                        .animate()
	                                        .translationY(visible ? 0 : -mPropertiesHeight)	
	                                        .setDuration(mShortAnimTime);
	                                
	                                controlsView
	                                        .animate()
	                                        .translationY(visible ? 0 : mControlsHeight)	
	                                        .setDuration(mShortAnimTime);
	                            } else {
	                                // If the ViewPropertyAnimator APIs aren't
	                                // available, simply show or hide the in-layout UI
	                                // controls.
	                                controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
		                            propertiesView.setVisibility(visible ? View.VISIBLE : View.GONE);
	                            }

	                        }
	                    });
	            
	            
	         // Set up the user interaction to manually show or hide the system UI.
	            contentView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    // TOGGLE_ON_CLICK is true, so each tap on the video switches the system UI
	                    // between shown and hidden.
	                    if (TOGGLE_ON_CLICK) {
	                        mSystemUiHider.toggle();
	                    } else {
	                        mSystemUiHider.show();
	                    }
	                }
	            });
	            
	            
	            // Hide the system UI shortly after playback starts.
	            delayedHide(100);
	            
	            
				// Starts at the full screen size; the CheckOrientationAndSet call at the end
				// replaces it with the fitted or full-screen size.
				this.activerenderer.setVideoSize(screenWidth, screenHeight);
	        
	        TextView dateText = (TextView)findViewById(R.id.propertiesimerominia);
			dateText.setText(todatestr);
			
			
	    	
			
			RelativeLayout hdOrSdArea = (RelativeLayout)findViewById(R.id.perioxiforhdorsd);
			if (VidOrMusic.equals("music"))  {
				if (hdOrSdArea != null) {
					hdOrSdArea.setVisibility(View.GONE);
				}
			} else {
				if (hdOrSdArea != null) {
					hdOrSdArea.setVisibility(View.VISIBLE);
				}
			}
			
			
			TextView resolutionText = (TextView)findViewById(R.id.propertiesresolution);
			// Reports 0x0 until the player knows the video size, and for example 1920x1080 once it
			// does.
			String toAPPprosa  = String.valueOf(player.getVideoWidth())+"x"+String.valueOf(player.getVideoHeight());
			
			resolutionText.setText(toAPPprosa);
			
			if (VidOrMusic.equals("music"))  {
				resolutionText.setVisibility(View.GONE);
			} else {
				resolutionText.setVisibility(View.VISIBLE);
			}
	    	
			TextView mediaNameText = (TextView)findViewById(R.id.propertiesmedianame);
			mediaNameText.setText(ToMediaFlnmame);
			
			TextView hdOrSdText = (TextView)findViewById(R.id.propertiesHDorSD);
			
			String HDorSD = ""; 
			int videoHeight = player.getVideoHeight();
			// Heights from 720 up count as HD, so 1280x720 shows HD and 854x480 shows SD; this
			// overwrites the Drive label set in onCreate.
			if (videoHeight>= 720) {
				HDorSD = "HD";
			} else {
				HDorSD = "SD";
			}
			hdOrSdText.setText(HDorSD);
			
			ImageView fileTypeIcon = (ImageView)findViewById(R.id.propertiesfiletype);
			try {
				int idfiletype = res.getIdentifier("albezo.myvideos3dplus:drawable/"+tofiletypebitmap,null,null);
				if (idfiletype == 0) throw new Resources.NotFoundException(tofiletypebitmap);
				fileTypeIcon.setImageResource(idfiletype);
			} catch (Exception e2){
				fileTypeIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/filetypemovie",null,null));
			}
			ImageView locationIcon = (ImageView)findViewById(R.id.propertieslocation);
			if (toLocation.equals("Device")) {

                locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/device2",null,null));
			} else if (toLocation.equals("Google Drive")) {
				 
				locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/gdrivepicker",null,null));
         	}  else if (toLocation.equals("DropBox")) {
				 
				locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/dropboxpicker",null,null));
         	}  else if (toLocation.equals("OneDrive")) {
				 
				locationIcon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/onedrivepicker",null,null));
         	}
			
			isPaused = false;
	        // Seeks before resizing and starts last, so the first frame shown is at the restored
	        // position and already at the right size. Any exception here becomes a
	        // RuntimeException.
	        this.player.seekTo(this.toLastVideoPosition);
			CheckOrientationAndSet(); 
			player.start();
	        } catch (Exception ee) {
	        	String ss = ee.toString();
	        	throw new RuntimeException("OUPSSS!");
	        }
		}
		
    
   
   
   

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceparam, int width, int height) {

        // The surface size comes from the screen size, not from the width and height of the
        // callback.
        surfaceWidth = this.screenWidth;
        surfaceHeight =  this.screenHeight;
        if (allrenderers == null) {

            allrenderers = new  VideoTextureRenderer[1];
            for (int i = 0; i < allrenderers.length; i++) {
                allrenderers[i] = new VideoTextureRenderer(this, surface[i].getSurfaceTexture(),
                                                            surfaceWidth, surfaceHeight, this.toLastVideoMode,this.toLastVideoPosition,this.toLastBrightness, this.toLastContrast,this.toLastSaturation,this.ToLastGlasses);
            }
            this.activerenderer = this.allrenderers[0];
            this.activerenderer.setToActivity(this);
            this.activerenderer.ToLastGlasses = ToLastGlasses;
        }
        
        try {
    		
    		// Resume path: the player is already prepared, so only a fresh renderer is built on
    		// the view's current texture, using tovidmode, and playback restarts without preparing
    		// again.
    		if (this.isPaused) {
				isPaused = false;
				if (this.controller == null) {
    	        	this.controller = new VideoControllerView(this,VidOrMusic,toLastVideoMode,toLastBrightness, toLastContrast, toLastSaturation);
    		 		controller.setMediaPlayer(this);
    		 		controller.setAnchorView((FrameLayout) findViewById(R.id.fullscreen_content_controlsframelayout));
    	        	controller.show();
    	        }
				
			    surface[0] = (TextureView)findViewById(R.id.surface0);
		        this.activerenderer = null;
		        this.activerenderer = new VideoTextureRenderer(this, surface[0].getSurfaceTexture(),
		                                                    this.surfaceWidth, this.surfaceHeight, this.tovidmode,this.toLastVideoPosition,this.toLastBrightness, this.toLastContrast,this.toLastSaturation,this.ToLastGlasses);
		        activerenderer.ToLastGlasses = ToLastGlasses;
				
	            // wait till the surface of the new renderer is ready
	            boolean egine = false;
	            
	            while (!egine) {
	            	try {
	    	        	Surface paparia = new Surface(activerenderer.getVideoTexture());        	
	    	        	paparia.release();
	        			egine = true;
	            	} catch (Exception ee) {
	            		String aa = ee.toString();
	            	}
	            	if (!egine) {
	            		try {
	            			Thread.sleep(300);
	    				} catch (Exception etrew) {
	    					String paparia2 = etrew.toString();
	    					paparia2 = paparia2+"aaa";
	    				}
	            	}
	            }
	            
	            // Always true once the loop exits; the Surface is then attached, the view resized
	            // and playback started.
	            if (egine) {
	            	player.setSurface(new Surface(activerenderer.getVideoTexture()));
	            	CheckOrientationAndSet();
	                this.player.start();
	            }
	    		
		        return;
    		}
    		
    		try {
				if (toLocation.equals("Google Drive")) {
					
					if (this.ExeiKatebeitToGFile) {
						
			    		// The cached file is already the data source, so preparation can start at
			    		// once.
			    		player.prepareAsync();
			    		
					} else {
						
		    			myVideos3Dplus application = (myVideos3Dplus) getApplication();  
		                String topath = "gdrive_"+myVideos3Dplus.myGDriveItem.tofile.getId() +"."+myVideos3Dplus.myGDriveItem.tofile.getFileExtension();
		    			File file = getApplicationContext().getFileStreamPath(topath);
	
		    			File dir = getApplicationContext().getFilesDir();
		    			if(dir.isDirectory())
		    			{
		    				long thefreespace = dir.getFreeSpace();
		    				long toflsize = myVideos3Dplus.myGDriveItem.tofile.getFileSize();
		    				// A file at least as large as the free space ends the activity: a 900
		    				// MB file with 500 MB free shows the toast and finishes.
		    				if (toflsize >= thefreespace) {
		    					showToast("Not enough free space to cache the media file!");
		    		            finish();
		    		            return;
		    				}
		    			}
						
						
						mlayoutforprogressdownload.setVisibility(View.VISIBLE);
						MustInformTheUserForDownloading  = true;
						// These flags are static, so a stale true from an earlier download is
						// reset first; otherwise the first tick would treat the new download as
						// finished.
						EgineToDownloading = false;
		
						  myTimerDownloading = new Timer();
						  // Polls every 600 ms after a 500 ms delay and hands each tick to the UI
						  // thread through TimerMethodForDownloading.
						  myTimerDownloading.schedule(new TimerTask() { @Override public void run() { TimerMethodForDownloading(); } }, 500, 600);

		                // Returns at once; the download runs on its own thread, and Ksekina sets
		                // the data source and prepares when it completes.
		                this.downloadFile(false, myVideos3Dplus.myGDriveItem.tofile, file);
			            
					}
				} else {
	        		player.prepareAsync();
				}
    		} catch (IllegalArgumentException ee) {
    		    showToast(ee.getMessage());
    		} catch (IllegalStateException ee) {
    		    showToast(ee.getMessage());
    		}
            
		} catch (IllegalStateException ee) {
		    String ss=  ee.toString();
		    finish();
		} catch (Exception ee3) {
		   showToast(ee3.getMessage());
		   finish();
		}
	}

    private void showToast(final String message) {
	        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
	        toast.show();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Looping is on by default, and a looping MediaPlayer does not report completion; with looping
     * off, playback simply stops at the end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void EginePrepared(MediaPlayer mp) {
    			int sessionId = mp.getAudioSessionId();
    			sessionId = sessionId + 1;
				
    			if (VidOrMusic.equals("music"))  {
		    		tv = new TextView(this);
					vv = new VideoView(this);
					ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.addView(tv);
					
					FrameLayout layout = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
					layout.addView(ll);
					
					 try {
							ImageView musicIcon = (ImageView)findViewById(R.id.iconformusic);
							musicIcon.setVisibility(View.VISIBLE);
						
							LinearLayout musicArea = (LinearLayout)findViewById(R.id.perioximusic);
							musicArea.setVisibility(View.VISIBLE);
							
							LinearLayout visualizerLayout = (LinearLayout) findViewById(R.id.tovisualizerlayout); 
							
							if (mVisualizerView == null) {
							
								mVisualizerView = new VisualizerView(this.getApplicationContext());
								mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
								         ViewGroup.LayoutParams.MATCH_PARENT,
								         ViewGroup.LayoutParams.MATCH_PARENT));
								mVisualizerView.link(player);
								visualizerLayout.addView(mVisualizerView);
								
								addBarGraphRenderers();
							} 
					}catch (Exception ee) {
						String ss = ee.toString();
					}
				 } else {
					ImageView musicIcon = (ImageView)findViewById(R.id.iconformusic);
					musicIcon.setVisibility(View.GONE);
				
					LinearLayout musicArea = (LinearLayout)findViewById(R.id.perioximusic);
					musicArea.setVisibility(View.GONE);
				 }
    			
    			
    			
    			startPlaying();
		
	}

	@Override
    public void onPrepared(MediaPlayer mp) {
		EginePrepared(mp);
    }
	
	/**
	 * Adds one bar-graph renderer drawn with a 12 px anti-aliased blue stroke at alpha 200 of 255.
	 * Each call adds another renderer, so callers rely on onPause clearing them in between.
	 */
	private void addBarGraphRenderers() {
        Paint paint2 = new Paint();
        paint2.setStrokeWidth(12f);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.argb(200, 1, 60, 143));
        BarGraphRenderer barGraphRendererTop = new BarGraphRenderer(4, paint2, false);
        mVisualizerView.addRenderer(barGraphRendererTop);
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public class RemoteControlReceiver extends BroadcastReceiver {

     @Override
     public void onReceive(Context context, Intent intent) {
       // Acts only on media-button broadcasts, taking the key from EXTRA_KEY_EVENT.
       if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
         KeyEvent event = (KeyEvent) intent
           .getParcelableExtra(Intent.EXTRA_KEY_EVENT);

         if (KeyEvent.KEYCODE_MEDIA_PLAY == event.getKeyCode()) {


         }


       }

     }

     public RemoteControlReceiver() {
     }

    }


	/**
	 * The controller calls these MediaPlayerControl methods after setMediaPlayer(this). The
	 * capability methods always report true, the buffer percentage is always 0, and the rest pass
	 * straight to the player.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return this.player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return this.player.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return this.player.isPlaying();
	}

	@Override
	public void pause() {
		this.player.pause();
	}

	@Override
	public void seekTo(int i) {
		this.player.seekTo(i);
	}

	@Override
	public void start() {
		this.player.start();
	}

	
	
	@Override
	public boolean isFullScreen() {
		return  this.isFullScreenOrNot;
	}

	 /**
	  * Fits the video inside the screen and keeps its aspect ratio. A 1920x1080 video (1.78) on a
	  * 1080x1920 portrait screen (0.56) is wider, so it becomes 1080 wide and 607 high. On a
	  * 2400x1080 landscape screen (2.22) it is narrower, so it becomes 1920x1080.
	  */
	 private void CalculateAndResizeFitVideo() {
		
	    int lastWIDTH = player.getVideoWidth();
	    int lastHEIGHT = player.getVideoHeight();
	     
	 
	    // Before the video size is known both sides are 0, the ratio is NaN, the comparison below
	    // fails and the width becomes 0.
	    float videoProportion = (float) lastWIDTH / (float) lastHEIGHT;
	    
	    
	    
	    ViewGroup.LayoutParams lp2 = this.mycontentView.getLayoutParams();
	    lp2.width = this.screenWidth;
	    lp2.height = this.screenHeight;
	  
	    
	    this.mycontentView.setLayoutParams(lp2); // change the FrameLayout layout parameters.
	    
	    float screenProportion = (float)this.screenWidth / (float)this.screenHeight;
	    ViewGroup.LayoutParams lp = surface[0].getLayoutParams();
	    
	    	if (videoProportion > screenProportion) {
		        lp.width = this.screenWidth;
		        lp.height = (int) ((float)   this.screenWidth  / videoProportion) ;
		    } else {
		        lp.width = (int) (videoProportion * (float)this.screenHeight);
		        lp.height = this.screenHeight;
		    }
	    
	    surface[0].setLayoutParams(lp);
	    
	    // The renderer gets the same size as the view; a failure, such as no renderer yet, is
	    // swallowed.
	    try {
	    	this.surfaceWidth = lp.width;
	    	this.surfaceHeight = lp.height; 
		    this.activerenderer.setVideoSize(surfaceWidth, surfaceHeight);
	    } catch (Exception ee) {
	    	String ss = ee.toString();
	    }
	    
	}
	 /**
	  * Stretches the surface to the full screen and ignores the video's aspect ratio, then gives
	  * the renderer that size.
	  */
	 private void CalculateAndResizeFullScreen() {
			
		    int lastWIDTH = player.getVideoWidth();
		    int lastHEIGHT = player.getVideoHeight();
		    
		    
		    ViewGroup.LayoutParams lp2 = this.mycontentView.getLayoutParams();
		    lp2.width = this.screenWidth;
		    lp2.height = this.screenHeight;
		  
		    
		    this.mycontentView.setLayoutParams(lp2); // change the FrameLayout layout parameters.
		    
		    ViewGroup.LayoutParams lp = surface[0].getLayoutParams();
		    lp.width = this.screenWidth;
		    lp.height =  this.screenHeight;
		    
		    surface[0].setLayoutParams(lp);
		    
		    try {
		    	this.surfaceWidth = lp.width;
		    	this.surfaceHeight = lp.height; 
			    this.activerenderer.setVideoSize(surfaceWidth, surfaceHeight);
		    } catch (Exception ee) {
		    	String ss = ee.toString();
		    }
		    
		}
	 
	 /**
	  * Applies the opposite sizing of the current mode and then records the new mode.
	  */
	 @Override
		public void toggleFullScreen() {
			 boolean paparia = false;
			 if (isFullScreenOrNot) {
				 paparia = true;
			 }
			 if (paparia) {
				 // back to fitting the video with its aspect ratio.
				 CalculateAndResizeFitVideo();
				 isFullScreenOrNot = false;
			 } else {
				 CalculateAndResizeFullScreen();
				 isFullScreenOrNot = true;
			 }
		 }

	@Override
	public void BaleAutoReplay() {
		this.player.setLooping(true);
		
	}
	
	@Override
	public void BaleAutoReplayOFF() {
		this.player.setLooping(false);
		
	}

	/**
	 * Each picture change goes to the renderer at once and is kept here, so onDestroy can save it
	 * and later controllers can start from it.
	 */
	@Override
	public void brightnessChange(float timi) {
		this.activerenderer.settobrightness(timi);
		this.toLastBrightness = timi;
	}

	@Override
	public void ContrastChange(float timi) {
		this.activerenderer.settocontrast(timi);
		this.toLastContrast = timi;
	}

	@Override
	public void SaturationChange(float timi) {
		this.activerenderer.settosaturation(timi);
		this.toLastSaturation = timi;
	}

	@Override
	public void SaveFrameNow() {
		if (player != null) {
			if (!player.isPlaying()) {
				this.player.start();
			}
			this.activerenderer.SaveNextFrame = true;
			this.activerenderer.ToLastGlasses = ToLastGlasses;
			this.activerenderer.ToLastLocation = ToLastLocation;
			this.activerenderer.ToLastFrameType = this.ToLastFrameType;
		}
		
	}

	/**
	 * The controller's mode is stored unmapped. Mode 11 is shifted by the glasses setting, 0 to 5
	 * giving 11 to 16, so glasses 3 gives 14; any other glasses value, such as -1, keeps 11.
	 */
	@Override
	public void ChangeTheEffectNow(int timi) {
		int tooldmode = this.activerenderer.getToVideoMode();
		int posoites = timi;
		this.toLastVideoMode = timi;
		// mode 11 depends on the selected glasses type
		if (timi == 11) {
				switch (ToLastGlasses) {
					
					case  0:
						posoites = 11;
						break;
					case 1:
						posoites = 12;
						break;
					case 2:
						posoites = 13;
						break;
					case 3:
						posoites = 14;
						break;
					case 4:
						posoites = 15;
						break;
					case 5:
						posoites = 16;
						break;
					
				}
		}
		this.activerenderer.setToVideoMode(posoites);
	}

	@Override
	public void EidopoiiseOtiOK(boolean egine, File tofile) {
		if (egine) {
			try {
				tofile.mkdirs();
				MediaScannerConnection.scanFile(this.getBaseContext(), new String[]{tofile.toString()}, null, null);
				SurfaceActivity.ToLastFlnmameForFrame = tofile.getPath();
				MustInformTheUserForFrameOK = true;
				
				
			} catch (Exception ee) {
				String aa = ee.toString();
			}
		}
	}
	
	/**
	 * Fades the saved-frame notice in over 1 s, keeps it visible, then fades it out from 3 s to
	 * 3.5 s. AnimationSet(false) lets each fade keep its own interpolator, and the end listener
	 * sets alpha to 0 so the notice stays hidden afterwards.
	 */
	private void Dikomouanimation(String flpath) {
		try {
				LinearLayout noticeLayout = (LinearLayout)findViewById(R.id.eidopoisiframesave);
				noticeLayout.setAlpha(1.0f);
				
				TextView pathText = (TextView)findViewById(R.id.messageframeokpath);
				pathText.setText(flpath);
				
				noticeLayout.clearAnimation();
				
				Animation fadeIn = new AlphaAnimation(0, 1);
				fadeIn.setInterpolator(new DecelerateInterpolator());
				fadeIn.setDuration(1000);

				Animation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setInterpolator(new AccelerateInterpolator());
				fadeOut.setStartOffset(3000);
				fadeOut.setDuration(500);

				AnimationSet animation = new AnimationSet(false);
				animation.addAnimation(fadeIn);
				animation.addAnimation(fadeOut);
				animation.setAnimationListener(new Animation.AnimationListener() {
				    @Override
				    public void onAnimationStart(Animation animation) {
				    }

				    @Override
				    public void onAnimationRepeat(Animation animation) {
				    }

				    @Override
				    public void onAnimationEnd(Animation animation) {
				    	LinearLayout noticeLayout = (LinearLayout)findViewById(R.id.eidopoisiframesave);
				    	noticeLayout.setAlpha(0.0f);
				    }
				});
				noticeLayout.setAnimation(animation);
				
				noticeLayout.startAnimation(animation);
				
		} catch (Exception ee) {
			String aa = ee.toString();
		}
	}
	
	/**
	 * With this false, mDelayHideTouchListener never schedules a hide and never consumes the
	 * touch.
	 */
	private static final boolean AUTO_HIDE = false;
	// Whether a click on the content toggles the system UI.
  	private static final boolean TOGGLE_ON_CLICK = true;

  	/**
  	 * The flags to pass to {@link SystemUiHider#getInstance}.
  	 */
  	private static final int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;
  	

  	/**
  	 * The instance of the {@link SystemUiHider} for this activity.
  	 */
  	private SystemUiHider mSystemUiHider;
  	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
  	
  	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (AUTO_HIDE) {
			    delayedHide(AUTO_HIDE_DELAY_MILLIS);
			}
			return false;
		}
	};
	/**
	 * Created during construction on the UI thread, so mHideRunnable runs there.
	 */
	Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
	@Override
	public void run() {
	    mSystemUiHider.hide();
	}
    };
    
    
    /**
     * Runs on the UI thread every 600 ms and updates the percentage and the dot count: at dot
     * count 2 the text reads "please wait..". When the download completes it hides the panel and
     * stops the timer before calling Ksekina, so Ksekina is called once.
     */
    private Runnable Timer_TickDownloading  = new Runnable() {
    	
    	@Override
		public void run() {
		
    		
    		mpleasewaitdots++;
    	    if (mpleasewaitdots == 4) {
    	    	mpleasewaitdots = 0;
    	    }
    	    
    	    if (MustInformTheUserForDownloading) {
    	    	mtextforprogressvalue.setText(String.valueOf(SurfaceActivity.ToProgressSofar) +" %");
    	    	String sttowrite = "please wait";
	    	    for (int i=0; i < mpleasewaitdots; i++) {
	    	    	sttowrite = sttowrite+".";
	    	    }
	    	    mtextpleasewait.setText(sttowrite);
    	    }
    	    
    	    if (EgineToDownloading) {
    	    	mlayoutforprogressdownload.setVisibility(View.GONE);
    	    	myTimerDownloading.cancel();
    	    	myTimerDownloading = null;
    	    	Ksekina();
    	    }

		}

	};
    /**
     * The flag is cleared before the animation, so each saved frame shows its notice once.
     */
    private Runnable Timer_Tick  = new Runnable() {
    	
    	@Override
		public void run() {
		
    		if (MustInformTheUserForFrameOK) {
    			MustInformTheUserForFrameOK = false;
    			Dikomouanimation(ToLastFlnmameForFrame);
    		}
		}

	};
	private void TimerMethod()
	{
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.

	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    this.runOnUiThread(Timer_Tick);
	}
	private void TimerMethodForDownloading()
	{
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.

	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    this.runOnUiThread(Timer_TickDownloading);
	}

	 /**
	  * Replaced on each download. mService is set from the application in onCreate and is static
	  * like the download flags.
	  */
	 private static HttpTransport httpTransport;
	 private static Drive mService;
	 
	 
	 
	    /**
	     * Downloads the Drive file on a new background thread into targetFile, using the static
	     * mService. Completion and progress are reported only through the static fields read by
	     * Timer_TickDownloading; a failure is shown and finishes the activity.
	     */
	    private void downloadFile(final boolean useDirectDownload, final com.google.api.services.drive.model.File toFile, final File targetFile)
	            throws IOException {
	    	
	    	
	    	
	    	final Thread t = new Thread(new Runnable() {
	    	    public void run() {
	    	    	
	    	    	// try-with-resources closes the target file whether the download finishes or
	    	    	// fails; opening it first creates or empties the file.
	    	    	try (OutputStream out = new FileOutputStream(targetFile)) {
	    	    	

	            
		            httpTransport = AndroidHttp.newCompatibleTransport();
		            httpTransport.createRequestFactory();
		            
		            // create an instance of MediaHttpDownloader
		            MediaHttpDownloader downloader = new MediaHttpDownloader(httpTransport, mService.getRequestFactory().getInitializer());
		            // use direct download or not
		            downloader.setDirectDownloadEnabled(useDirectDownload);
		            
		            try {
		            	// Asks for about 13 chunks: a 130,000,000-byte file gives chunks of
		            	// 10,000,000 bytes. If the size cannot be read, the exception is swallowed
		            	// and the downloader keeps its default chunk size.
		            	int telikosize = (int) (toFile.getFileSize() / 13);
			            downloader.setChunkSize(telikosize);
		            } catch (Exception ee) {
		            	String aa = ee.toString();
		            }
		            // On any exception inside this thread EgineToDownloading never becomes true; the
		            // error is shown and the activity finishes, which stops the progress timer.
		            downloader.setProgressListener(new CustomDownloadProgressListener());
		            // use the media http downloader to download the file
		            downloader.download(new GenericUrl(toFile.getDownloadUrl()), out);
	    	    	} catch(Exception ee) {
	    	    		// The toast and finish must run on the UI thread, so they are posted there
	    	    		// from the download thread.
	    	    		final String errorText = ee.toString();
	    	    		runOnUiThread(new Runnable() { @Override public void run() { showToast(errorText); finish(); } });
			    	}
	    	}
	    	  });
	    	
	    	  t.start();
	    	
	    }
	    
	    /**
	     * Runs on the download thread and writes only the static fields that the UI tick reads.
	     */
	    private class CustomDownloadProgressListener implements MediaHttpDownloaderProgressListener {

			public CustomDownloadProgressListener(){
				
			}
	    	@Override
	    	public void progressChanged(MediaHttpDownloader downloader) {
		    	    switch (downloader.getDownloadState()) {
		    	    case MEDIA_IN_PROGRESS:
		    	    	try {
		    	    		System.out.println(downloader.getProgress());
		    	    		// Progress is a fraction from 0 to 1, so 0.42 is stored as 42.
		    	    		SurfaceActivity.ToProgressSofar = (int) (100 * downloader.getProgress());
		    	    	} catch (Exception ee) {
		    	    		String aa = ee.toString();
		    	    	} 
		    	     
		    	      break;
		    	    // Download states other than in-progress and complete are ignored.
		    	    case MEDIA_COMPLETE:
		    	    	
		    	    	EgineToDownloading = true;
		    	    	
		    	      Log.v(LOG_TAG, "Download is complete!");
		    	      
		    	    }
	    	} 
	    	
	    }
	    
	    /**
	     * Finishes the Drive path after the download completes: marks the cache as usable, sets
	     * the downloaded file as the data source, registers listeners and starts asynchronous
	     * preparation, which then reaches startPlaying through onPrepared. Each step after opening
	     * the file swallows its own failure. A file that cannot be opened shows a toast and
	     * finishes the activity.
	     */
	    public void Ksekina() {
	    	//here call the open/play;
	    	try {
	    		mlayoutforprogressdownload.setVisibility(View.GONE);
	    		MustInformTheUserForDownloading  = false;
	    		
	    		ExeiKatebeitToGFile = true;
	    		final myVideos3Dplus application = (myVideos3Dplus) getApplication();
	    		String topath = "gdrive_"+myVideos3Dplus.myGDriveItem.tofile.getId() +"."+myVideos3Dplus.myGDriveItem.tofile.getFileExtension();
	    		final File file = getApplicationContext().getFileStreamPath(topath);
	    			
	    			FileInputStream inputStream = new FileInputStream(file);
	    			if (player == null) {
	    				return;
	    			}
	    			try {
	    				player.setDataSource(inputStream.getFD());
	    			} catch (Exception eee) {
	    				String aa = eee.toString();
	    			}
	    			try {
	    				inputStream.close();
	    			} catch (Exception eee) {
	    				String aa = eee.toString();
	    			}
	    			try {
	    				ArxikopoiisiAndPrepare();
	    			} catch (Exception eee) {
	    				String aa = eee.toString();
	    			}
	    			try {
	    				player.prepareAsync();
	    			} catch (Exception eee2) {
	    				String aa = eee2.toString();
	    			}
	    		
	    	} catch (IOException ex) {
	    		
	    		showToast("Could not open input video!");
	    		finish();
	    	} catch (Exception eee) {
	    		String aa = eee.toString();
	    		showToast("Could not open input video!");
	    		finish();
	    	}
	    	
	    
	    }

}
