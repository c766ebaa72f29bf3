// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// decodes a code in a Bitmap with ZXing core (com.google.zxing, served).
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {
    /** Hints for every format ZXing reads. */
    static final Map<DecodeHintType, Object> ALL_HINTS;

    static {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.values()));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        ALL_HINTS = Collections.unmodifiableMap(hints);
    }

    private QRCodeDecoder() {
    }

    /**
     * Decodes synchronously (call it off the main thread).
     *
     * @return the text of the code in the bitmap, or null when there is none (or no bitmap)
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result;
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), ALL_HINTS);
            } catch (Exception e) {
                reader.reset();
                result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), ALL_HINTS);
            }
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
