/*
 * Keeps a process-wide list of recently played media, saved to a private text file, along with
 * helpers for file extensions, size text and media-store lookups. ReadTheListFromDisk turns each
 * stored line back into an item through GetMeTheValuesVideo or GetMeTheValuesMusic, which query
 * the media store by file path, and adds it to the inner adapter. SaveTheListToDisk writes the
 * adapter back in the same eight-field order. Playing a row (LaunchOnClickHandler or
 * mPlayListener) stamps the current time, saves, resorts newest-first and starts SurfaceActivity
 * with the item's details as extras. The adapter, the file name, the cached Resources and the
 * view-style field are shared by these methods and by the adapter's getView.
 */
package albezo.myvideos3dplus;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.services.drive.Drive;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Methods that need a Context use this Application instance itself: file storage, the content
 * resolver, the inflater and startActivity.
 */
public class myVideos3Dplus extends Application {

    /**
     * Static, so one value is shared by every user of this class in the process.
     */
    public static GoogleDriveMediaItem myGDriveItem = null;
    public static Drive mymService;
    public static Map<String, String> myheaders;
    private String someVariable;
    private static final String TAG = "myAppApplication";
    /**
     * Private file in the app's internal files directory that holds the recent list, one item per
     * line.
     */
    private String filename = "myRecentList.txt";
    /**
     * Null until InitializeRecentList or ReadTheListFromDisk creates it. Each of those calls
     * replaces the adapter with a new one rather than clearing it in place.
     */
    public ItemsListAdapterLISTRecent mAdapterLISTRecent;
    private Boolean LoadingVideos = false;
    /**
     * Filled from getResources the first time getView needs a file-type icon, then reused.
     */
    public Resources res;
    /**
     * Chooses the row layout in getView. Both 0 and -1 (which getView changes to 0) pick the
     * compact layout; any other value picks the list layout with a remove button and click
     * handlers. The value is read only when a fresh row is inflated, so recycled rows keep the
     * layout they were built with.
     */
    public int ToLastViewStyle = 1;
    public Uri ToUriAutoLaunch;

    private LiveAuthClient mAuthClient;
    private LiveConnectClient mConnectClient;
    private LiveConnectSession mSession;
    /**
     * Lowercase extensions, matched exactly against the lowercased text after the last dot by
     * FlNameToDrawable and EinaiVideo. No entry appears in both this list and the audio list.
     */
    public static final String[] supportedVideoFileFormats = { "mp4", "wmv", "avi", "mkv", "dv", "rm", "mpg", "mpeg", "flv", "divx", "swf", "dat", "h264", "h263", "h261", "3gp", "3gpp", "asf", "mov", "m4v", "ogv", "vob", "vstream", "ts", "webm"};
    /**
     * 3g2 is in this list, so EinaiAudio, not EinaiVideo, is true for a .3g2 path.
     */
    public static final String[] supportedAudioFileFormats = { "mp3", "wma", "ogg", "mp2", "flac", "aac", "ac3", "amr", "pcm", "wav", "au", "aiff", "3g2", "m4a", "astream"};

    @Override
    public void onCreate() {
        super.onCreate();
        }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded on platforms without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns "filetype" plus the extension when it is in either supported list, otherwise
     * "filetypemovie". The extension is the text after the last dot, lowercased; with no dot,
     * lastIndexOf gives -1 and the whole path is used. Example: "/x/Clip.MKV" gives "mkv", which
     * is in the video list, so the result is "filetypemkv", while "/x/notes.txt" gives
     * "filetypemovie".
     */
    public String FlNameToDrawable(String topath)
    {
        String apotelesma = "filetypemovie";
        int thesi = topath.lastIndexOf(".");
        String kataliksi = topath.substring(thesi + 1);
        kataliksi = kataliksi.toLowerCase();
        String format;
        // Both loops run to the end without a break. Because the lists share no entry, at most one
        // assignment happens.
        for(int i=0; i<supportedAudioFileFormats.length; i++)
        {
                format = supportedAudioFileFormats[i];
                if(kataliksi.equals(format))
                {
                    apotelesma = "filetype"+format;
                }
        }
        for(int i=0; i<supportedVideoFileFormats.length; i++)
        {
            format = supportedVideoFileFormats[i];
            if(kataliksi.equals(format))
            {
                apotelesma = "filetype"+format;
            }
        }

    return(apotelesma);
    }

    /**
     * True only when the lowercased text after the last dot equals an entry of
     * supportedAudioFileFormats. A path with no dot is compared whole, and a trailing dot gives an
     * empty extension, which matches nothing. Example: "song.M4A" gives "m4a", so the result is
     * true.
     */
    public Boolean EinaiAudio(String topath)
    {
        Boolean apotelesma = false;
        int thesi = topath.lastIndexOf(".");
        String kataliksi = topath.substring(thesi + 1);
        kataliksi = kataliksi.toLowerCase();
        String format;
        for(int i=0; i<supportedAudioFileFormats.length; i++)
        {
            format = supportedAudioFileFormats[i];
            if(kataliksi.equals(format))
            {
                apotelesma = true;
            }
        }

        return(apotelesma);
    }

    /**
     * Same test as EinaiAudio against supportedVideoFileFormats. Example: "/v/a.Mp4" is true and
     * "/v/a.mp3" is false.
     */
    public Boolean EinaiVideo(String topath)
    {
        Boolean apotelesma = false;
        int thesi = topath.lastIndexOf(".");
        String kataliksi = topath.substring(thesi + 1);
        kataliksi = kataliksi.toLowerCase();
        String format;
        for(int i=0; i<supportedVideoFileFormats.length; i++)
        {
            format = supportedVideoFileFormats[i];
            if(kataliksi.equals(format))
            {
                apotelesma = true;
            }
        }

        return(apotelesma);
    }


