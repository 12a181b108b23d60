/*
 * Sets the reader's formats from decodeMode bits and starts a decode HandlerThread, then loops:
 * the camera posts a frame to decodeHandler, decode runs there and posts decode_succeeded or
 * decode_failed back to this handler on the thread that created it. After a success no new frame
 * is requested, so scanning pauses until restart_preview arrives. Construct it only after
 * CameraManager.openDriver, since the constructor starts the preview and asks for the first frame.
 */
package scanner;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.activity.BaseCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan loop: asks the camera for a frame, decodes it on a background thread and hands a
 * result to the activity; a failed frame asks for the next one.
 */
public final class CaptureHandler extends Handler {
    /**
     * Bit flags combined in decodeMode: 0x300 selects both groups, 0x100 only the one-dimensional
     * formats, 0x200 only QR_CODE.
     */
    private static final int BARCODE_MODE = 0x100;
    private static final int QRCODE_MODE = 0x200;

    private final BaseCaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;

    public CaptureHandler(BaseCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        // The thread must be started first, as getLooper returns null for a thread that has not
        // started.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.restart_preview:
            case R.id.decode_failed:
                cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
                break;
            case R.id.decode_succeeded:
                activity.handleDecodeResult((Result) msg.obj, msg.getData());
                break;
        }
    }

    public void quitSynchronously() {
        // Preview stops first so no new frame is posted, then the decode thread gets up to 500 ms
        // to end before queued messages are dropped.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }

    /** Turns the landscape frame upright, crops it to the activity's framing rect and decodes it. */
    private void decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the Y plane 90° clockwise into a height-wide, width-tall image; with
                // width 4 and height 3, pixel (0,0) lands at index 2, the top-right, and pixel
                // (3,2) at 9, row 3 column 0. Only the first width×height bytes are read, so
                // chroma is ignored.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect rect = activity.getFramingRect();
        Result result = null;
        try {
            // The dimensions are swapped to match the rotated image, and the framing rect must lie
            // inside it, as PlanarYUVLuminanceSource throws IllegalArgumentException for a crop
            // beyond the data.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    rotated, height, width, rect.left, rect.top, rect.width(), rect.height(), false))));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Reset runs whether or not a code was found, clearing reader state before the next
            // frame.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(R.id.decode_succeeded, result).sendToTarget();
        } else {
            sendEmptyMessage(R.id.decode_failed);
        }
    }
}
