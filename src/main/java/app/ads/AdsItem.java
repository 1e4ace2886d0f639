package app.ads;

/**
 * One advertised app; the response handler fills it from the JSON keys "image", "name" and "package".
 */
public class AdsItem {

    public String imageUrl;
    public String appName;
    public String packageName;

    public AdsItem(String imageUrl, String appName, String packageName) {
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.packageName = packageName;
    }
}
