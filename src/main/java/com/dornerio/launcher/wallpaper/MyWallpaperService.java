package com.dornerio.launcher.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.iphone.ios15.launcher.R;

/**
 * Live wallpaper service; each engine redraws one bundled bitmap, stretched to the surface size,
 * about every 50 ms while visible.
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * One engine per wallpaper instance; all drawing and scheduling runs on the handler created on
     * the constructing thread.
     */
    public class WallpaperEngine extends Engine {
        public boolean visible = true;
        public final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                Canvas canvas = null;
                SurfaceHolder holder = getSurfaceHolder(); // Phương thức trong lớp Engine
                try {
                    // lockCanvas can return null while the surface is not ready, so drawing is
                    // skipped rather than failing.
                    canvas = holder.lockCanvas();
                    if (null != canvas) {
                        drawWallpaper(canvas);
                    }
                } finally {
                    // Posting in finally keeps the surface unlocked even if drawWallpaper throws;
                    // a canvas left locked would block every later lockCanvas.
                    if (null != canvas) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                // Lên lịch cho lần vẽ tiếp theo nếu engine vẫn còn visible
                handler.removeCallbacks(drawRunnable); // Hủy các callback trước (nếu có)
                if (visible) {
                    handler.postDelayed(drawRunnable, 50); // Vẽ lại sau 50ms
                }
            }
        };
        /**
         * Created without a Looper argument, so it binds to the thread that builds the engine; the
         * constructor must run on a Looper thread.
         */
        public final Handler handler = new Handler();
        public final Bitmap wallpaperBitmap; // Bitmap hình nền sẽ được vẽ
        public int width; // Chiều rộng của màn hình/surface
        public int height; // Chiều cao của màn hình/surface

        // Constructor
        public WallpaperEngine() {
            super(); // Gọi constructor của lớp cha
            // Decoded once per engine and kept for its lifetime; every frame scales from this same
            // source.
            this.wallpaperBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.raw.wallpaper_default_1);

            // Bắt đầu vẽ lần đầu tiên
            handler.post(drawRunnable);
        }

        /**
         * Stretches the bitmap to width x height without keeping aspect ratio, e.g. 1000x2000 onto
         * 1080x2400 gives scaleX 1.08 and scaleY 1.2. Until onSurfaceChanged runs, width and
         * height are 0 and the scale is 0.
         */
        public final void drawWallpaper(Canvas canvas) {
            // Scale bitmap để vừa với chiều rộng/chiều cao của surface
            float scaleX = (float) width / wallpaperBitmap.getWidth();
            float scaleY = (float) height / wallpaperBitmap.getHeight();

            Matrix m = new Matrix();
            m.postScale(scaleX, scaleY);

            // Tạo một bitmap đã được scale
            Bitmap scaledBitmap = Bitmap.createBitmap(
                    wallpaperBitmap,0,0,wallpaperBitmap.getWidth(),wallpaperBitmap.getHeight(),m,false);

            // Tạo RecT(0, 0, width, height) nghĩa là: bitmap_rect sẽ bắt đầu từ góc trên bên trái (0,0)
            // và có chiều rộng là width, chiều cao là height.
            Rect diskDst = new Rect(0, 0, width, height);

            // Filtering smooths the second resampling in drawBitmap from the scaled bitmap into
            // the destination rect.
            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            // Vẽ bitmap lên canvas
            canvas.drawBitmap(scaledBitmap, null, diskDst, paint);
        }

        // onSurfaceChanged: Khi độ phân giải màn hành thay đổi
        @Override
        public void onSurfaceChanged(SurfaceHolder holder,
                                     int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Stored here so the next scheduled frame picks up the new size; no redraw is posted
            // directly.
            this.width = width;
            this.height = height;
        }

        // call khi surface bị hủy
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared before removing callbacks so a frame already running does not reschedule
            // itself after the surface is gone.
            this.visible = false; // Đánh dấu là không visible
            handler.removeCallbacks(drawRunnable); // Hủy các callback đang chờ
        }

        // call khi hình nền visible/invisible
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible; // Cập nhật trạng thái visible
            if (visible) {
                // A post here can overlap a frame already queued; the removeCallbacks in run
                // collapses them back to one.
                handler.post(drawRunnable); // Bắt đầu vẽ nếu visible
            } else {
                handler.removeCallbacks(drawRunnable); // Hủy các callback nếu không visible
            }
        }
    }
}
