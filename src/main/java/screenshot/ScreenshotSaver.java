/*
 * Captures a frame delivered to an ImageReader sized from the display, copies it into a Bitmap and
 * saves it as a JPEG in the shared Pictures collection. The constructor picks the capture size and
 * registers the listener on the activity's handler. After each frame with an image is handled, the
 * static ScreenShotActivity.screenshotState decides whether to play a tone and stop the
 * projection. Results reach the activity through savedUri and onScreenshotSaved.
 */
package screenshot;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.Image;
import android.media.ImageReader;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.dornerio.assistivetouch.easytouch.ScreenShotActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ScreenshotSaver implements ImageReader.OnImageAvailableListener {
    /**
     * Owner activity; it supplies the handler, content resolver, tone generator and projection,
     * and receives savedUri.
     */
    public final ScreenShotActivity screenActivity;
    public final ImageReader imageReader;
    /**
     * Capture size after the halving in the constructor; each saved image is cropped to this size.
     */
    public final int width;
    public final int height;
    /**
     * Scratch bitmap reused across frames and replaced only when the padded row width or the
     * height changes.
     */
    public Bitmap bitmap = null;

    /**
     * Halving both sides together keeps the aspect ratio, e.g. a 1080 by 2340 display (2,527,200
     * pixels) becomes 540 by 1170 (631,800 pixels) after one pass; shifts round odd sizes down.
     * RGBA_8888 gives four bytes per pixel, the same as the ARGB_8888 bitmap filled later, and the
     * reader holds at most two images.
     */
    @SuppressLint("WrongConstant")
    public ScreenshotSaver(ScreenShotActivity screenShotActivity) {
        Log.d("binhvt", "ImageTransmogrifier");
        screenActivity = screenShotActivity;

        Point size = new Point();
        screenActivity.getWindowManager().getDefaultDisplay().getSize(size);
        int w = size.x;
        int h = size.y;
        // halve the size until it fits in about one megapixel
        while (w * h > 1048576) {
            w >>= 1;
            h >>= 1;
        }

        this.width = w;
        this.height = h;
        this.imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        this.imageReader.setOnImageAvailableListener(this, screenActivity.handler);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage drops older queued frames; when it returns null nothing is saved and
        // screenshotState is left as it is.
        Image image = this.imageReader.acquireLatestImage();
        Log.d("binhvt", new StringBuilder("onImageAvailable").append(image != null).toString());
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer byteBuffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            // Rows may be padded past width pixels, so the bitmap is widened to the padded row
            // length in pixels, e.g. width 540, rowStride 2176 bytes, pixelStride 4 gives 544; the
            // saved image is cropped back to width.
            int rowStride = width + (planes[0].getRowStride() - pixelStride * width) / pixelStride;
            // The bitmap is sized to the padded rows so copyPixelsFromBuffer lays the buffer's
            // bytes out row for row; a bitmap of another size is recycled first to free its
            // pixels.
            if ((this.bitmap == null) || (this.bitmap.getWidth() != rowStride) || (this.bitmap.getHeight() != this.height)) {
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                }
                this.bitmap = Bitmap.createBitmap(rowStride, this.height, Bitmap.Config.ARGB_8888);
            }
            this.bitmap.copyPixelsFromBuffer(byteBuffer);
            // The Image is closed once its pixels are copied, returning it to the reader's
            // two-image pool before the slower save.
            image.close();
            // Crops away the padding columns, e.g. 544 wide back to 540.
            Bitmap screenshot = Bitmap.createBitmap(this.bitmap, 0, 0, this.width, this.height);
            try {
                // Timestamp to milliseconds keeps names distinct between captures; the ".jpg"
                // suffix is added below.
                String fileName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault()).format(new Date())
                        + "_screenshot";
                OutputStream outputStream;
                // From Q, the file goes through MediaStore with a relative path under Pictures;
                // earlier versions write straight to the public Pictures directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver contentResolver = screenActivity.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("_display_name", fileName + ".jpg");
                    values.put("mime_type", "image/jpeg");
                    values.put("relative_path", Environment.DIRECTORY_PICTURES);
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // savedUri is set before any bytes are written, so it already names the entry
                    // if the write below fails.
                    screenActivity.savedUri = uri;
                    // insert can return null; requireNonNull then throws and the catch below shows
                    // the failure toast.
                    outputStream = contentResolver.openOutputStream(Objects.requireNonNull(uri));
                } else {
                    String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                    File file = new File(picturesDir, fileName + ".jpg");
                    screenActivity.savedUri = Uri.fromFile(file);
                    outputStream = new FileOutputStream(file);
                }
                boolean written = screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                Objects.requireNonNull(outputStream).close();
                // A failed compression or write ends in the "Can not save file" toast as well.
                if (!written) {
                    throw new IOException("JPEG not written");
                }
                // Reached only when the JPEG was fully written and the stream closed.
                screenActivity.onScreenshotSaved();
            } catch (Exception e) {
                Toast.makeText(screenActivity, "Can not save file", Toast.LENGTH_LONG).show();
            }
            // Runs whether or not saving succeeded. A frame that finds the state at 0 sets it to
            // 1, plays the acknowledgement tone and stops the capture; later frames are still
            // saved but skip this block.
            if (ScreenShotActivity.screenshotState == 0) {
                ScreenShotActivity.screenshotState = 1;
                screenActivity.toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
                // Clearing mediaProjection afterward means a later pass through here cannot stop
                // it or release the display a second time.
                if (screenActivity.mediaProjection != null) {
                    screenActivity.mediaProjection.stop();
                    screenActivity.virtualDisplay.release();
                    screenActivity.mediaProjection = null;
                }
            }
        }
    }
}
