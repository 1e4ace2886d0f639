// Stand-in for the framework class android.app.wallpaper.WallpaperDescription (API 36), which
// android-all 15 lacks but Robolectric 4.18.1's ShadowWallpaperManager names in its method
// signatures: without it, WallpaperManager cannot be used under Robolectric on SDK 35.
package android.app.wallpaper;

/**
 * Test-classpath stand-in; nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
