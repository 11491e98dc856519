package albezo.myvideos3dplus.mainformsortspinner;

/**
 * One spinner row: its label, the name of its drawable, and in Url the "YES" or "NO" that marks
 * the chosen row.
 */
public class SpinnerModel {

    /**
     * All three fields start as the empty string, so a getter returns "" and not null until its
     * setter runs.
     */
    private String CompanyName = "";
    private String Image = "";
    private String Url = "";

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
