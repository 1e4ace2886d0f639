/*
 * Receives the bitmap Glide loaded, installs it as the system wallpaper and then has the launcher
 * reload its wallpaper.
 */
package app.launcher.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

import app.launcher.Launcher;

/**
 * Glide target of the default wallpaper: sets the loaded image as the system wallpaper.
 */
public class WallpaperLoadListener extends CustomTarget<Bitmap> {
    public final Launcher launcher;

    public WallpaperLoadListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            WallpaperManager.getInstance(launcher).setBitmap(resource);
        } catch (IOException | RuntimeException e) {
            Log.e("WallpaperLoadListener", "Cannot set the wallpaper", e);
            // The launcher is not asked to reload when the system wallpaper did not change.
            return;
        }
        launcher.reloadWallpaper();
    }

    /**
     * Empty, as this target keeps no reference to the bitmap that would need dropping.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
