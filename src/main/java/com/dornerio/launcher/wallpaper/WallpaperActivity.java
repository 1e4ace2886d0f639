/*
 * Lets the user pick a wallpaper from a three-column grid, preview it in a pager and apply it to
 * the home and lock screens. onCreate seeds the list with two built-in entries, wires the views
 * and queues a Volley request whose load and error callbacks receive this activity.
 * initPreviewAdapter builds the pager from that list, and the confirm button loads the current
 * page's image with Glide and hands the bitmap to WallpaperManager. The live wallpaper service is
 * stopped when the screen opens and again when it pauses, and each pause also broadcasts a
 * wallpaper-changed action.
 */
package com.dornerio.launcher.wallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.TextViewCustomFont;

import app.wallpaper.SpacingItemDecoration;
import app.wallpaper.WallpaperErrorCallback;
import app.wallpaper.WallpaperGridAdapter;
import app.wallpaper.WallpaperItem;
import app.wallpaper.WallpaperListLoadCallback;
import app.wallpaper.WallpaperPagerAdapter;
import app.wallpaper.WallpaperSelectionListener;
import app.launcher.LauncherPatterns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity implements WallpaperSelectionListener, View.OnClickListener {

    /**
     * Created in onCreate and given the one wallpaper-list request; its response goes to
     * WallpaperListLoadCallback and its failure to WallpaperErrorCallback.
     */
    public RequestQueue requestQueue;
    /**
     * một URL tới tệp JSON chứa danh sách các hình nền có sẵn
     */
    public String wallpaperJsonUrl = "https://raw.githubusercontent.com/example-user/example-repo/master/wallpaper.json";

    public static final int REQUEST_CODE = 0;

    /**
     * Các VIEW
     */
    public RecyclerView gridWallpaper;
    public TextViewCustomFont backButton;
    public ConstraintLayout previewLayout;
    /**
     * Shows customWallpapers, and its current page decides which wallpaper the confirm button
     * applies.
     */
    public ViewPager previewPager;
    public TextViewCustomFont confirmButton;

    /**
     * Request tải danh sách các hình nền có sẵn.
     * */
    public JsonArrayRequest wallpaperRequest;

    // Danh sách đầy đủ các hình nền
    public List<WallpaperItem> wallpaperItems;

    /**
     * Holds the same list object as wallpaperItems, not a copy, so entries added to that list
     * appear once the adapter is notified.
     */
    public WallpaperGridAdapter wallpaperAdapter;

    /**
     * Copy of wallpaperItems without its first entry, set only by initPreviewAdapter and read by
     * the confirm button, so pager page p is wallpaperItems entry p+1 as it stood when the copy
     * was made.
     */
    public ArrayList<WallpaperItem> customWallpapers;

    /**
     * Rotation played on progressImage while a chosen wallpaper is loaded and applied.
     */
    public Animation spinnerAnimation;
    public LinearLayout progressLayout;
    public AppCompatImageView progressImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        // Two built-in entries are added before the network list arrives, so the grid has content
        // right away.
        wallpaperItems = new ArrayList<>();
        wallpaperItems.add(new WallpaperItem(0, String.valueOf(0)));
        wallpaperItems.add(new WallpaperItem(1, String.valueOf(1)));
        wallpaperAdapter = new WallpaperGridAdapter(this);
        wallpaperAdapter.items = wallpaperItems;
        wallpaperAdapter.notifyDataSetChanged();

        // STEP init view
        gridWallpaper =  findViewById(R.id.grid_wallpaper);
        backButton =  findViewById(R.id.action_back);
        previewLayout =  findViewById(R.id.wallpaper_preview);
        previewPager = findViewById(R.id.view_pager);
        confirmButton = findViewById(R.id.confirm_button);

        // Three columns, with the gap between cells taken from the column_spacing dimension.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gridWallpaper.setLayoutManager(layoutManager);
        gridWallpaper.setAdapter(wallpaperAdapter);
        gridWallpaper.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.column_spacing)));

        //STEP Tải hoạt ảnh tiến trình
        spinnerAnimation = AnimationUtils.loadAnimation(this, R.anim.ios_spinner_rotate);
        progressLayout = findViewById(R.id.progress_layout);
        progressImage =  findViewById(R.id.progress);

        // STEP Init event
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        // request wallpaper (.json)
        wallpaperRequest = new JsonArrayRequest(
                wallpaperJsonUrl,
                new WallpaperListLoadCallback(this),
                new WallpaperErrorCallback(this));

        // The queue dispatches the request in the background while onCreate continues; Volley
        // delivers the response or error on the main thread.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(wallpaperRequest);

        // Dừng live wallpaper service nếu đang chạy
        if (LauncherPatterns.isServiceRunning(MyWallpaperService.class, this)) {
            Intent wallpaperService = new Intent(this, MyWallpaperService.class);
            stopService(wallpaperService);
        }

    }

    @Override
    public void onPause() {
        // Sent on every pause, whether or not a wallpaper was applied, so receivers of this action
        // can get repeated or unchanged notices.
        sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_WALLPAPER_CUSTOM_CHANGED"));
        // The same stop runs here as in onCreate, so a service started while this screen was open
        // is stopped as well.
        if (LauncherPatterns.isServiceRunning(MyWallpaperService.class, this)) {
            Intent wallpaperService = new Intent(this, MyWallpaperService.class);
            stopService(wallpaperService);
        }
        super.onPause();
    }

    /**
     * Rebuilds the preview pager from the current wallpaperItems minus index 0; with only the two
     * seeded entries the pager shows one page, the second seeded entry. wallpaperItems must hold
     * at least one entry, since remove(0) on an empty list throws.
     */
    public static void initPreviewAdapter(WallpaperActivity wallpaperActivity) {
        wallpaperActivity.customWallpapers = new ArrayList<>();
        wallpaperActivity.customWallpapers.addAll(wallpaperActivity.wallpaperItems);
        wallpaperActivity.customWallpapers.remove(0);
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(wallpaperActivity, wallpaperActivity.customWallpapers);
        wallpaperActivity.previewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back and confirm buttons are registered with this listener in onCreate; any
        // other id falls through with no effect.
        int id = view.getId();

        switch (id){
            case R.id.action_back:
                finish();
                break;
            case R.id.confirm_button:
                    // The pager position indexes customWallpapers directly, so both must have been
                    // set by initPreviewAdapter before this button is tapped.
                    int currentItem =  previewPager.getCurrentItem();
                    WallpaperItem item = customWallpapers.get(currentItem);

                    // Alpha is reset to zero before showing, so the 168 ms fade starts from
                    // transparent even on a repeated tap.
                    progressLayout.setAlpha(0.0f);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.animate()
                            .alpha(1.0f)
                            .setDuration(168)
                            .start();
                    progressImage.startAnimation(spinnerAnimation);
                    // Type 1 entries load the bundled raw wallpaper resource and every other type
                    // loads its url; DiskCacheStrategy.ALL keeps both the source and the decoded
                    // result on disk, so picking the same remote wallpaper again skips the
                    // download.
                    Glide.with(this)
                            .asBitmap()
                            .load(item.type == 1 ? (Object) R.raw.wallpaper_default_1 : item.url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // 1. Cài đặt hình nền
                                    try {
                                        // The home screen is set first; a failure here is logged
                                        // and told, and the lock screen is still attempted.
                                        WallpaperManager.getInstance(WallpaperActivity.this).setBitmap(resource);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(WallpaperActivity.this, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
                                    }

                                    // 2. Cài đặt màn hình khóa (API 24+)
                                    try {
                                        // The overload taking FLAG_LOCK exists only from API 24,
                                        // so older versions set the home screen alone.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            WallpaperManager.getInstance(WallpaperActivity.this)
                                                    .setBitmap(resource, null, true, WallpaperManager.FLAG_LOCK);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(WallpaperActivity.this, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
                                    }

                                    // The screen closes after both attempts whatever their
                                    // outcome, and any failure toast already queued still shows.
                                    finish();
                                }

                                // This target keeps no placeholder or bitmap of its own, so there
                                // is nothing to release when Glide clears the load.
                                @Override
                                public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                                }
                            });
                break;
        }
    }
}
