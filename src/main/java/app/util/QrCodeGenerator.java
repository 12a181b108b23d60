/*
 * Encodes a string as a QR code with ZXing and paints it into an ARGB_8888 bitmap of dark modules
 * on a transparent background.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public final class QrCodeGenerator {

    /**
     * Width and height pass through DensityUtils.dp2px before encoding. The hints ask for UTF-8
     * text, error correction level H and no quiet-zone margin.
     */
    public static Bitmap createQrCode(float width, float height, String qrCode) throws WriterException {
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hashtable.put(EncodeHintType.MARGIN, 0);
        com.google.zxing.common.BitMatrix bm = new com.google.zxing.MultiFormatWriter().encode(qrCode
                , BarcodeFormat.QR_CODE
                , DensityUtils.dp2px(width)
                , DensityUtils.dp2px(height)
                , hashtable);


        // Set modules get the opaque colour 0xff363636. Unset pixels keep the array's default of
        // 0, which is fully transparent in ARGB_8888.
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bm.get(x, y)) {
                    pixels[y * w + x] = 0xff363636;
                }
            }
        }
        Bitmap bitQr = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitQr.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitQr;
    }
}
