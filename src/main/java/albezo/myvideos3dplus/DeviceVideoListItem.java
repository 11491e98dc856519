/*
 * Holds the details of one media item. These are an id, uri, file name, size, duration and dates
 * in raw and text form, a thumbnail bitmap, two category strings, and the playback settings last
 * used, such as position, mode, brightness, contrast and saturation. Each getter and setter
 * returns or stores its field as given, with no checks and no link between paired fields. The one
 * derived value is getKataliksi, which reads the uri's extension.
 */
package albezo.myvideos3dplus;

import android.graphics.Bitmap;

import java.util.Date;

public class DeviceVideoListItem {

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

	/**
	 * Both category strings start empty rather than null, so they can be read without a null check
	 * before either setter runs.
	 */
	private String tocategorybelong="";
	
	private String tocategoryshow="";

	public int gettoVideoHeightIfAny() {
		return toVideoHeightIfAny;
	}

	public void settoVideoHeightIfAny(int toVideoHeightIfAny) {
		this.toVideoHeightIfAny = toVideoHeightIfAny;
	}

	/**
	 * Starts at -1 until a height is set, unlike mode, position and the three picture settings,
	 * which start at 0.
	 */
	private int toVideoHeightIfAny=-1;

	public int gettoLastVideoMode() {
		return toLastVideoMode;
	}

	public void settoLastVideoMode(int toLastVideoMode) {
		this.toLastVideoMode = toLastVideoMode;
	}

	private int toLastVideoMode=0;
	
	public int gettoLastVideoPosition() {
		return toLastVideoPosition;
	}

	public void settoLastVideoPosition(int toLastPosition) {
		this.toLastVideoPosition = toLastPosition;
	}

	private int toLastVideoPosition=0;

	public float gettoLastBrightness() {
		return toLastBrightness;
	}

	public void settoLastBrightness(float toLastBrightness) {
		this.toLastBrightness = toLastBrightness;
	}

	private float toLastBrightness=0;
	
	public float gettoLastContrast() {
		return toLastContrast;
	}

	public void settoLastContrast(float toLastContrast) {
		this.toLastContrast = toLastContrast;
	}

	private float toLastContrast=0;
	
	public float gettoLastSaturation() {
		return toLastSaturation;
	}

	public void settoLastSaturation(float toLastSaturation) {
		this.toLastSaturation = toLastSaturation;
	}

	private float toLastSaturation=0;
	
	public Date gettodateRecentPlayed() {
		return todateRecentPlayed;
	}
	
	public void settodateRecentPlayed(Date todate) {
		this.todateRecentPlayed = todate;
	}
	
	/**
	 * The recent-play time is kept twice, as a Date and as a long. Each setter updates only its
	 * own field, so callers must set both to keep them matching.
	 */
	public Date todateRecentPlayed; 
	
	public long gettodateRecentPlayedlong() {
		return todateRecentPlayedlong;
	}
	
	public void settodateRecentPlayedlong(long todate) {
		this.todateRecentPlayedlong = todate;
	}
	
	public long todateRecentPlayedlong; 
	
	public String geteinaivideoormusic() {
		return einaivideoormusic;
	}
	
	public void seteinaivideoormusic(String einaivideoormusic) {
		this.einaivideoormusic = einaivideoormusic;
	}
	
	// whether the item is video or music
	public String einaivideoormusic; // "video" ή "music"
	
	
	public String gettoid() {
		return toid;
	}
	
	public void settoid(String toIdIn) {
		toid=toIdIn;
	}

	public String gettouri() {
		return touri;
	}

	public void settouri(String tourin) {
		touri=tourin;
	}

	public String gettoflname() {
		return toflname;
	}

	public void settoflname(String toflnamein) {
		toflname=toflnamein;
	}

	public long getToduration() {
		return toduration;
	}

	public void setToduration(long toDurationIn) {
		this.toduration = toDurationIn;
	}

	public String gettodurationStr() {
		return todurationStr;
	}

	public void settodurationStr(String todurationStrin) {
		todurationStr = todurationStrin;
	}

	public Bitmap getTobitmap() {
		return tobitmap;
	}

	public void setTobitmap(Bitmap tobitmapByte) {
		this.tobitmap = tobitmapByte;
	}

	public Date gettodate() {
		return todate;
	}

	public void settodate(Date todatein) {
		todate=todatein;
	}

	public String gettodatestr() {
		return todatestr;
	}

	public void settodatestr(String todatestrin) {
		todatestr=todatestrin;
	}

	public long gettoflsize() {
		return toflsize;
	}

	public void settoflsize(long toflsizein) {
		toflsize=toflsizein;
	}
	
	public String gettoflsizestr() {
		return toflsizestr;
	}

	public void settoflsizestr(String toflsizestrin) {
		toflsizestr=toflsizestrin;
	}

	public String gettomediatype() {
		return tomediatype;
	}

	public void settomediatype(String tomediatypein) {
		tomediatype=tomediatypein;
	}

	public String gettofiletypebitmap() {
		return tofiletypebitmap;
	}

	public void settofiletypebitmap(String tofiletypebitmapin) {
		tofiletypebitmap=tofiletypebitmapin;
	}
	
	public String gettoperigrafialbum() {
		return toperigrafialbum;
	}
	
	public void settoperigrafialbum(String toperigrafialbumin) {
		toperigrafialbum=toperigrafialbumin;
	}
	
	/**
	 * Only toid is private. The other fields here are public, so code can change them directly
	 * without going through the setters.
	 */
	private String toid;
	public String touri;
	public String toflname;
	/**
	 * toduration and todurationStr, like toflsize and toflsizestr or todate and todatestr, are
	 * separate fields, so setting one never updates its raw or text partner.
	 */
	public long toduration;
	public String todurationStr;
	public Bitmap tobitmap;
	public Date todate;
	public String todatestr;
	public long toflsize;
	public String toflsizestr; 
	public String tomediatype; 
	public String tofiletypebitmap;
	public String toperigrafialbum; 
	
    /**
     * Leaves every field at its declared default, so einaivideoormusic and the remaining Strings,
     * Dates and the bitmap stay null until set.
     */
    public DeviceVideoListItem(){ 
        super(); 
    } 
	 
	// file extension of the uri, upper case
	public String getKataliksi() {
		// Takes everything after the last dot, so "/videos/clip.mp4" gives "MP4". With no dot,
		// lastIndexOf gives -1 and the whole uri comes back in upper case. A dot only in a folder
		// name returns the rest of the path, so "/a.b/clip" gives "B/CLIP".
		int thesi = touri.lastIndexOf(".");
		String kataliksi = touri.substring(thesi+1);
		kataliksi = kataliksi.toUpperCase();
		return kataliksi; 
	}
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	private String name;
	private double price;
	private int quantity;
	
}
