/*
 * Marker interface with no methods; the item click listener casts each implementer to
 * WallpaperActivity.
 */
package app.wallpaper;

public interface WallpaperSelectionListener {
}
