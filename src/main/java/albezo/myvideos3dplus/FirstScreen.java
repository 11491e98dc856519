/*
 * Lists the device's videos and music from the MediaStore and plays a tapped item in
 * SurfaceActivity. onCreate opens one video cursor and one audio cursor and hands each to an
 * AsyncTask. Each task builds DeviceVideoListItem objects into an ItemsListAdapterLIST, labels
 * them by month, sorts them newest first and groups them into headed sections; onPostExecute then
 * binds a list adapter and creates a sectioned grid adapter over the same data. Three spinners
 * pick media type, grid or list style, and sort key, either swapping the one ListView shown in the
 * container or re-sorting both lists. The shared LoadingVideos and LoadingMusic flags, polled by a
 * timer, decide when the progress header is hidden.
 */
package albezo.myvideos3dplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.File;
import java.io.FileDescriptor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import albezo.myvideos3dplus.mainformsortspinner.CustomAdapter;
import albezo.myvideos3dplus.mainformsortspinner.CustomSpinner;
import albezo.myvideos3dplus.mainformsortspinner.SpinnerModel;

public class FirstScreen extends Activity {

    /**
     * Log tag for this screen; the tap handlers below log under "MYLOG" instead.
     */
    private static final String TAG = "FIRST_SCREEN_TAG";
    /**
     * Sectioned grid adapter over the video data. It stays null until the video loader's
     * onPostExecute creates it, and the sort listener checks for that null before sorting.
     */
    BookcaseAdapter adapterforvideos;
    /**
     * Sectioned grid adapter over the music data. It is null until the music loader's
     * onPostExecute runs.
     */
    BookcaseAdapterMUSIC adapterMusic;
    /**
     * Resolver used for both MediaStore queries in onCreate and for the per-row path and thumbnail
     * lookups in the video loader.
     */
    ContentResolver cr;
    /**
     * File paths of the videos, indexed by cursor row. onCreate sizes it to the video count and
     * the video loader writes slot i for row i.
     */
    String[] TaUrisArray;
    String[] flnamesArray;
    String[] durationsArray;
    String[] dateArray;
    /**
     * Container whose children are swapped by the spinner listeners. Each switch calls
     * removeAllViews before adding one of the four ListViews.
     */
    LinearLayout layout;
    /**
     * Grid of videos, fed by adapterforvideos. The video loader adds it to the container, so it is
     * what the screen first shows.
     */
    ListView mysectionedGrid_listVIDEOS;
    /**
     * Grid of music, fed by adapterMusic. It appears only after the media type or style spinner
     * selects it.
     */
    ListView mysectionedGrid_listMUSIC;
    /**
     * Flat list of videos, fed directly by mAdapterLIST.
     */
    ListView mylistviewforvideos;
    /**
     * Flat list of music, fed directly by mAdapterLISTMUSIC.
     */
    ListView mylistviewforMUSIC;
    /**
     * Resources, also used by the adapters to turn a file-type name into a drawable id.
     */
    public Resources res;
    ProgressDialog pd;
    /**
     * Owns the video items. The video list view uses it directly and BookcaseAdapter reads from
     * it, so sorting it reorders both views.
     */
    private ItemsListAdapterLIST mAdapterLIST;
    /**
     * Owns the music items, shared in the same way by the music list view and
     * BookcaseAdapterMUSIC.
     */
    private ItemsListAdapterLIST mAdapterLISTMUSIC;
    MyAsyncTask myAsyncTask;
    MyAsyncTaskMUSIC myAsyncTaskMUSIC;
    private int THE_MAGIC_NUMBER = 5;
    /**
     * Makes the progress header hide only once. onCreate sets it, and Timer_Tick clears it on the
     * first tick that finds both loaders done.
     */
    private Boolean MustInformTheUserForLoadingOK = false;
    /**
     * True while the video loader runs. doInBackground sets it false from the background thread as
     * its last step, and Timer_Tick reads it on the UI thread.
     */
    private Boolean LoadingVideos = false ;
    /**
     * True while the music loader runs. It works the same way as LoadingVideos, and both must be
     * false before the progress header is hidden.
     */
    private Boolean LoadingMusic = false ;
    /**
     * Repeating timer that drives Timer_Tick. onCreate creates a new one and onDestroy cancels it.
     */
    private static Timer myTimer;
    CustomAdapter spinneradapter;
    CustomAdapter spinneradapterForStyle;
    CustomAdapter spinneradapterForMediatype;
    public int ToLastMediaType = 0 ; // 0 video, !=0 music
    public int ToLastViewStyle = -1; // 0 = grid, 1 = list, -1 = not set yet
    public int ToLastSortOrder = -1; // current sort method index
    /**
     * Rows of the style spinner. A row's url field holds "YES" for the selected entry and "NO" for
     * the others.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArrForStyle = new ArrayList<SpinnerModel>();
    /**
     * Rows of the media type spinner. The index of each row equals the spinner position that is
     * compared against ToLastMediaType.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArrForMediaType = new ArrayList<SpinnerModel>();
    /**
     * Rows of the sort spinner. The index of each row equals the switch case in the sort listener.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    CustomSpinner activity = null;
    private boolean fullscreenIsLoaded;
    /**
     * Scaled album art of each music row, indexed by cursor row. Its size is the music cursor's
     * count.
     */
    Bitmap[] bitmap1 ;
    /**
     * Static interstitial. Each showInterstitialMopub call replaces it with a new instance.
     */
    private static MoPubInterstitial mInterstitial;


