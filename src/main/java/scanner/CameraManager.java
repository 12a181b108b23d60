/*
 * Calls must go openDriver, startPreview, then requestPreviewFrame for each frame wanted, since
 * frame requests are ignored unless the camera is open and previewing. Each request arms a
 * one-shot callback, and onPreviewFrame turns that frame into one Message for the stored handler
 * and forgets it; stopPreview and closeDriver drop the handler too, so no frame reaches a stale
 * target.
 */
package scanner;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera and hands single preview frames (NV21, camera axes) to a handler.
 */
public final class CameraManager implements Camera.PreviewCallback {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    public CameraManager(Context context) {
        this.context = context;
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Long side over short side, so orientation doesn't matter: a 1080×1920 screen gives ratio
        // 1.778 and 2,073,600 pixels.
        double ratio = (double) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
        long pixels = (long) dm.widthPixels * dm.heightPixels;
        Camera.Size best = parameters.getPreviewSize();
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            long diff = Math.abs((long) size.width * size.height - pixels);
            // Camera sizes are landscape, so width / height compares directly: with that screen,
            // 1920×1080 matches exactly and wins, 1280×720 has the same ratio but a larger pixel
            // gap, and 1440×1080 (1.333) is rejected by the 0.15 tolerance; if none qualify, the
            // current preview size stays.
            if (Math.abs((double) size.width / size.height - ratio) <= 0.15 && diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        cameraResolution = new Point(best.width, best.height);
        // Rotates only the on-screen preview; frame bytes stay in camera axes, which is why
        // CaptureHandler rotates them itself.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            previewHandler = null;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
            previewHandler = null;
        }
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null on cameras without flash, and an unsupported mode is
        // simply not applied.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The next preview frame goes to handler as message what, with arg1/arg2 = width/height and obj = the NV21 bytes. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            // A one-shot callback fires for a single frame and then unregisters, so each further
            // frame needs another request.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            previewHandler = null;
        }
    }
}
