/*
 * Shows the app's recent-media list, kept on the application object, in a ListView inside a
 * vertical layout. Tapping a row records it again as recent through the application, saves and
 * re-sorts the list, then opens SurfaceActivity with the row's fields as extras. A timer posts a
 * check to the UI thread every few seconds; when the application's count differs from the counter
 * text and is zero, the empty-list text is shown and the list view is taken out. onResume rebuilds
 * the adapter binding and puts the list view back whenever the count is not zero.
 */
package albezo.myvideos3dplus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import albezo.myvideos3dplus.mainformsortspinner.CustomAdapter;
import albezo.myvideos3dplus.mainformsortspinner.CustomSpinner;
import albezo.myvideos3dplus.mainformsortspinner.SpinnerModel;

/**
 * Rows come from the application-wide adapter mAdapterLISTRecent, so the list order and contents
 * here follow whatever RefreshAndReSort leaves in it.
 */
public class TabRecent extends Activity {


    private Boolean MustInformTheUserForLoadingOK = false;
    private Boolean LoadingVideos = false;
    private Boolean LoadingMusic = false;
    CustomAdapter spinneradapter;
    CustomAdapter spinneradapterForMediatype;
    CustomAdapter spinneradapterForStyle;
    String[] TaUrisArray;
    String[] dateArray;
    String[] flnamesArray;
    String[] durationsArray;
    Bitmap[] bitmap1;
    LinearLayout layout;
    ListView mylistviewforrecent;
    public Resources res;
    ProgressDialog pd;
    ContentResolver cr;

    public int ToLastMediaType = 0;
    public int ToLastViewStyle = -1;
    public int ToLastSortOrder = -1;

    public ArrayList<SpinnerModel> CustomListViewValuesArrForStyle = new ArrayList<SpinnerModel>();
    public ArrayList<SpinnerModel> CustomListViewValuesArrForMediaType = new ArrayList<SpinnerModel>();
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    CustomSpinner activity = null;
    private static Timer myTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MustInformTheUserForLoadingOK = true;
        // The timer is static and is started on every create, first tick after 1 s and then every
        // 4 s; onDestroy cancels it.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, 1000, 4000);

        setContentView(R.layout.tabrecentscreen);
        int normalcolor = Color.argb(10, 0, 0, 0);
        int midcolor = Color.argb(10, 127, 127, 127);

        layout = (LinearLayout) findViewById(R.id.edwtotab);

        ((myVideos3Dplus) this.getApplication()).setSomeVariable("foo");
        final String b = ((myVideos3Dplus) TabRecent.this.getApplication()).getSomeVariable();

        String B = "" + b;

        layout.setOrientation(LinearLayout.VERTICAL);


        // The list view is built here but not added to the layout; RefreshTheViews, run from
        // onResume after every create, adds it when the list has items.
        mylistviewforrecent = new ListView(this.getApplicationContext());
        Drawable back1 = getResources().getDrawable(R.drawable.mainpagevertical);
        mylistviewforrecent.setBackground(back1);

        // The recent list is set up only when the application's CheckIfNull reports true, so an
        // existing list is kept between creates.
        if (((myVideos3Dplus) TabRecent.this.getApplication()).CheckIfNull()) {
            ((myVideos3Dplus) TabRecent.this.getApplication()).InitializeRecentList();
        }

        ((myVideos3Dplus) TabRecent.this.getApplication()).RefreshAndReSort();

        mylistviewforrecent.setAdapter(((myVideos3Dplus) getApplication()).mAdapterLISTRecent);


