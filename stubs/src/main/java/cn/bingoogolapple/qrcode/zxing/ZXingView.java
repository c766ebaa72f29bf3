// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// the QRCodeView that decodes camera frames with ZXing core (com.google.zxing, served).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private volatile Map<DecodeHintType, Object> mHints = QRCodeDecoder.ALL_HINTS;

    public ZXingView(Context context) {
        super(context);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the formats to look for; extra hints (may be null) are added on top.
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.putAll(QRCodeDecoder.ALL_HINTS);
        if (barcodeType == BarcodeType.ONLY_QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        if (hintMap != null) {
            hints.putAll(hintMap);
        }
        mHints = hints;
    }

    @Override
    protected String processData(byte[] data, int width, int height, Rect area) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                area.left, area.top, area.width(), area.height(), false);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