    public void RefreshAndReSort() {
        // Does nothing when no adapter exists yet. Otherwise it orders the list newest-played
        // first and refreshes any bound view.
        if (mAdapterLISTRecent!=null) {
            mAdapterLISTRecent.sortByDateRecentDesc();
            mAdapterLISTRecent.notifyDataSetChanged();        }
    }


    /**
     * Replaces the in-memory list with a fresh adapter and fills it from the file in file order,
     * without sorting. If the file does not exist, the list is left empty. Each line is expected
     * as type,path,playedMillis,videoMode,brightness,contrast,saturation,position, which is the
     * order SaveTheListToDisk writes.
     */
    public void ReadTheListFromDisk()
{
    if (mAdapterLISTRecent != null)
    {
        mAdapterLISTRecent = null;
    }
    mAdapterLISTRecent = new ItemsListAdapterLISTRecent();
    File recentFile;
    recentFile = getApplicationContext().getFileStreamPath(filename);
    StringBuilder text = new StringBuilder();
    if(recentFile.exists()) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(recentFile));

            String line;
            String grammi = "";
            String topath = "";
            String einavidormusic = "";
            String totrio = "";
            String tolastvideomodest = "";
            String tolastbrightnessst = "";
            String tolastcontrastst = "";
            String tolastsaturationst = "";
            String tolastvidpositionst = "";
            Date date;
            Long d;
            DeviceVideoListItem toitem;
            while ((line = br.readLine()) != null) {

                grammi = line+"";
                try {
                    // Lines are split on every comma, so stored paths must not contain commas. A
                    // line with fewer than eight fields throws on the array index and is skipped
                    // by the catch below. So is a line whose numbers fail to parse or whose
                    // media-store lookup fails.
                    String[] orismata = grammi.split(",");
                    einavidormusic = orismata[0];einavidormusic=einavidormusic+"";
                    topath = orismata[1];topath=topath+"";
                    totrio = orismata[2];totrio=totrio+"";
                    tolastvideomodest = orismata[3];
                    tolastbrightnessst = orismata[4];
                    tolastcontrastst = orismata[5];
                    tolastsaturationst = orismata[6];
                    tolastvidpositionst = orismata[7];

                    // Any type other than exactly "video" is rebuilt as music.
                    if (einavidormusic.equals("video")) {
                        // Title, size, thumbnail and dates are read from the media store again on
                        // each load. Only the play time and the playback settings come from the
                        // file.
                        toitem = GetMeTheValuesVideo(topath);
                        // The stored time is epoch milliseconds. Both the long and the Date are
                        // set because sortByDateRecentDesc compares the Date and SaveTheListToDisk
                        // writes the long.
                        d = Long.parseLong(totrio);
                        date = new Date(d);
                        toitem.settodateRecentPlayedlong(d);
                        toitem.settodateRecentPlayed(date);
                        toitem.settoLastVideoPosition(Integer.parseInt(tolastvidpositionst));
                        toitem.settoLastVideoMode(Integer.parseInt(tolastvideomodest));
                        toitem.settoLastSaturation(Float.parseFloat(tolastsaturationst));
                        toitem.settoLastBrightness(Float.parseFloat(tolastbrightnessst));
                        toitem.settoLastContrast(Float.parseFloat(tolastcontrastst));
                        mAdapterLISTRecent.addItem(toitem);
                    }
                    else
                    {
                        toitem = GetMeTheValuesMusic(topath);
                        d = Long.parseLong(totrio);
                        date = new Date(d);
                        toitem.settodateRecentPlayedlong(d);
                        toitem.settodateRecentPlayed(date);
                        toitem.settoLastVideoPosition(Integer.parseInt(tolastvidpositionst));
                        toitem.settoLastVideoMode(Integer.parseInt(tolastvideomodest));
                        toitem.settoLastSaturation(Float.parseFloat(tolastsaturationst));
                        toitem.settoLastBrightness(Float.parseFloat(tolastbrightnessst));
                        toitem.settoLastContrast(Float.parseFloat(tolastcontrastst));
                        mAdapterLISTRecent.addItem(toitem);
                    }
                }
                catch (Exception e) {
                    // A bad line is dropped and the loop goes on, so the remaining lines still
                    // load.
                    String ss = e.toString();
                    String ss0 = ss+"";
                }

                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {
            // An IOException ends loading; items added before it stay in the list.
            String ss = e.toString();
            String ss0 = ss+"";
        }
    }
}

