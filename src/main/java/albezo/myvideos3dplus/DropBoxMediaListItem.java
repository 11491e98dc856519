/*
 * Holds the details of one media item for a list. These are an id, uri, file name, size, duration
 * and dates in raw and text form, a thumbnail bitmap, media type strings, and the playback
 * settings last used. It carries the same fields as DeviceVideoListItem except the two category
 * strings and the extension helper. Each getter and setter returns or stores its field as given,
 * with no checks.
 */
package albezo.myvideos3dplus;

import android.graphics.Bitmap;

import java.util.Date;

public class DropBoxMediaListItem {
	
	public Date gettodateRecentPlayed() {
		return todateRecentPlayed;
	}
	
	public void settodateRecentPlayed(Date todate) {
		this.todateRecentPlayed = todate;
	}
	
	/**
	 * The recent-play time exists both as a Date and as a long. The two setters are independent,
	 * so a reader must use whichever one was actually set.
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
	 * toid is the only private field of this block, and the rest are public and can be written
	 * without the setters.
	 */
	private String toid;
	public String touri;
	public String toflname;
	/**
	 * Raw values and their display strings (toduration/todurationStr, toflsize/toflsizestr,
	 * todate/todatestr) are stored separately, so changing one leaves the other as it was.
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


	public int gettoVideoHeightIfAny() {
		return toVideoHeightIfAny;
	}

	public void settoVideoHeightIfAny(int toVideoHeightIfAny) {
		this.toVideoHeightIfAny = toVideoHeightIfAny;
	}

	/**
	 * Starts at -1 until a height is set, while mode, position and the three picture settings
	 * start at 0.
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

	/**
	 * Brightness, contrast and saturation default to 0, so a value of 0 cannot tell an item never
	 * adjusted from one set to 0.
	 */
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
	
    /**
     * Leaves the fields at their defaults, so einaivideoormusic and the other object fields stay
     * null until set.
     */
    public DropBoxMediaListItem(){ 
        super(); 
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
	
	/**
	 * name, price and quantity are separate from the media fields above and are reached only
	 * through their own getters and setters.
	 */
	private String name;
	private double price;
	private int quantity;
	
}
