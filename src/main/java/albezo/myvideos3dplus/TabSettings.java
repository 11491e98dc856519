/*
 * Shows a settings screen with three spinners: glasses colour pair, save folder and picture
 * format. The chosen positions are kept as strings in the app's default shared preferences.
 * onCreate first loads six stored integers, then builds each spinner's list so the saved position
 * is flagged "YES", attaches adapters and restores each selection. It then installs listeners that
 * re-flag the list and save whenever the user picks a different row. LoadPreferences and every
 * listener end in SavePreferences, which rewrites all six keys together, while the remaining
 * helpers compute column counts, readable file sizes and pixel sizes and pass recent items to the
 * application object.
 */
package albezo.myvideos3dplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import albezo.myvideos3dplus.mainformsortspinner.CustomAdapterForSettings;
import albezo.myvideos3dplus.mainformsortspinner.CustomSpinner;
import albezo.myvideos3dplus.mainformsortspinner.SpinnerModel;

public class TabSettings extends Activity { 

	public Resources res;

	Bitmap[] bitmap1;
    public Boolean PrwtoLoadGlasses=true;
    public Boolean PrwtoLoadLocation=true;
    public Boolean PrwtoLoadFrameType=true;
    /**
     * These positions and counters start at -1, but LoadPreferences overwrites each one with a
     * stored value or 0 before any list is built or any spinner selection is set.
     */
    public int ToLastGlasses=-1;
    public int ToLastLocation=-1;
    public int ToLastFrameType=-1;
    public int MetritisForInterstitial=-1;
    public int MetritisForReviews=-1;
    SharedPreferences saved_values;
    SharedPreferences.Editor editor;
	LinearLayout layout;
	private static Timer myTimer;
	ProgressDialog pd;
	public int EgineToReview=0;
    /**
     * Read and reset only by Timer_Tick; the UI-thread check there clears
     * MustInformTheUserForLoadingOK once both loading flags are false.
     */
    private Boolean MustInformTheUserForLoadingOK=false;
    private Boolean LoadingVideos=false;
    private Boolean LoadingMusic=false;
    public int ToLastMediaType=0;
    public int ToLastViewStyle=-1;
    public int ToLastSortOrder=-1;
    CustomAdapterForSettings spinneradapterForPictureType;
	CustomAdapterForSettings spinneradapterForGlasses;
	CustomAdapterForSettings spinneradapterForFrameLocation;
	/**
	 * Backing lists for the three adapters. A row's index equals the integer stored for that
	 * setting, and its url field carries "YES" on the selected row and "NO" on the others.
	 */
	public ArrayList<SpinnerModel> CustomListViewValuesArrForPicture = new ArrayList<SpinnerModel>();
	public ArrayList<SpinnerModel> CustomListViewValuesArrForGlasses = new ArrayList<SpinnerModel>();
	public ArrayList<SpinnerModel> CustomListViewValuesArrForLocation = new ArrayList<SpinnerModel>();


	CustomSpinner activity = null;

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The editor must exist before LoadPreferences runs, because LoadPreferences ends by
        // calling SavePreferences, which writes through this field.
        saved_values = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = saved_values.edit();

        // Must come before the setListData calls below, which read ToLastGlasses, ToLastLocation
        // and ToLastFrameType to decide which row gets "YES", and before the setSelection calls.
        LoadPreferences();

		setContentView(R.layout.tabsettingsscreen);

        int SlatePlompa=Color.argb(10, 0, 0, 0);
        int SlateLight=Color.argb(10, 127, 127, 127);

		
		layout = (LinearLayout) findViewById(R.id.edwtotab);
		layout.setOrientation(LinearLayout.VERTICAL);

		res = getResources();


        final Spinner	SpinnerGlasses=(Spinner)findViewById(R.id.spinnerThreeDGlasses) ;
        final Spinner	SpinnerLocation=(Spinner)findViewById(R.id.spinnerSaveLocation) ;
        final Spinner	SpinnerPicture=(Spinner)findViewById(R.id.spinnerPictureFormat) ;
		
