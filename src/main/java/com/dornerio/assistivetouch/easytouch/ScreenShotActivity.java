/*
 * Captures the screen through MediaProjection. onCreate asks for consent. onActivityResult turns
 * the answer into a projection and calls startCapture, which points a virtual display at the image
 * reader surface of a new ScreenshotSaver. When consent is refused, the activity finishes at once.
 * A stop callback finishes the activity when the projection ends, and onDestroy stops the
 * projection, so whichever side ends first also ends the other.
 */
package com.dornerio.assistivetouch.easytouch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iphone.ios15.launcher.R;

import screenshot.ScreenshotSaver;

/**
 * Transparent screen that asks for screen-capture consent, then mirrors the screen into a
 * ScreenshotSaver, which saves one frame and stops the projection; the activity then ends.
 */
public class ScreenShotActivity extends Activity {
    /**
     * Results with any other request code are ignored in onActivityResult.
     */
    public static final int REQUEST_CAPTURE = 59;
    /** 0 while waiting for the frame, 1 once it was handled. */
    public static int screenshotState = 0;

    public Handler handler;
    public Uri savedUri;
    public ToneGenerator toneGenerator;
    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public ScreenshotSaver saver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Main-thread handler on which both the projection callback and the virtual display run.
        handler = new Handler(Looper.getMainLooper());
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system shows the consent dialog; its answer comes back in onActivityResult with this
        // code.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A cancel gives a result other than RESULT_OK, so no projection is created and the check
        // below finishes.
        if (resultCode == RESULT_OK && data != null) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        }
        if (mediaProjection == null) {
            finish();
            return;
        }
        // Recent Android versions require a callback to be registered before createVirtualDisplay,
        // so this step must come before startCapture.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // Runs however the projection stops, so the transparent activity never stays open
                // without a capture.
                finish();
            }
        }, handler);
        startCapture();
    }

    /**
     * Feeds the screen into a new ScreenshotSaver through a virtual display of its size.
     */
    public void startCapture() {
        // Reset to 0 before each new capture, so the saver handles this capture's frame.
        screenshotState = 0;
        saver = new ScreenshotSaver(this);
        if (mediaProjection != null) {
            // The display uses the saver's width and height and the device density, so frames
            // match the buffers of the reader.
            virtualDisplay = mediaProjection.createVirtualDisplay("screenshot", saver.width, saver.height,
                    getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    saver.imageReader.getSurface(), null, handler);
        }
    }

    /**
     * Called by ScreenshotSaver once the JPEG is written.
     */
    public void onScreenshotSaved() {
        Toast.makeText(this, R.string.screenshot_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Ends the capture whenever the activity goes away, including the finish calls above.
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        super.onDestroy();
    }
}
