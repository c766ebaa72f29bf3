// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// which barcode formats the scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** every format ZXing knows (the default) */
    ALL,
    /** QR codes only */
    ONLY_QR_CODE
}