    /**
     * Sets up the screen and starts both loaders. The order matters: the layout must be set before
     * any findViewById, the two item adapters must exist before the tasks add to them, and both
     * loading flags are set true before the tasks start, so the timer, which first fires after one
     * second, cannot find both flags false early. Spinner rows are filled before the
     * CustomAdapters are built over them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullscreenIsLoaded = false ;

        // Requests an interstitial at once. Its listener shows it as soon as it has loaded and is
        // ready.
        showInterstitialMopub();

        // read the saved list from disk
        ((myVideos3Dplus) this.getApplication()).ReadTheListFromDisk();

        // clean up google drive files
        File dir = getApplicationContext().getFilesDir();
        // Deletes every file in the app's private files directory whose name starts with
        // "gdrive_". This happens on each start, and the result of delete is not checked.
        if (dir.isDirectory()) {
            String[] FilesArray = dir.list();
            for (int i=0; i< FilesArray.length; i++){
                // Each file is tried in its own try block, so an error on one name does not stop
                // the loop over the rest.
                try {
                    if (FilesArray[i].startsWith("gdrive_")) {
                        // delete it
                        File fi = new File(dir, FilesArray[i]);
                        boolean deleted = fi.delete();
                    }
                }
                catch (Exception eee){ String aapp = eee.toString();  }
            }
        }

        // set loading files flag ;
        MustInformTheUserForLoadingOK = true;

        // start a timer to hide the progress after loading
        myTimer = new Timer();
        // First run after 1000 ms, then every 4000 ms, until onDestroy cancels it.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs every 4 s from a background thread. TimerMethod moves the check
                // onto the UI thread. onDestroy cancels the timer.
                TimerMethod();
            }

        }, 1000 , 4000 );

        // Must come before ShowTheProgressNowOnUI and the spinner lookups, which find their views
        // in this layout.
        setContentView(R.layout.firstscreen);

        // get a content resolver instance
        cr = getContentResolver();

        // query for everything
        String[] projection = {"*"};
        // Projection "*" asks for every audio column. The title order matters little because the
        // loader re-sorts by date. Collections.sort is stable, though, so songs with equal dates
        // keep their title order.
        Cursor cmusic = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Audio.Media.TITLE + " ASC");

        // get the list of videos in the media store
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                 MediaStore.Images.Media.DATE_MODIFIED + " ASC");

        // make a list of mediastore item ids
        int noOfVideos = cursor.getCount();
        // One album art slot per music row. The music loader writes slot i for row i.
        bitmap1 = new Bitmap[cmusic.getCount()];
        dateArray = new String[noOfVideos] ;
        durationsArray = new String[noOfVideos] ;
        flnamesArray = new String[noOfVideos] ;
        TaUrisArray = new String[noOfVideos] ;
        // Both item adapters are created here, before the tasks start, because doInBackground
        // calls addItem on them.
        mAdapterLIST = new ItemsListAdapterLIST();
        mAdapterLISTMUSIC = new ItemsListAdapterLIST();

        int alphablack = Color.argb( 10, 0, 0, 0);
        int alphagrey = Color.argb( 10, 127, 127, 127);

        // The container that the loaders and spinner listeners fill. Vertical orientation stacks
        // any children it holds.
        layout = (LinearLayout) findViewById(R.id.edwtotab);
        ((myVideos3Dplus) this.getApplication()).setSomeVariable("foo");
        String s = ((myVideos3Dplus) this.getApplication()).getSomeVariable();
        String ss = "" + s;

        layout.setOrientation(LinearLayout.VERTICAL);
        // The four ListViews are built in code with the application context. None of them is in
        // the container until a loader or a listener adds it.
        mysectionedGrid_listVIDEOS = new ListView(getApplicationContext());
        mysectionedGrid_listMUSIC = new ListView(getApplicationContext());
        mylistviewforvideos = new ListView(getApplicationContext());
        mylistviewforMUSIC = new ListView(getApplicationContext());
        res = getResources();
        float dp90 = 90.0f;
        int rounded90 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp90, res.getDisplayMetrics());

        int pixels90 = dpToPx(90);

        // Both flags are set before the progress is shown and before either task runs, so
        // Timer_Tick waits for both loaders.
        LoadingVideos = true ;
        LoadingMusic = true ;
        ShowTheProgressNowOnUI() ;

        // fill VIDEOS ASYNC way
        myAsyncTask = new MyAsyncTask();
        // Both loaders read cursors opened on the UI thread and close them when done.
        myAsyncTask.execute(cursor);

        // fill MUSIC ASYNC way
        myAsyncTaskMUSIC = new MyAsyncTaskMUSIC();
        // With execute, both tasks share the default AsyncTask executor. On API levels where that
        // executor is serial, the music loader starts only after the video loader finishes.
        myAsyncTaskMUSIC.execute(cmusic);

        // fill with data
        Spinner SpinnerExample=(Spinner) findViewById(R.id.spinner);
        Spinner SpinnerExampleForStyle=(Spinner) findViewById(R.id.spinnerViewStyle);
        Spinner SpinnerForMediaType=(Spinner) findViewById(R.id.spinnerMediaType);
        // These fill the three model lists in the order that fixes spinner positions: sort 0 to 5,
        // style 0 Grid and 1 List, media 0 Videos and 1 Music.
        setListData();
        setListDataForStyle();
        setListDataForMediaType();

        // get the resources
        Resources res = getResources();

        // init adapter
        spinneradapter=new CustomAdapter(this, R.layout.spinner_rows, CustomListViewValuesArr,res);
        spinneradapterForStyle=new CustomAdapter(this, R.layout.spinner_rows, CustomListViewValuesArrForStyle,res);
        spinneradapterForMediatype=new CustomAdapter(this, R.layout.spinner_rows, CustomListViewValuesArrForMediaType,res);

        // set mediatype adapter to spinner
        SpinnerForMediaType.setAdapter(spinneradapterForMediatype);
        // media type selected use this event
        SpinnerForMediaType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner also reports its first selection, position 0, after layout. That equals
            // the starting ToLastMediaType of 0, so no views are swapped then.
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                String Company = ((TextView) v.findViewById(R.id.company)).getText().toString();
                String CompanyUrl = ((TextView) v.findViewById(R.id.sub)).getText().toString();

                String temp = "Sorting Method: \n\n" + Company + "\n" + CompanyUrl;

                // set YES to currently clicked item and No to others
                for (int i=0; i< CustomListViewValuesArrForMediaType.size();i++){
                    CustomListViewValuesArrForMediaType.get(i).setUrl("NO");
                }
                CustomListViewValuesArrForMediaType.get(position).setUrl("YES");

                // if a diferent MEdia type selected , remove views from layour and add other to layout
                if ((ToLastMediaType != -1) && ToLastMediaType!=position ){
                    ToLastMediaType = position;
                    if (ToLastMediaType==0) {
                        // VIDEOS
                        if (ToLastViewStyle==0) {
                            // VIDEOS GRID
                            layout.removeAllViews();
                            layout.addView(mysectionedGrid_listVIDEOS);
                        } else {
                            // VIDEOS LISTVIEW
                            layout.removeAllViews();
                            layout.addView(mylistviewforvideos);
                        }
                    } else {
                        // MUSIC
                        if (ToLastViewStyle==0) { // music grid
                            layout.removeAllViews();
                            layout.addView(mysectionedGrid_listMUSIC);
                        } else { // music listview
                            layout.removeAllViews();
                            layout.addView(mylistviewforMUSIC);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // set spinner for sorting method ( date, date asc, size , media type, duration, duration asc)
        SpinnerExample.setAdapter(spinneradapter);

        // set spinner for the view style (list or grid)
        SpinnerExampleForStyle.setAdapter(spinneradapterForStyle);
        // style selection listener
        SpinnerExampleForStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Style changes are ignored while ToLastViewStyle is -1. It becomes 0 only when a grid
            // or list row is first bound, so picks made before any row is drawn only move the YES
            // flag.
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                String Company = ((TextView) v.findViewById(R.id.company)).getText().toString();
                String CompanyUrl = ((TextView) v.findViewById(R.id.sub)).getText().toString();

                String temp = "Sorting Method: \n\n" + Company + "\n" + CompanyUrl;

                // YES - NO on the arrylist
                for (int i=0; i< CustomListViewValuesArrForStyle.size();i++){
                    CustomListViewValuesArrForStyle.get(i).setUrl("NO");
                }
                CustomListViewValuesArrForStyle.get(position).setUrl("YES");

                // if selected style is different from previous
                if ((ToLastViewStyle != -1) && ToLastViewStyle!=position ){
                    ToLastViewStyle = position;
                    // The media type decides which of the two grids or two lists is added.
                    if (ToLastViewStyle==0) { // grid view
                        // VIDEO or MUSIC ?
                        if (ToLastMediaType==0) { // VIDEO
                            layout.removeAllViews();
                            layout.addView(mysectionedGrid_listVIDEOS);
                        } else { // MUSIC
                            layout.removeAllViews();
                            layout.addView(mysectionedGrid_listMUSIC);
                        }
                    } else { // list view
                        // VIDEO or MUSIC ?
                        if (ToLastMediaType==0) { // VIDEO
                            layout.removeAllViews();
                            layout.addView(mylistviewforvideos);
                        } else { // MUSIC
                            layout.removeAllViews();
                            layout.addView(mylistviewforMUSIC);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // selection events for sorting method
        SpinnerExample.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {

                String Company = ((TextView) v.findViewById(R.id.company)).getText().toString();
                String CompanyUrl = ((TextView) v.findViewById(R.id.sub)).getText().toString();

                String temp = "Sorting Method: \n\n" + Company + "\n" + CompanyUrl;

                // Marks the picked sort row YES and all the others NO, even when no sorting
                // follows.
                for (int i=0; i< CustomListViewValuesArr.size();i++){
                    CustomListViewValuesArr.get(i).setUrl("NO");
                }
                CustomListViewValuesArr.get(position).setUrl("YES");

                // ToLastSortOrder is -1 until a loader task finishes and sets it to 0, and the grid
                // adapters exist once both loaders have finished. Selections made before that only
                // move the YES flag and do not sort. Index 0 matches the date-descending order the
                // loaders already apply.
                if ((ToLastSortOrder != -1) && ToLastSortOrder!=position && adapterforvideos!=null && adapterMusic!=null ){

                    // Each case runs the same three steps on both lists: recompute every item's
                    // category for the chosen key, sort, then rebuild the section headers.
                    // GrapseTaCategory starts a new section whenever the category changes from the
                    // item before, so it must run after the sort. For example, durations of 10, 2
                    // and 12 minutes sorted descending give Long, Long, Short, which is two
                    // sections rather than three.
                    ToLastSortOrder = position;
                    // SORT LISTS
                    switch (ToLastSortOrder){
                        case 0: // date desc
                            mAdapterLIST.IpologiseCategoryDates();
                            mAdapterLIST.sortByDateDesc();
                            mAdapterLIST.GrapseTaCategory();
                            // MUSIC
                            mAdapterLISTMUSIC.IpologiseCategoryDates();
                            mAdapterLISTMUSIC.sortByDateDesc();
                            mAdapterLISTMUSIC.GrapseTaCategory();
                            break;
                        case 1: // date asc
                            mAdapterLIST.IpologiseCategoryDates();
                            mAdapterLIST.sortByDateAsc();
                            mAdapterLIST.GrapseTaCategory();
                            // MUSIC
                            mAdapterLISTMUSIC.IpologiseCategoryDates();
                            mAdapterLISTMUSIC.sortByDateAsc();
                            mAdapterLISTMUSIC.GrapseTaCategory();
                            break;
                        // Size buckets are fixed at 3 MB and 10 MB (binary), and the items are
                        // sorted largest first.
                        case 2: // size desc
                            mAdapterLIST.IpologiseCategoryFLSize();
                            mAdapterLIST.sortByFileSizeDesc();
                            mAdapterLIST.GrapseTaCategory();
                            // MUSIC
                            mAdapterLISTMUSIC.IpologiseCategoryFLSize();
                            mAdapterLISTMUSIC.sortByFileSizeDesc();
                            mAdapterLISTMUSIC.GrapseTaCategory();
                            break;
                        // Groups by "Audio (x)" or "Video (x)" and sorts by the value from
                        // getKataliksi, ignoring case.
                        case 3: // mediatypeasc
                            mAdapterLIST.IpologiseCategoryMediaType();
                            mAdapterLIST.sortByMediaTypeAsc();
                            mAdapterLIST.GrapseTaCategory();
                            // MUSIC
                            mAdapterLISTMUSIC.IpologiseCategoryMediaType();
                            mAdapterLISTMUSIC.sortByMediaTypeAsc();
                            mAdapterLISTMUSIC.GrapseTaCategory();
                            break;
                        // Buckets at 3 and 8 minutes, longest first. Case 5 uses the same buckets,
                        // shortest first.
                        case 4: // duration desc
                            mAdapterLIST.IpologiseCategoryDuration();
                            mAdapterLIST.sortByDurationDesc();
                            mAdapterLIST.GrapseTaCategory();
                            // MUSIC
                            mAdapterLISTMUSIC.IpologiseCategoryDuration();
                            mAdapterLISTMUSIC.sortByDurationDesc();
                            mAdapterLISTMUSIC.GrapseTaCategory();
                            break;
                        case 5: // duration asc
                            mAdapterLIST.IpologiseCategoryDuration();
                            mAdapterLIST.sortByDurationAsc();
                            mAdapterLIST.GrapseTaCategory();
                            // MUSIC
                            mAdapterLISTMUSIC.IpologiseCategoryDuration();
                            mAdapterLISTMUSIC.sortByDurationAsc();
                            mAdapterLISTMUSIC.GrapseTaCategory();
                            break;
                        default:
                            // do nothing
                            break;
                    }
                    // adapterforvideos and adapterMusic are created only in the loaders'
                    // onPostExecute, and both exist here.
                    adapterforvideos.Ananewse();
                    adapterMusic.Ananewse();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    /**
     * Works out a column count from the screen width in pixels. For example, a width of 1080 gives
     * (1080 - 150) / 185 = 5. Integer division by a constant does not throw, so the fallback of 3
     * is never returned, and a width under 335 gives 0.
     */
    public int FindTheMaxColumns(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int columns = width - 150;
        int apotelesma = 3 ;
        try {
            columns = columns / 185;
            apotelesma = Math.abs( columns );
        } catch(Exception ee){

        }
        return apotelesma;
    }

