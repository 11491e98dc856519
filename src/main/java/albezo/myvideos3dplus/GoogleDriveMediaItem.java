/*
 * Wraps a Google Drive file entry for a video list. It turns the file's video metadata into
 * display values: an HD/SD label, a width-by-height string and an mm:ss duration. It also formats
 * the creation date, derives a play link and decodes an embedded thumbnail. loadImage keeps the
 * given adapter and starts a background task that downloads the image at imgUrl, shrinks or
 * enlarges it to a 90 dp longer side, stores it in image and refreshes the adapter, so setImgUrl
 * has to run before loadImage. ToKalesa and Oloklirwthike record that a load was started and that
 * it ended.
 */
package albezo.myvideos3dplus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class GoogleDriveMediaItem {

	private String tocategorybelong = "";
	private String tocategoryshow = "";
	public BaseAdapter mBsdptr;
	private String imgUrl;
	public Bitmap filetypebitmap;
	public static final String TYPE = "video";
	public String toUrl;
	public Bitmap image;
	public File tofile;
	public File.Thumbnail tothumb;
	public String todurationStr = "";
	public Boolean ToKalesa=false;
	public Boolean Oloklirwthike=false;
	public Boolean ToDiabasa=false;
	public int tovideoheight=-1;
	public int tovideowidth=-1;
	public String todatestr;
	public long toduration=-1;
	public Date todate;
	public String videoDiastaseis="";
	public String EinaiHDorSDorNothing="";
	public String einaivideoormusic="video";

	
	
	public String gettocategorybelong(){
		return tocategorybelong;
	}
	
	public void settocategorybelong(String tobelong){
		tocategorybelong=tobelong;
	}

	public String gettocategoryshow(){
		return tocategoryshow;
	}
	
	public void settocategoryshow(String toshow){
		tocategoryshow=toshow;
	}

	public Date gettoDate(){
		return todate;
	}
	
    public GoogleDriveMediaItem(File togfile) {
       	tofile=togfile;
    }


    public String getImgUrl() {
    	return imgUrl;
    }

    public void setImgUrl(String url) {
        imgUrl = url;
    }

    public void loadImage(BaseAdapter bsdptr) {
    	
    	mBsdptr=bsdptr;
    	// The adapter is stored even when there is no URL, but no task starts then and ToKalesa is
    	// left unchanged.
    	if (imgUrl != null && !imgUrl.equals("")) {
    		
            // Set before the task starts, so the flag is already true while the download is still
            // running.
            ToKalesa=true;
        	new ImageLoadTask().execute(imgUrl);
	        
    	}
    }
    
    public long getSize() {
    	return tofile.getFileSize();
    }

    public void ReadTaMetadata() {
    	//Na diabasei thn Megethos
    	try{
    		EinaiHDorSDorNothing="";
    		videoDiastaseis="";
    		// Both display strings are cleared first, so missing metadata or a failure below
    		// leaves them empty rather than stale.
    		File.VideoMediaMetadata videoMetadata = tofile.getVideoMediaMetadata();
    		if (videoMetadata!=null){
    			tovideoheight=videoMetadata.getHeight();
    			tovideowidth=videoMetadata.getWidth();
    			// Heights of 720 and up give "HD", 1 to 719 give "SD", and 0 or less give nothing;
    			// for example 1280x720 gives "HD" and "1280x720". If the metadata has no height,
    			// unboxing throws and the catch leaves both strings empty.
    			if (tovideoheight>=720){
        			EinaiHDorSDorNothing="HD";    				
    			}else{
    				if (tovideoheight>=1){
    	    			EinaiHDorSDorNothing="SD";    					
    				}else{
    	    			EinaiHDorSDorNothing="";    					
    				}
    			}
    			videoDiastaseis=String.valueOf(tovideowidth) + "x" + String.valueOf(tovideoheight);
    		} 	
    	
    	}catch (Exception ee){
    		ee.toString();
    	}

    
    	//Na diabasei thn diarkeia
    	try{
    		todurationStr="";
    		File.VideoMediaMetadata videoMetadata = tofile.getVideoMediaMetadata();
    		if (videoMetadata!=null){
    			long sinolikamilisecs=videoMetadata.getDurationMillis();
    			toduration=sinolikamilisecs;
                         
                             // Minutes are not split into hours, so 125000 ms gives "02:05" and
                             // 3725000 ms gives "62:05" (62 minutes, 3725 − 3720 = 5 seconds).
                             todurationStr= String.format("%02d:%02d", 
                                                    TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs),
                                                    TimeUnit.MILLISECONDS.toSeconds(sinolikamilisecs) - 
                                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sinolikamilisecs))
                                                    );
		}
    	
    	}catch (Exception ee){
    		ee.toString();
    	}

  
  
    }

    public String getSource() {
        return tofile.getDownloadUrl();
        
    }

    public void TryForTheThumb() {
    	try{
    			
            String mimetype = tothumb.getMimeType();
    		
            // tothumb must be assigned before this call; if it or its data is absent, the
            // exception is caught and image keeps its previous value.
            byte[] toimageraw= tothumb.decodeImage();
             
            image= BitmapFactory.decodeByteArray(toimageraw, 0, toimageraw.length);
            
    	}catch (Exception ee){
    		ee.toString();
    	}
   }

    public void FindThePlayUrl(String toaccess) {
    	
    	toUrl=tofile.getDownloadUrl();
        
        toUrl=tofile.getWebContentLink();
   	   	// toUrl ends as the web content link with "&export=download" removed. If the file has no
   	   	// web content link, replace throws an uncaught NullPointerException.
   	   	toUrl=toUrl.replace("&export=download", "");
   }


    public String getCreatedTime() {
    	// The string is parsed into todate and shown as weekday, day, short month and year in the
    	// device locale and time zone. On a parse failure the result is the empty string and
    	// todate keeps its previous value.
    	String created=tofile.getCreatedDate().toStringRfc3339();
        // The literal 'Z' marks UTC, so the pattern is parsed in UTC.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy",Locale.getDefault());

        String apotelesma="";
        try {

        	//2008-06-29T22:18:09.000Z
       
        	todate = sdf2.parse(created);
        	apotelesma=sdf.format(todate);
        
    	 }catch (Exception ee){
     		ee.toString();
     	}
         
    	 
    	 
       return apotelesma;
    }

    public String getPicture() {
        return tofile.getThumbnailLink();
    }
    
    public String getName() {
        return tofile.getOriginalFilename();
    }

    /**
     * The download runs off the UI thread; the result is applied to the item only in
     * onPostExecute, which runs on the UI thread.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        /**
         * Runs on the UI thread before doInBackground(Params...).
         */
        @Override
        protected void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
        }

        /**
         * This method runs on a background thread. The specified parameters are
         * the parameters passed to execute(Params...) by the caller of this task.
         * 
         * This method can call publishProgress(Progress...) to publish updates on
         * the UI thread.
         */
        @Override
        protected Bitmap doInBackground(String... param) {
            Log.i("ImageLoadTask", "Attempting to load image URL: " + param[0]);

            Bitmap ret;
            try {
                // Besides I/O errors, this also catches the NullPointerException that
                // getBitmapFromURL throws when the stream cannot be decoded, so every failure
                // becomes null.
                ret =  GoogleDriveMediaItem.getBitmapFromURL(param[0]);
            } catch (Exception e) {
                ret = null;
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Runs on the UI thread after publishProgress(Progress...) is invoked. The
         * specified values are the values passed to publishProgress(Progress...).
         */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * Runs on the UI thread after doInBackground(Params...). The specified
         * result is the value returned by doInBackground(Params...).
         */
        @Override
        protected void onPostExecute(Bitmap ret) {

         	// Set on both success and failure, so it marks that the task ended, not that an image
         	// exists. On failure image keeps its previous value.
         	Oloklirwthike=true;
        	if (ret != null) {
                Log.i("ImageLoadTask", "Successfully loaded  image");
                // Storing the image and refreshing the list take place on the UI
                // thread.
                image = ret;
                if (mBsdptr!=null){
                	mBsdptr.notifyDataSetChanged();
                }
            }            
       
            else {
                Log.e("ImageLoadTask", "Failed to load  image");
            }
        }
    }


    /**
     * Read once when the class loads, from the system display metrics.
     */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    public static Bitmap getBitmapFromURL(String src) {
        try {
         	
         	URL url = new URL(src);
         	
          	
            // The stream is decoded in full before the connection is closed; decodeStream returns
            // null for data it cannot read.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
    		// With density 2.0 this is 180 px, so a 640x360 image becomes 180x101 with its aspect
    		// kept.
    		int size = dpToPx(90);

            int width = myBitmap.getWidth();
    		int height = myBitmap.getHeight();
    		
    		
    		// Integer division truncates the shorter side, so 300x500 at size 180 becomes 108x180.
    		// Images smaller than size are enlarged, so 100x50 becomes 180x90.
    		if (width > height) {
    			// landscape
    			height = size * height / width;
    			width = size;
    		} else if (height > width) {
    			// portrait
    			width = size * width / height;
    			height = size;
    		} else {
    			// square
    			height = size;
    			width = size;
    		}
    		
    		
    		
    		
    		Bitmap resized = Bitmap.createScaledBitmap(myBitmap, width, height, true);
    		
			// The full-size decode is released once the scaled copy exists, to free memory early;
			// scaling to its own size returns the decode itself, which is then kept.
			if (resized != myBitmap) myBitmap.recycle();
    		myBitmap = null;
            
            return resized;
        } catch (IOException e) {
        	e.printStackTrace();
        	return null;
        }
    }

	private static int dpToPx(int dp) {
	    // Rounds to the nearest pixel, so at density 1.5, 90 dp gives 135 px.
	    return Math.round(dp * density);
	}

}
