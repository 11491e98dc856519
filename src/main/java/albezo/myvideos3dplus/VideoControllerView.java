/*
 * A playback control panel that an activity attaches to the bottom of an anchor view group and
 * that forwards user actions to a MediaPlayerControl. setAnchorView inflates the layout, and
 * initControllerView looks up every widget, sets its visibility from the orientation and media
 * kind, and wires the listeners. show adds the panel to the anchor and starts a Handler loop that
 * refreshes the seek bar and time labels about once a second while playing. FADE_OUT removes the
 * panel again. Tab lists, the effects grid, the brightness, contrast and saturation sliders, the
 * replay and camera buttons and a volume slider share fields such as mDragging, autoReplay and
 * toLastSelectionTab.
 */
package albezo.myvideos3dplus;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Call setMediaPlayer and setAnchorView before show; without an anchor show adds nothing to the
 * screen, and without a player most click handlers have no target.
 */
public class VideoControllerView extends FrameLayout
{
	private static final String TAG = "VideoControllerView";
	/**
	 * Pixels per dp, used by dpToPx; it starts at zero, so the caller must set it before any
	 * conversion is meaningful.
	 */
	public float todensity;
	GridView ViewEffects;	
	ListView listView;	
	GridView ViewEffectsSmall;
	public RelativeLayout myylistPortraitLayout;

    /**
     * Sets which controls are visible for a new orientation (0 or 1). For any value it only
     * records the orientation in ActiveOrientation; the views change only when mRoot exists and
     * the value is 0 or 1. Exactly one of the four replay buttons ends up visible, chosen by
     * orientation and autoReplay. The camera button, the side tabs and the small tab grid follow
     * the orientation, and all of them are hidden for "music". Example: orientation 1, video,
     * autoReplay false shows mReplaybuttonunselectedPortrait, mcamerabuttonPortrait,
     * ViewEffectsSmall and the portrait list layout.
     */
    public void AnanewseToView(int toOrientation)
    {
		// Stored first, even when mRoot is null, so a later initControllerView applies the same
		// orientation to a freshly inflated layout.
		ActiveOrientation=toOrientation;	
    	if (mRoot != null)
    	{	    
			if (toOrientation==0)
			{	
				// The layout is looked up again on each call instead of being cached, so this also
				// works on whichever root the most recent setAnchorView inflated.
				RelativeLayout portraitListLayout = (RelativeLayout) mRoot.findViewById(R.id.myylistPortraitLayout); 			
				if (portraitListLayout!=null)
				{
				 portraitListLayout.setVisibility(View.GONE);
				}
				
				if (ViewEffectsSmall!=null)
				{
					ViewEffectsSmall.setVisibility(View.GONE);	
				}
					
				// In orientation 0 only the non-portrait replay pair is used; the selected image
				// means auto replay is on.
				if (autoReplay)
				{				
					if (mReplaybuttonselectedPortrait!=null)
					{mReplaybuttonselectedPortrait.setVisibility(View.GONE);}
					if (mReplaybuttonunselectedPortrait!=null)
					{mReplaybuttonunselectedPortrait.setVisibility(View.GONE);}
					if (mReplaybuttonselected!=null)
					{mReplaybuttonselected.setVisibility(View.VISIBLE);}
					if (mReplaybuttonunselected!=null)
					{mReplaybuttonunselected.setVisibility(View.GONE);}

				}
				else
				{				
					if (mReplaybuttonselectedPortrait!=null)
					{mReplaybuttonselectedPortrait.setVisibility(View.GONE);}
					if (mReplaybuttonunselectedPortrait!=null)
					{mReplaybuttonunselectedPortrait.setVisibility(View.GONE);}
					if (mReplaybuttonselected!=null)
					{mReplaybuttonselected.setVisibility(View.GONE);	}
					if (mReplaybuttonunselected!=null)
					{mReplaybuttonunselected.setVisibility(View.VISIBLE);	}	
				}					
				if (VidOrMusic.equals("music"))				
				{
					if (mcamerabutton!=null)
					{mcamerabutton.setVisibility(View.GONE);}
					if (mcamerabuttonPortrait!=null)
					{mcamerabuttonPortrait.setVisibility(View.GONE);}
				}	
				else
				{	
					if (mcamerabutton!=null)
					{
					mcamerabutton.setVisibility(View.VISIBLE);
					}
					
					if (mcamerabuttonPortrait!=null)
					{mcamerabuttonPortrait.setVisibility(View.GONE);}					
				}
				// In orientation 0 the side tab column and its companion layout are shown for
				// video and hidden for music.
				LinearLayout leftTabs = (LinearLayout) mRoot.findViewById(R.id.lefttabs); 
				LinearLayout leftGrammiForVideos = (LinearLayout) mRoot.findViewById(R.id.leftgrammiforvideos); 
				if (VidOrMusic.equals("music"))				
				{			
					if (leftTabs!=null)
					{				
						leftTabs.setVisibility(View.GONE);
					}
					if (leftGrammiForVideos!=null)
					{leftGrammiForVideos.setVisibility(View.GONE);}
				}
				else
				{
					if (leftTabs!=null)
					{
						leftTabs.setVisibility(View.VISIBLE);
					}					
					if (leftGrammiForVideos!=null)
					{leftGrammiForVideos.setVisibility(View.VISIBLE);}
				}
			}
			else if (toOrientation==1)
			{
				// In orientation 1 only the portrait replay pair is used, mirroring the
				// orientation 0 rule above.
				if (autoReplay)
				{
					if (mReplaybuttonselectedPortrait!=null)
					{mReplaybuttonselectedPortrait.setVisibility(View.VISIBLE);}
					if (mReplaybuttonunselectedPortrait!=null)
					{mReplaybuttonunselectedPortrait.setVisibility(View.GONE);}
					if (mReplaybuttonselected!=null)
					{mReplaybuttonselected.setVisibility(View.GONE);	}
					if (mReplaybuttonunselected!=null)
					{mReplaybuttonunselected.setVisibility(View.GONE);	}

						
				}
				else
				{
					if (mReplaybuttonselectedPortrait!=null)
					{mReplaybuttonselectedPortrait.setVisibility(View.GONE);}
					if (mReplaybuttonunselectedPortrait!=null)
					{mReplaybuttonunselectedPortrait.setVisibility(View.VISIBLE);}
					if (mReplaybuttonselected!=null)
					{mReplaybuttonselected.setVisibility(View.GONE);	}
					if (mReplaybuttonunselected!=null)
					{mReplaybuttonunselected.setVisibility(View.GONE);	}			
				}	
				
				if (VidOrMusic.equals("music"))				
				{
					if (mcamerabutton!=null)
					{mcamerabutton.setVisibility(View.GONE);}
					if (mcamerabuttonPortrait!=null)
					{mcamerabuttonPortrait.setVisibility(View.GONE);}	
					if (ViewEffectsSmall!=null)
					{
						ViewEffectsSmall.setVisibility(View.GONE);
					}
				}	
				else
				{
					if (mcamerabutton!=null)
					{mcamerabutton.setVisibility(View.GONE);}
					if (mcamerabuttonPortrait!=null)
					{mcamerabuttonPortrait.setVisibility(View.VISIBLE);}	
					if (ViewEffectsSmall!=null)
					{
						ViewEffectsSmall.setVisibility(View.VISIBLE);
					}
				}	

				
				// In orientation 1 the side tabs are always hidden; the portrait list layout takes
				// their place, and it appears only for video.
				LinearLayout leftTabs = (LinearLayout) mRoot.findViewById(R.id.lefttabs); 
				LinearLayout leftGrammiForVideos = (LinearLayout) mRoot.findViewById(R.id.leftgrammiforvideos); 				
				RelativeLayout portraitListLayout = (RelativeLayout) mRoot.findViewById(R.id.myylistPortraitLayout); 																
				if (VidOrMusic.equals("music"))				
				{			
					if (leftTabs!=null)
					{				
						leftTabs.setVisibility(View.GONE);
					}
					if (leftGrammiForVideos!=null)
					{leftGrammiForVideos.setVisibility(View.GONE);}
					if (portraitListLayout!=null)
					{portraitListLayout.setVisibility(View.GONE);}
				}
				else
				{									
					if (leftTabs!=null)
					{
						leftTabs.setVisibility(View.GONE);
					}						
					if (leftGrammiForVideos!=null)
					{leftGrammiForVideos.setVisibility(View.GONE);}	
					if (portraitListLayout!=null)
					{
						portraitListLayout.setVisibility(View.VISIBLE);
					}						
				}		
				
			}
    	}		
		    	
    }
    
