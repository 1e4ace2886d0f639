package app.ads;

/**
 * One advertised app; the constructor fills it from the JSON keys "image", "name" and "package",
 * which differ from the annotated names.
 */
public class AdsItem {

    @d.f.e.b0.b_2("img")
    public String imageUrl;
    @d.f.e.b0.b_2("name")
    public String appName;
    @d.f.e.b0.b_2("pkg")
    public String packageName;

    public AdsItem(String imageUrl, String appName, String packageName) {
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.packageName = packageName;
    }
}
