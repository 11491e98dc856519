package albezo.myvideos3dplus;

/**
 * One row of the controller's lists: an icon and a title. The selection flag and state text that
 * callers pass are not read by anything.
 */
public class RowItem {

    private int imageId;
    private String title;

    /**
     * The selection flag and state text are dropped here, so only the icon and title can be read
     * back.
     */
    public RowItem(int imageId, String title, boolean selected, String state) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