	/**
	 * Either 0 or 1 as written by AnanewseToView; initControllerView treats any value other than 0
	 * like 1.
	 */
	public int ActiveOrientation=0;	
	/**
	 * Index of the active tab in titles: 0 effects, 1 set, 2 play. The two tab lists and
	 * ArxikopoiisiTabs read and write it to keep their highlights in step.
	 */
	private int toLastSelectionTab=2;
	/**
	 * Zero means show never posts FADE_OUT, so every show(sDefaultTimeout) call leaves the panel
	 * up until hide is called.
	 */
	private static final int sDefaultTimeout = 0;
    /**
     * Message codes for mHandler. Only FADE_OUT and SHOW_PROGRESS have cases in MessageHandler.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;    
    private static final int SHOW_BRIGHTNESS = 3;    
    private static final int SHOW_CONTRAST = 4;    
    private static final int SHOW_SATURATION = 5;    
    /**
     * Effect names, index-aligned with imageseffects. The position clicked in the effects grid is
     * passed unchanged to ChangeTheEffectNow, so reordering either array changes which effect each
     * index selects.
     */
    public static final String[] titleseffects = 
    	{
        "Normal",
        "Grayscale",
        "Cartoon",
        "Billboard",
        "Blur",
        "Old Movie",
        "Pixelate",
        "Sketch",
        "Vintage",
        "Vintage Bars",
        "Warhol",
        "3D"};

    
	/**
	 * Thumbnails for the effects grid; they must stay the same length and order as titleseffects,
	 * since the constructor indexes both with the same i.
	 */
	public static final Integer[] imageseffects = 
			{R.drawable.skidiod,R.drawable.skigrayscale,
	R.drawable.skicartoon,R.drawable.skiblue,
	R.drawable.skiblur,R.drawable.skioldmovie,
	 R.drawable.skipixelate,R.drawable.skisketch,	
	 R.drawable.skivintage,R.drawable.skivintagebars,	
	 R.drawable.skiwarhol,R.drawable.skithreed};
	/**
	 * Tab captions, index-aligned with images. The tab click handlers map position 0, 1 and 2 to
	 * the effects, adjust and play panels.
	 */
	public static final String[] titles = 
	{
		"effect",
	 "set", 
	 "play"};
	public static final Integer[] images = 
		{R.drawable.playertabseffects,R.drawable.playertabsadjust,
		 R.drawable.playertabsplay};	
	/**
	 * Backing list for both tab adapters (listView and ViewEffectsSmall); rowItemseffects backs
	 * the effects grid.
	 */
	List<RowItem> rowItems;
	List<RowItem> rowItemseffects;

	
    private MediaPlayerControl  mPlayer;    
    private Context             mContext;    
    
    private ViewGroup           mAnchor;
    private View                mRoot;
    private TextView            mEndTime;
    private TextView            mCurrentTime;
    /**
     * These adapters are static, so each new inflation overwrites them for all instances; the
     * click handlers always use the most recently created ones.
     */
    public static CustomListViewAdapter adapter;
    public static CustomListViewAdapter adaptereffectssmall;
    public static CustomListViewAdapter adaptereffects;
    
    private ImageButton         mReplaybuttonselected;
    private ImageButton         mReplaybuttonunselected;
    private ImageButton         mReplaybuttonselectedPortrait;
    private ImageButton         mReplaybuttonunselectedPortrait;
    private ImageButton         mcamerabuttonPortrait;
    private ImageButton         mcamerabutton;
    private ImageButton         mResetBrightness;
    private ImageButton         mResetContrast;
    private ImageButton         mResetSaturation;
    private ImageButton         mPauseButton;
    private ImageButton         mFullscreenButton;
    private ImageButton         mVolumeButton;
    private ImageButton         mFfwdButton;
    private ImageButton         mRewButton;
    private ImageButton         mNextButton;
    private ImageButton         mPrevButton;
    private Button         			tobuttonchange;
    private SeekBar 							mProgress;
	private SeekBar 							mBrightness;    	
	private SeekBar 							mContrast;    	
	private SeekBar 							mSaturation;    	
	private boolean         					mDragging;
    private boolean             				mShowing;
    private boolean             				mUseFastForward;
    private boolean             				mFromXml;
    private boolean             				mListenersSet;
    private View.OnClickListener mNextListener, mPrevListener;
    StringBuilder               mFormatBuilder;
    Formatter                   mFormatter;
    /**
     * MessageHandler keeps only a weak reference to this view, so queued FADE_OUT or SHOW_PROGRESS
     * messages do not keep the view from being garbage collected.
     */
    private Handler             mHandler = new MessageHandler(this);
	LinearLayout tabeffects;
	LinearLayout tabadjust;
	LinearLayout tabplay;
	private AudioManager audioManager;
	/**
	 * The volume fields are in STREAM_MUSIC units, from 0 to maxVolume. previousVolume holds the
	 * level to restore when the mute button is pressed again.
	 */
	private int maxVolume;
	private int curVolume;
	private int previousVolume;

