/*
 * Wraps one Dropbox file entry, reading its size, hash, client modification time, icon and file
 * name straight from it, and adds category, date and display fields of its own. loadImage starts a
 * background task that downloads imgUrl, scales it with getBitmapFromURL and, back on the main
 * thread, stores the result in image. ToKalesa marks that a load was started and Oloklirwthike
 * that it ended, whether or not a bitmap arrived. Callers therefore check image for null after
 * Oloklirwthike turns true.
 */
package albezo.myvideos3dplus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

public class DropBoxMediaItem {
	
	public DropboxAPI.Entry toentry;
	public Bitmap image;
	
	private String tocategorybelong="";
	
	public String gettocategorybelong() {
		return tocategorybelong;
	}

	public void settocategorybelong(String tocategorybelong) {
		this.tocategorybelong = tocategorybelong;
	}

	public String gettocategoryshow() {
		return tocategoryshow;
	}

	public void settocategoryshow(String tocategoryshow) {
		this.tocategoryshow = tocategoryshow;
	}

	private String tocategoryshow="";
	
	public String einaivideoormusic = "video";
	
	public static final String TYPE = "video";
	public String toUrl; 
	private String imgUrl;
	
	/**
	 * Static and shared by all items: the screen's density, read when the class loads.
	 */
	public static float density = Resources.getSystem().getDisplayMetrics().density;
	
	public Date todate;
	public String todatestr;
	
	public Bitmap filetypebitmap;

	public Boolean ToKalesa = false;
	
	public Boolean Oloklirwthike = false;
	
	public Boolean ToDiabasa = false;
	
	public String todurationStr="";
	
	
	public DropBoxMediaItem(DropboxAPI.Entry toentryin) {
		toentry=toentryin;
	}
	
	public Date gettoDate() {
		return todate;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}


	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void loadImage() {
		// Nothing starts for a null or empty imgUrl, and both flags then keep their false values.
		if(imgUrl!=null && !(imgUrl.equals(""))) {
		ToKalesa = true;
		new ImageLoadTask().execute(imgUrl);
		}
	}
	
	
	public long getSize() {
		// These getters read the entry on every call, so they need the non-null entry given to the
		// constructor.
		return toentry.bytes;
	}

	public String getSource() {
		return toentry.hash;
	}
	
	public String getCreatedTime() {
		return toentry.clientMtime;
	}
	

	public String getPicture() {
		return toentry.icon;
	}

	public String getName() {
		return toentry.fileName();
	}

	// downloads the image and scales it so its longer side is 90dp
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        java.net.URL url = new java.net.URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        
			// Fits the image in a 90dp square while keeping its shape. With density 2, maxSize is
			// 180, so a 640x480 image becomes 180x135 (480*180/640) and a square one 180x180.
			// Integer division drops any fraction.
			int maxSize = dpToPx(90);
			int outWidth;
			int outHeight;
			int inWidth = myBitmap.getWidth();
			int inHeight = myBitmap.getHeight();
			
			if(inWidth > inHeight){
			    outWidth = maxSize;
			    outHeight = (inHeight * maxSize) / inWidth; 
			} else {
			    outHeight = maxSize;
			    outWidth = (inWidth * maxSize) / inHeight; 
			}
			
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(myBitmap, outWidth, outHeight, true);
			
			// The original is freed right after scaling since only the smaller copy is kept;
			// scaling to its own size returns the original itself, which is then kept.
			if (resizedBitmap != myBitmap) myBitmap.recycle();
			
	        return resizedBitmap;
	    } catch (IOException e) {
	        // Only IOException is caught here, but the task's doInBackground also turns any other
	        // exception into a null bitmap.
	        e.printStackTrace();
	        return null;
	    }
	}

	private static int dpToPx(int dp)
	{
	    // Rounds to the nearest pixel: at density 1.5, 90dp gives 135px.
	    return Math.round(dp * density);
	}
	
    /**
     * This subclass loads the image.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
 
    	@Override
        protected void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
        }
     
        @Override
        protected Bitmap doInBackground(String... param) {
            Log.i("ImageLoadTask", "Attempting to load image URL: " + param[0]);
            Bitmap bitmap = null;
            try {
            bitmap = getBitmapFromURL(param[0]);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            return bitmap;  
        }
         
        @Override
        protected void onProgressUpdate(String... values) {
 
        }
 
        @Override
        protected void onPostExecute(Bitmap ret) {
        	// Set before the null check, so a failed load still counts as finished.
        	Oloklirwthike = true;
            if (ret != null) {
                Log.i("ImageLoadTask", "Successfully loaded  image");
                image = ret;
            } else {
                Log.e("ImageLoadTask", "Failed to load  image");  
            }            
     
        }
    }
    
}
