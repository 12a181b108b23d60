/*
 * Checks that CaptureHandler, working from a CameraManager, decodes a QR code out of raw NV21
 * preview frames and hands it to the activity. The test builds the frames by hand, feeds them
 * through CameraManager.onPreviewFrame while running the main looper, and polls ScanActivity,
 * which only stores what it is given.
 */
package scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.bellatra.o2o.store.activity.BaseCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureHandlerTest {
    /**
     * getFramingRect answers with the rect the test sets; handleDecodeResult stores the result the
     * test loop polls.
     */
    public static class ScanActivity extends BaseCaptureActivity {
        Rect rect;
        Result result;

        @Override
        public Rect getFramingRect() {
            return rect;
        }

        @Override
        public void handleDecodeResult(Result result, Bundle bundle) {
            this.result = result;
        }

        @Override
        public void onScanResult(String result) {
        }
    }

    /** A blank frame is skipped and the next frame requested; a QR code in a later NV21 frame reaches the activity. */
    @Test
    public void decodesQrCodeFromPreviewFrame() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        CameraManager cameraManager = new CameraManager(activity.getApplication());
        cameraManager.openDriver(new SurfaceView(activity).getHolder());
        Point res = cameraManager.getCameraResolution();
        // The code sits at x 40..240, y 20..220 of the landscape frame; the rect is in upright (portrait) axes.
        activity.rect = new Rect(res.y - 230, 30, res.y - 10, 250);
        CaptureHandler handler = new CaptureHandler(activity, cameraManager, 768);

        // NV21 holds a full-size luminance plane and then chroma at half width and height, 1.5
        // bytes a pixel; 0xFF makes the luminance white.
        byte[] blank = new byte[res.x * res.y * 3 / 2];
        Arrays.fill(blank, (byte) 0xFF);
        byte[] frame = blank.clone();
        BitMatrix qr = new QRCodeWriter().encode("PAY-20240501", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    frame[(y + 20) * res.x + x + 40] = 0;
                }
            }
        }
        cameraManager.onPreviewFrame(blank, null);
        // Up to 500 rounds of about 10 ms: idling delivers the handler's messages and each fed
        // frame answers a request.
        for (int i = 0; i < 500 && activity.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            cameraManager.onPreviewFrame(frame, null);
            Thread.sleep(10);
        }
        // Stops decoding before the assertion so no work outlives the test.
        handler.quitSynchronously();
        assertEquals("PAY-20240501", activity.result.getText());
    }
}