	/**
	 * True when auto replay is on. initControllerView resets it to true, and the replay button
	 * listeners switch it together with the player call.
	 */
	public Boolean autoReplay=true;
	public int ArxikoVideoMode=0;
	/**
	 * Initial picture adjustments in the range -1 to 1. initControllerView maps each one onto a 0
	 * to 200 slider as value*100+100, so 0 puts the thumb in the middle.
	 */
	public float ArxikoBrightness=0;	
	public float ArxikoContrast=0;	
	public float ArxikoSaturation=0;	
	/**
	 * Media kind: "music" hides camera, fullscreen and tab controls; any other value is treated as
	 * video.
	 */
	public String VidOrMusic="";
	
    
    private VerticalSeekBar volControl;	 

    /**
     * Rounds dp times todensity, for example 48 dp at a density of 2.0 gives 96 px.
     */
    private int dpToPx(int dp) 
    {
        return Math.round(dp*todensity);
    }
    
    /**
     * Constructor used when inflated from XML. It sets mFromXml, so initControllerView keeps the
     * XML visibility of the fast forward, rewind, next and previous buttons. It leaves mRoot null,
     * so onFinishInflate does no setup until a root exists.
     */
    public VideoControllerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);        
        mRoot = null;
        mContext = context;
        mUseFastForward = true;
        mFromXml = true;        
        Log.i(TAG, "VideoControllerView");
    }

    /**
     * Main constructor. It reads the current music stream volume and builds the row lists that the
     * adapters created later in initControllerView display, so it must run before any inflation.
     */
    public VideoControllerView(Context context, boolean useFastForward, String einaivideoormusic,int arxikovideomode,float arxikobrightness,float arxikocontrast,float arxikosaturation)
    {
        super(context);
        mContext = context;
        mUseFastForward = useFastForward;
        VidOrMusic=einaivideoormusic;
        ArxikoBrightness=arxikobrightness;
        ArxikoContrast=arxikocontrast;
        ArxikoSaturation=arxikosaturation;
        ArxikoVideoMode=arxikovideomode;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		previousVolume=curVolume;
        // The first two tabs start unselected and the last one, "play", starts selected, which
        // matches toLastSelectionTab being 2.
        rowItems = new ArrayList<RowItem>();
		for (int i = 0; i < titles.length-1; i++) 
		{
		    RowItem item = new RowItem(images[i], titles[i],false,"unselected");
		    rowItems.add(item);
		}
	    RowItem item = new RowItem(images[2], titles[2],true,"selected");
	    rowItems.add(item);

	    // Marks the row at ArxikoVideoMode as selected. For example, mode 3 highlights
	    // "Billboard"; a mode outside 0 to 11 leaves every row unselected.
	    rowItemseffects = new ArrayList<RowItem>();
		for (int i = 0; i < titleseffects.length; i++) 
		{
			if (ArxikoVideoMode==i)
			{
			    RowItem itemeffect = new RowItem(imageseffects[i], titleseffects[i],true,"selected");
			    rowItemseffects.add(itemeffect);
			}
			else
			{
			    RowItem itemeffect = new RowItem(imageseffects[i], titleseffects[i],true,"unselected");
			    rowItemseffects.add(itemeffect);				
			}
		}
		
        Log.i(TAG, "VideoControllerView");
    }
    public VideoControllerView(Context context, String einaivideoormusic,int arxikovideomode,float arxikobrightness,float arxikocontrast,float arxikosaturation)
    {
        this(context, true, einaivideoormusic,arxikovideomode,arxikobrightness,arxikocontrast,arxikosaturation);
        Log.i(TAG, "VideoControllerView");
    }

    private String LastImageFullScreen="";
    private String LastImageVolume="";
    /**
     * Runs initialization only if a root view already exists; with the XML constructor mRoot is
     * null here, so nothing is wired.
     */
    @Override
    public void onFinishInflate() 
    {
        if (mRoot != null)
        {
            initControllerView(mRoot);
        }	    	
    }
    	    
    /**
     * Callback surface the hosting player implements. Beyond standard playback, it receives frame
     * saving, auto replay toggling, effect index changes and picture adjustments in the range -1
     * to 1.
     */
    public interface MediaPlayerControl 
    {        
        void    start();
        void    pause();
        int     getDuration();
        int     getCurrentPosition();
        void    seekTo(int pos);
        boolean isPlaying();
        int     getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        
        boolean isFullScreen();
        void    toggleFullScreen(); 
        void SaveFrameNow();    
        void BaleAutoReplay();  
        void BaleAutoReplayOFF();  
        void ChangeTheEffectNow(int effectIndex);
        void brightnessChange(float timi);
        void ContrastChange(float timi);
        void SaturationChange(float timi);
    }

    /**
     * Refreshes the pause and fullscreen images at once; both return early until mRoot and their
     * buttons exist.
     */
    public void setMediaPlayer(MediaPlayerControl player) 
    {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     * @param view The view to which to anchor the controller when it is visible.
     */
    public void setAnchorView(ViewGroup view) 
    {
        // Any earlier controller layout is removed first, so repeated calls replace the panel
        // instead of stacking copies. The controller itself is only added to mAnchor later, by
        // show.
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    /**
     * Create the view that holds the widgets that control playback.
     * Derived classes can override this to create their own.
     * @return The controller view.
     */
    protected View makeControllerView() 
    {
        // Inflated without a parent; setAnchorView adds it to this FrameLayout with match_parent
        // size.
        mRoot = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_controller, null);
        initControllerView(mRoot);
        return mRoot;
    }

    /**
     * Looks up every widget in a freshly inflated root, applies orientation and media-kind
     * visibility, builds the three adapters and attaches all listeners. It resets autoReplay to
     * true and the active tab to play, so state from an earlier layout does not carry over. The
     * effects grid, the tab list, the small tab grid and the volume bar are used without null
     * checks, so the layout must contain them.
     */
    private void initControllerView(View v) 
    {
    	    RelativeLayout portraitListLayout = (RelativeLayout) v.findViewById(R.id.myylistPortraitLayout); 	
	    if (ActiveOrientation==0)
	    {	    	
			if (portraitListLayout!=null)
			{
			 portraitListLayout.setVisibility(View.GONE);
			}		
	    }
	    
	    // Camera and fullscreen buttons are looked up here so their visibility can be set before
	    // the listener wiring further down looks them up again.
	    mcamerabutton = (ImageButton) v.findViewById(R.id.camerabutton);	    
	    mcamerabuttonPortrait = (ImageButton) v.findViewById(R.id.camerabuttonPortrait);
	    mFullscreenButton = (ImageButton) v.findViewById(R.id.fullscreen);  
		
		
	    LinearLayout leftTabs = (LinearLayout) v.findViewById(R.id.lefttabs); 
	    LinearLayout leftGrammiForVideos = (LinearLayout) v.findViewById(R.id.leftgrammiforvideos); 
		if (VidOrMusic.equals("music"))				
		{			
			if (portraitListLayout!=null)
			{
				portraitListLayout.setVisibility(View.GONE);
			}			
			if (mcamerabuttonPortrait!=null)
			{
				mcamerabuttonPortrait.setVisibility(View.GONE);
			}			
			if (mcamerabutton!=null)
			{
				mcamerabutton.setVisibility(View.GONE);
			}			
			if (mFullscreenButton!=null)
			{
				mFullscreenButton.setVisibility(View.GONE);	
			}				
			if (leftTabs!=null)
			{				
				leftTabs.setVisibility(View.GONE);
			}
			if (leftGrammiForVideos!=null)
			{leftGrammiForVideos.setVisibility(View.GONE);}
		}
		else
		{
		    if (ActiveOrientation==0)
		    {				
				if (mcamerabutton!=null)
				{
					mcamerabutton.setVisibility(View.VISIBLE);
				}					
				if (mcamerabuttonPortrait!=null)
				{
					mcamerabuttonPortrait.setVisibility(View.GONE);
				}					
				if (portraitListLayout!=null)
				{
				 portraitListLayout.setVisibility(View.GONE);
				}				
		    }					    	
		    else
			{
				if (portraitListLayout!=null)
				{
				 portraitListLayout.setVisibility(View.VISIBLE);
				}					
				if (mcamerabutton!=null)
				{
					mcamerabutton.setVisibility(View.GONE);
				}
				
				if (mcamerabuttonPortrait!=null)
				{
					mcamerabuttonPortrait.setVisibility(View.VISIBLE);
				}
				
			}
			if (mFullscreenButton!=null)
			{
				mFullscreenButton.setVisibility(View.VISIBLE);	
			}	
			
			if (leftTabs!=null)
			{
				leftTabs.setVisibility(View.VISIBLE);}
			if (leftGrammiForVideos!=null)
			{leftGrammiForVideos.setVisibility(View.VISIBLE);}
		}
		
        	
		ViewEffects = (GridView)v.findViewById(R.id.EffectsGridView);
		
		
		ViewEffectsSmall = (GridView)v.findViewById(R.id.myylistPortrait);		
		// The small grid and listView both show rowItems but through separate adapters. Each tab
		// click updates both highlights so the two orientations agree.
		adaptereffectssmall=new CustomListViewAdapter(getContext(), R.layout.list_item, rowItems,2);
		adaptereffectssmall.setToLastSelection(2);
		ViewEffectsSmall.setAdapter(adaptereffectssmall);
		ViewEffectsSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{				
				// A tab click records the tab, highlights it in both lists, switches to the
				// matching panel (0 effects, 1 adjust, 2 play) and calls show(0), which refreshes
				// the panel and posts a progress update.
				toLastSelectionTab=position;
				ViewEffectsSmall.setSelection(position);
				listView.setSelection(position);				
				adaptereffectssmall.setToLastSelection(position);
				adaptereffectssmall.notifyDataSetChanged();
				adapter.setToLastSelection(position);
				adapter.notifyDataSetChanged();
					
	    		    // The panels are found on this view rather than on v; this works because the
	    		    // inflated root has been added as a child by the time a click can happen.
	    		    tabeffects = (LinearLayout)findViewById(R.id.mytabEffects);
	    		    tabadjust = (LinearLayout)findViewById(R.id.mytabAdjust);
	    		    tabplay = (LinearLayout)findViewById(R.id.mytabPlay);			
				if (position==0)
				{
					tabeffects.setVisibility(View.VISIBLE);
					tabadjust.setVisibility(View.GONE);
					tabplay.setVisibility(View.GONE);
				}
				else if (position==1)
				{
					tabeffects.setVisibility(View.GONE);
					tabadjust.setVisibility(View.VISIBLE);
					tabplay.setVisibility(View.GONE);				
				}
				else if (position==2)
				{
					tabeffects.setVisibility(View.GONE);
					tabadjust.setVisibility(View.GONE);
					tabplay.setVisibility(View.VISIBLE);				
				}
				show(0);							
			}
		});		
	    
		adaptereffects=new CustomListViewAdapter(getContext(), R.layout.effectslist_item, rowItemseffects,1);
		adaptereffects.setToLastSelection(ArxikoVideoMode);
		ViewEffects.setAdapter(adaptereffects);        
		ViewEffects.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{				
				// Any exception during the switch, for example when no player is set, is caught
				// and discarded, so a failed effect change leaves the highlight moved but does not
				// crash.
				try
				{
				ViewEffects.setSelection(position);	
				// Reapplies the current tab highlight on the small grid, so picking an effect does
				// not disturb the tab selection.
				adaptereffectssmall.setToLastSelection(toLastSelectionTab);
				adaptereffectssmall.notifyDataSetChanged();
				adaptereffects.setToLastSelection(position);
				adaptereffects.notifyDataSetChanged();
				
				mPlayer.ChangeTheEffectNow(position);	
				
				
				}
				catch (Exception e)
				{
					String as=e.toString();
					String sa=""+as;
					
				}
			}
		});		
	    
		
		listView = (ListView)v.findViewById(R.id.myylist);
		adapter=new CustomListViewAdapter(getContext(), R.layout.list_item, rowItems,0);
		// The tab state is reset to play on every inflation, to match the rows the constructor
		// marked as selected.
		toLastSelectionTab=2;
		adapter.setToLastSelection(2);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{				
				toLastSelectionTab=position;
				ViewEffectsSmall.setSelection(position);
				listView.setSelection(position);
				adaptereffectssmall.setToLastSelection(position);
				adaptereffectssmall.notifyDataSetChanged();
				adapter.setToLastSelection(position);
				adapter.notifyDataSetChanged();
				
	    		    tabeffects = (LinearLayout)findViewById(R.id.mytabEffects);
	    		    tabadjust = (LinearLayout)findViewById(R.id.mytabAdjust);
	    		    tabplay = (LinearLayout)findViewById(R.id.mytabPlay);
				if (position==0)
				{
					tabeffects.setVisibility(View.VISIBLE);
					tabadjust.setVisibility(View.GONE);
					tabplay.setVisibility(View.GONE);
				}
				else if (position==1)
				{
					tabeffects.setVisibility(View.GONE);
					tabadjust.setVisibility(View.VISIBLE);
					tabplay.setVisibility(View.GONE);				
				}				
				else if (position==2)
				{
					tabeffects.setVisibility(View.GONE);
					tabadjust.setVisibility(View.GONE);
					tabplay.setVisibility(View.VISIBLE);
				}
				show(0);							
			}
		});		
	    mResetBrightness = (ImageButton) v.findViewById(R.id.resetbrigthness);
		if (mResetBrightness != null) 
		{
			mResetBrightness.requestFocus();
			mResetBrightness.setOnClickListener(mResetBrightnessListener);
		}	    
	    mResetContrast = (ImageButton) v.findViewById(R.id.resetcontrast);
		if (mResetContrast != null) 
		{
			mResetContrast.requestFocus();
			mResetContrast.setOnClickListener(mResetContrastListener);
		}	    
	    mResetSaturation = (ImageButton) v.findViewById(R.id.resetsaturation4);
		if (mResetSaturation != null) 
		{
			mResetSaturation.requestFocus();
			mResetSaturation.setOnClickListener(mResetSaturationListener);
		}	    
    	    
        mPauseButton = (ImageButton) v.findViewById(R.id.pause);
        if (mPauseButton != null) 
        {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }	    
        
        mReplaybuttonselectedPortrait = (ImageButton) v.findViewById(R.id.replaybuttonselectedPortrait);
        if (mReplaybuttonselectedPortrait != null) 
        {
        	mReplaybuttonselectedPortrait.requestFocus();
        	mReplaybuttonselectedPortrait.setOnClickListener(mReplaybuttonselectedPortraitListener);
        }     	        
        
        mReplaybuttonselected = (ImageButton) v.findViewById(R.id.replaybuttonselected);
        if (mReplaybuttonselected != null) 
        {
        	mReplaybuttonselected.requestFocus();
        	mReplaybuttonselected.setOnClickListener(mReplaybuttonselectedListener);
        }     	        
        
        mReplaybuttonunselected = (ImageButton) v.findViewById(R.id.replaybuttonunselected);
        if (mReplaybuttonunselected != null) 
        {
        	mReplaybuttonunselected.requestFocus();
        	mReplaybuttonunselected.setOnClickListener(mReplaybuttonunselectedListener);
        }        
        
        mReplaybuttonunselectedPortrait = (ImageButton) v.findViewById(R.id.replaybuttonunselectedPortrait);
        if (mReplaybuttonunselectedPortrait != null) 
        {
        	mReplaybuttonunselectedPortrait.requestFocus();
        	mReplaybuttonunselectedPortrait.setOnClickListener(mReplaybuttonunselectedPortraitListener);
        }  
        
        // Auto replay always starts on after inflation, so the selected variant of the replay
        // button for the current orientation is the one made visible.
        autoReplay=true;
        if (ActiveOrientation==0)
        {
			if (mReplaybuttonselectedPortrait!=null)
			{
				mReplaybuttonselectedPortrait.setVisibility(View.GONE);
			}				
			if (mReplaybuttonunselectedPortrait!=null)
			{
				mReplaybuttonunselectedPortrait.setVisibility(View.GONE);
			}				
			
			if (mReplaybuttonselected!=null)
			{	mReplaybuttonselected.setVisibility(View.VISIBLE);	}
			if (mReplaybuttonunselected!=null)
			{	mReplaybuttonunselected.setVisibility(View.GONE);	}		
	    }    	
	    else
		{
			if (mReplaybuttonselectedPortrait!=null)
			{mReplaybuttonselectedPortrait.setVisibility(View.VISIBLE);}				
			if (mReplaybuttonunselectedPortrait!=null)
			{mReplaybuttonunselectedPortrait.setVisibility(View.GONE);}				
			if (mReplaybuttonselected!=null)
			{	mReplaybuttonselected.setVisibility(View.GONE);	}
			if (mReplaybuttonunselected!=null)
			{	mReplaybuttonunselected.setVisibility(View.GONE);	}		
		}		
    	            
        mcamerabutton = (ImageButton) v.findViewById(R.id.camerabutton);
        if (mcamerabutton != null) 
        {
        	mcamerabutton.requestFocus();
        	mcamerabutton.setOnClickListener(mcamerabuttonListener);
        }  	            
        mcamerabuttonPortrait = (ImageButton) v.findViewById(R.id.camerabuttonPortrait);
        if (mcamerabuttonPortrait != null) 
        {
        	mcamerabuttonPortrait.requestFocus();
        	mcamerabuttonPortrait.setOnClickListener(mcamerabuttonPortraitListener);
        }  	            
        
        mVolumeButton = (ImageButton) v.findViewById(R.id.volumebutton);
        if (mVolumeButton != null) 
        {
            mVolumeButton.requestFocus();
            mVolumeButton.setOnClickListener(mVolumeButtonListener);
        }	            
        mFullscreenButton = (ImageButton) v.findViewById(R.id.fullscreen);
        if (mFullscreenButton != null) 
        {
            mFullscreenButton.requestFocus();
            mFullscreenButton.setOnClickListener(mFullscreenListener);
        }
        mFfwdButton = (ImageButton) v.findViewById(R.id.ffwd);
        if (mFfwdButton != null) 
        {
            mFfwdButton.setOnClickListener(mFfwdListener);
            // The useFastForward flag only decides visibility for controllers built in code;
            // XML-built ones keep the visibility set in the layout.
            if (!mFromXml) 
            {
                mFfwdButton.setVisibility(mUseFastForward ? View.VISIBLE : View.GONE);
            }
        }
        mRewButton = (ImageButton) v.findViewById(R.id.rew);
        if (mRewButton != null) 
        {
            mRewButton.setOnClickListener(mRewListener);
            if (!mFromXml) 
            {
                mRewButton.setVisibility(mUseFastForward ? View.VISIBLE : View.GONE);
            }
        }
        
        mNextButton = (ImageButton) v.findViewById(R.id.next);
        // Next and previous stay hidden until setPrevNextListeners runs, unless the view came from
        // XML.
        if (mNextButton != null && !mFromXml && !mListenersSet) 
        {
            mNextButton.setVisibility(View.GONE);
        }
        mPrevButton = (ImageButton) v.findViewById(R.id.prev);
        if (mPrevButton != null && !mFromXml && !mListenersSet) 
        {
            mPrevButton.setVisibility(View.GONE);
        }
        
        tobuttonchange = (Button) v.findViewById(R.id.ButtonChange);
        if (tobuttonchange != null) 
        {
        	tobuttonchange.requestFocus();
        	tobuttonchange.setOnClickListener(tobuttonchangeListener);
        }
        
        
        
		
		volControl = (VerticalSeekBar) v.findViewById(R.id.volumebar);        
        // The slider uses raw stream steps, so its maximum is the device's STREAM_MUSIC maximum
        // and its start is the volume read in the constructor.
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
        previousVolume=curVolume;
        volControl.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress,
					boolean fromUser) 
			{				
				// Every change, including ones set in code, is written to the music stream with no
				// flags, so no system volume UI appears. The new level also becomes
				// previousVolume, which the mute button restores.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				if (progress == 0 || previousVolume != 0) 
				{
				} 

				curVolume = progress;
				previousVolume = curVolume;
				}

				@Override
				public void onStartTrackingTouch(VerticalSeekBar seekBar) 
				{
				}

				@Override
				public void onStopTrackingTouch(VerticalSeekBar seekBar) 
				{
				}

			});
        
        mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null)
        {
            if (mProgress instanceof SeekBar) 
            {
                mProgress.setOnSeekBarChangeListener(mSeekListener);
            }
            // Playback is mapped onto 0 to 1000 so that setProgress can show per-mille precision
            // whatever the duration.
            mProgress.setMax(1000);
        }                
        
        
        mBrightness = (SeekBar) v.findViewById(R.id.seekbarbrightness);
        if (mBrightness != null) 
        {
            if (mBrightness instanceof SeekBar) 
            {
                mBrightness.setOnSeekBarChangeListener(mSeekListenerBrigthness);
            }
            // Range 0 to 200 with 100 as neutral. For example, ArxikoBrightness 0.35 gives
            // (int)35.0 + 100 = 135. The cast truncates toward zero, so 0.357 also gives 135.
            mBrightness.setMax(200);
            int progress=(int)(ArxikoBrightness*100);
            progress=progress+100;
            mBrightness.setProgress(progress);
        }                

        mContrast = (SeekBar) v.findViewById(R.id.seekbarcontrast);
        if (mContrast != null) 
        {
            if (mContrast instanceof SeekBar) 
            {
                mContrast.setOnSeekBarChangeListener(mSeekListenerContrast);
            }
            mContrast.setMax(200);
            int progress=(int)(ArxikoContrast*100);
            progress=progress+100;
            
            mContrast.setProgress(progress);        	
        }                
        
        mSaturation = (SeekBar) v.findViewById(R.id.seekbarsaturation);
        if (mSaturation != null) 
        {
            if (mSaturation instanceof SeekBar) 
            {
                mSaturation.setOnSeekBarChangeListener(mSeekListenerSaturation);
            }
            mSaturation.setMax(200);
            int progress=(int)(ArxikoSaturation*100);
            progress=progress+100;
            
            mSaturation.setProgress(progress);        	
        }                
        
        
        
        
        
        mEndTime = (TextView) v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        mFormatBuilder = new StringBuilder();
        // One Formatter appends into mFormatBuilder; stringForTime clears the builder before each
        // format so output does not pile up.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        installPrevNextListeners();
    }
        
    /**
     * Returns both tab lists to the play tab and shows the play panel, but only when another tab
     * is active; if the play tab is already active it changes nothing.
     */
    public void ArxikopoiisiTabs()
    {
    	if (toLastSelectionTab!=2)
    	{
    		toLastSelectionTab=2;
			listView.setSelection(2);
			ViewEffectsSmall.setSelection(2);    		
    		    tabeffects = (LinearLayout)findViewById(R.id.mytabEffects);
    		    tabadjust = (LinearLayout)findViewById(R.id.mytabAdjust);
    		    tabplay = (LinearLayout)findViewById(R.id.mytabPlay);
			  tabeffects.setVisibility(View.GONE);
				tabadjust.setVisibility(View.GONE);
				tabplay.setVisibility(View.VISIBLE);
			CustomListViewAdapter listAdapter=(CustomListViewAdapter)listView.getAdapter();
			listAdapter.setToLastSelection(2);
			listAdapter.notifyDataSetChanged();
			
			if (adaptereffectssmall!=null)
			{
				adaptereffectssmall.setToLastSelection(2);
				adaptereffectssmall.notifyDataSetChanged();				
			}
			
    	}
    	
    }

    
    
    /**
     * Show the controller on screen until hide() is called.
     */
    public void show() 
    {
        show(sDefaultTimeout);
    }

    /**
     * Disable pause or seek buttons if the stream cannot be paused or seeked.
     */
    private void disableUnsupportedButtons() 
    {
        if (mPlayer == null)
        {
            return;
        }
        try 
        {
            if (mPauseButton != null && !mPlayer.canPause())
            {
                mPauseButton.setEnabled(false);
            }                    
            if (mRewButton != null && !mPlayer.canSeekBackward())
            {
                mRewButton.setEnabled(false);
            }
            if (mFfwdButton != null && !mPlayer.canSeekForward()) 
            {
                mFfwdButton.setEnabled(false);
            }
        }
        catch (IncompatibleClassChangeError ex) 
        {
        }
    }
        
    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     * @param timeout The timeout in milliseconds. Use 0 to show
     * the controller until hide() is called.
     */
    public void show(int timeout) 
    {
        if (!mShowing && mAnchor != null) 
        {
            setProgress();                
            
            if (mPauseButton != null) 
            {
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();
								
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM);
            mAnchor.addView(this, tlp);
            mShowing = true;
        }
        updatePausePlay();
        updateFullScreen();

        // cause the progress bar to be updated even if mDragging is true.  This
        // is to handle the case where the user pauses the video while scrubbing.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        // For a non-zero timeout, the pending fade is replaced so that only the latest timeout
        // counts.
        if (timeout != 0) 
        {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }
    
    public boolean isShowing() 
    {
        return mShowing;
    }
    
    /**
     * Removing the view also drops the pending SHOW_PROGRESS messages so the refresh loop ends. If
     * the view is not attached, the IllegalArgumentException is logged and mShowing is still
     * cleared.
     */
    public void hide() 
    {
     if (mAnchor != null) 
     {
        try 
        {
            mAnchor.removeView(this);
            mHandler.removeMessages(SHOW_PROGRESS);
        }
        catch (IllegalArgumentException ex) 
        {
            Log.w("MediaController", "already removed");
        }
        mShowing = false;
     }
    }    
    
    /**
     * Converts milliseconds to h:mm:ss, or mm:ss under an hour. Examples: 3725000 ms gives 3725 s,
     * which prints as 1:02:05; 65000 ms prints as 01:05. Sub-second remainders are dropped.
     */
    private String stringForTime(int timeMs) 
    {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) 
        {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else 
        {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    
    /**
     * Skips all updates while any slider is being dragged and then returns 0. Otherwise it maps
     * the position onto the 0 to 1000 bar; for example, 30000 of 120000 ms gives 250. A buffer of
     * 40 percent gives a secondary progress of 400. It returns the raw position so the handler can
     * align its next tick.
     */
    private int setProgress() 
    {
        int position=0;
        if (mPlayer != null && !mDragging) 
        {
            position = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            if (mProgress != null) 
            {
                if (duration > 0) 
                {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    mProgress.setProgress((int) pos);
                }
                int percent = mPlayer.getBufferPercentage();
                mProgress.setSecondaryProgress(percent * 10);
            }
            
            if (mEndTime != null)
            {
                mEndTime.setText(stringForTime(duration));
            }
            if (mCurrentTime != null)
            {
                mCurrentTime.setText(stringForTime(position));
            }
        }
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        // Any touch on the panel re-shows it and is consumed, so touches do not reach views behind
        // it.
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) 
    {
        show(sDefaultTimeout);
        return false;
    }
    public void updatePausePlay() 
    {
        if (mRoot == null || mPauseButton == null || mPlayer == null)
        {
            return;
        }
        if (mPlayer.isPlaying())
        {
         mPauseButton.setImageResource(R.drawable.playerbuttonpausenormal);
        }
        else
        {
         mPauseButton.setImageResource(R.drawable.playerbuttonplaynormal);	
        }	
    }

    public void updateFullScreen() 
    {
        if (mRoot == null || mFullscreenButton == null || mPlayer == null)
        {
            return;
        }

        if (mPlayer.isFullScreen()) 
        {
       	 // The image is set only on the first call or when the state changes, tracked by
       	 // LastImageFullScreen. For example, going from "expand" to fullscreen sets the collapse
       	 // image once, and later fullscreen calls leave it as is.
       	 if (LastImageFullScreen=="")
       	 {
            mFullscreenButton.setImageResource(R.drawable.fullscreencollapse);   
       	 }
       	 else if (LastImageFullScreen=="expand")
       	 {
            mFullscreenButton.setImageResource(R.drawable.fullscreencollapse);   
       	 }   
       	 LastImageFullScreen="collapse";
        } 
        else 
        {
       	 if (LastImageFullScreen=="")
       	 {
            mFullscreenButton.setImageResource(R.drawable.fullscreenexpand);   
        }
       	 else if (LastImageFullScreen=="collapse")
       	 {
            mFullscreenButton.setImageResource(R.drawable.fullscreenexpand);   
       	 }   
       	 LastImageFullScreen="expand";
        }
        
    }

    /**
     * Flips playback based on the player's current state, then updates the icon to match.
     */
    private void doPauseResume() 
    {
        if (mPlayer != null)
        {
            if (mPlayer.isPlaying())
            {
                mPlayer.pause();
            }
            else 
            {
			    mPlayer.start();			
            }
            updatePausePlay();
        }
    }

    private void doToggleFullscreen() 
    {
        if (mPlayer != null) 
        {
            mPlayer.toggleFullScreen(); 
            updateFullScreen();
        }
    }

    /**
     * Next and previous are enabled only when a listener exists for them.
     * disableUnsupportedButtons runs afterwards so pause, rewind and fast forward stay disabled
     * when the player cannot support them, even if enabled is true.
     */
    @Override
    public void setEnabled(boolean enabled) 
    {
        if (mPauseButton != null) 
        {
            mPauseButton.setEnabled(enabled);
        }
        
        if (mFfwdButton != null) 
        {
            mFfwdButton.setEnabled(enabled);
        }
        if (mRewButton != null) 
        {
            mRewButton.setEnabled(enabled);
        }
        if (mNextButton != null) 
        {
            mNextButton.setEnabled(enabled && mNextListener != null);
        }
        if (mPrevButton != null) 
        {
            mPrevButton.setEnabled(enabled && mPrevListener != null);
        }
        if (mProgress != null) 
        {
            mProgress.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }
    
    

    private View.OnClickListener mResetBrightnessListener = new View.OnClickListener() 
    {
    public void onClick(View v) 
    {
    	// Putting the thumb at 100 is the neutral point, the same as sending 0 to the player.
    	mBrightness.setProgress(100);
    	mPlayer.brightnessChange(0);
    	show(sDefaultTimeout);
    }
};
    private View.OnClickListener mResetContrastListener = new View.OnClickListener() 
    {
    public void onClick(View v) 
    {
    	mContrast.setProgress(100);
    	mPlayer.ContrastChange(0);
    	show(sDefaultTimeout);
    }
};
    private View.OnClickListener mResetSaturationListener = new View.OnClickListener() 
    {
    public void onClick(View v) 
    {
    	mSaturation.setProgress(100);
    	mPlayer.SaturationChange(0);
    	show(sDefaultTimeout);
    }
};



    
    private View.OnClickListener tobuttonchangeListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	// Always selects effect index 5, which is "Old Movie" in titleseffects, without
        	// updating the effects grid highlight.
        	mPlayer.ChangeTheEffectNow(5);
        }
    };




    
    private View.OnClickListener mPauseListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	
            doPauseResume();
            show(sDefaultTimeout);
        }
    };    

    private View.OnClickListener mcamerabuttonPortraitListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	mPlayer.SaveFrameNow();
            show(sDefaultTimeout);
        }
    };
    
    private View.OnClickListener mcamerabuttonListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	mPlayer.SaveFrameNow();
            show(sDefaultTimeout);
        }
    };

    
    private View.OnClickListener mVolumeButtonListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	 // Toggles mute. LastImageVolume starts empty, so the first press mutes. Muting saves
        	 // curVolume in previousVolume and sets the stream to 0; the next press restores
        	 // previousVolume. The volume slider itself is not moved.
        	 if (LastImageVolume=="mute")
        {
      	 curVolume = previousVolume;
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);        	
         mVolumeButton.setImageResource(R.drawable.soundon);
         LastImageVolume="soundon";
        } 
       	 else 
       	 {
         previousVolume = curVolume;
         curVolume = 0;
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
         mVolumeButton.setImageResource(R.drawable.mute);
         LastImageVolume="mute";
       	 }            
            
            show(sDefaultTimeout);
        }
    };
    
    private View.OnClickListener mFullscreenListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
            doToggleFullscreen();
            show(sDefaultTimeout);
        }
    };    
    
    private View.OnClickListener mReplaybuttonselectedPortraitListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	// Turning auto replay off swaps the visible replay image, notifies the player and
        	// clears autoReplay so AnanewseToView keeps the same choice after rotation.
        	mReplaybuttonselectedPortrait.setVisibility(View.GONE);	
        	mReplaybuttonunselectedPortrait.setVisibility(View.VISIBLE);	
        	mPlayer.BaleAutoReplayOFF();
        	autoReplay=false;
            show(sDefaultTimeout);
        }
    };    
    private View.OnClickListener mReplaybuttonselectedListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	mReplaybuttonselected.setVisibility(View.GONE);	
        	mReplaybuttonunselected.setVisibility(View.VISIBLE);	
        	mPlayer.BaleAutoReplayOFF();
        	autoReplay=false;
            show(sDefaultTimeout);
        }
    };    
    private View.OnClickListener mReplaybuttonunselectedListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	mReplaybuttonselected.setVisibility(View.VISIBLE);	
        	mReplaybuttonunselected.setVisibility(View.GONE);
        	mPlayer.BaleAutoReplay();
        	autoReplay=true;
            show(sDefaultTimeout);
        }
    };    
    private View.OnClickListener mReplaybuttonunselectedPortraitListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	mReplaybuttonselectedPortrait.setVisibility(View.VISIBLE);	
        	mReplaybuttonunselectedPortrait.setVisibility(View.GONE);
        	autoReplay=true;
        	mPlayer.BaleAutoReplay();
            show(sDefaultTimeout);
        }
    };    
    
    
    private View.OnClickListener mRewListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {

            if (mPlayer != null)
            {	            	
            	// Rewind steps back 5000 ms from the current position and refreshes the bar at
            	// once, without waiting for the next handler tick.
            	int pos = mPlayer.getCurrentPosition();
                pos -= 5000; // milliseconds
                mPlayer.seekTo(pos);
                setProgress();

                show(sDefaultTimeout);
            }
        }
    };

    private View.OnClickListener mFfwdListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (mPlayer != null)
            {
            	// Fast forward steps ahead 15000 ms, with the same immediate refresh as rewind.
            	int pos = mPlayer.getCurrentPosition();
                pos += 15000; // milliseconds
                mPlayer.seekTo(pos);
                setProgress();

                show(sDefaultTimeout);
            }
        }
    };

    /**
     * Enables each button only when it has a listener, so a null listener leaves the button
     * present but disabled.
     */
    private void installPrevNextListeners() 
    {
        if (mNextButton != null) 
        {
            mNextButton.setOnClickListener(mNextListener);
            mNextButton.setEnabled(mNextListener != null);
        }

        if (mPrevButton != null) 
        {
            mPrevButton.setOnClickListener(mPrevListener);
            mPrevButton.setEnabled(mPrevListener != null);
        }
    }

    /**
     * Stores the listeners for later inflations and, if a layout exists, installs them at once and
     * shows the buttons on controllers built in code.
     */
    public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) 
    {
        mNextListener = next;
        mPrevListener = prev;
        mListenersSet = true;

        if (mRoot != null)
        {
            installPrevNextListeners();
            
            if (mNextButton != null && !mFromXml)
            {
                mNextButton.setVisibility(View.VISIBLE);
            }
            if (mPrevButton != null && !mFromXml)
            {
                mPrevButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() 
    {
        public void onStartTrackingTouch(SeekBar bar) 
        {
            // A one-hour timeout keeps the panel up during the drag, and mDragging stops
            // setProgress from moving the thumb under the user's finger.
            show(3600000);

            mDragging = true;

            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the user adjusts
            // the seekbar and b) once the user is done dragging the thumb
            // we will post one of these messages to the queue again and
            // this ensures that there will be exactly one message queued up.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) 
        {
            if (mPlayer == null) 
            {
                return;
            }

            if (fromuser) 
            {
                    // Maps the 0 to 1000 bar back to milliseconds. For example, progress 250 of a
                    // 120000 ms clip seeks to 30000. The seek happens on each user move, not only
                    // on release.
                    long duration = mPlayer.getDuration();
                    long newposition = (duration * progress) / 1000L;
                    mPlayer.seekTo( (int) newposition);
                    if (mCurrentTime != null)
                    {
                        mCurrentTime.setText(stringForTime( (int) newposition));
                    }
            }
        }

        // mDragging must be cleared before setProgress and show, or both would skip the refresh
        // and the handler would not restart its loop.
        public void onStopTrackingTouch(SeekBar bar) 
        {
            mDragging = false;
            setProgress();
            updatePausePlay();
            show(sDefaultTimeout);

            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };    
    
    private SeekBar.OnSeekBarChangeListener mSeekListenerBrigthness = new SeekBar.OnSeekBarChangeListener() 
    {
        public void onStartTrackingTouch(SeekBar bar) 
        {
            show(3600000);
            // The same mDragging flag is used by all sliders, so the playback bar also stops
            // updating while brightness, contrast or saturation is dragged.
            mDragging = true;
            mHandler.removeMessages(SHOW_BRIGHTNESS);
        }
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) 
        {
        }
        public void onStopTrackingTouch(SeekBar bar) 
        {
        	 // The value is applied only on release, not on every move. It maps 0 to 200 back to
        	 // -1 to 1; for example, 150 gives 0.5.
        	 int progress=mBrightness.getProgress();
           float timi= (float)(progress-100)/100;
            mDragging = false;
            show(sDefaultTimeout);
            mHandler.sendEmptyMessage(SHOW_BRIGHTNESS);
            mPlayer.brightnessChange(timi);            

         }
    };    
    private SeekBar.OnSeekBarChangeListener mSeekListenerContrast = new SeekBar.OnSeekBarChangeListener() 
    {
        public void onStartTrackingTouch(SeekBar bar) 
        {
            show(3600000);

            mDragging = true;
            mHandler.removeMessages(SHOW_CONTRAST);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) 
        {
        }
        public void onStopTrackingTouch(SeekBar bar) 
        {
        	 // Same mapping as brightness: progress 40 gives -0.6, sent to the player when the
        	 // thumb is released.
        	 int progress=mContrast.getProgress();
           float timi= (float)(progress-100)/100;
            mDragging = false;
            show(sDefaultTimeout);
            mHandler.sendEmptyMessage(SHOW_CONTRAST);
            mPlayer.ContrastChange(timi);            
         }
    };    

    private SeekBar.OnSeekBarChangeListener mSeekListenerSaturation = new SeekBar.OnSeekBarChangeListener() 
    {
        public void onStartTrackingTouch(SeekBar bar) 
        {
            show(3600000);

            mDragging = true;

            mHandler.removeMessages(SHOW_SATURATION);

        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) 
        {
        }

        public void onStopTrackingTouch(SeekBar bar) 
        {
        	 // Same mapping as brightness: progress 200 gives 1.0, the maximum value the player
        	 // receives.
        	 int progress=mSaturation.getProgress();
           float timi= (float)(progress-100)/100;
            mDragging = false;
            show(sDefaultTimeout);

            mHandler.sendEmptyMessage(SHOW_SATURATION);
            mPlayer.SaturationChange(timi);            
        }
    };    
    
    private static class MessageHandler extends Handler
    {
        private final WeakReference<VideoControllerView> mView; 

        MessageHandler(VideoControllerView view) 
        {
            mView = new WeakReference<VideoControllerView>(view);
        }
        @Override
        public void handleMessage(Message msg) 
        {
            // After the view is collected or before a player is set, messages are ignored.
            VideoControllerView view = mView.get();
            if (view == null || view.mPlayer == null) 
            {
                return;
            }

            int pos;
            switch (msg.what) 
            {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    try
                    {
	                    pos = view.setProgress();
	                    // The loop reposts itself only while the panel is shown, nothing is being
	                    // dragged and playback runs. The delay lands on the next whole second of
	                    // media time; for example, position 12345 waits 655 ms.
	                    if (!view.mDragging && view.mShowing && view.mPlayer.isPlaying()) 
	                    {
	                        msg = obtainMessage(SHOW_PROGRESS);
	                        sendMessageDelayed(msg, 1000 - (pos % 1000));
	                    }
	                    break;
                    }
                    catch (Exception ee)
                    {
                    	// An exception from the player ends this tick without reposting, so
                    	// refreshing stops until another show or seek-bar release posts
                    	// SHOW_PROGRESS.
                    	ee.toString();
                    	break;
                    }
                default:
                    break;
            }
        }
    }
}