public void SaveTheListToDisk()
{
    FileOutputStream outputStream;
    try
    {getApplicationContext().deleteFile(filename);

    }
    catch (Exception ee) {
        String ss = ee.toString();
    }
    try
    {    getApplicationContext().deleteFile(filename);

    }
    catch (Exception ee) {
        String ss = ee.toString();
    }
try {

    // MODE_PRIVATE creates the file, or truncates it, with access limited to this app.
    outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
    // With no charset given, the writer uses the platform default encoding, as does the FileReader
    // in ReadTheListFromDisk, so the two match.
    OutputStreamWriter osw = new OutputStreamWriter(outputStream);
    String TiThaGrapsw = "";

    for (int i = 0; i < mAdapterLISTRecent.getCount(); i++) {
        DeviceVideoListItem item;
        TiThaGrapsw = "";
        item = (DeviceVideoListItem) mAdapterLISTRecent.getItem(i);
        TiThaGrapsw += item.geteinaivideoormusic() + ",";
        TiThaGrapsw += item.gettouri() + ",";
        // Example line: "video,/sdcard/a.mp4,1000,1,0.5,1.0,1.0,42000", where the floats are
        // written by String.valueOf and the last field is the saved position.
        TiThaGrapsw += String.valueOf(item.gettodateRecentPlayedlong()) + ",";
        TiThaGrapsw += String.valueOf(item.gettoLastVideoMode()) + ",";
        TiThaGrapsw += String.valueOf(item.gettoLastBrightness()) + ",";
        TiThaGrapsw += String.valueOf(item.gettoLastContrast()) + ",";
        TiThaGrapsw += String.valueOf(item.gettoLastSaturation()) + ",";
        TiThaGrapsw += String.valueOf(item.gettoLastVideoPosition());
        osw.append(TiThaGrapsw);
        osw.append("\r\n");
    }
    osw.flush();
    osw.close();
    outputStream.flush();
    outputStream.close();
} catch (Exception e) {
    e.printStackTrace();
}
}

    /**
     * Returns the number of recent items. Throws NullPointerException if neither
     * InitializeRecentList nor ReadTheListFromDisk has run yet.
     */
    public int GiveMeTheCounter()
    {

        return mAdapterLISTRecent.getCount();
    }

    /**
     * Stamps both forms of the play time on the item, then AddANewMediaItem appends it and drops
     * any entry with the same path. It neither saves nor resorts, so SaveTheListToDisk and
     * RefreshAndReSort are needed to keep and reorder the change.
     */
    public void BaleStoRecent(DeviceVideoListItem item, long todatelong, Date todate)
    {
        item.settodateRecentPlayed(todate);
        item.settodateRecentPlayedlong(todatelong);
        AddANewMediaItem(item);
    }

    /**
     * Formats a byte count with one decimal. With si it uses powers of 1000 and the prefixes k, M,
     * G; without si it uses powers of 1024 and Ki, Mi, Gi. The exponent is
     * floor(log(bytes)/log(unit)), the largest power not above the value. Example with si: 1536000
     * gives exp 2 and 1536000/1000000 = 1.536, shown as "1.5 MB"; 999 stays "999 B". Without si,
     * 1536 gives "1.5 KiB".
     */
    public static String ToFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        String s;
        if (bytes < unit) {
            s = bytes + " B";
        } else {
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            s = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }
        return(s);
    }

    /**
     * Converts dp to physical pixels by the display density, rounded. Example: at density 2.0, 90
     * dp becomes 180.
     */
    private int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public String getSomeVariable() {
        return someVariable;
    }

    public void setSomeVariable(String someVariable) {
        this.someVariable = someVariable;
    }


    //********************************************************************************************************************
    //********************************************************************************************************************
    //
    //             RECENT LIST
    //
    //********************************************************************************************************************
    //********************************************************************************************************************

    public void InitializeRecentList()
    {
        // Starts a new, empty adapter every time and drops any list held before. A view that was
        // given the old adapter keeps it until it is handed the new one.
        if (mAdapterLISTRecent!=null)
        {
            mAdapterLISTRecent = null;
        }
        mAdapterLISTRecent = new ItemsListAdapterLISTRecent();

    }
    public Boolean CheckIfNull()
    {
        Boolean apotelesma = true;
        if (mAdapterLISTRecent==null) {apotelesma = true;} else {apotelesma=false;}
        return(apotelesma);
    }

    /**
     * Returns the entry whose path equals topath, or a new blank item when there is none. If
     * several entries share the path, the last one wins because the loop does not stop at a match.
     * A found item is the stored object itself, so calling setters on it changes the list
     * directly.
     */
    public DeviceVideoListItem FereMouToTrexwnPlay(String topath)
    {
        DeviceVideoListItem item = new DeviceVideoListItem() ;
        // Creates an empty list rather than reading the file, so a lookup before
        // ReadTheListFromDisk finds nothing.
        if (mAdapterLISTRecent==null)
        {
            InitializeRecentList();
        }
        String itemPath;
        for (int i = 0; i < mAdapterLISTRecent.getCount(); i++) {
            itemPath = ((DeviceVideoListItem) mAdapterLISTRecent.getItem(i)).gettouri();
            if(itemPath.equals(topath)) {
                item = (DeviceVideoListItem) mAdapterLISTRecent.getItem(i);
            }
        }
        return(item);
    }

    /**
     * Stores the playback settings and position on the entry with this path, then saves the file
     * and resorts. If no entry has the path, nothing changes and nothing is written. The play time
     * is not touched, so the entry keeps its place in the newest-first order.
     */
    public void AnanewseTimes(String topath, float tobrightness, float tosaturation, float tocontrast, int tovideomode, int tolastposition)
    {
        if (mAdapterLISTRecent==null)
        {
            InitializeRecentList();
        }
        int thesi = -1;
            String itemPath;
            for (int i = 0; i < mAdapterLISTRecent.getCount(); i++) {
                itemPath = ((DeviceVideoListItem) mAdapterLISTRecent.getItem(i)).gettouri();
                if(itemPath.equals(topath)) {
                    thesi = i;
                }
            }
            if (thesi!=-1)
            {
                DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settoLastBrightness(tobrightness);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settoLastContrast(tocontrast);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settoLastSaturation(tosaturation);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settoLastVideoMode(tovideomode);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settoLastVideoPosition(tolastposition);
                // The new values are written at once, so they survive a restart of the process.
                SaveTheListToDisk();
                RefreshAndReSort();
            }
    }
    /**
     * Keeps paths unique by removing an existing entry with the same path (the last match if there
     * are several) and appending the new item at the end. removeOneSpecificItem saves the file, so
     * after a replacement the file lacks both entries until the next save.
     */
    private void AddANewMediaItem(DeviceVideoListItem newItem)
    {
        if (mAdapterLISTRecent==null)
        {
            InitializeRecentList();
        }
        int thesi = -1;
        String itemPath,newPath;
        for (int i = 0; i < mAdapterLISTRecent.getCount(); i++) {
            itemPath = ((DeviceVideoListItem) mAdapterLISTRecent.getItem(i)).gettouri();
            newPath = newItem.gettouri();
            if(itemPath.equals(newPath)) {
                thesi = i;
            }
        }
        if (thesi!=-1) {mAdapterLISTRecent.removeOneSpecificItem(thesi);};
        mAdapterLISTRecent.addItem(newItem);
        mAdapterLISTRecent.notifyDataSetChanged();
    }

    public void LaunchOnClickHandler(View v) {
        // The tag is read outside the try, so a view without an Integer tag throws to the caller.
        // Failures after that point, such as a position no longer in the list, are caught and the
        // click does nothing.
        int thesi = (Integer) v.getTag();
        thesi = thesi + 0;
        try {
            DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi);
            long mycurrtime = System.currentTimeMillis();
            Date date = new Date(mycurrtime);
            ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settodateRecentPlayed(date);
            ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settodateRecentPlayedlong(mycurrtime);
            // item was fetched before RefreshAndReSort, so it still refers to the clicked item after
            // its row moves.
            SaveTheListToDisk();
            RefreshAndReSort();

            String toVideoUri = item.gettouri();
            String todatestr = item.gettodatestr();
            String tolocation = "Device";
            String tofiletypebitmap = item.gettofiletypebitmap();
            String tomedianame = item.gettoflname();
            String tomediatype = item.geteinaivideoormusic();


            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
            // Application context, not on an Activity.
            Intent intent = new Intent(getApplicationContext(), SurfaceActivity.class);
            // The extra keys are plain string literals, so the receiving activity must read
            // exactly these names. tolocation is the fixed value "Device" for recent entries.
            intent.putExtra("einaivideoormusic", tomediatype);
            intent.putExtra("tomedianame", tomedianame);
            intent.putExtra("toVideoUri", toVideoUri);
            intent.putExtra("tolocation", tolocation);
            intent.putExtra("todatestr", todatestr);
            intent.putExtra("tofiletypebitmap", tofiletypebitmap);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            try {
                String as = e.toString();
                String asd = as + "";
            } catch (Exception ee) {
                String ss = ee.toString();
            }
        }
    }

    /**
     * Removes the row at the tagged position; removeOneSpecificItem also rewrites the file. A
     * position out of range is caught and ignored.
     */
    public void removePayOnClickHandlerOLD(View v) {
        int thesi = (Integer) v.getTag();
        thesi = thesi + 0;
        try {mAdapterLISTRecent.removeOneSpecificItem(thesi);
        } catch (Exception ee) {
            String ss = ee.toString();
        }
    }
    /**
     * Inner, non-static adapter. It relies on the enclosing Application for the inflater,
     * Resources, ToLastViewStyle, the two click listeners and SaveTheListToDisk. Its list is the
     * only in-memory store of recent items, and positions given to getItem and
     * removeOneSpecificItem are indexes into it.
     */
    class ItemsListAdapterLISTRecent extends BaseAdapter {

        private ArrayList<DeviceVideoListItem> DeviceVideoList;
        private LayoutInflater vi;


        public ItemsListAdapterLISTRecent() {
            // The inflater comes from the application context, so inflated rows are styled with
            // the application theme.
            vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DeviceVideoList = new ArrayList<DeviceVideoListItem>();
        }

        public void myCustomRefresh() {
            notifyDataSetChanged();
        }

        /**
         * Appends without checking for duplicates; AddANewMediaItem is where same-path entries are
         * removed. ReadTheListFromDisk also adds through here, so each loaded line sends one
         * change notification.
         */
        public void addItem(final DeviceVideoListItem item) {
            DeviceVideoList.add(item); // Add new video object to the list
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Removes by index, shifting later items down by one, then rewrites the file. An index
         * outside 0..count-1 throws IndexOutOfBoundsException before anything is saved.
         */
        public void removeOneSpecificItem(int toposi) {
            DeviceVideoList.remove(toposi);
            notifyDataSetChanged(); // Force a graphical update
            SaveTheListToDisk();

        }

        /**
         * Largest size first. Comparing with < and > instead of subtracting gives a correct sign
         * for any pair of long sizes.
         */
        public void sortByFileSizeDesc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return (object2.gettoflsize() < object1.gettoflsize() ? -1 : (object2.gettoflsize() > object1.gettoflsize() ? 1 : 0));
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }


            /**
             * Orders by MIME type, ignoring case, so "audio/mpeg" comes before "video/mp4".
             */
            public void sortByMediaTypeAsc() {
                Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                    public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                        return object1.gettomediatype().compareToIgnoreCase(object2.gettomediatype());
                    }
                };

                Collections.sort(DeviceVideoList, comparator);
                notifyDataSetChanged(); // Force a graphical update
            }

        /**
         * Ascending by getName, ignoring case. Collections.sort is stable, so items with equal
         * names keep their current relative order.
         */
        public void sortByNameAsc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object1.getName().compareToIgnoreCase(object2.getName());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Same key as sortByNameAsc with the operands swapped, which gives descending order.
         */
        public void sortByNameDesc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object2.getName().compareToIgnoreCase(object1.getName());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Double.compare places NaN after every other value and -0.0 before 0.0, so the order
         * stays consistent where == would not.
         */
        public void sortByPriceAsc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return Double.compare(object1.getPrice(), object2.getPrice());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Operands are swapped from sortByPriceAsc to give descending order.
         */
        public void sortByPriceDesc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return Double.compare(object2.getPrice(), object1.getPrice());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Boxing and compareTo give the same order as Integer.compare; the smallest quantity comes
         * first.
         */
        public void sortByQuantityAsc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return Integer.valueOf(object1.getQuantity()).compareTo(object2.getQuantity());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Largest quantity first.
         */
        public void sortByQuantityDesc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return Integer.valueOf(object2.getQuantity()).compareTo(object1.getQuantity());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Shortest first, by the millisecond duration that GetMeTheValuesVideo and
         * GetMeTheValuesMusic store with setToduration.
         */
        public void sortByDurationAsc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return (object1.getToduration() < object2.getToduration() ? -1 : (object1.getToduration() > object2.getToduration() ? 1 : 0));
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Longest first, using the same comparisons as sortByDurationAsc with the roles swapped.
         */
        public void sortByDurationDesc() {

            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return (object2.getToduration() < object1.getToduration() ? -1 : (object2.getToduration() > object1.getToduration() ? 1 : 0));
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }


        /**
         * Oldest first by the item's media date. For video that is the date taken or date
         * modified; for music it is the file's modification time, or the date added as a fallback.
         */
        public void sortByDateAsc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object1.gettodate().compareTo(object2.gettodate());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Newest media date first.
         */
        public void sortByDateDesc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object2.gettodate().compareTo(object1.gettodate());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Newest play first. Every item needs its recent-played Date set, as ReadTheListFromDisk,
         * BaleStoRecent and the click handlers do; a null date makes compareTo throw.
         */
        public void sortByDateRecentDesc() {
            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object2.gettodateRecentPlayed().compareTo(object1.gettodateRecentPlayed());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }




        /**
         * Unlike sortByNameAsc, this compares case-sensitively, so titles starting with an
         * uppercase letter come before lowercase ones. gettoflname holds the media-store TITLE.
         */
        public void sortByFilenameAsc() {

            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object1.gettoflname().compareTo(object2.gettoflname());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
        }

        /**
         * Reverse of sortByFilenameAsc, also case-sensitive.
         */
        public void sortByFilenameDesc() {

            Comparator<DeviceVideoListItem> comparator = new Comparator<DeviceVideoListItem>() {
                public int compare(DeviceVideoListItem object1, DeviceVideoListItem object2) {
                    return object2.gettoflname().compareTo(object1.gettoflname());
                }
            };

            Collections.sort(DeviceVideoList, comparator);
            notifyDataSetChanged(); // Force a graphical update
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
         * Ids are positions, so an item's id changes whenever the list is sorted or an earlier
         * item is removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                // -1 is folded into 0 here, and the field itself is changed, so both values select
                // the compact layout.
                if(ToLastViewStyle==-1) {ToLastViewStyle=0;}
                if(ToLastViewStyle==0) {

                    convertView = vi.inflate(R.layout.myimageview, null);

                    holder.tomediatitle = (TextView) convertView.findViewById(R.id.tomediatitle);
                    holder.todurationframe = (LinearLayout)convertView.findViewById(R.id.todurationframe);
                    holder.toduration = (TextView) convertView.findViewById(R.id.toduration);
                    holder.tomediapreview = (ImageView) convertView.findViewById(R.id.tomediapreview);
                    holder.toframevideo = (ImageView) convertView.findViewById(R.id.toframevideo);
                    holder.toframemusic = (ImageView) convertView.findViewById(R.id.toframemusic);
                    holder.todurationframe = (LinearLayout)convertView.findViewById(R.id.todurationframe);
                    convertView.setTag(holder);

                    }
                else {
                    convertView = vi.inflate(R.layout.myimageviewlistrecent, null);

                    holder.tomediatitle = (TextView) convertView.findViewById(R.id.tomediatitle);
                    holder.todurationframe = (LinearLayout)convertView.findViewById(R.id.todurationframe);
                    holder.toduration = (TextView) convertView.findViewById(R.id.toduration);
                    holder.tomediapreview = (ImageView) convertView.findViewById(R.id.tomediapreview);
                    holder.tofiletypeicon = (ImageView) convertView.findViewById(R.id.tofiletypeicon);
                    holder.imerominia = (TextView) convertView.findViewById(R.id.imerominia);
                    holder.toframevideo = (ImageView) convertView.findViewById(R.id.toframevideo);
                    holder.toframemusic = (ImageView) convertView.findViewById(R.id.toframemusic);
                    holder.toremovebutton = (ImageButton) convertView.findViewById(R.id.removerecentbutton);
                    holder.todurationframe = (LinearLayout)convertView.findViewById(R.id.todurationframe);
                    holder.towidget = (LinearLayout)convertView.findViewById(R.id.widget44);
                    holder.tofilesizestr = (TextView)convertView.findViewById(R.id.tofilesizestr);
                    // The remove button and the whole-row widget get the shared listeners, which
                    // read the row position back from the tag set further down.
                    if (holder.toremovebutton != null) {
                        holder.toremovebutton.requestFocus();
                        holder.toremovebutton.setOnClickListener(removePayOnClickHandler);
                    }
                    if (holder.towidget != null) {
                        holder.towidget.requestFocus();
                        holder.towidget.setOnClickListener(mPlayListener);
                    }

                    convertView.setTag(holder);

                }
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.toframevideo!=null) {
                if (String.valueOf(DeviceVideoList.get(position).geteinaivideoormusic())=="music")
                {
                    holder.toframevideo.setVisibility(View.GONE);
                    holder.toframemusic.setVisibility(View.VISIBLE);
                }else {
                    holder.toframevideo.setVisibility(View.VISIBLE);
                    holder.toframemusic.setVisibility(View.GONE);
                }
            }
            // Tags are set on every bind, recycled rows included, so a click reports the position
            // the row shows now.
            if (holder.towidget!=null) {holder.towidget.setTag(Integer.valueOf(position));}
            if (holder.toremovebutton!=null) {holder.toremovebutton.setTag(Integer.valueOf(position));}
            if (holder.todurationframe!=null) {
                // String.valueOf turns a null duration string into "null", so an item whose
                // duration column was null hides its duration frame.
                if(String.valueOf(DeviceVideoList.get(position).gettodurationStr()).equals("null")) { holder.todurationframe.setVisibility(View.GONE);} else {holder.todurationframe.setVisibility(View.VISIBLE);} }
            if (holder.tomediatitle!=null) {holder.tomediatitle.setText(String.valueOf(DeviceVideoList.get(position).gettoflname()));}
            if (holder.toduration!=null) { holder.toduration.setText(String.valueOf(DeviceVideoList.get(position).gettodurationStr()));}
            if (holder.tomediapreview != null) {holder.tomediapreview.setImageBitmap(DeviceVideoList.get(position).getTobitmap());}
            // The icon is looked up by the item's file-type drawable name, with Resources fetched
            // once and kept in res.
            if (holder.tofiletypeicon!=null) {String tofiletypebitmap = DeviceVideoList.get(position).gettofiletypebitmap();
                if (res==null){
                    res = getResources();
                }
                try {
                    // getIdentifier returns 0 rather than throwing for an unknown name, so 0 is
                    // sent to this fallback too.
                    int icon = res.getIdentifier("albezo.myvideos3dplus:drawable/" + tofiletypebitmap, null, null);
                    if (icon == 0) throw new Resources.NotFoundException(tofiletypebitmap);
                    holder.tofiletypeicon.setImageResource(icon);}
                    catch (Exception e)
                    {holder.tofiletypeicon.setImageResource(res.getIdentifier("albezo.myvideos3dplus:drawable/" + "filetypemovie", null, null));
                    }
            }

            // Shows the media date text that GetMeTheValuesVideo or GetMeTheValuesMusic formatted,
            // or "---" when formatting failed.
            if (holder.imerominia!=null) { holder.imerominia.setText(String.valueOf(DeviceVideoList.get(position).gettodatestr()));}
            // Shows the size text made by ToFileSize, for example "2.5 MB".
            if (holder.tofilesizestr!=null) {holder.tofilesizestr.setText(String.valueOf(DeviceVideoList.get(position).gettoflsizestr()));}
            return convertView;
        }



        /**
         * Caches findViewById results for one row. Fields stay null for views the chosen layout
         * lacks; the compact layout sets no remove button, row widget, file-type icon, date or
         * size view.
         */
        private class ViewHolder {
            public ImageView toframevideo;
            public ImageView toframemusic;
            public LinearLayout towidget;
            public TextView tomediatitle;
            public TextView toduration;
            public TextView imerominia;
            public TextView tofilesizestr;
            public ImageButton toremovebutton;
            public ImageView tomediapreview;
            public LinearLayout todurationframe;
            public ImageView tofiletypeicon;
        }

    }//end adapter list videos

    /**
     * One listener shared by every remove button, reading the row position from the tag that
     * getView set. A stale position throws IndexOutOfBoundsException inside the try and is
     * ignored.
     */
    private View.OnClickListener removePayOnClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int thesi = (Integer) v.getTag();
            thesi = thesi + 0;
            try {
                mAdapterLISTRecent.removeOneSpecificItem(thesi);
            } catch (Exception ee) {
                String ss = ee.toString();
            }
        }
    };

    /**
     * Performs the same steps as LaunchOnClickHandler. It is attached to the whole-row widget in
     * the list layout.
     */
    private View.OnClickListener mPlayListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("MYLOG","mPlayListener myVideos3Dplus");
            int thesi = (Integer) v.getTag();
            thesi = thesi + 0;
            try {
                DeviceVideoListItem item = (DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi);
                long mycurrtime = System.currentTimeMillis();
                Date date = new Date(mycurrtime);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settodateRecentPlayed(date);
                ((DeviceVideoListItem) mAdapterLISTRecent.getItem(thesi)).settodateRecentPlayedlong(mycurrtime);
                SaveTheListToDisk();
                RefreshAndReSort();

                String toVideoUri = item.gettouri();
                String todatestr = item.gettodatestr();
                String tolocation = "Device";
                String tofiletypebitmap = item.gettofiletypebitmap();
                String tomedianame = item.gettoflname();
                String tomediatype = item.geteinaivideoormusic();


                Intent intent = new Intent(getApplicationContext(), SurfaceActivity.class);
                intent.putExtra("einaivideoormusic", tomediatype);
                intent.putExtra("tomedianame", tomedianame);
                intent.putExtra("toVideoUri", toVideoUri);
                intent.putExtra("tolocation", tolocation);
                intent.putExtra("todatestr", todatestr);
                intent.putExtra("tofiletypebitmap", tofiletypebitmap);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                try {
                    String as = e.toString();
                    String asd = as + "";
                } catch (Exception ee) {
                    String ss = ee.toString();
                }
            }
        }
    };

    /**
     * The media store row is looked up by exact file path. If no row matches, moveToFirst fails
     * and the later unguarded read of DATE_TAKEN throws out of this method, which the
     * loader then catches. The cursor is closed once the item is filled.
     */
    public DeviceVideoListItem GetMeTheValuesVideo(String tomediapath)
    {
        // DATA holds the file path, and the = test with a bound argument matches only that exact
        // path.
        String criteria =MediaStore.Video.Media.DATA + " = ?";
        Cursor cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { "*"}, criteria, new String[] { tomediapath }, null);
        cursor.moveToFirst();
        DeviceVideoListItem item = new DeviceVideoListItem();
        try {


            String topath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            item.settouri(topath);
            // Unlike FlNameToDrawable, this takes the last three characters of the path, not the
            // text after the dot. Example: "/a/b.MP4" gives "filetypemp4". A null or very short
            // path throws, and the catch sets "filetypemovie" instead.
            String kataliksi = topath.substring(topath.length() - 3);
            kataliksi = kataliksi.toLowerCase();
            kataliksi = "filetype" + kataliksi;
            item.settofiletypebitmap(kataliksi);
        } catch (Exception e) {
            try {item.settofiletypebitmap("filetypemovie");} catch (Exception ee) {}
        }

        try {
            // Column 0 of the row is passed to getThumbnail as the media id.
            int iid = cursor.getInt(0);
            // MINI_KIND asks for the mid-size thumbnail. If getThumbnail returns null, getWidth
            // throws and the item is left without a preview.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(this.getContentResolver(), iid, MediaStore.Images.Thumbnails.MINI_KIND, null );
            int maxSize = dpToPx(90);
            Bitmap compBit;

            int inWidth = bitmap.getWidth();
            int inHeight = bitmap.getHeight();

            int outWidth;
            int outHeight;
            // Scales so the longer side becomes maxSize and keeps the aspect ratio, using integer
            // division. Example: 320x240 with maxSize 180 gives 180 by 240*180/320 = 135.
            if (inWidth > inHeight) {
                outWidth = maxSize;
                outHeight = (inHeight * maxSize) / inWidth;
            } else {
                outHeight = maxSize;
                outWidth = (inWidth * maxSize) / inHeight;
            }
            compBit = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
            item.setTobitmap(compBit);
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // If the MIME type cannot be read, the item keeps the empty string.
        String tomediatype = "";
        try {
            tomediatype = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        } catch (Exception e) {}
        {item.settomediatype(tomediatype);}
        String toflsize = "";
        try {toflsize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));} catch (Exception e) {}
        // An empty or missing size is taken as 0.
        long sinolikamflsize = 0;
        try {sinolikamflsize = Long.parseLong(toflsize);} catch (Exception e) {}
        // Example: 2500000 bytes gives exp 2 and is shown as "2.5 MB".
        String toflsizestr = ToFileSize(sinolikamflsize, true);
        item.settoflsize(sinolikamflsize);
        item.settoflsizestr(toflsizestr);

        // The media-store TITLE becomes the display name used by getView and the filename sorts.
        // It stays empty if the column cannot be read.
        String totitle = "";try {totitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));}catch (Exception e) {}
        item.settoflname(totitle);
        // The millisecond duration is stored raw for sorting and as mm:ss for display. Minutes do
        // not wrap at 60, so 3725000 ms gives "62:05". If the value is missing or not a number,
        // the display string keeps whatever raw value was read before parsing failed.
        String toduration = "";try {toduration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));long sinolikamilisecs = Long.parseLong(toduration);item.setToduration(sinolikamilisecs);toduration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs),TimeUnit.MILLISECONDS.toSeconds(sinolikamilisecs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs)));} catch (Exception e) {}
        item.settodurationStr(toduration);


        // A video with no date taken is dated by its date modified (in seconds).
        String date1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
        Long d = (date1 != null && date1.length() > 0) ? Long.parseLong(date1)
                : cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)) * 1000;
        Date date = new Date(d);
        item.settodate(date);
        try {
            // Formatted in the device locale as the full weekday name, day, short month and year.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault());
            item.settodatestr(sdf.format(date));
        } catch (Exception e) {
            String ss = e.toString();
            item.settodatestr("---");
        }

        // The height stays -1 when the column is missing or not an integer.
        String toVideoHeightst = "-1";
        int toVideoHeight = -1;
        try {
            toVideoHeightst = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
        } catch (Exception e) {
            toVideoHeightst="-1";
            toVideoHeight=-1;
            String ss = e.toString();
        }
        try {
            toVideoHeight = Integer.parseInt(toVideoHeightst);
        } catch (Exception e) {
            String ss = e.toString();
        }
        item.settoVideoHeightIfAny(toVideoHeight);

        // Marks the item as video, so a save followed by ReadTheListFromDisk rebuilds it through
        // this method.
        item.seteinaivideoormusic("video");
        cursor.close();

        return(item);
    }

    public Bitmap getAlbumart(Long album_id)
    {
        Bitmap bm = null;
        try
        {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");

            // Album art is read through the media provider by album id. A missing entry throws
            // FileNotFoundException, which is swallowed, so null is returned. The descriptor is
            // closed after the decode.
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            ParcelFileDescriptor pfd = this.getApplicationContext()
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

    /**
     * Mirrors GetMeTheValuesVideo against the audio table, using album art as the preview and
     * adding an album description line. When no audio row matches the path, the unguarded
     * DATE_ADDED read throws out of this method, and the loader's catch then skips the line.
     */
    public DeviceVideoListItem GetMeTheValuesMusic(String tomediapath)
    {
        String criteria =MediaStore.Audio.Media.DATA + " = ?";
        Cursor cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "*"}, criteria, new String[] { tomediapath }, null);
        cursor.moveToFirst();
        DeviceVideoListItem item = new DeviceVideoListItem();
        try {
            // The inner catch sets "filetypemovie" when the path cannot be read. The outer catch
            // only prints errors from the column-0 read.
            try {
                String topath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                item.settouri(topath);
                String kataliksi = topath.substring(topath.length() - 3);
                kataliksi = kataliksi.toLowerCase();
                kataliksi = "filetype" + kataliksi;
                item.settofiletypebitmap(kataliksi);

                // album art is only looked up when the path could be read
                try {
                    String toiidd = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                    long toiiddlong = Long.parseLong(toiidd);
                    Bitmap myart = getAlbumart(toiiddlong);

                    int maxSize = dpToPx(90);
                    Bitmap compBit;

                    // getAlbumart returns null when there is no art. getWidth then throws, and the
                    // empty catch leaves the item without a preview.
                    int inWidth = myart.getWidth();
                    int inHeight = myart.getHeight();

                    int outWidth;
                    int outHeight;
                    // Same scaling as for video thumbnails. Square art such as 500x500 takes the
                    // else branch and becomes 180x180 when maxSize is 180.
                    if (inWidth > inHeight) {
                        outWidth = maxSize;
                        outHeight = (inHeight * maxSize) / inWidth;
                    } else {
                        outHeight = maxSize;
                        outWidth = (inWidth * maxSize) / inHeight;
                    }
                    compBit = Bitmap.createScaledBitmap(myart, outWidth, outHeight, true);
                    item.setTobitmap(compBit);
                    myart.recycle();
                } catch (Exception e) {
                }
            } catch (Exception e) {
                item.settofiletypebitmap("filetypemovie");
            }
            cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String tomediatype = "";
        try {
            tomediatype = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
        } catch (Exception e) {}
        {item.settomediatype(tomediatype);}
        String toflsize = "";
        try {toflsize = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));} catch (Exception e) {}
        long sinolikamflsize = 0;
        try {sinolikamflsize = Long.parseLong(toflsize);} catch (Exception e) {}
        String toflsizestr = ToFileSize(sinolikamflsize, true);
        item.settoflsize(sinolikamflsize);
        item.settoflsizestr(toflsizestr);

        String totitle = "";try {totitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));}catch (Exception e) {}
        item.settoflname(totitle);
        // Same millisecond and mm:ss handling as in GetMeTheValuesVideo.
        String toduration = "";try {toduration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));long sinolikamilisecs = Long.parseLong(toduration);item.setToduration(sinolikamilisecs);toduration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs),TimeUnit.MILLISECONDS.toSeconds(sinolikamilisecs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs)));} catch (Exception e) {}
        item.settodurationStr(toduration);


        // DATE_ADDED (in seconds) is parsed here but is replaced by the file's lastModified on the
        // next step, unless that returns 0 for a missing file.
        String date1 = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
        Long d = Long.parseLong(date1);
        Date date = new Date(d * 1000);
        try {
            // A null path makes new File throw; the catch below handles it and DATE_ADDED stays
            // the date.
            Long dd = new File(item.gettouri()).lastModified();
            if (dd > 0) date = new Date(dd);
        } catch (Exception e) {
            String ss = e.toString();
        }

        item.settodate(date);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault());
            item.settodatestr(sdf.format(date));
        } catch (Exception e) {
            String ss = e.toString();
            item.settodatestr("---");
        }

        try {
            // Builds the album line from the album name plus each non-empty extra field. Example:
            // album "Best", artist "Band", track "3", with no composer or year, gives "Best - Band
            // - Track: 3". The composer is joined with " -" and no space after the dash. If any
            // read throws, the line becomes empty.
            String toperigrafialbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String totrack = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
            String toyear = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
            String toartist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String tocomposer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
            if (toartist!=null && toartist.length()>0) {toperigrafialbum = toperigrafialbum+" - "+toartist;}
            if (tocomposer!=null && tocomposer.length()>0) {toperigrafialbum = toperigrafialbum+" -"+tocomposer;}
            if (toyear!=null && toyear.length()>0) {toperigrafialbum = toperigrafialbum+" ("+toyear+")";}
            if (totrack!=null && totrack.length()>0) {toperigrafialbum = toperigrafialbum+" - Track: "+totrack;}

            item.settoperigrafialbum(toperigrafialbum);
        } catch (Exception e) {
            String ss = e.toString();
            item.settoperigrafialbum("");
        }

        // Marks the item as music, so ReadTheListFromDisk rebuilds it through this method after a
        // save.
        item.seteinaivideoormusic("music");
        cursor.close();

        return(item);
    }

    /**
     * The Live Connect objects are only stored and returned in this class. They stay null until
     * setAuthClient, setConnectClient and setSession are called.
     */
    public LiveAuthClient getAuthClient() {
        return mAuthClient;
    }

    public LiveConnectClient getConnectClient() {
        return mConnectClient;
    }

    public LiveConnectSession getSession() {
        return mSession;
    }

    public void setAuthClient(LiveAuthClient authClient) {
        mAuthClient = authClient;
    }

    public void setConnectClient(LiveConnectClient connectClient) {
        mConnectClient = connectClient;
    }

    public void setSession(LiveConnectSession session) {
        mSession = session;
    }
}
