/*
 * Drives a camera barcode scanner for subclasses. The camera opens once the preview surface
 * exists, and a capture handler runs the decoding. Each decoded text goes to onScanResult after a
 * beep, and scanning resumes 2 seconds later. Resume builds a new camera manager and opens the
 * camera either at once or from surfaceCreated; pause tears down the handler, timer, beep and
 * camera in that order. The on-screen scan area is mapped into camera coordinates.
 */
package com.bellatra.o2o.store.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import scanner.BeepManager;
import scanner.CameraManager;
import scanner.CaptureHandler;
import scanner.InactivityTimer;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ConfirmDialog;

import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Base activity that opens the camera for scanning and hands the decoded barcode text to subclasses.
 */
public abstract class BaseCaptureActivity extends DWBaseActivity implements SurfaceHolder.Callback {
    private final static String TAG = BaseCaptureActivity.class.getSimpleName();

    /**
     * Null until the camera opens and again after onPause, so getHandler may return null.
     */
    private CaptureHandler captureHandler;
    /**
     * True while the preview surface exists; it decides whether onResume opens the camera at once
     * or waits for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private CameraManager cameraManager;
    /**
     * The scan area in camera-resolution pixels; null until the camera first opens.
     */
    private Rect framingRect = null;

    protected RelativeLayout scanRectLayout;
    protected RelativeLayout previewContainer;
    protected SurfaceView surfaceView = null;

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTranslucentStatus(false);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        // Cleared so that initCamera builds a new handler for the new camera manager.
        captureHandler = null;

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        if (captureHandler != null) {
            // Quit first so that decoding stops before the camera driver is closed below.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only while still waiting for a surface; with a live surface it
        // is left registered.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    public abstract void onScanResult(String result);

    protected TranslateAnimation createScanLineAnimation() {
        // Moves the scan line from the top to 90% of the parent's height over 4.5 s, then restarts
        // from the top, forever.
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation
                .RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);

        return mAnimation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second init if the surface is reported again while already flagged.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param result The contents of the barcode.
     * @param bundle The extras
     */
    public void handleDecodeResult(Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        // Decoding resumes 2000 ms later through the capture handler; the result is handed on
        // right away.
        restartPreviewAfterDelay(2000l); //continue scanning after 2 sec

        onScanResult(result.getText());
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // A null holder throws here, outside the try below, so it is not turned into the error
            // dialog.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera is left as it is, so repeated calls do nothing.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager, 768);
            }
            // Runs after the driver opens, because it needs the camera resolution.
            calculateFramingRect();
        } catch (IOException ioe) {
            // Open and layout failures show the error dialog; this includes a zero container size,
            // which makes the division in calculateFramingRect throw.
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(BaseCaptureActivity.this,
                getString(R.string.camera_open_fail_tips),
                getString(R.string.camera_open_fail), true,
                new BaseCaptureDismissListener(BaseCaptureActivity.this));
    }

    /**
     * 延迟恢复二维码捕捉
     *
     * @param delayMS 延迟毫秒数
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (captureHandler != null) {
            // Does nothing when the handler is null, e.g. after onPause.
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Calculate the framing rect from the scan area's position in the preview container,
     * scaled to the camera resolution.
     */
    private void calculateFramingRect() {
        // Camera x and y are crossed with the container's width and height. E.g. with camera
        // 1920x1080 and container 720x1280, a 360x360 box at left 180, top 400 maps to left
        // 180*1080/720=270, top 400*1920/1280=600, size 540x540.
        int screenHeight = cameraManager.getCameraResolution().y;
        int screenWidth = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        scanRectLayout.getLocationInWindow(location);
        int frameLeft = location[0];
        // Window coordinates include the status bar, so its height is subtracted to place the top
        // within the content.
        int frameTop = location[1] - getStatusBarHeight();
        int frameWidth = scanRectLayout.getWidth();
        int frameHeight = scanRectLayout.getHeight();
        int screenLayoutWidth = previewContainer.getWidth();
        int screenLayoutHeight = previewContainer.getHeight();

        frameLeft = frameLeft * screenHeight / screenLayoutWidth;
        frameTop = frameTop * screenWidth / screenLayoutHeight;
        frameWidth = frameWidth * screenHeight / screenLayoutWidth;
        frameHeight = frameHeight * screenWidth / screenLayoutHeight;

        framingRect = new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
    }

    private int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the platform's internal status bar dimension by reflection; any failure leaves
            // the height at 0, so the top is not shifted.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    protected void startCameraPreview() {
        // Guards calls made before the first onResume creates the camera manager.
        if (cameraManager != null) {
            cameraManager.startPreview();
        }
    }

    protected void stopCameraPreview() {
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
    }

}
