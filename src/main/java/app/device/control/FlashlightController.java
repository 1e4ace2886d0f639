/*
 * Turns the device torch on or off on each call to toggleFlashlight, tracking the state in a
 * static flag shared by all instances. From API 23 it uses CameraManager on the first listed
 * camera. Older versions open the legacy Camera, switch its flash mode to torch while previewing,
 * and release it when turning off. The flag flips only after the platform call returns, so a call
 * that throws leaves it as it was.
 */
package app.device.control;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

public class FlashlightController {

    public Context context;
    /**
     * Reflects the last successful toggle made through this class, not a reading from the device;
     * it starts false.
     */
    public static boolean torchOn = false;
    public static final String TAG = "d";

    /**
     * Static like the flag, so whichever instance turns the torch off releases the camera that was
     * opened to turn it on.
     */
    public static Camera camera;

    public FlashlightController(Context context) {
        this.context = context;
    }

    public void toggleFlashlight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                // Uses the first id the system lists; an empty list throws, and that is logged
                // like any other failure.
                String cameraId = cameraManager.getCameraIdList()[0];
                if (!torchOn) {
                    cameraManager.setTorchMode(cameraId, true);
                    torchOn = true;
                } else {
                    cameraManager.setTorchMode(cameraId, false);
                    torchOn = false;
                }
            } catch (Exception ex) {
                Log.d(TAG, ex.getMessage());
            }
        } else {
            // The camera is opened lazily and kept open while the torch is on, so the off branch
            // works on the same instance.
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (RuntimeException ex) {
                    // Another app holds the camera; the torch stays as it is.
                    Log.d(TAG, ex.getMessage());
                    return;
                }
            }
            Camera.Parameters params = camera.getParameters();

            camera.startPreview();

            if (!torchOn) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
                torchOn = true;
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                // Releasing the camera and clearing the field lets the next toggle reopen it.
                camera.release();
                camera = null;
                torchOn = false;
            }
        }
    }
}