        //Set up the event handling when clicked
        mylistviewforrecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                try {
                    // This reads the item from the adapter that is bound at tap time, which
                    // RefreshTheViews may have swapped in after a re-sort.
                    final Object item = parent.getAdapter().getItem(position);
                    final String tostr = item.toString();

                    DeviceVideoListItem tolistitem = (DeviceVideoListItem) parent.getAdapter().getItem(position);
                    // Recording the tap re-sorts the shared list, but the fields below are still
                    // read from the same item object.
                    BaleStoRecent(tolistitem);


                    String toVideoUri = tolistitem.gettouri();
                    String todatestr = tolistitem.gettodatestr();
                    // The location extra is always "Device".
                    String tolocation = "Device";
                    String tofiletypebitmap = tolistitem.gettofiletypebitmap();
                    String tomedianame = tolistitem.gettoflname();
                    String tomediatype = tolistitem.geteinaivideoormusic();
                        /* we need to start intent to play the media */
                    Intent i2 = new Intent(view.getContext(), SurfaceActivity.class);
                    i2.putExtra("einaivideoormusic", tomediatype);
                    i2.putExtra("tomedianame", tomedianame);
                    i2.putExtra("toVideoUri", toVideoUri);
                    i2.putExtra("tolocation", tolocation);
                    i2.putExtra("todatestr", todatestr);
                    i2.putExtra("tofiletypebitmap", tofiletypebitmap);
                    startActivity(i2);
                } catch (Exception e) {
                    String s = e.toString();
                    String A = "" + s;

                }
            }
        });

        res = getResources();
        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 90, res.getDisplayMetrics());

        dpToPx(90);

        LoadingVideos = true;
        LoadingMusic = true;
    }
    /**
     * This runs on each timer tick and acts only when the counter text no longer matches the
     * application's count. It handles only a drop to zero; a count above zero just updates the
     * number, and the list view is re-added only by RefreshTheViews.
     */
    public void CheckTheViewsNeededRefresh() {
        int plithos;
        String plithosst;
        String shownCount;
        Boolean mustreloadit = false;
        plithos = ((myVideos3Dplus) this.getApplication()).GiveMeTheCounter();
        plithosst = String.valueOf(plithos);
        TextView ccounter = (TextView) findViewById(R.id.textformusiccounter);
        // The counter text is compared as a string, so "3" against a count of 3 means no change
        // and nothing is touched.
        shownCount = (String) ccounter.getText();
        if (!shownCount.equals(plithosst)) {
            ccounter.setText(String.valueOf(plithos));
            if (plithos == 0) {
                TextView emptyListText = (TextView) findViewById(R.id.textforemptylist);
                emptyListText.setVisibility(View.VISIBLE);
                try {
                    layout.removeView(mylistviewforrecent);
                } catch (Exception error) {
                    String errorstring = error.toString();

                }



            }

        }
    }

    /**
     * Updates the counter and shows either the empty text or the list. The adapter is set to null
     * and then set again so the ListView rebuilds its rows from the re-sorted data. Removing the
     * view before adding it keeps exactly one copy in the layout even when it is already there.
     */
    public void RefreshTheViews() {
        try {


            int plithos;
            TextView emptyListText = (TextView) findViewById(R.id.textforemptylist);
            TextView ccounter = (TextView) findViewById(R.id.textformusiccounter);
            plithos = ((myVideos3Dplus) this.getApplication()).GiveMeTheCounter();
            ccounter.setText(String.valueOf(plithos));
            if (plithos == 0) {
                emptyListText.setVisibility(View.VISIBLE);
                try {
                    layout.removeView(mylistviewforrecent);
                } catch (Exception error) {
                    String errorstring = error.toString();

                }
            } else {
                ((myVideos3Dplus) this.getApplication()).RefreshAndReSort();
                mylistviewforrecent.setAdapter(null);
                mylistviewforrecent.setAdapter(((myVideos3Dplus) getApplication()).mAdapterLISTRecent);
                emptyListText.setVisibility(View.GONE);
                try {
                    layout.removeView(mylistviewforrecent);
                } catch (Exception error) {
                    String errorstring = error.toString();
                }
                layout.addView(mylistviewforrecent);
            }
        } catch (Exception error) {
            String errorstring = error.toString();

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        RefreshTheViews();
    }

    /**
     * The column count is the usable width divided by 185 using integer division. For example, a
     * width of 1080 gives 930 / 185 = 5. A width under 150 makes the quotient negative, and abs
     * turns it positive.
     */
    public int FindTheMaxColumns() {
        int maxcolumns = 3;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        int availWidth = width - 150;

        try {
            float divided = (availWidth / 185);
            maxcolumns = Math.abs(((int) divided));

        } catch (Exception e) {
        }


        return maxcolumns;
    }


    /**
     * Formats a byte count with 1024-based (KiB, MiB) or, when si is true, 1000-based (kB, MB)
     * units. For example, 1536 bytes with si false gives exp 1, prefix "Ki" and "1.5 KiB". The
     * same count with si true gives 1.5 kB.
     */
    public static String ToFileSize(long bytes, boolean si) {
        int unit = 1024;
        if (si) unit = 1000;
        if (bytes < unit) return bytes + " B";
        // exp is the power of the step that fits in bytes; it is at least 1 here because bytes is
        // at least one step.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Index exp - 1 picks the letter because the first letter stands for one step of the unit;
        // non-SI prefixes get the extra "i".
        String pre = ((si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Converts density-independent pixels to screen pixels by the display density, rounded. For
     * example, 90 dp at density 2.0 gives 180.
     */
    private int dpToPx(int dp)
    {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myTimer.cancel();



    }
    private void Dikomouanimation(String tofl) {
    }

    /**
     * The current time is passed both as milliseconds and as a Date built from that same value, so
     * the two always agree. Saving before re-sorting writes the updated list to disk, and the
     * re-sort makes the adapter show the new order.
     */
    private void BaleStoRecent(DeviceVideoListItem tolistitem) {

        long mycurrtime = System.currentTimeMillis();
        Date date = new Date(mycurrtime);
        ((myVideos3Dplus) this.getApplication()).BaleStoRecent(tolistitem,mycurrtime,date);

        ((myVideos3Dplus) this.getApplication()).SaveTheListToDisk();
        ((myVideos3Dplus) TabRecent.this.getApplication()).RefreshAndReSort();


    }
    private void TimerMethod() {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);

    }
    /**
     * Run on the UI thread because CheckTheViewsNeededRefresh changes views.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            //This method runs in the same thread as the UI.
            CheckTheViewsNeededRefresh();
        }
    };
    /**
     * The view's tag must hold a DeviceVideoListItem; any other tag makes the cast throw.
     */
    public void removePayOnClickHandler(View v) {
        DeviceVideoListItem tolistitem = (DeviceVideoListItem) v.getTag();
        String totest = tolistitem.gettouri();
        String A = "" + totest;
    }

}