		setListDataForPicture();
		setListDataForLocation();
		setListDataForGlasses();
		
		
		// This local shadows the res field but holds the same Resources object, which each adapter
		// receives.
		Resources res =getResources();
		spinneradapterForGlasses = new CustomAdapterForSettings(TabSettings.this,R.layout.spinner_rows_settings, CustomListViewValuesArrForGlasses,res);
		spinneradapterForFrameLocation = new CustomAdapterForSettings(TabSettings.this,R.layout.spinner_rows_settings, CustomListViewValuesArrForLocation,res);
		spinneradapterForPictureType = new CustomAdapterForSettings(TabSettings.this,R.layout.spinner_rows_settings, CustomListViewValuesArrForPicture,res);
		SpinnerGlasses.setAdapter(spinneradapterForGlasses);
				
		// The saved index is restored before the listener is attached; if the spinner later
		// reports this same position, the guard in onItemSelected skips the save.
		SpinnerGlasses.setSelection(ToLastGlasses);
		
		
		
		SpinnerGlasses.setOnItemSelectedListener(
		    		new AdapterView.OnItemSelectedListener() {
		                public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
		                	// Only a position different from the stored one is acted on, so
		                	// re-reporting the current selection rewrites neither the flags nor
		                	// preferences.
		                	if (position!=ToLastGlasses)
		                 	{
		                		int teliko=position;
		                		// Example: picking Red-Green (position 4) sets all six rows to
		                		// "NO", then row 4 to "YES", stores 4 and saves, so "GLASSES"
		                		// becomes "4".
		                		for (int i=0;i<CustomListViewValuesArrForGlasses.size();i++)
		                		{
		                			CustomListViewValuesArrForGlasses.get(i).setUrl("NO");
		                		}
		                		
		                		CustomListViewValuesArrForGlasses.get(teliko).setUrl("YES");
		                        ToLastGlasses=teliko;
                        		// SavePreferences writes all six values, not only this one, so the
                        		// counters are rewritten with whatever this activity loaded.
                        		SavePreferences();
                        	}
                	        
		                   }
		          @Override
		                public void onNothingSelected(AdapterView<?> parentView) {
		                  }		    		    
		    		});	


		 SpinnerLocation.setAdapter(spinneradapterForFrameLocation);
			
		    SpinnerLocation.setSelection(ToLastLocation);
				
				
				SpinnerLocation.setOnItemSelectedListener(
				    		new AdapterView.OnItemSelectedListener() {
				                public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
				                	// Same pattern as the glasses spinner, applied to the folder
				                	// list and the "LOCATION" key.
				                	if (position!=ToLastLocation)
				                 	{
				                		int teliko=position;
				                		for (int i=0;i<CustomListViewValuesArrForLocation.size();i++)
				                		{
				                			CustomListViewValuesArrForLocation.get(i).setUrl("NO");
				                		}
				                		
				                		CustomListViewValuesArrForLocation.get(teliko).setUrl("YES");
				                        ToLastLocation=teliko;
		                        		SavePreferences();
		                        	}
				                	        
				                   }
				          @Override
				                public void onNothingSelected(AdapterView<?> parentView) {
				                  }		    		    
				    		});	

				 SpinnerPicture.setAdapter(spinneradapterForPictureType);
					
				    SpinnerPicture.setSelection(ToLastFrameType);
						
						
						SpinnerPicture.setOnItemSelectedListener(
						    		new AdapterView.OnItemSelectedListener() {
						                public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
						                	// Same pattern again for the picture format list;
						                	// positions 0 and 1 map to PNG and JPEG and are saved
						                	// under "PICTURETYPE".
						                	if (position!=ToLastFrameType)
						                 	{
						                		int teliko=position;
						                		for (int i=0;i<CustomListViewValuesArrForPicture.size();i++)
						                		{
						                			CustomListViewValuesArrForPicture.get(i).setUrl("NO");
						                		}
						                		
						                		CustomListViewValuesArrForPicture.get(teliko).setUrl("YES");
						                        ToLastFrameType=teliko;
				                        		SavePreferences();
				                        	}
						                	        
						                   }
						          @Override
						                public void onNothingSelected(AdapterView<?> parentView) {
						                  }		    		    
						    		});
		
		
		
		
				
	}

    private void LoadPreferences()
    {
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With a default of "", a missing key returns "" rather than null, so the empty string
        // reaches parseInt; the resulting NumberFormatException is caught and the value becomes 0,
        // which is what a first run yields.
        String strSavedMem1 = sharedPreferences.getString("GLASSES", "");
        if  ( (strSavedMem1==null) )
        {
            ToLastGlasses=0;

        }
        else
        {
            try {
                ToLastGlasses=Integer.parseInt(strSavedMem1);
            }
            catch(Exception ex)
            {
                ToLastGlasses=0;
            }
        }
        String strSavedMem2 = sharedPreferences.getString("LOCATION", "");
        if  ( (strSavedMem2==null) )
        {
            ToLastLocation=0;

        }
        else
        {
            try {
                ToLastLocation=Integer.parseInt(strSavedMem2);
            }
            catch(Exception ex)
            {
                ToLastLocation=0;
            }
        }

        String strSavedMem3 = sharedPreferences.getString("PICTURETYPE", "");
        if  ( (strSavedMem3==null) )
        {
            ToLastFrameType=0;

        }
        else
        {
            try {
                ToLastFrameType=Integer.parseInt(strSavedMem3);
            }
            catch(Exception ex)
            {
                ToLastFrameType=0;
            }
        }


        // The two counters and EgineToReview follow the same rule: any stored text that is not an
        // integer gives 0.
        String strSavedMem4 = sharedPreferences.getString("COUNTERINTERSTITIAL", "");
        if  ( (strSavedMem4==null) )
        {
            MetritisForInterstitial=0;
        }
        else
        {
            try {
                MetritisForInterstitial=Integer.parseInt(strSavedMem4);
            }
            catch(Exception ex)
            {
                MetritisForInterstitial=0;
            }
        }
        String strSavedMem5 = sharedPreferences.getString("COUNTERREVIEW", "");
        if  ( (strSavedMem5==null) )
        {
            MetritisForReviews=0;
        }
        else
        {
            try {
                MetritisForReviews=Integer.parseInt(strSavedMem5);
            }
            catch(Exception ex)
            {
                MetritisForReviews=0;
            }
        }


        String strSavedMem6 = sharedPreferences.getString("EGINEREVIEW", "");
        if  ( (strSavedMem6==null) )
        {
            EgineToReview=0;
        }
        else
        {
            try {
                EgineToReview=Integer.parseInt(strSavedMem6);
            }
            catch(Exception ex)
            {
                EgineToReview=0;
            }
        }


        // Writing back at once normalizes storage; for example, a stored "abc" under "GLASSES" is
        // replaced by "0".
        SavePreferences();
    }

    private void SavePreferences()
    {
        // clear is applied before the puts when committed, so every other key in the default
        // preferences file is dropped and only these six remain after each save.
        editor.clear();
        editor.putString("GLASSES", String.valueOf(ToLastGlasses));
        editor.putString("LOCATION", String.valueOf(ToLastLocation));
        editor.putString("PICTURETYPE", String.valueOf(ToLastFrameType));
        editor.putString("COUNTERINTERSTITIAL", String.valueOf(MetritisForInterstitial));
        editor.putString("COUNTERREVIEW", String.valueOf(MetritisForReviews));
        editor.putString("EGINEREVIEW", String.valueOf(EgineToReview));

        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }





	


    public int FindTheMaxColumns()
    {
        int maxColumns = 3;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Example: a display 1080 pixels wide leaves 930, and 930 / 185 gives 5 columns with
        // integer division.
        width=width-150;


        try
        {
            maxColumns = width / 185;
            // A display under 150 pixels wide makes width negative; integer division then gives 0
            // or a negative count, which abs turns positive.
            maxColumns = Math.abs(maxColumns);


        }
        catch (Exception ex) {}

        return maxColumns;
    }




    public static String ToFileSize(long bytes, boolean si) {
        // The si flag picks decimal (1000) or binary (1024) steps; anything below one unit,
        // including negative input, is returned as plain bytes.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the number of whole unit steps: for 1536 bytes in binary mode,
        // log(1536)/log(1024) is about 1.06, giving exp 1.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp 1 selects the first prefix letter; binary mode adds "i", so 1536 bytes formats as
        // "1.5 KiB", while 1500 in decimal mode formats as "1.5 kB". The six letters cover up to
        // exa, enough for any long.
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre );
    }




    private int dpToPx(int dp)
    {
        // Example: on a screen with density 2.0, 16 dp becomes 32 pixels after rounding.
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }





     /**
      * Appends six rows whose order fixes the stored index: 0 Red-Cyan, 1 Cyan-Red, 2 Red-Blue, 3
      * Blue-Red, 4 Red-Green, 5 Green-Red. Each call appends, so it runs once per onCreate.
      */
     public void setListDataForGlasses()
     {

         final SpinnerModel sched0 = new SpinnerModel();

         /******* Firstly take data in model object ******/
         sched0.setCompanyName("Red-Cyan");
         sched0.setImage("redcyan");
         if (ToLastGlasses==0)
         {
             sched0.setUrl("YES");
         }
         else
         {
             sched0.setUrl("NO");
         }
         CustomListViewValuesArrForGlasses.add(sched0);

         SpinnerModel sched1 = new SpinnerModel();
         sched1.setCompanyName("Cyan-Red");
         sched1.setImage("cyanred");
         if (ToLastGlasses==1)
         {
             sched1.setUrl("YES");
         }
         else
         {
             sched1.setUrl("NO");
         }
         CustomListViewValuesArrForGlasses.add(sched1);


         SpinnerModel sched2 = new SpinnerModel();
         sched2.setCompanyName("Red-Blue");
         sched2.setImage("redblue");
         if (ToLastGlasses==2)
         {
             sched2.setUrl("YES");
         }
         else
         {
             sched2.setUrl("NO");
         }
         CustomListViewValuesArrForGlasses.add(sched2); 
         
         SpinnerModel sched3 = new SpinnerModel();
         sched3.setCompanyName("Blue-Red");
         sched3.setImage("bluered");
         if (ToLastGlasses==3)
         {
             sched3.setUrl("YES");
         }
         else
         {
             sched3.setUrl("NO");
         }
         CustomListViewValuesArrForGlasses.add(sched3); 
         SpinnerModel sched4 = new SpinnerModel();
         sched4.setCompanyName("Red-Green");
         sched4.setImage("redgreen");
         if (ToLastGlasses==4)
         {
             sched4.setUrl("YES");
         }
         else
         {
             sched4.setUrl("NO");
         }
         CustomListViewValuesArrForGlasses.add(sched4);

         SpinnerModel sched5 = new SpinnerModel();
         sched5.setCompanyName("Green-Red");
         sched5.setImage("greenred");
         if (ToLastGlasses==5)
         {
             sched5.setUrl("YES");
         }
         else
         {
             sched5.setUrl("NO");
         }
         CustomListViewValuesArrForGlasses.add(sched5);


     }
     
     
     
     /**
      * Two rows, PNG at index 0 and JPEG at index 1, flagged from ToLastFrameType.
      */
     public void setListDataForPicture()
     {

         final SpinnerModel sched0 = new SpinnerModel();

         /******* Firstly take data in model object ******/
         sched0.setCompanyName("PNG");
         sched0.setImage("filetypepng");
         if (ToLastFrameType==0)
         {
             sched0.setUrl("YES");
         }
         else
         {
             sched0.setUrl("NO");
         }
         CustomListViewValuesArrForPicture.add(sched0);

         SpinnerModel sched1 = new SpinnerModel();
         sched1.setCompanyName("JPEG");
         sched1.setImage("filetypejpg");
         if (ToLastFrameType==1)
         {
             sched1.setUrl("YES");
         }
         else
         {
             sched1.setUrl("NO");
         }
         CustomListViewValuesArrForPicture.add(sched1);
     }
     

     
     /**
      * Five folder rows, Pictures, DCIM, Documents, Downloads and Movies at indices 0 to 4,
      * flagged from ToLastLocation.
      */
     public void setListDataForLocation()
     {

         final SpinnerModel sched0 = new SpinnerModel();

         /******* Firstly take data in model object ******/
         sched0.setCompanyName("Pictures folder");
         sched0.setImage("folderpictures");
         if (ToLastLocation==0){sched0.setUrl("YES");}
         else{sched0.setUrl("NO");}
         CustomListViewValuesArrForLocation.add(sched0);

         SpinnerModel sched1 = new SpinnerModel();
         sched1.setCompanyName("DCIM folder");
         sched1.setImage("folderdcim");
         if (ToLastLocation==1){sched1.setUrl("YES");}
         else{sched1.setUrl("NO");}
         CustomListViewValuesArrForLocation.add(sched1);

         SpinnerModel sched2 = new SpinnerModel();
         sched2.setCompanyName("Documents folder");
         sched2.setImage("folderdocuments");
         if (ToLastLocation==2){sched2.setUrl("YES");}
         else{sched2.setUrl("NO");}
         CustomListViewValuesArrForLocation.add(sched2);

         SpinnerModel sched3 = new SpinnerModel();
         sched3.setCompanyName("Downloads folder");
         sched3.setImage("folderdownloads");
         if (ToLastLocation==3){sched3.setUrl("YES");}
         else{sched3.setUrl("NO");}
         CustomListViewValuesArrForLocation.add(sched3);

         SpinnerModel sched4 = new SpinnerModel();
         sched4.setCompanyName("Movies folder");
         sched4.setImage("foldermovies");
         if (ToLastLocation==4){sched4.setUrl("YES");}
         else{sched4.setUrl("NO");}
         CustomListViewValuesArrForLocation.add(sched4);


     }
     
 
	
	
	
	
    @Override
    protected void onDestroy() {
        super.onDestroy();  

        
    }   


    /**
     * Posts Timer_Tick to the UI thread with runOnUiThread, so the flag checks run on the main
     * thread whichever thread calls this.
     */
    private void TimerMethod()
    {    
         this.runOnUiThread(Timer_Tick);
    }
    private Runnable Timer_Tick = new Runnable() {  
        public void run() {
        	
        	 if (MustInformTheUserForLoadingOK==true && LoadingVideos==false && LoadingMusic==false )
      		{
      			MustInformTheUserForLoadingOK=false;
      			
      			

      		}

        }
    };




    private void Dikomouanimation(String flpath)
    {
    }



    private void BaleStoRecent(DeviceVideoListItem item)
    {
        // One timestamp gives both the millisecond value and the Date of the same instant. The
        // application object, which must be a myVideos3Dplus, records the item, writes its list to
        // disk and then reads it back.
        long mycurrtime=System.currentTimeMillis();
        Date mydaytime = new Date(mycurrtime);
        ((myVideos3Dplus) getApplication()).BaleStoRecent(item,mycurrtime,mydaytime);
        ((myVideos3Dplus) getApplication()).SaveTheListToDisk();
        ((myVideos3Dplus) getApplication()).ReadTheListFromDisk();
    }



}
