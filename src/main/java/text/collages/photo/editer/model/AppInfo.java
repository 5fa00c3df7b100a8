/*
 * Holds one more-apps entry: package name, store URL, and the image URL that AppListAdapter loads
 * as the icon. Each field stays null until its setter is called.
 */
package text.collages.photo.editer.model;

/**
 * One entry of the more-apps list.
 */
public class AppInfo {

    private String appPackage;
    private String storeUrl;
    private String imageUrl;

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