    // convert bytes to kb mb ...
    public static String ToFileSize(long bytes, boolean si) {
        // Chooses decimal (1000) or binary (1024) steps. Values below one step print as plain
        // bytes, for example "999 B", and this includes negatives.
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent is the number of whole steps. For example, 3,500,000 bytes with SI gives
        // exp 2, the prefix "M" and "3.5 MB", while 1,536 bytes in binary gives exp 1 and "1.5
        // KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Rounds dp times the screen density. For example, 90 dp at density 2.0 gives 180 px, which is
     * the thumbnail size the loaders use.
     */
    private int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    // set data for the media type ( videos - music )
    public void setListDataForMediaType(){
        // Position 0 is Videos and position 1 is Music, matching the values ToLastMediaType takes.
        // Videos starts marked YES, in line with the first screen showing the video grid.
        SpinnerModel sched = new SpinnerModel();
        sched.setCompanyName("Videos");
        sched.setImage("viewvideos");
        sched.setUrl("YES");
        CustomListViewValuesArrForMediaType.add(sched);

        sched = new SpinnerModel();
        sched.setCompanyName("Music");
        sched.setImage("viewmusic");
        sched.setUrl("NO");
        CustomListViewValuesArrForMediaType.add(sched);
    }

    // set data for the style ( list - grid )
    public void setListDataForStyle(){
        // Position 0 is Grid and position 1 is List, matching the style values checked in bindView
        // and getView.
        SpinnerModel sched = new SpinnerModel();
        sched.setCompanyName("Grid");
        sched.setImage("viewtiles2");
        sched.setUrl("YES");
        CustomListViewValuesArrForStyle.add(sched);

        sched = new SpinnerModel();
        sched.setCompanyName("List");
        sched.setImage("viewlist");
        sched.setUrl("NO");
        CustomListViewValuesArrForStyle.add(sched);
    }

    // set data for list of sort methods
    public void setListData(){
        // Six rows whose positions match the sort switch: 0 date newest, 1 date oldest, 2 size, 3
        // media type, 4 duration longest, 5 duration shortest. Rows with the same name are told
        // apart by their icon.
        SpinnerModel sched = new SpinnerModel();
        sched.setCompanyName("Date ");
        sched.setImage("sortdatedesc");
        sched.setUrl("YES");
        CustomListViewValuesArr.add(sched);

        sched = new SpinnerModel();
        sched.setCompanyName("Date");
        sched.setImage("sortdateasc");
        sched.setUrl("NO");
        CustomListViewValuesArr.add(sched);

        sched = new SpinnerModel();
        sched.setCompanyName("File Size");
        sched.setImage("sortfilesizedesc");
        sched.setUrl("NO");
        CustomListViewValuesArr.add(sched);


        sched = new SpinnerModel();
        sched.setCompanyName("Media Type");
        sched.setImage("sortfiletypedesc");
        sched.setUrl("NO");
        CustomListViewValuesArr.add(sched);

        sched = new SpinnerModel();
        sched.setCompanyName("Duration");
        sched.setImage("sortdurationdesc");
        sched.setUrl("NO");
        CustomListViewValuesArr.add(sched);

        sched = new SpinnerModel();
        sched.setCompanyName("Duration");
        sched.setImage("sortdurationasc");
        sched.setUrl("NO");
        CustomListViewValuesArr.add(sched);
    }

    @Override
    protected void onDestroy(){
        // Stops the repeating timer, so Timer_Tick is no longer posted to this activity after it
        // is destroyed.
        super.onDestroy();
        myTimer.cancel();
    }

    /**
     * Shows the progress header. Any exception, such as the view being absent from the layout, is
     * caught and ignored.
     */
    private void ShowTheProgressNowOnUI() {
        try{
            LinearLayout linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
            linlaHeaderProgress.setVisibility(View.VISIBLE);
        }
        catch(Exception ee){
            String a = ee.toString();
        }
    }

    /**
     * Acts only when both loaders are done. It then writes the item counts of both adapters into
     * the counters at the top and hides the progress header.
     */
    private void HideTheProgressOnUI() {
        try{
            // only hide the progress here if all videos are loaded

            if ((LoadingVideos==false) && (LoadingMusic==false) ) {
                // get the counters on top
                TextView ccounter = (TextView) findViewById(R.id.textformusiccounter);
                ccounter.setText(String.valueOf(mAdapterLISTMUSIC.getCount()));
                TextView ccounter2 = (TextView) findViewById(R.id.textforvideoscounter);
                ccounter2.setText(String.valueOf(mAdapterLIST.getCount()));
                LinearLayout linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
                linlaHeaderProgress.setVisibility(View.GONE);
            }
        }catch(Exception ee){
            String a = ee.toString();
        }
    }

    /**
     * Creates a new interstitial, replacing the static one, and starts loading it. Loading
     * finishes later through the listener, which shows the ad once it reports ready; the other
     * callbacks do nothing.
     */
    private void showInterstitialMopub() {

        mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");

        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // The interstitial has loaded.
                if (mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // The interstitial has failed to load.
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // The interstitial has shown.
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                // The interstitial has been clicked.
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // The interstitial has been closed.
            }
        });
        mInterstitial.load();

    }


    /**
     * Called from the tap handlers when the tap counter passes its maximum. It loads and shows a
     * new interstitial instead of playing the item.
     */
    public void requestNewInterstitial() {
        showInterstitialMopub();
    }

    // called by the timer; runs the tick on the UI thread
    private void TimerMethod()
    { runOnUiThread(Timer_Tick);}

    /**
     * Runs on the UI thread. The flag check makes it act once: after both loaders finish, the
     * first tick clears the flag and hides the progress, and later ticks do nothing.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            if ((MustInformTheUserForLoadingOK ==true) && (LoadingVideos==false) && (LoadingMusic==false) ) {
                // OK, now data is loaded from video content resolver
                MustInformTheUserForLoadingOK = false;
                HideTheProgressOnUI();
            }
        }
    };

    private void Dikomouanimation(String flpath) {
    }

    /**
     * Records the item as recent in the application object, passing the current time both in
     * milliseconds and as a Date. It then saves the whole list to disk, so the save includes the
     * new entry.
     */
    private void BaleStoRecent(DeviceVideoListItem item){
        long mycurrtime = System.currentTimeMillis();
        Date date = new Date(mycurrtime);
        ((myVideos3Dplus)this.getApplication()).BaleStoRecent( item , mycurrtime , date);
        ((myVideos3Dplus) this.getApplication()).SaveTheListToDisk();
    }

    /**
     * Sectioned grid over mAdapterLIST. It keeps no items of its own: each count, item and header
     * is read from that adapter's list and categorieList, so re-sorting and regrouping
     * mAdapterLIST changes what this grid shows.
     */
    public class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener {
        private Activity activity;

        public BookcaseAdapter(LayoutInflater inflater, int rowLayoutID, int headerID, int headerIDframe, int itemHolderID, int resizeMode){
            super(inflater, rowLayoutID, headerID,headerIDframe, itemHolderID, resizeMode);
            this.activity = activity;
        }

        @Override
        public Object getItem(int position)
        {
            // Position indexes the sorted video list directly.
            return mAdapterLIST.getItem(position);
        }

        @Override
        protected int getDataCount()
        {
            return mAdapterLIST.getCount();
        }

        /**
         * One section per entry that the last GrapseTaCategory call put into categorieList.
         */
        @Override
        protected int getSectionsCount()
        {
            int sectionCount = mAdapterLIST.categorieList.size();
            int total = 0 ;
            total = total  + sectionCount;
            return mAdapterLIST.categorieList.size();
        }

        /**
         * Counts the items whose category equals the section's name by scanning the whole list, so
         * each call costs one pass. For example, with sections Long and Short and items Long,
         * Long, Short, section 1 gives 1. An out-of-range section throws inside the try and gives
         * 0.
         */
        @Override
        protected int getCountInSection(int section)
        {
            int apotelesma = 0 ;
            try {
                String anazitisi = mAdapterLIST.categorieList.get(section);
                apotelesma = 0 ;
                for (int i =0 ; i< mAdapterLIST.getCount(); i++){
                    DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLIST.getItem(i);
                    if (item.gettocategorybelong().equals(anazitisi)){
                        apotelesma = apotelesma + 1;
                    }
                }
            }catch(Exception ee){ String aaa = ee.toString(); apotelesma = 0 ; }
            return apotelesma;
        }

        /**
         * Returns the index of the last section whose name equals the item's category, or 0 when
         * none matches.
         */
        @Override
        protected int getTypeFor(int position)
        {
            int apotelesma = 0 ;
            DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLIST.getItem(position);
            String tosearch = item.gettocategorybelong();
            for (int i=0; i< mAdapterLIST.categorieList.size(); i++ ){
                String category = mAdapterLIST.categorieList.get(i);
                if (category.equals(tosearch)) {apotelesma =  i ; }
            }
            return apotelesma;
        }

        /**
         * Falls back to "-" when the section index is outside categorieList.
         */
        @Override
        protected String getHeaderForSection(int section) {
            String apotelesma = "-";
            try {
                apotelesma = mAdapterLIST.categorieList.get(section);
            }catch(Exception ee){
                String aaa = ee.toString();
                apotelesma = "-";
            }
            return apotelesma;

        }

        /**
         * Fills a grid cell for one item and makes the cell clickable through onClick. The holder
         * is rebuilt on every bind and stored as the tag. If no style is set yet, the first bind
         * sets the grid style, which also lets the style spinner start acting. Fields are filled
         * only while the style is grid.
         */
        @Override
        protected void bindView(View view, int position) {
            try {
                DeviceVideoListItem toitem = (DeviceVideoListItem) getItem(position);
                view.setOnClickListener(this);
                ViewHolder holder = new ViewHolder();

                if (ToLastViewStyle==-1) {ToLastViewStyle=0;} // 0 = GRID VIEW

                if (ToLastViewStyle==0) { // 0 = GRID VIEW
                    holder.tomediauripath = (TextView)view.findViewById(R.id.tomediauripath);
                    holder.tomediatitlevideo = (TextView)view.findViewById(R.id.tomediatitlevideo);
                    holder.tomediatitlemusic = (TextView)view.findViewById(R.id.tomediatitlemusic);
                    holder.todurationframe = (LinearLayout)view.findViewById(R.id.todurationframe);
                    holder.toduration = (TextView)view.findViewById(R.id.toduration);
                    holder.tomediapreview = (ImageView)view.findViewById(R.id.tomediapreview);
                    // einai video i music?
                    holder.toframevideo = (ImageView)view.findViewById(R.id.toframevideo);
                    holder.toframemusic = (ImageView)view.findViewById(R.id.toframemusic);
                    // is video or music ?
                    holder.totitleframevideo = (LinearLayout)view.findViewById(R.id.totitleframevideo);
                    holder.totitleframemusic = (LinearLayout)view.findViewById(R.id.totitleframemusic);

                    view.setTag(holder);

                    // Shows either the video or the music frame and title strip, depending on the
                    // item's media type string.
                    if (holder.toframevideo != null) {
                        String tomediatype = String.valueOf( toitem.geteinaivideoormusic() );
                        if (tomediatype=="music") {
                            // MUSIC
                            holder.toframevideo.setVisibility(View.GONE);
                            holder.toframemusic.setVisibility(View.VISIBLE);
                            if (holder.totitleframevideo != null) {
                                holder.totitleframevideo.setVisibility(View.GONE);
                            }
                            if (holder.totitleframemusic != null) {
                                holder.totitleframemusic.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // VIDEO
                            holder.toframevideo.setVisibility(View.VISIBLE);
                            holder.toframemusic.setVisibility(View.GONE);
                            if (holder.totitleframevideo != null) {
                                holder.totitleframevideo.setVisibility(View.VISIBLE);
                            }
                            if (holder.totitleframemusic != null) {
                                holder.totitleframemusic.setVisibility(View.GONE);
                            }
                        }
                    }


                    // The item's path is written into the cell's tomediauripath view, and onClick
                    // reads it back from there to find the item.
                    if (holder.tomediauripath != null) {holder.tomediauripath.setText(String.valueOf( toitem.gettouri() ));}
                    if (holder.tomediatitlevideo != null) {holder.tomediatitlevideo.setText(String.valueOf( toitem.gettoflname() ));}
                    if (holder.tomediatitlemusic != null) {holder.tomediatitlemusic.setText(String.valueOf( toitem.gettoflname() ));}
                    if (holder.todurationframe != null){
                        // String.valueOf turns a null duration string into the text "null", and
                        // that case hides the duration frame. An empty string keeps the frame
                        // visible.
                        String todurationstr = String.valueOf( toitem.gettodurationStr() );
                        if (todurationstr.equals("null")) {
                            holder.todurationframe.setVisibility(View.GONE);
                        } else {
                            holder.todurationframe.setVisibility(View.VISIBLE);
                        }
                    }

                    if (holder.toduration != null) {holder.toduration.setText(String.valueOf( toitem.gettodurationStr() ));}
                    if (holder.tomediapreview != null) {holder.tomediapreview.setImageBitmap( toitem.getTobitmap() );  }
                    if (holder.tofiletypeicon != null) {
                        String tofiletypebitmap = toitem.gettofiletypebitmap() ;
                        try {
                            holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/" + tofiletypebitmap, null, null));
                        }catch(Exception ee){ holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/filetypemovie", null, null)); }
                    }
                    if (holder.imerominia != null) {holder.imerominia.setText(String.valueOf( toitem.gettodatestr() ));}
                    if (holder.tofilesizestr != null) {holder.tofilesizestr.setText(String.valueOf( toitem.gettoflsizestr() ));}
                }

            }catch(Exception ee){ String aa = ee.toString(); }
        }

        /**
         * Finds the tapped item by the path text in its cell and plays the first item with an
         * equal path. A null path in an item throws inside the try and ends the search.
         */
        @Override
        public void onClick(View v) {
            // find the clicked item by its uri and start it
            try {

                TextView touriview = (TextView)v.findViewById(R.id.tomediauripath);
                String touri = touriview.getText().toString();
                for (int i=0; i<mAdapterLIST.getCount(); i++ ){
                    DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLIST.getItem(i);
                    if (item.gettouri().equals(touri)) {
                        Ksekina(item);
                        break;
                    }
                }

            }catch(Exception ee){ String aaa = ee.toString(); }
        }

        /**
         * Shares TabBar's static counter with the other tap handlers. When the counter is above
         * the maximum, the tap requests an ad instead of playing and resets the counter to -3.
         * Otherwise it counts the tap and plays. For example, with a maximum of 5, nine taps play
         * between ads.
         */
        private void Ksekina(DeviceVideoListItem item) {
            Log.d("MYLOG", "mPlayListener Ksekina: " + TabBar.MetritisForInterstitial);
            if (TabBar.MetritisForInterstitial>TabBar.MaxCounterForInterstitial) {
                requestNewInterstitial() ;
                TabBar.MetritisForInterstitial = -3 ;
            } else {
                TabBar.MetritisForInterstitial ++ ;

                try {

                    // The item is recorded as recent before the player is started.
                    BaleStoRecent(item);

                    // Launch SurfaceActivity
                    String toVideoUri = item.gettouri();
                    String todatestr = item.gettodatestr();
                    String tolocation = "Device";
                    String tofiletypebitmap = item.gettofiletypebitmap();
                    String tomedianame = item.gettoflname();
                    String tomediatype = item.geteinaivideoormusic();

                    // SurfaceActivity is started with the item's type, name, path, date text and
                    // file-type icon name. Intent extras are looked up by these exact key strings,
                    // and the location is always "Device".
                    Intent intent = new Intent(getApplicationContext(), SurfaceActivity.class);
                    intent.putExtra("einaivideoormusic",tomediatype);
                    intent.putExtra("tomedianame",tomedianame);
                    intent.putExtra("toVideoUri",toVideoUri);
                    intent.putExtra("tolocation",tolocation);
                    intent.putExtra("todatestr",todatestr);
                    intent.putExtra("tofiletypebitmap",tofiletypebitmap);

                    startActivity(intent);

                }catch(Exception ee){
                    String aa2 = ee.toString();
                    aa2 = "" + aa2 ;
                }
            }
        }

        /**
         * Views of one grid cell. Only the fields bindView looks up are set; the others stay null
         * and are skipped.
         */
        private class ViewHolder {
            public TextView imerominia;
            public TextView toduration;
            public LinearLayout todurationframe;
            public TextView tomediatitlevideo;
            public TextView tomediatitlemusic;
            public LinearLayout totitleframevideo;
            public LinearLayout totitleframemusic;
            public TextView tofilesizestr;
            public ImageView tofiletypeicon;
            public ImageView tomediapreview;
            public ImageView toframevideo;
            public ImageView toframemusic;
            public TextView tomediauripath;
        }
    }

    /**
     * The music copy of BookcaseAdapter. It works the same way over mAdapterLISTMUSIC, so a change
     * to one grid adapter has to be made in both.
     */
    public class BookcaseAdapterMUSIC extends SectionableAdapter implements View.OnClickListener {
        private Activity activity;

        public BookcaseAdapterMUSIC(LayoutInflater inflater, int rowLayoutID, int headerID, int headerIDframe, int itemHolderID, int resizeMode){
            super(inflater, rowLayoutID, headerID,headerIDframe, itemHolderID, resizeMode);
            this.activity = activity;
        }

        @Override
        public Object getItem(int position)
        {
            // Position indexes the sorted music list.
            return mAdapterLISTMUSIC.getItem(position);
        }

        @Override
        protected int getDataCount()
        {
            return mAdapterLISTMUSIC.getCount();
        }

        /**
         * One section per header in the music categorieList.
         */
        @Override
        protected int getSectionsCount()
        {
            int sectionCount = mAdapterLISTMUSIC.categorieList.size();
            int total = 0 ;
            total = total  + sectionCount;
            return mAdapterLISTMUSIC.categorieList.size();
        }

        /**
         * Counts music items in the named section with one pass over the list, and gives 0 when
         * the section index is out of range.
         */
        @Override
        protected int getCountInSection(int section)
        {
            int apotelesma = 0 ;
            try {
                String anazitisi = mAdapterLISTMUSIC.categorieList.get(section);
                apotelesma = 0 ;
                for (int i =0 ; i< mAdapterLISTMUSIC.getCount(); i++){
                    DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLISTMUSIC.getItem(i);
                    if (item.gettocategorybelong().equals(anazitisi)){
                        apotelesma = apotelesma + 1;
                    }
                }
            }catch(Exception ee){ String aaa = ee.toString(); apotelesma = 0 ; }
            return apotelesma;
        }

        /**
         * Returns the index of the last matching music section, or 0 when there is none.
         */
        @Override
        protected int getTypeFor(int position)
        {
            int apotelesma = 0 ;
            DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLISTMUSIC.getItem(position);
            String tosearch = item.gettocategorybelong();
            for (int i=0; i< mAdapterLISTMUSIC.categorieList.size(); i++ ){
                String category = mAdapterLISTMUSIC.categorieList.get(i);
                if (category.equals(tosearch)) {apotelesma =  i ; }
            }
            return apotelesma;
        }

        /**
         * Gives "-" for a section index outside the music categorieList.
         */
        @Override
        protected String getHeaderForSection(int section) {
            String apotelesma = "-";
            try {
                apotelesma = mAdapterLISTMUSIC.categorieList.get(section);
            }catch(Exception ee){
                String aaa = ee.toString();
                apotelesma = "-";
            }
            return apotelesma;

        }

        /**
         * Binds a music grid cell in the same way as the video grid. A first bind also sets the
         * style to grid when it is still unset.
         */
        @Override
        protected void bindView(View view, int position) {
            try {
                DeviceVideoListItem toitem = (DeviceVideoListItem) getItem(position);
                view.setOnClickListener(this);
                ViewHolder holder = new ViewHolder();

                if (ToLastViewStyle==-1) {ToLastViewStyle=0;} // 0 = GRID VIEW

                if (ToLastViewStyle==0) { // 0 = GRID VIEW
                    holder.tomediauripath = (TextView)view.findViewById(R.id.tomediauripath);
                    holder.tomediatitlevideo = (TextView)view.findViewById(R.id.tomediatitlevideo);
                    holder.tomediatitlemusic = (TextView)view.findViewById(R.id.tomediatitlemusic);
                    holder.todurationframe = (LinearLayout)view.findViewById(R.id.todurationframe);
                    holder.toduration = (TextView)view.findViewById(R.id.toduration);
                    holder.tomediapreview = (ImageView)view.findViewById(R.id.tomediapreview);
                    // einai video i music?
                    holder.toframevideo = (ImageView)view.findViewById(R.id.toframevideo);
                    holder.toframemusic = (ImageView)view.findViewById(R.id.toframemusic);
                    // is video or music ?
                    holder.totitleframevideo = (LinearLayout)view.findViewById(R.id.totitleframevideo);
                    holder.totitleframemusic = (LinearLayout)view.findViewById(R.id.totitleframemusic);

                    view.setTag(holder);

                    // Switches between the video and music frames based on the item's type string.
                    if (holder.toframevideo != null) {
                        String tomediatype = String.valueOf( toitem.geteinaivideoormusic() );
                        if (tomediatype=="music") {
                            // MUSIC
                            holder.toframevideo.setVisibility(View.GONE);
                            holder.toframemusic.setVisibility(View.VISIBLE);
                            if (holder.totitleframevideo != null) {
                                holder.totitleframevideo.setVisibility(View.GONE);
                            }
                            if (holder.totitleframemusic != null) {
                                holder.totitleframemusic.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // VIDEO
                            holder.toframevideo.setVisibility(View.VISIBLE);
                            holder.toframemusic.setVisibility(View.GONE);
                            if (holder.totitleframevideo != null) {
                                holder.totitleframevideo.setVisibility(View.VISIBLE);
                            }
                            if (holder.totitleframemusic != null) {
                                holder.totitleframemusic.setVisibility(View.GONE);
                            }
                        }
                    }


                    // Stores the path in the cell so that onClick can find the item again.
                    if (holder.tomediauripath != null) {holder.tomediauripath.setText(String.valueOf( toitem.gettouri() ));}
                    if (holder.tomediatitlevideo != null) {holder.tomediatitlevideo.setText(String.valueOf( toitem.gettoflname() ));}
                    if (holder.tomediatitlemusic != null) {holder.tomediatitlemusic.setText(String.valueOf( toitem.gettoflname() ));}
                    // A null duration string shows as "null" here, and that hides the duration
                    // frame.
                    if (holder.todurationframe != null){
                        String todurationstr = String.valueOf( toitem.gettodurationStr() );
                        if (todurationstr.equals("null")) {
                            holder.todurationframe.setVisibility(View.GONE);
                        } else {
                            holder.todurationframe.setVisibility(View.VISIBLE);
                        }
                    }
                    if (holder.toduration != null) {holder.toduration.setText(String.valueOf( toitem.gettodurationStr() ));}
                    if (holder.tomediapreview != null) {holder.tomediapreview.setImageBitmap( toitem.getTobitmap() );  }
                    if (holder.tofiletypeicon != null) {
                        String tofiletypebitmap = toitem.gettofiletypebitmap() ;
                        try {
                            holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/" + tofiletypebitmap, null, null));
                        }catch(Exception ee){ holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/filetypemovie", null, null)); }
                    }
                    if (holder.imerominia != null) {holder.imerominia.setText(String.valueOf( toitem.gettodatestr() ));}
                    if (holder.tofilesizestr != null) {holder.tofilesizestr.setText(String.valueOf( toitem.gettoflsizestr() ));}
                }

            }catch(Exception ee){ String aa = ee.toString(); }
        }

        /**
         * Looks up the tapped music item by the path shown in the cell and plays the first match.
         */
        @Override
        public void onClick(View v) {
            // find the clicked item by its uri and start it
            try {

                TextView touriview = (TextView)v.findViewById(R.id.tomediauripath);
                String touri = touriview.getText().toString();
                for (int i=0; i<mAdapterLISTMUSIC.getCount(); i++ ){
                    DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLISTMUSIC.getItem(i);
                    if (item.gettouri().equals(touri)) {
                        Ksekina(item);
                        break;
                    }
                }

            }catch(Exception ee){ String aaa = ee.toString(); }
        }

        /**
         * Uses the same counter rule as the video grid: above the maximum it shows an ad and
         * resets the counter to -3, otherwise it plays and adds one.
         */
        private void Ksekina(DeviceVideoListItem item) {
            Log.d("MYLOG", "mPlayListener Ksekina: " + TabBar.MetritisForInterstitial + " kai max: " + TabBar.MaxCounterForInterstitial);
            if (TabBar.MetritisForInterstitial>TabBar.MaxCounterForInterstitial) {
                requestNewInterstitial() ;
                TabBar.MetritisForInterstitial = -3 ;
            } else {
                TabBar.MetritisForInterstitial ++ ;

                try {

                    // Records the music item as recent, and saves the list, before the player is
                    // opened.
                    BaleStoRecent(item);

                    // Launch SurfaceActivity
                    String toVideoUri = item.gettouri();
                    String todatestr = item.gettodatestr();
                    String tolocation = "Device";
                    String tofiletypebitmap = item.gettofiletypebitmap();
                    String tomedianame = item.gettoflname();
                    String tomediatype = item.geteinaivideoormusic();

                     // Uses the same extra keys as every other play path in this class.
                     Intent intent = new Intent(getApplicationContext(), SurfaceActivity.class);
                    intent.putExtra("einaivideoormusic",tomediatype);
                    intent.putExtra("tomedianame",tomedianame);
                    intent.putExtra("toVideoUri",toVideoUri);
                    intent.putExtra("tolocation",tolocation);
                    intent.putExtra("todatestr",todatestr);
                    intent.putExtra("tofiletypebitmap",tofiletypebitmap);

                    startActivity(intent);

                }catch(Exception ee){
                    String aa2 = ee.toString();
                    aa2 = "" + aa2 ;
                }
            }
        }

        /**
         * Cell views for the music grid. Fields that bindView does not look up stay null.
         */
        private class ViewHolder {
            public TextView imerominia;
            public TextView toduration;
            public LinearLayout todurationframe;
            public TextView tomediatitlevideo;
            public TextView tomediatitlemusic;
            public LinearLayout totitleframevideo;
            public LinearLayout totitleframemusic;
            public TextView tofilesizestr;
            public ImageView tofiletypeicon;
            public ImageView tomediapreview;
            public ImageView toframevideo;
            public ImageView toframemusic;
            public TextView tomediauripath;
        }
    }

    /**
     * Holds one media list and its section headers and renders them for the flat list views. Each
     * item carries two category fields: the category it belongs to, set by an Ipologise method,
     * and the header text shown above it, set by GrapseTaCategory. The grid adapters read the
     * public categorieList.
     */
    private class ItemsListAdapterLIST extends BaseAdapter {
        /**
         * The items in display order. Each sort method reorders this list in place.
         */
        private ArrayList<DeviceVideoListItem> DeviceVideoList = new ArrayList<DeviceVideoListItem>();
        /**
         * Section names in display order, rebuilt by GrapseTaCategory after every sort.
         */
        public ArrayList<String> categorieList = new ArrayList<String>();
        /**
         * Set when the adapter is built. Both adapters are created in onCreate after
         * super.onCreate, so the activity can already return system services.
         */
        private LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // constructor
        public ItemsListAdapterLIST() {}

        // group by - putting to same category
        public void GrapseTaCategory() {
            // Turns the sorted list into sections. Each time an item's category differs from the
            // item before, its name is added to categorieList and set as that item's header;
            // repeats get an empty header. For example, categories A, A, B, A give the headers A,
            // B, A and the display texts A, "", B, A.
            if (categorieList ==null) {categorieList = new ArrayList<String>();}
            categorieList.clear();
            String lastcategory = "" ;

            for (DeviceVideoListItem item : DeviceVideoList) {
                try {
                    String tmp = item.gettocategorybelong();
                    if ( tmp.equals(lastcategory) ) {
                        item.settocategoryshow( "" );
                    } else {
                        lastcategory = tmp ;
                        item.settocategoryshow( lastcategory );
                        categorieList.add(lastcategory);
                    }
                }catch(Exception ee){ String aaa = ee.toString(); }
            }

        }

        // set category name based on duration
        public void IpologiseCategoryDuration() {
            // Sets each item's category from its duration in whole minutes. For example, 179,999
            // ms is 2 minutes and Short, 180,000 ms is Medium, and exactly 8 minutes is Long.
            long xx = 0l ;
            long diarkeia ;

            for (DeviceVideoListItem item : DeviceVideoList) {
                try {
                    item.settocategorybelong( "" );
                    item.settocategoryshow( "" );
                    String category = "";
                    diarkeia = item.getToduration();
                    xx = TimeUnit.MILLISECONDS.toMinutes(diarkeia);
                    if (xx <3) {
                        category = "Short (<3 min)";
                    } else if ( (xx >=3) && (xx <8) ) {
                        category = "Medium (3-8 min)";
                    } else {
                        category = "Long (>8 min)";
                    }
                    // If anything in the block throws, the item's category is set to "Unknown"
                    // instead.
                    item.settocategorybelong(category);
                }catch(Exception ee){ String aaa = ee.toString(); item.settocategorybelong( "Unknown" );}
            }

        }

        // set category name based on media type
        public void IpologiseCategoryMediaType() {
            // Sets each item's category to "Audio (x)" or "Video (x)", where x comes from
            // getKataliksi. A failure leaves the category empty.
            for (DeviceVideoListItem item : DeviceVideoList) {
                try {
                    item.settocategorybelong( "" );
                    item.settocategoryshow( "" );
                    String kataliksi = item.getKataliksi() ;
                    if ( item.einaivideoormusic.equals("music")) {
                        kataliksi = "Audio (" + kataliksi + ")";
                    } else {
                        kataliksi = "Video (" + kataliksi + ")";
                    }
                    item.settocategorybelong(kataliksi);
                }catch(Exception ee){ String aaa = ee.toString(); }
            }

        }

        // set category name based on file size
        public void IpologiseCategoryFLSize() {
            // Sets each item's category by size in bytes. 3145728 is 3 × 1024 × 1024 and 10485760
            // is 10 × 1024 × 1024. The labels use decimal sizes from ToFileSize, so 3,100,000
            // bytes shows as "3.1 MB" yet falls in Small.
            for (DeviceVideoListItem item : DeviceVideoList) {
                try {
                    item.settocategorybelong( "" );
                    item.settocategoryshow( "" );
                    long sinolikamflsize = 0l;
                    sinolikamflsize = item.gettoflsize();
                    String category = "";
                    if (sinolikamflsize < 3145728) {
                        category = "Small (<3 MB)";
                    } else if ( (sinolikamflsize >= 3145728) && (sinolikamflsize < 10485760)) {
                        category = "Medium (3-10 MB)";
                    } else {
                        category = "Large (>10 MB)";
                    }

                    item.settocategorybelong(category);
                }catch(Exception ee){ String aaa = ee.toString(); }
            }

        }

        // set category name based on file name
        public void IpologiseCategoryFilename() {
            // Uses the upper-cased first character of the name. An empty or null name throws, and
            // the category stays empty.
            for (DeviceVideoListItem item : DeviceVideoList) {
                try {
                    item.settocategorybelong( "" );
                    item.settocategoryshow( "" );
                    String category = item.gettoflname().substring(0,1);
                    category = category.toUpperCase();
                    item.settocategorybelong(category);
                }catch(Exception ee){ String aaa = ee.toString(); }
            }

        }

        // set category name based on date
        public void IpologiseCategoryDates() {
            // Uses the month and year of the item's date, formatted in the default locale, as its
            // category. A new formatter is made for each item.
            for (DeviceVideoListItem item : DeviceVideoList) {
                try {
                    item.settocategorybelong( "" );
                    item.settocategoryshow( "" );

                    SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                    String category = sdf.format(item.gettodate());
                    item.settocategorybelong(category);
                }catch(Exception ee){ String aaa = ee.toString(); }
            }

        }

        public void myCustomRefresh(){
            notifyDataSetChanged();
        }

        /**
         * Appends the item and tells the attached view that the data changed.
         */
        public void addItem(final DeviceVideoListItem item) {
            DeviceVideoList.add(item);
            notifyDataSetChanged();
        }

        /**
         * Sorts largest first by comparing the two longs directly. Collections.sort is stable, so
         * items of equal size keep their earlier order.
         */
        public void sortByFileSizeDesc(){
            Comparator<DeviceVideoListItem> fileSizeComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object2.gettoflsize() < object1.gettoflsize() ? -1: (object2.gettoflsize() > object1.gettoflsize() ? 1:0) ;
                }
            };

            Collections.sort(DeviceVideoList, fileSizeComparator);
            notifyDataSetChanged();
        }

        /**
         * Ascending by getKataliksi, ignoring case.
         */
        public void sortByMediaTypeAsc(){
            Comparator<DeviceVideoListItem> mediatypeComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object1.getKataliksi().compareToIgnoreCase(object2.getKataliksi());
                }
            };

            Collections.sort(DeviceVideoList, mediatypeComparator);
            notifyDataSetChanged();
        }

        /**
         * Ignores case, so "a" comes before "B". sortByFilenameAsc compares case-sensitively and
         * would put "B" first.
         */
        public void sortByNameAsc(){
            Comparator<DeviceVideoListItem> nameComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object1.gettoflname().compareToIgnoreCase(object2.gettoflname());
                }
            };

            Collections.sort(DeviceVideoList, nameComparator);
            notifyDataSetChanged();
        }

        public void sortByNameDesc(){
            Comparator<DeviceVideoListItem> nameComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object2.gettoflname().compareToIgnoreCase(object1.gettoflname());
                }
            };

            Collections.sort(DeviceVideoList, nameComparator);
            notifyDataSetChanged();
        }

        /**
         * Ascending by getPrice, using Double.compare.
         */
        public void sortByPriceAsc(){
            Comparator<DeviceVideoListItem> priceComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return Double.compare( object1.getPrice() , object2.getPrice() );
                }
            };

            Collections.sort(DeviceVideoList, priceComparator);
            notifyDataSetChanged();
        }

        public void sortByPriceDesc(){
            Comparator<DeviceVideoListItem> priceComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return Double.compare( object2.getPrice() , object1.getPrice() );
                }
            };

            Collections.sort(DeviceVideoList, priceComparator);
            notifyDataSetChanged();
        }

        /**
         * Ascending by getQuantity.
         */
        public void sortByQuantityAsc(){
            Comparator<DeviceVideoListItem> quantityComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return Integer.valueOf(object1.getQuantity()).compareTo(object2.getQuantity());
                }
            };
            Collections.sort(DeviceVideoList, quantityComparator);
            notifyDataSetChanged();
        }

        public void sortByQuantityDesc(){
            Comparator<DeviceVideoListItem> quantityComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return Integer.valueOf(object2.getQuantity()).compareTo(object1.getQuantity());
                }
            };

            Collections.sort(DeviceVideoList, quantityComparator);
            notifyDataSetChanged();
        }

        /**
         * Shortest first. Items whose duration was never set keep whatever default the item class
         * has.
         */
        public void sortByDurationAsc(){

            Comparator<DeviceVideoListItem> durationComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object1.getToduration() < object2.getToduration()? -1: (object1.getToduration() > object2.getToduration()? 1 : 0);
                }
            };
            Collections.sort(DeviceVideoList, durationComparator);
            notifyDataSetChanged();
        }

        /**
         * Longest first, with ties keeping their previous order.
         */
        public void sortByDurationDesc(){

            Comparator<DeviceVideoListItem> durationComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object2.getToduration() < object1.getToduration()? -1: (object2.getToduration() > object1.getToduration()? 1 : 0);
                }
            };

            Collections.sort(DeviceVideoList, durationComparator);
            notifyDataSetChanged();
        }

        /**
         * Oldest first by the item's Date. A null date makes compareTo throw, and the sort fails.
         */
        public void sortByDateAsc(){
            Comparator<DeviceVideoListItem> dateComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object1.gettodate().compareTo(object2.gettodate());
                }
            };

            Collections.sort(DeviceVideoList, dateComparator);
            notifyDataSetChanged();
        }

        /**
         * Newest first. Both loaders call this after labelling the items by month, which matches
         * sort position 0.
         */
        public void sortByDateDesc(){
            Comparator<DeviceVideoListItem> dateComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object2.gettodate().compareTo(object1.gettodate());
                }
            };

            Collections.sort(DeviceVideoList, dateComparator);
            notifyDataSetChanged();
        }

        /**
         * Case-sensitive, so in the default String order every upper-case letter comes before any
         * lower-case one.
         */
        public void sortByFilenameAsc(){
            Comparator<DeviceVideoListItem> nameComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object1.gettoflname().compareTo(object2.gettoflname());
                }
            };

            Collections.sort(DeviceVideoList, nameComparator);
            notifyDataSetChanged();
        }

        public void sortByFilenameDesc(){
            Comparator<DeviceVideoListItem> nameComparator = new Comparator<DeviceVideoListItem>() {
                @Override
                public int compare(final DeviceVideoListItem object1, final DeviceVideoListItem object2) {
                    return object2.gettoflname().compareTo(object1.gettoflname());
                }
            };

            Collections.sort(DeviceVideoList, nameComparator);
            notifyDataSetChanged();
        }

        /**
         * Inflates a grid cell or a list row depending on the style at the moment of inflation. A
         * recycled view keeps the layout and holder it was first built with. An unset style is set
         * to grid here too.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // inflate the layout
            if (convertView == null) {
                holder = new ViewHolder();

                if (ToLastViewStyle==-1) {ToLastViewStyle=0;} // 0 = GRID VIEW

                if (ToLastViewStyle==0) { // 0 = GRID VIEW
                    convertView = vi.inflate(R.layout.myimageview , null);
                    holder.tomediatitlevideo = (TextView)convertView.findViewById(R.id.tomediatitlevideo);
                    holder.tomediatitlemusic = (TextView)convertView.findViewById(R.id.tomediatitlemusic);
                    holder.todurationframe = (LinearLayout)convertView.findViewById(R.id.todurationframe);
                    holder.toduration = (TextView)convertView.findViewById(R.id.toduration);
                    holder.tomediapreview = (ImageView)convertView.findViewById(R.id.tomediapreview);
                    // einai video i music?
                    holder.toframevideo = (ImageView)convertView.findViewById(R.id.toframevideo);
                    holder.toframemusic = (ImageView)convertView.findViewById(R.id.toframemusic);
                    // is video or music ?
                    holder.totitleframevideo = (LinearLayout)convertView.findViewById(R.id.totitleframevideo);
                    holder.totitleframemusic = (LinearLayout)convertView.findViewById(R.id.totitleframemusic);

                    convertView.setTag(holder);
                } else { // 1 = LIST VIEW
                    // List rows also carry a section header, a file-type icon, a date and a size.
                    convertView = vi.inflate(R.layout.myimageviewlist , null);
                    holder.tomediatitlevideo = (TextView) convertView.findViewById(R.id.tomediatitle);
                    holder.todurationframe = (LinearLayout)convertView.findViewById(R.id.todurationframe);
                    holder.toduration = (TextView)convertView.findViewById(R.id.toduration);
                    holder.tomediapreview = (ImageView)convertView.findViewById(R.id.tomediapreview);
                    holder.tofiletypeicon = (ImageView)convertView.findViewById(R.id.tofiletypeicon);
                    holder.imerominia = (TextView)convertView.findViewById(R.id.imerominia);
                    holder.toframevideo = (ImageView)convertView.findViewById(R.id.toframevideo);
                    holder.toframemusic = (ImageView)convertView.findViewById(R.id.toframemusic);
                    holder.toheader = (LinearLayout)convertView.findViewById(R.id.toheader);
                    holder.toheadertitle = (TextView)convertView.findViewById(R.id.toheadertitle);
                    holder.tofilesizestr = (TextView)convertView.findViewById(R.id.tofilesizestr);

                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the first item of each section has non-empty header text, so only it shows the
            // header. A null header becomes the text "null" and is shown.
            if (holder.toheader != null) {
                String toshow = String.valueOf( DeviceVideoList.get(position).gettocategoryshow() );
                if (toshow.equals("")) {
                    holder.toheader.setVisibility(View.GONE);
                } else {
                    holder.toheader.setVisibility(View.VISIBLE);
                    holder.toheadertitle.setText( toshow );
                }
            }

            // Chooses the video or music frame from the item's type string. The title strips exist
            // only in the grid layout.
            if (holder.toframevideo != null) {
                String tomediatype = String.valueOf( DeviceVideoList.get(position).geteinaivideoormusic() );
                if (tomediatype=="music") {
                    // MUSIC
                    holder.toframevideo.setVisibility(View.GONE);
                    holder.toframemusic.setVisibility(View.VISIBLE);
                    if (holder.totitleframevideo != null) {
                        holder.totitleframevideo.setVisibility(View.GONE);
                    }
                    if (holder.totitleframemusic != null) {
                        holder.totitleframemusic.setVisibility(View.VISIBLE);
                    }
                } else {
                    // VIDEO
                    holder.toframevideo.setVisibility(View.VISIBLE);
                    holder.toframemusic.setVisibility(View.GONE);
                    if (holder.totitleframevideo != null) {
                        holder.totitleframevideo.setVisibility(View.VISIBLE);
                    }
                    if (holder.totitleframemusic != null) {
                        holder.totitleframemusic.setVisibility(View.GONE);
                    }
                }
            }

            if (holder.tomediatitlevideo != null) {holder.tomediatitlevideo.setText(String.valueOf( DeviceVideoList.get(position).gettoflname() ));}
            if (holder.tomediatitlemusic != null) {holder.tomediatitlemusic.setText(String.valueOf( DeviceVideoList.get(position).gettoflname() ));}
            // A missing duration string that reached the item as null reads "null" here and hides
            // the duration frame.
            if (holder.todurationframe != null){
                String todurationstr = String.valueOf( DeviceVideoList.get(position).gettodurationStr() );
                if (todurationstr.equals("null")) {
                    holder.todurationframe.setVisibility(View.GONE);
                } else {
                    holder.todurationframe.setVisibility(View.VISIBLE);
                }
            }
            if (holder.toduration != null) {holder.toduration.setText(String.valueOf( DeviceVideoList.get(position).gettodurationStr() ));}
            if (holder.tomediapreview != null) {holder.tomediapreview.setImageBitmap( DeviceVideoList.get(position).getTobitmap() ); }
            // Looks up a drawable named after the item's file-type string, such as "filetypemp4".
            if (holder.tofiletypeicon != null) {
                String tofiletypebitmap = DeviceVideoList.get(position).gettofiletypebitmap() ;
                try {
                    holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/" + tofiletypebitmap, null, null));
                }catch(Exception ee){ holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/filetypemovie", null, null)); }
            }
            if (holder.imerominia != null) {holder.imerominia.setText(String.valueOf( DeviceVideoList.get(position).gettodatestr() ));}
            if (holder.tofilesizestr != null) {holder.tofilesizestr.setText(String.valueOf( DeviceVideoList.get(position).gettoflsizestr() ));}

            return convertView;
        }

        @Override
        public int getCount() {
            return DeviceVideoList.size();
        }

        @Override
        public Object getItem(int position) {
            return DeviceVideoList.get(position);
        }

        /**
         * Positions double as ids, so an id changes whenever the list is re-sorted.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            public TextView tomediatitlevideo;
            public TextView tomediatitlemusic;
            public LinearLayout todurationframe;
            public TextView toduration;
            public ImageView tomediapreview;
            public ImageView tofiletypeicon;
            public TextView imerominia;
            public ImageView toframevideo;
            public ImageView toframemusic;
            public LinearLayout toheader;
            public TextView toheadertitle;
            public TextView tofilesizestr;
            public LinearLayout totitleframevideo;
            public LinearLayout totitleframemusic;
        }
    }

    /**
     * Reads the video cursor on a background thread and fills mAdapterLIST. When it is done,
     * onPostExecute binds the list view and adds the video grid to the container.
     */
    class MyAsyncTask extends AsyncTask<Cursor, Void, String> {

        /**
         * Runs on the UI thread before doInBackground starts.
         */
        protected void onPreExecute() {
            //display progress dialog.
            showDialog(1);
            LoadingVideos = true ;
        }

        /**
         * Builds one item per cursor row, with i counting rows. Missing columns fall back to empty
         * text, zero size, -1 height or an unset duration rather than stopping the loop. Failures
         * while reading the path or thumbnail are caught, and the item is still added without a
         * bitmap.
         */
        protected String doInBackground(Cursor... cursor1) {

            Cursor cursor = cursor1[0] ;

            int i=0;

            while(cursor.moveToNext()){
                DeviceVideoListItem item = new DeviceVideoListItem();
                /* Create a new Uri instance which points to a newly created
                * video item */
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // The row id builds a content URI, which is then queried again to get the file
                // path.
                long idC = Long.parseLong(id);
                Uri newUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI ,
                            idC);

                // Getting a file path using content resolver from the video's URI
                try {

                    // Runs one extra single-row query for this row's path, which is stored in the
                    // array slot and in the item.
                    TaUrisArray[i] = getFilePathFromContentUri(newUri, cr);
                    item.settouri( TaUrisArray[i] );

                    // get the icon type
                    try {
                        String topath = TaUrisArray[i];
                        // The icon name comes from the last three characters of the path,
                        // lower-cased. For example, "clip.MP4" gives "filetypemp4" and "clip.webm"
                        // gives "filetypeebm". A path shorter than three characters throws and
                        // falls back to "filetypemovie".
                        String kataliksi = topath.substring( topath.length()-3 );
                            kataliksi = kataliksi.toLowerCase();
                            kataliksi = "filetype" + kataliksi;
                            item.settofiletypebitmap(kataliksi);
                    } catch(Exception ee){
                            item.settofiletypebitmap("filetypemovie");
                    }

                    // Reads column 0 as the id passed to the thumbnail lookup.
                    int iid = cursor.getInt(0);

                    // A MINI_KIND thumbnail can be null. Then getWidth below throws, the inner
                    // catch logs it, and the item has no picture.
                    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                            cr, iid,
                            MediaStore.Video.Thumbnails.MINI_KIND,
                            null);

                    try {
                        // Scales the longer side to 90 dp and keeps the aspect ratio. At density
                        // 2.0, a 512×384 frame becomes 180×135 and a 384×512 frame becomes
                        // 135×180. A square frame takes the else branch and becomes 180×180.
                        int maxSize = dpToPx(90) ;
                        int outWidth;
                        int outHeight;
                        int inWidth = bitmap.getWidth();
                        int inHeight = bitmap.getHeight();
                        if(inWidth > inHeight){
                            outWidth = maxSize;
                            outHeight = (inHeight * maxSize) / inWidth;
                        } else {
                            outHeight = maxSize;
                            outWidth = (inWidth * maxSize) / inHeight;
                        }

                        // For saving memory,
                        // we should always recycle the original bitmap.
                        // If the processed bitmap and the original bitmap are different.
                        Bitmap compBit = Bitmap.createScaledBitmap( bitmap, outWidth , outHeight , true ) ;

                        item.setTobitmap(compBit);
                        bitmap.recycle();
                      } catch (Exception e) {
                        e.printStackTrace();
                      }

                } catch (Exception e) { e.printStackTrace(); }

                // A failed read leaves an empty mime type.
                String tomediatype = ""  ;
                try {
                    tomediatype = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)); //  mime_type
                } catch(Exception e) {}
                item.settomediatype(tomediatype);
                String toflsize = ""  ;
                try {
                    toflsize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                } catch(Exception e) {}
                // If SIZE is missing, the size is taken as 0.
                long sinolikamflsize = 0 ;
                try {
                    sinolikamflsize = Long.parseLong( toflsize);
                } catch(Exception e) {}
                // The size label uses decimal units, so 5,000,000 bytes shows as "5.0 MB".
                String toflsizestr = FirstScreen.ToFileSize( sinolikamflsize , true );
                item.settoflsize(sinolikamflsize);
                item.settoflsizestr( toflsizestr);

                String totitle = ""  ;
                try {
                    totitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                } catch(Exception e) {}
                item.settoflname(totitle);
                // height of video ( to know aspect ration )
                int toVideoHeight = -1 ;
                String toVideoHeightst = "-1"  ;
                try {
                    toVideoHeightst = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                } catch(Exception ee){ toVideoHeightst = "-1" ; }
                try {
                    toVideoHeight = Integer.parseInt(toVideoHeightst);
                } catch(Exception e) { e.toString(); }
                item.settoVideoHeightIfAny(toVideoHeight);

                // Stores the duration in milliseconds and a "mm:ss" label. For example, 125,000 ms
                // gives "02:05", and 61.5 minutes gives "61:30" because hours are not split out.
                // If parsing fails, the raw text stays and the duration field is not set.
                String toduration = ""  ;
                try {
                    toduration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)); //  duration
                    long sinolikamilisecs = Long.parseLong(toduration);
                    item.setToduration(sinolikamilisecs);
                    toduration =  String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs) ,
                            TimeUnit.MILLISECONDS.toSeconds(sinolikamilisecs) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs)) );
                } catch(Exception e) {}
                item.settodurationStr(toduration);

                // kai to date taken, or the date modified (in seconds) when there is none
                String date1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                // DATE_TAKEN is in milliseconds, while the fallback DATE_MODIFIED is in seconds
                // and is therefore multiplied by 1000. A DATE_TAKEN value that is not a number
                // throws out of doInBackground.
                Long d = (date1 != null && date1.length() > 0) ? Long.parseLong(date1)
                        : cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)) * 1000 ;
                Date date = new Date(d);
                item.settodate(date);
                try {
                    // Formats the date as the full weekday, the day, the short month and the year
                    // in the default locale, or "---" on failure.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault());
                    item.settodatestr(sdf.format(date));
                } catch (Exception ee) { ee.toString();
                    item.settodatestr("---"); }

                // Marks the item as video. The music loader writes "music", and the views and
                // media-type categories test this text.
                item.seteinaivideoormusic("video");
                mAdapterLIST.addItem(item);
                i++ ;
            }

            // Gives the first display the same month sections and newest-first order as sort
            // position 0. Setting ToLastSortOrder to 0 then lets the sort spinner act, once both
            // grid adapters exist.
            mAdapterLIST.IpologiseCategoryDates();
            mAdapterLIST.sortByDateDesc();
            mAdapterLIST.GrapseTaCategory();
            ToLastSortOrder = 0 ;
            // The cursor opened in onCreate is closed here, after the loop has read every row.
            cursor.close();

            // Cleared as the last step, after the list is complete, so the timer never hides the
            // progress while items are still being added.
            LoadingVideos = false ;
            return "COMPLETE";
        }

        /**
         * Queries a single row for its DATA column. Any failure, such as an empty result, throws
         * to the caller's try, and that item is left without a path.
         */
        private String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
            String filePath ;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread after loading. It binds the video list, adds the video grid to the
         * container as the first visible view, and creates adapterforvideos.
         */
        protected void onPostExecute(String result) {
            //dismiss progress dialog.
            try {
                // Dismissed inside a try, so any failure here is ignored.
                pd.dismiss();
            }catch(Exception ee){}

            mylistviewforvideos.setAdapter(mAdapterLIST);

            // lister for video listview item click
            mylistviewforvideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("MYLOG", "mPlayListener FirstScreen" );
                    if (TabBar.MetritisForInterstitial>TabBar.MaxCounterForInterstitial) {
                        requestNewInterstitial() ;
                        TabBar.MetritisForInterstitial = -3 ;
                    } else {
                        TabBar.MetritisForInterstitial ++ ;

                        try {
                            String selected = parent.getAdapter().getItem(position).toString();
                            // The item comes straight from the adapter at the tapped position, so
                            // it follows the current sort order.
                            DeviceVideoListItem item = (DeviceVideoListItem) parent.getAdapter().getItem(position);

                            // The item is recorded as recent, and saved, before SurfaceActivity
                            // starts.
                            BaleStoRecent(item);

                            // Launch SurfaceActivity
                            String toVideoUri = item.gettouri();
                            String todatestr = item.gettodatestr();
                            String tolocation = "Device";
                            String tofiletypebitmap = item.gettofiletypebitmap();
                            String tomedianame = item.gettoflname();
                            String tomediatype = item.geteinaivideoormusic();

                            Intent intent = new Intent(view.getContext(), SurfaceActivity.class);
                            intent.putExtra("einaivideoormusic",tomediatype);
                            intent.putExtra("tomedianame",tomedianame);
                            intent.putExtra("toVideoUri",toVideoUri);
                            intent.putExtra("tolocation",tolocation);
                            intent.putExtra("todatestr",todatestr);
                            intent.putExtra("tofiletypebitmap",tofiletypebitmap);

                            startActivity(intent);

                        }catch(Exception ee){
                            String aa = ee.toString();
                            aa = "" + aa ;
                        }
                    }
                }
            });

            // add grid videos
            layout.addView(mysectionedGrid_listVIDEOS);
            // The grid adapter is created only now, after the items are sorted and grouped. Its
            // header and section counts come from mAdapterLIST's categorieList.
            adapterforvideos = new BookcaseAdapter( getLayoutInflater(),R.layout.mygrid_row_vary_columns, R.id.bookRow_header, R.id.toheaderframe, R.id.bookRow_itemHolder, SectionableAdapter.MODE_VARY_COUNT);
            mysectionedGrid_listVIDEOS.setAdapter(adapterforvideos);
            // With a zero divider, grid rows sit against each other.
            mysectionedGrid_listVIDEOS.setDividerHeight(0);

        }
    }

    /**
     * Reads the audio cursor on a background thread and fills mAdapterLISTMUSIC. Unlike the video
     * loader, its onPostExecute adds no view to the container, so the music views appear only
     * through the spinners.
     */
    class MyAsyncTaskMUSIC extends AsyncTask<Cursor, Void, String> {

        /**
         * Marks music as loading and shows the progress header on the UI thread.
         */
        protected void onPreExecute() {
            //display progress dialog.
            showDialog(1);
            LoadingMusic = true ;
            ShowTheProgressNowOnUI();
        }

        /**
         * Builds one item per audio row, with i counting rows and indexing bitmap1. The path comes
         * straight from the DATA column, with no extra query per row.
         */
        protected String doInBackground(Cursor... cursor1) {

            Cursor cursor = cursor1[0] ;

            int i=0;

            while(cursor.moveToNext()){
                DeviceVideoListItem item = new DeviceVideoListItem();
                /* Create a new Uri instance which points to a newly created
                * audio item */
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                long idC = Long.parseLong(id);
                Uri newUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ,
                        idC);

                // The DATA column gives the file path, which is used both as the item's path and
                // later for the file's last-modified time.
                String topath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                try {

                    item.settouri(topath);

                    // get the icon type
                    try {
                        // Uses the same three-character rule as the video loader: "song.MP3" gives
                        // "filetypemp3", and a too-short path falls back to "filetypemovie".
                        String kataliksi = topath.substring( topath.length()-3 );
                            kataliksi = kataliksi.toLowerCase();
                            kataliksi = "filetype" + kataliksi;
                            item.settofiletypebitmap(kataliksi);
                    } catch(Exception ee){
                            item.settofiletypebitmap("filetypemovie");
                    }

                    int iid = cursor.getInt(0);

                    try {
                        // Album art is looked up by ALBUM_ID. If getAlbumart returns null,
                        // getWidth throws, the catch ignores it, and the item has no picture.
                        String toiidd = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        long toiiddlong = Long.parseLong(toiidd);
                        Bitmap myart = getAlbumart( toiiddlong );
                        try {
                            // Scales the art so its longer side is 90 dp. For example, at density
                            // 2.0 a 600×600 cover takes the else branch and becomes 180×180.
                            int maxSize = dpToPx(90) ;
                            int outWidth;
                            int outHeight;
                            int inWidth = myart.getWidth();
                            int inHeight = myart.getHeight();
                            if(inWidth > inHeight){
                                outWidth = maxSize;
                                outHeight = (inHeight * maxSize) / inWidth;
                            } else {
                                outHeight = maxSize;
                                outWidth = (inWidth * maxSize) / inHeight;
                            }

                            // For saving memory,
                            // we should always recycle the original bitmap.
                            // If the processed bitmap and the original bitmap are different.
                            Bitmap compBit = Bitmap.createScaledBitmap( myart, outWidth , outHeight , true ) ;

                            // save it to global array mainactivity
                            bitmap1[i] = compBit ;

                            item.setTobitmap(compBit);
                            myart.recycle();

                        } catch (Exception e) {
                        }
                    } catch (Exception e) {   }

                } catch (Exception e) { e.printStackTrace(); }

                // A failed read leaves an empty mime type.
                String tomediatype = ""  ;
                try {
                    tomediatype = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)); //  mime_type
                } catch(Exception e) {}
                item.settomediatype(tomediatype);
                String toflsize = ""  ;
                try {
                    toflsize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                } catch(Exception e) {}
                // A missing or non-numeric SIZE leaves the size at 0, which shows as "0 B".
                long sinolikamflsize = 0 ;
                try {
                    sinolikamflsize = Long.parseLong( toflsize);
                } catch(Exception e) {}
                // Decimal units, the same as for videos.
                String toflsizestr = FirstScreen.ToFileSize( sinolikamflsize , true );
                item.settoflsize(sinolikamflsize);
                item.settoflsizestr( toflsizestr);

                String totitle = ""  ;
                try {
                    totitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                } catch(Exception e) {}
                item.settoflname( totitle);

                // Milliseconds are turned into "mm:ss". For example, 245,000 ms gives "04:05". If
                // parsing fails, the raw text stays and the duration is unset.
                String toduration = ""  ;
                try {
                    toduration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)); //  duration
                    long sinolikamilisecs = Long.parseLong(toduration);
                    item.setToduration(sinolikamilisecs);
                    toduration =  String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs) ,
                            TimeUnit.MILLISECONDS.toSeconds(sinolikamilisecs) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs)) );
                } catch(Exception e) {}
                item.settodurationStr(toduration);

                // date added, replaced by the file's last modified time
                String date1 = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)) ;
                // The DATE_ADDED value is in seconds. It is replaced by the file's lastModified
                // whenever the file has one (lastModified returns 0 for a file that is missing).
                Long d = Long.parseLong(date1);
                // For example, a DATE_ADDED of 1000 seconds becomes a Date at 1,000,000 ms. A null
                // or non-numeric DATE_ADDED makes parseLong throw out of doInBackground.
                Date date = new Date(d * 1000);
                try {
                    File file = new File(topath);
                    Long dd = file.lastModified();
                    if (dd > 0) date = new Date(dd);
                } catch (Exception e) { e.toString();}
                item.settodate( date );
                try {
                    // Uses the same weekday-day-month-year format as the video loader, or "---" on
                    // failure.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault());
                    item.settodatestr( sdf.format(date) );
                } catch (Exception ee) { ee.toString();
                    item.settodatestr("---"); }

                // The views and the media-type grouping test for this exact text.
                item.seteinaivideoormusic( "music" );

                // other fields from music cursor
                try {
                    // Builds the album line from album, artist, composer, year and track, skipping
                    // empty parts. For example, album "Blue", artist "Ann" and track "3" give
                    // "Blue - Ann - Track: 3". A composer is appended after " -" with no space
                    // after the dash, and a null album reads "null".
                    String toperigrafialbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String totrack = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
                    String toyear = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
                    String toartist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String tocomposer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
                    if ( (toartist != null) && (toartist.length()>0) ){
                        toperigrafialbum = toperigrafialbum + " - " + toartist + "" ;
                    }
                    if ( (tocomposer != null) && (tocomposer.length()>0) ){
                        toperigrafialbum = toperigrafialbum + " -" + tocomposer + "" ;
                    }
                    if ( (toyear != null) && (toyear.length()>0) ){
                        toperigrafialbum = toperigrafialbum + " (" + toyear + ")" ;
                    }
                    if ( (totrack != null) && (totrack.length()>0) ){
                        toperigrafialbum = toperigrafialbum + " - Track: " + totrack + "" ;
                    }
                    item.settoperigrafialbum(toperigrafialbum);
                } catch(Exception e) { e.toString(); item.settoperigrafialbum(""); }

                // The item is added from the background thread, and addItem notifies the adapter
                // at once.
                mAdapterLISTMUSIC.addItem(item);
                i++ ;
            }

            // Groups by month and sorts newest first, as for videos, and enables the sort spinner
            // through ToLastSortOrder.
            mAdapterLISTMUSIC.IpologiseCategoryDates();
            mAdapterLISTMUSIC.sortByDateDesc();
            mAdapterLISTMUSIC.GrapseTaCategory();
            ToLastSortOrder = 0 ;
            // Closes the audio cursor opened in onCreate.
            cursor.close();

            // Cleared only after the list is complete, so Timer_Tick sees it false only when all
            // music has been added.
            LoadingMusic = false ;
            return "COMPLETE";
        }

        private String getFilePathFromContentUriMUSIC(Uri selectedVideoUri, ContentResolver contentResolver) {
            String filePath ;
            String[] filePathColumn = {MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.toString() };

            Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        }

        private String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
            String filePath ;
            String[] filePathColumn = {MediaStore.Audio.Media.DATA};

            Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        }

        /**
         * Opens the album-art content URI for the given album id and decodes the whole image. It
         * returns null when no descriptor comes back or when anything throws. The descriptor is
         * closed after decoding.
         */
        public Bitmap getAlbumart(Long album_id) {
            Bitmap bm = null;
            try
            {
                final Uri sArtworkUri = Uri .parse("content://media/external/audio/albumart");

                Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

                ParcelFileDescriptor pfd = getApplicationContext()
                        .getContentResolver()
                        .openFileDescriptor(uri, "r");

                if (pfd != null)
                {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                    pfd.close();
                }
            } catch (Exception e) {
            }
            return bm;
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread. It binds the music list view and its tap handler and creates the
         * music grid adapter, but adds neither view to the container.
         */
        protected void onPostExecute(String result) {
            //dismiss progress dialog.
            try {
                pd.dismiss();
            }catch(Exception ee){}

            mylistviewforMUSIC.setAdapter(mAdapterLISTMUSIC);

            // lister for MUSIC listview item click
            mylistviewforMUSIC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("MYLOG", "mPlayListener mylistviewforMUSIC.setOnItemClickListener" );
                    if (TabBar.MetritisForInterstitial>TabBar.MaxCounterForInterstitial) {
                        requestNewInterstitial() ;
                        TabBar.MetritisForInterstitial = -3 ;
                    } else {
                        TabBar.MetritisForInterstitial ++ ;

                        try {
                            String selected = parent.getAdapter().getItem(position).toString();
                            // The adapter returns the item at the tapped position in the current
                            // sort order.
                            DeviceVideoListItem item = (DeviceVideoListItem) parent.getAdapter().getItem(position);

                            BaleStoRecent(item);

                            // Launch SurfaceActivity
                            String toVideoUri = item.gettouri();
                            String todatestr = item.gettodatestr();
                            String tolocation = "Device";
                            String tofiletypebitmap = item.gettofiletypebitmap();
                            String tomedianame = item.gettoflname();
                            String tomediatype = item.geteinaivideoormusic();

                            Intent intent = new Intent(view.getContext(), SurfaceActivity.class);
                            intent.putExtra("einaivideoormusic",tomediatype);
                            intent.putExtra("tomedianame",tomedianame);
                            intent.putExtra("toVideoUri",toVideoUri);
                            intent.putExtra("tolocation",tolocation);
                            intent.putExtra("todatestr",todatestr);
                            intent.putExtra("tofiletypebitmap",tofiletypebitmap);

                            startActivity(intent);

                        }catch(Exception ee){
                            String aa = ee.toString();
                            aa = "" + aa ;
                        }
                    }
                }
            });

            // set up the music grid
            adapterMusic = new BookcaseAdapterMUSIC( getLayoutInflater(),R.layout.mygrid_row_vary_columns, R.id.bookRow_header, R.id.toheaderframe, R.id.bookRow_itemHolder, SectionableAdapter.MODE_VARY_COUNT);
            mysectionedGrid_listMUSIC.setAdapter(adapterMusic);
            mysectionedGrid_listMUSIC.setDividerHeight(0);

        }
    }

}
