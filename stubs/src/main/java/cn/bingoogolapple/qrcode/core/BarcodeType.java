// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// which barcode formats the scanner looks for (without setType: every format ZXing reads).
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** QR codes only */
    ONLY_QR_CODE
}
