package app.wallpaper;

public class WallpaperItem {

    /**
     * The type values are assigned by the list-load callback.
     */
    public int type; // 0: add button, 1: default wallpaper, otherwise position of a downloaded wallpaper
    public String url;

    public WallpaperItem(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
