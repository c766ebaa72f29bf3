/*
 * Prepares a product share: trims the gallery to six images, pulls the texts named by the share
 * template out of the ShareInfo, and restores the styles saved for its item source. Posters are
 * RxJava chains that load a gallery picture, encode a QR code for the share link or a fetched
 * subscription link, render both into an inflated layout and write a PNG; other selected images
 * are saved as they are. Generated files are cached in fields so repeated collections reuse them,
 * and a new command from the server drops the cached poster and rebuilds it. ChangeListeners hear
 * about user info, tail, command and poster updates.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.entities.ShareMicroprogramInfo;
import com.app.bfb.share.entities.ShareTailInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 用途：分享帮助类
 */
public class SharePoster {

    /**
     * Product data shared with callers; the constructor trims its gallery in place and later
     * server responses write new values back into it.
     */
    private ShareInfo shareInfo;
    /**
     * Primary-mode poster for gallery index 0; null until savePoster or a collection builds it,
     * and reset to null when a new command arrives so it is built again.
     */
    private File posterFile;
    /**
     * Poster for gallery index 0 in secondary mode, whose QR code carries the fetched subscription
     * link; built by collectPosterFiles and reused afterwards.
     */
    private File subscriptionFile;
    /**
     * These four texts are set by parseShareTemplate only when the template lists the matching key
     * with a non-empty value, so any of them may be null.
     */
    private String goodsText;
    private String inviteText;
    private String commandWordText;
    private String shareText;
    /**
     * Cached result of fetchMicroprograms; null means not fetched yet, and once set later calls
     * return it without a request.
     */
    private List<ShareMicroprogramInfo> microprograms;

    /**
     * Command request in progress; cleared in both callbacks, which lets refreshTaoCommand tell
     * whether a new request may start.
     */
    private Call taoCommandCall;
    /**
     * Bit set of FlagBits that decides which extra texts buildShareText includes; read and written
     * per item source through LoginChecker.
     */
    private int primaryStyle;
    /**
     * Read in the constructor and saved per item source the same way as primaryStyle.
     */
    private int secondaryStyle;
    /**
     * Notified in registration order for every change event; addChangeListener never adds null, so
     * the loops need no null checks.
     */
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    /**
     * Bit i set means gallery image i is selected; the constructor sets one bit per image, e.g.
     * four images give 0b1111 = 15.
     */
    private int selectedMask;
    /**
     * Template key to text, in template order, so buildShareText emits the blocks in the order the
     * template lists them.
     */
    private final LinkedHashMap<String, String> shareTexts = new LinkedHashMap<>();
    /**
     * Saved copies of gallery images keyed by gallery index; index 0 never goes here because it is
     * rendered as a poster instead.
     */
    private final SparseArray<File> posterCache = new SparseArray<>();
    /**
     * Files already inserted into the media store on Android Q and later; toShareUri returns
     * Uri.EMPTY for these instead of inserting them again.
     */
    private final List<File> savedFiles = new ArrayList<>();
    /**
     * Gallery cap; it also keeps every image index far below 32, so the int shifts in the
     * constructor and isBitSet address distinct bits.
     */
    private static final int MAX_GALLERY_SIZE = 6;


    /**
     * 对分享信息进行预处理
     */
    public SharePoster(@NonNull ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        // Replaces the list inside the caller's ShareInfo, not a copy, so every later index lookup
        // and the selection mask see at most six images.
        if (shareInfo.commodityGallery.size() > MAX_GALLERY_SIZE) {
            shareInfo.commodityGallery = new ArrayList<>(shareInfo.commodityGallery.subList(0, MAX_GALLERY_SIZE));
        }
        parseShareTemplate();
        // Selects every image by default, one bit per index starting at bit 0.
        for (int i = 0; i < shareInfo.commodityGallery.size(); i++) {
            selectedMask |= (1 << i);
        }
        // Reads the styles last saved for this item source; any source not listed shares the
        // default pair. The setters below write to the same slots, so a choice made now is
        // restored the next time a SharePoster is built for that source.
        switch (shareInfo.itemSource) {
            case 3:
                primaryStyle = LoginChecker.getSource3PrimaryStyle();
                secondaryStyle = LoginChecker.getSource3SecondaryStyle();
                break;
            case 2:
                primaryStyle = LoginChecker.getSource2PrimaryStyle();
                secondaryStyle = LoginChecker.getSource2SecondaryStyle();
                break;
            case 5:
                primaryStyle = LoginChecker.getSource5PrimaryStyle();
                secondaryStyle = LoginChecker.getSource5SecondaryStyle();
                break;
            case 11:
                primaryStyle = LoginChecker.getSource11PrimaryStyle();
                secondaryStyle = LoginChecker.getSource11SecondaryStyle();
                break;
            case 9:
                primaryStyle = LoginChecker.getSource9PrimaryStyle();
                secondaryStyle = LoginChecker.getSource9SecondaryStyle();
                break;
            default:
                primaryStyle = LoginChecker.getDefaultPrimaryStyle();
                secondaryStyle = LoginChecker.getDefaultSecondaryStyle();
                break;
        }
    }

    /**
     * Fills shareTexts and the four text fields from the '#'-separated share template. Each key is
     * looked up as a property of the ShareInfo serialized by Gson, so keys must match serialized
     * field names; e.g. 'goods_text#command_word_text' yields two entries in that order. Missing
     * or empty values are skipped. The map is not cleared, so on a later parse a key keeps its
     * earlier text when its new value is empty.
     */
    private void parseShareTemplate() {
        String[] fieldKeys = new String[0];
        try {
            // A null template throws here; the exception is caught and the key array stays empty,
            // so nothing is parsed.
            fieldKeys = shareInfo.share_template.split("#");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fieldKeys.length > 0) {
            // Gson leaves out null fields by default, so an absent property comes back from get as
            // null and is skipped by the check below.
            JsonObject shareInfoJson = JsonParser.parseString(new Gson().toJson(shareInfo)).getAsJsonObject();
            for (String key : fieldKeys) {
                JsonElement element = shareInfoJson.get(key);
                if (element != null && !TextUtils.isEmpty(element.getAsString())) {
                    shareTexts.put(key, element.getAsString());
                    if (TextUtils.equals(key, ShareTextKeys.GOODS_TEXT_KEY)) {
                        goodsText = element.getAsString();
                    } else if (TextUtils.equals(key, ShareTextKeys.INVITE_TEXT_KEY)) {
                        inviteText = element.getAsString();
                    } else if (TextUtils.equals(key, ShareTextKeys.COMMAND_WORD_TEXT_KEY)) {
                        commandWordText = element.getAsString();
                    } else if (TextUtils.equals(key, ShareTextKeys.SHARE_TEXT_KEY)) {
                        shareText = element.getAsString();
                    }
                }
            }
        }
    }

    /**
     * Sends a new share tail to the server and reports through callback: SUCCESS with the server's
     * data, or FAILURE with the server message or the transport error text. A null callback is
     * allowed; the request is still sent.
     */
    public static void submitTail(String tail, ResultCallback<String> callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("tail", tail);
        ApiCallback<BasicInfo<String>> apiCallback = new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                if (info.isSuccess()) {
                    if (callback != null) {
                        Result<String> result = new Result<>();
                        result.status = Result.Status.SUCCESS;
                        result.data = info.data;
                        callback.onResult(result);
                    }
                } else {
                    if (callback != null) {
                        Result<String> result = new Result<>();
                        result.status = Result.Status.FAILURE;
                        result.message = info.msg;
                        callback.onResult(result);
                    }
                }
            }

            @Override
            public void onFailure(String exception) {
                if (callback != null) {
                    Result<String> result = new Result<>();
                    result.status = Result.Status.FAILURE;
                    result.message = exception;
                    callback.onResult(result);
                }
            }
        };
        ApiManager.getInstance().submitShareTail(map, apiCallback);
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Requests only nickname and avatar, copies them into shareInfo and notifies
     * USER_INFO_CHANGED; unsuccessful responses and failures change nothing and notify no one.
     */
    public void refreshUserInfo() {
        Map<String, String> map = new TreeMap<>();
        map.put("fields", "nickName,avatar");
        ApiManager.getInstance().getUserInfo(map, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> info) {
                if (info.isSuccess()) {
                    shareInfo.avatar = info.data.avatar;
                    shareInfo.nickname = info.data.nickName;
                    for (ChangeListener listener : changeListeners) {
                        listener.onChange(ChangeListener.ChangeType.USER_INFO_CHANGED);
                    }
                }
            }

            @Override
            public void onFailure(String hint) {

            }
        });
    }

    /**
     * Same pattern as refreshUserInfo for the share tail, notifying TAIL_CHANGED; buildShareText
     * picks up the new tail on its next call.
     */
    public void refreshShareTail() {
        ApiCallback<BasicInfo<ShareTailInfo>> callback = new ApiCallback<BasicInfo<ShareTailInfo>>() {
            @Override
            public void onSuccess(BasicInfo<ShareTailInfo> info) {
                if (info.isSuccess()) {
                    shareInfo.shareTail = info.data.tail;
                    for (ChangeListener listener : changeListeners) {
                        listener.onChange(ChangeListener.ChangeType.TAIL_CHANGED);
                    }
                }
            }

            @Override
            public void onFailure(String hint) {

            }
        };
        ApiManager.getInstance().getShareTail(callback);
    }

    /**
     * Returns the field itself, so entries the caller changes also change what buildShareText
     * produces.
     */
    public LinkedHashMap<String, String> getShareTexts() {
        return shareTexts;
    }

    public int getPrimaryStyle() {
        return primaryStyle;
    }

    /**
     * Stores the style and persists it for the current item source, so the constructor restores it
     * next time.
     */
    public void setPrimaryStyle(int primaryStyle) {
        this.primaryStyle = primaryStyle;
        applyPrimaryStyle(this.primaryStyle);
    }

    /**
     * The item source picks the LoginChecker slot; these cases mirror the constructor's switch so
     * a saved value is read back from the same slot.
     */
    private void applyPrimaryStyle(int primaryStyle) {
        switch (shareInfo.itemSource) {
            case 3:
                LoginChecker.setSource3PrimaryStyle(primaryStyle);
                break;
            case 2:
                LoginChecker.setSource2PrimaryStyle(primaryStyle);
                break;
            case 5:
                LoginChecker.setSource5PrimaryStyle(primaryStyle);
                break;
            case 11:
                LoginChecker.setSource11PrimaryStyle(primaryStyle);
                break;
            case 9:
                LoginChecker.setSource9PrimaryStyle(primaryStyle);
                break;
            default:
                LoginChecker.setDefaultPrimaryStyle(primaryStyle);
                break;
        }
    }

    public int getSecondaryStyle() {
        return secondaryStyle;
    }

    /**
     * Stores the style and persists it per item source like setPrimaryStyle.
     */
    public void setSecondaryStyle(int secondaryStyle) {
        this.secondaryStyle = secondaryStyle;
        applySecondaryStyle(this.secondaryStyle);
    }

    /**
     * Mirrors applyPrimaryStyle, writing the secondary slot for the same item source.
     */
    private void applySecondaryStyle(int secondaryStyle) {
        switch (shareInfo.itemSource) {
            case 3:
                LoginChecker.setSource3SecondaryStyle(secondaryStyle);
                break;
            case 2:
                LoginChecker.setSource2SecondaryStyle(secondaryStyle);
                break;
            case 5:
                LoginChecker.setSource5SecondaryStyle(secondaryStyle);
                break;
            case 11:
                LoginChecker.setSource11SecondaryStyle(secondaryStyle);
                break;
            case 9:
                LoginChecker.setSource9SecondaryStyle(secondaryStyle);
                break;
            default:
                LoginChecker.setDefaultSecondaryStyle(secondaryStyle);
                break;
        }
    }

    public int getSelectedMask() {
        return selectedMask;
    }

    public boolean isSelected(int position) {
        return position == selectedMask;
    }

    public File getPosterFile() {
        return posterFile;
    }

    /**
     * Builds the primary-mode poster from the first gallery image on an IO thread, then on the
     * main thread stores it in posterFile and notifies POSTER_CHANGED. Needs a non-empty gallery,
     * since get(0) runs before any scheduling. Errors are only printed, and posterFile keeps its
     * earlier value.
     */
    public void savePoster(LayoutInflater inflater) {
        String pic = shareInfo.commodityGallery.get(0);
        buildPoster(inflater, pic, shareInfo, ShareMode.MODE_PRIMARY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    posterFile = file;
                    for (ChangeListener listener : changeListeners) {
                        listener.onChange(ChangeListener.ChangeType.POSTER_CHANGED);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Loads the picture and the QR bitmap, composes them into the poster layout and writes a PNG.
     * The file name is the MD5 of image URL, share URL and mode, so the same inputs overwrite the
     * same file while primary and secondary posters of one image stay apart. The chain sets no
     * scheduler itself; image loading blocks, so callers subscribe on an IO thread.
     */
    public Observable<File> buildPoster(LayoutInflater inflater, String url, ShareInfo shareInfo, int mode) {
        // zip pairs the first bitmap of each source; if either source fails, the whole chain
        // fails.
        return Observable.zip(loadBitmapFromUrl(url), buildQrBitmap(shareInfo, mode, SizeUtils.dp2px(87)), (picBitmap, qrCodeBitmap) -> new Pair<>(picBitmap, qrCodeBitmap))
                .flatMap(pair -> composePoster(inflater, pair.first, pair.second, shareInfo))
                .flatMap(bitmap -> writePng(bitmap, StoragePaths.imageDir, CryptoUtils.md5(url + shareInfo.shareUrl + mode) + ".png",
                        1024));
    }

    /**
     * Saves a gallery image as it is, apart from the white background, named by the MD5 of its URL
     * so saving one URL again reuses the same name.
     */
    public static Observable<File> saveImageFromUrl(String url) {
        return loadBitmapFromUrl(url).flatMap(bitmap ->
                writePng(bitmap, StoragePaths.imageDir, CryptoUtils.md5(url) + ".jpg",
                        1024));
    }

    /**
     * Waits on Glide until the image is decoded, so it must be subscribed off the main thread. An
     * exception thrown by get() inside create reaches the subscriber as onError.
     */
    public static Observable<Bitmap> loadBitmapFromUrl(String url) {
        return Observable.create(emitter -> {
            Bitmap origin = Glide.with(MainApplication.sInstance).asBitmap().load(url).submit().get();
            // Copies into a mutable ARGB bitmap, fills it white and draws the original on top, so
            // transparent areas come out white instead of clear.
            Bitmap result = origin.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(origin, 0, 0, null);
            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    /**
     * Primary mode encodes shareInfo.shareUrl. Secondary mode first asks the server for a
     * subscription URL built from the texts and encodes that; it needs goodsText, so the template
     * must contain the goods key. Size is in pixels.
     */
    public Observable<Bitmap> buildQrBitmap(ShareInfo shareInfo, int mode, int size) {
        if (mode == ShareMode.MODE_SECONDARY) {
            Map<String, String> map = new TreeMap<>();
            StringBuilder content = new StringBuilder();
            // Each goods line is followed by '@@' and the share text comes last, e.g. goods 'A\nB'
            // and share 'C' give 'A@@B@@C'.
            for (String s : goodsText.split("\n")) {
                content.append(s).append("@@");
            }
            content.append(shareText);
            map.put("content", content.toString());
            return ApiManager.getInstance().fetchShareSubscription(map).flatMap(basicResult -> {
                // When the response code is not 200 or carries no results, the empty string is
                // encoded instead of a link.
                String msg = "";
                if (basicResult.meta.code == 200 && basicResult.results != null) {
                    msg = basicResult.results.share_subscription_url;
                }
                return encodeQrBitmap(msg, size);
            });
        } else {
            return encodeQrBitmap(shareInfo.shareUrl, size);
        }
    }

    /**
     * Encodes content as a size by size QR bitmap with UTF-8 text, the highest error correction
     * level and no quiet zone, so the code fills the whole bitmap. Encoder errors are wrapped and
     * delivered as onError.
     */
    public static Observable<Bitmap> encodeQrBitmap(String content, int size) {
        return Observable.create(emitter -> {
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> map = new HashMap<>();
            //二维码的纠错级别(排错率),4个级别：
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            map.put(EncodeHintType.MARGIN, 0);
            try {
                //生成二维码
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, map);
                int width = size;
                int height = size;
                // One int per pixel in row-major order; e.g. size 261 gives 261*261 = 68121
                // entries, with pixel (x, y) at y*261+x.
                int[] pixels = new int[width * height];

                //二维矩阵转为一维像素数组（一直横着排）
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0x000000;//0x000000:黑色
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
                // RGB_565 stores no alpha and uses 2 bytes per pixel, half of ARGB_8888.
                Bitmap result = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable(e));
            }
        });
    }

    /**
     * Fills an inflated share_poster_v3 layout with the picture, QR code, title and price labels,
     * then renders the view to a bitmap with StatusBarUtils.viewToBitmap. The view is inflated
     * without a parent. Exceptions raised while filling the views come out as onError.
     */
    public static Observable<Bitmap> composePoster(LayoutInflater inflater, Bitmap picBitmap,
                                                   Bitmap qrCodeBitmap, ShareInfo shareInfo) {
        return Observable.create(emitter -> {
            try {
                View posterView = inflater.inflate(R.layout.share_poster_v3, null);
                ((ImageView) posterView.findViewById(R.id.iv_pic)).setImageBitmap(picBitmap);
                ((ImageView) posterView.findViewById(R.id.iv_qrcode)).setImageBitmap(qrCodeBitmap);
                TextView name = posterView.findViewById(R.id.tv_title);
                TextView tvCoupon = posterView.findViewById(R.id.tv_coupon);
                TextView tvPrice = posterView.findViewById(R.id.tv_price);
                TextView tvFanPrice = posterView.findViewById(R.id.tv_price_text);
                TextView tvPrice2 = posterView.findViewById(R.id.tv_price_2);
                TextView tvFanPrice2 = posterView.findViewById(R.id.tv_price_text_2);
                TextView tvOldPrice = posterView.findViewById(R.id.tv_original_price);
                name.setText(ShopSpanFactory.createIconText(shareInfo.commodityName, shareInfo.itemSource, shareInfo.isTMall(), 2));
                // When the coupon price is not below the original price, both price rows are
                // labelled 特价 and the original price is hidden. Otherwise they are labelled 到手价
                // and the original price is shown struck through. Both branches put the coupon
                // price in the two price rows.
                if (shareInfo.getUseCouponPrice() >= shareInfo.originalPrice) {
                    String text = String.format(MainApplication.sInstance.getString(R.string.Rmb),
                            BigDecimalUtils.formatMoney(String.valueOf(shareInfo.getUseCouponPrice())));
                    SpannableString sps = new SpannableString(text);
                    // Shrinks only the first character of the formatted price to 12; the true
                    // argument makes that size density-independent.
                    AbsoluteSizeSpan yuan = new AbsoluteSizeSpan(12, true);
                    sps.setSpan(yuan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvFanPrice.setText("特价");
                    tvPrice.setText(sps);
                    tvFanPrice2.setText("特价");
                    tvPrice2.setText(sps);
                    // INVISIBLE rather than GONE keeps the view's space, so the other views do not
                    // shift.
                    tvOldPrice.setVisibility(View.INVISIBLE);
                } else {
                    String text = String.format(MainApplication.sInstance.getString(R.string.Rmb),
                            BigDecimalUtils.formatMoney(String.valueOf(shareInfo.getUseCouponPrice())));
                    SpannableString sps = new SpannableString(text);
                    AbsoluteSizeSpan yuan = new AbsoluteSizeSpan(12, true);
                    sps.setSpan(yuan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvFanPrice.setText("到手价");
                    tvPrice.setText(sps);
                    tvFanPrice2.setText("到手价");
                    tvPrice2.setText(sps);
                    tvOldPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),
                            BigDecimalUtils.formatMoney(String.valueOf(shareInfo.originalPrice))));
                    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                // The coupon label is hidden for a zero coupon value and otherwise shows the
                // amount followed by 元券.
                if (BigDecimalUtils.isZero(shareInfo.couponPrice)) {
                    tvCoupon.setVisibility(View.INVISIBLE);
                } else {
                    tvCoupon.setVisibility(View.VISIBLE);
                    tvCoupon.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(shareInfo.couponPrice))));
                }
                emitter.onNext(StatusBarUtils.viewToBitmap(posterView));
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable(e));
            }
        });
    }

    /**
     * Compresses the bitmap to PNG in memory, then writes the bytes to path/name, creating
     * directories when missing and replacing any file of that name. Both streams are closed again
     * in finally so they are released on the error path too.
     */
    public static Observable<File> writePng(Bitmap bitmap, String path, String name, int reqWidth) {
        return Observable.create(emitter -> {
            FileOutputStream fos = null;
            ByteArrayOutputStream baos = null;
            try {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, name);
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                baos.close();
                emitter.onNext(file);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable(e));
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void addChangeListener(ChangeListener changeListener) {
        if (changeListener != null) {
            changeListeners.add(changeListener);
        }
    }

    /**
     * Collects files for the gallery images whose bits are set in mask. Index 0 becomes a rendered
     * poster for the given mode, reused from posterFile or subscriptionFile when present; other
     * indices are saved as plain images and cached in posterCache. A failed item is dropped
     * instead of failing the batch. The callback runs on the main thread with SUCCESS and the
     * files, or FAILURE when no file came out.
     */
    public void collectPosterFiles(LayoutInflater inflater, int mask, int mode, ResultCallback<ArrayList<File>> callback) {
        // An empty selection succeeds at once with an empty list and starts no work.
        if (mask == 0) {
            if (callback != null) {
                Result<ArrayList<File>> result = new Result<>();
                result.status = Result.Status.SUCCESS;
                result.data = new ArrayList<>();
                callback.onResult(result);
            }
        } else {
            // Only indices inside the gallery are tested, so bits above its size are ignored; e.g.
            // mask 0b101 with three images picks indices 0 and 2.
            Observable.range(0, shareInfo.commodityGallery.size())
                    .filter(index -> isBitSet(mask, index))
                    .<Pair<Boolean, File>>flatMap(index -> {
                        if (index == 0) {
                            if (mode == ShareMode.MODE_PRIMARY && posterFile != null) {
                                return Observable.create(emitter -> {
                                    emitter.onNext(new Pair<>(true, posterFile));
                                    emitter.onComplete();
                                });
                            } else if (mode == ShareMode.MODE_SECONDARY && subscriptionFile != null) {
                                return Observable.create(emitter -> {
                                    emitter.onNext(new Pair<>(true, subscriptionFile));
                                    emitter.onComplete();
                                });
                            } else {
                                return buildPoster(inflater, shareInfo.commodityGallery.get(index), shareInfo, mode)
                                        .map(file -> {
                                            // The new poster is cached in the field for its mode,
                                            // so later collections in that mode reuse it.
                                            if (mode == ShareMode.MODE_PRIMARY) {
                                                posterFile = file;
                                            } else if (mode == ShareMode.MODE_SECONDARY) {
                                                subscriptionFile = file;
                                            }
                                            return new Pair<>(true, file);
                                        })
                                        .onErrorReturnItem(new Pair<>(false, new File("")));
                            }
                        } else {
                            File file = posterCache.get(index);
                            if (file != null) {
                                return Observable.create(emitter -> {
                                    emitter.onNext(new Pair<>(true, file));
                                    emitter.onComplete();
                                });
                            } else {
                                return saveImageFromUrl(shareInfo.commodityGallery.get(index))
                                        .map(file1 -> {
                                            // Later collections find the saved file here and skip
                                            // downloading the image again.
                                            posterCache.put(index, file1);
                                            return new Pair<>(true, file1);
                                        })
                                        .onErrorReturnItem(new Pair<>(false, new File("")));
                            }
                        }
                    })
                    .filter(pair -> pair.first)
                    .map(pair -> pair.second)
                    .toList().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> {
                        // With a non-zero mask, an empty list means every selected item failed or
                        // no set bit fell inside the gallery.
                        if (files.isEmpty()) {
                            if (callback != null) {
                                Result<ArrayList<File>> result = new Result<>();
                                result.status = Result.Status.FAILURE;
                                result.message = "生成分享图片失败，请稍后重试";
                                callback.onResult(result);
                            }
                        } else {
                            if (callback != null) {
                                Result<ArrayList<File>> result = new Result<>();
                                result.status = Result.Status.SUCCESS;
                                result.data = new ArrayList<>(files);
                                callback.onResult(result);
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (callback != null) {
                            Result<ArrayList<File>> result = new Result<>();
                            result.status = Result.Status.FAILURE;
                            result.message = "生成分享图片失败，请稍后重试";
                            callback.onResult(result);
                        }
                    });
        }
    }

    /**
     * Joins the parsed texts in template order with TEXT_DIVIDER. Goods text is always included;
     * invite, command word and share text only when primaryStyle has the matching flag, and other
     * keys are skipped. A non-empty tail follows on its own line. E.g. goods and command word
     * entries with style 0b001 give goods, divider, command word. shareTail must not be null.
     */
    public String buildShareText() {
        List<String> texts = new ArrayList<>();
        for (Map.Entry<String, String> entry : shareTexts.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, ShareTextKeys.GOODS_TEXT_KEY)) {
                texts.add(entry.getValue());
            } else if (TextUtils.equals(key, ShareTextKeys.INVITE_TEXT_KEY) && hasInviteFlag(primaryStyle)) {
                texts.add(entry.getValue());
            } else if (TextUtils.equals(key, ShareTextKeys.COMMAND_WORD_TEXT_KEY) && hasCommandWordFlag(primaryStyle)) {
                texts.add(entry.getValue());
            } else if (TextUtils.equals(key, ShareTextKeys.SHARE_TEXT_KEY) && hasShareTextFlag(primaryStyle)) {
                texts.add(entry.getValue());
            }
        }
        String textsJoined = joinTexts(texts, TEXT_DIVIDER);
        if (!shareInfo.shareTail.isEmpty()) {
            textsJoined += ("\n" + shareInfo.shareTail);
        }
        return textsJoined;
    }

    /**
     * Puts the divider only between items: [a, b, c] becomes a, d, b, d, c; one item comes back
     * alone and an empty list gives an empty string.
     */
    public String joinTexts(List<String> texts, String divider) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            sb.append(texts.get(i));
            if (i < texts.size() - 1) {
                sb.append(divider);
            }
        }
        return sb.toString();
    }

    /**
     * Outcome handed to ResultCallback: data is filled on success and message on failure, while
     * the other field stays null.
     */
    public static class Result<T> {
        public enum Status {SUCCESS, FAILURE}

        public Status status;
        public String message;
        public T data;
    }

    public interface ResultCallback<T> {
        void onResult(Result<T> result);
    }

    /**
     * Like collectPosterFiles, but index 0 is always the primary poster and each file is turned
     * into a shareable Uri by toShareUri. The listener hears onConfirm when at least one Uri came
     * out, Uri.EMPTY included, and onCancel when none did or the chain failed. An empty mask
     * confirms at once.
     */
    public void collectPosterUris(LayoutInflater inflater, int mask, ConfirmListener listener) {
        if (mask == 0) {
            if (listener != null) {
                Result<ArrayList<File>> result = new Result<>();
                result.status = Result.Status.SUCCESS;
                result.data = new ArrayList<>();
                listener.onConfirm();
            }
        } else {
            Observable.range(0, shareInfo.commodityGallery.size())
                    .filter(index -> isBitSet(mask, index))
                    .<Pair<Boolean, File>>flatMap(index -> {
                        if (index == 0) {
                            if (posterFile != null) {
                                return Observable.create(emitter -> {
                                    emitter.onNext(new Pair<>(true, posterFile));
                                    emitter.onComplete();
                                });
                            } else {
                                return buildPoster(inflater, shareInfo.commodityGallery.get(index), shareInfo, ShareMode.MODE_PRIMARY)
                                        .map(file -> {
                                            posterFile = file;
                                            return new Pair<>(true, posterFile);
                                        })
                                        .onErrorReturnItem(new Pair<>(false, new File("")));
                            }
                        } else {
                            File file = posterCache.get(index);
                            if (file != null) {
                                return Observable.create(emitter -> {
                                    emitter.onNext(new Pair<>(true, file));
                                    emitter.onComplete();
                                });
                            } else {
                                return saveImageFromUrl(shareInfo.commodityGallery.get(index))
                                        .map(file1 -> {
                                            posterCache.put(index, file1);
                                            return new Pair<>(true, file1);
                                        })
                                        .onErrorReturnItem(new Pair<>(false, new File("")));
                            }
                        }
                    })
                    .filter(pair -> pair.first)
                    .map(pair -> pair.second)
                    .map(this::toShareUri)
                    .toList().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uris -> {
                        if (uris.isEmpty()) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        } else {
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    });
        }
    }

    /**
     * Exports a file where the gallery can see it and returns its Uri. On Android Q and later the
     * file is inserted through the content resolver, recorded in savedFiles and scanned; later
     * calls for the same file return Uri.EMPTY. Older versions copy it into a folder under the
     * external storage root and broadcast a media scan, returning Uri.EMPTY when the copy fails.
     */
    private Uri toShareUri(File file) throws Exception {
        Uri result;
        if (savedFiles.contains(file)) {
            result = Uri.EMPTY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                result = FileUtils2.insertImageUri(MainApplication.sInstance.getContentResolver(), file);
                savedFiles.add(file);
                new SingleMediaScanner(MainApplication.sInstance, file.getPath(), new SingleMediaScanner.ScanListener() {
                    @Override
                    public void onScanFinish() {

                    }
                });
            } else {
                String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao";
                File destDir = new File(destPath);
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
                // A millisecond timestamp names each copy, so every export makes a new file and a
                // separate gallery entry.
                File destFile = new File(destDir, System.currentTimeMillis() + ".png");
                if (FileUtils2.copyFile(file, destFile)) {
                    result = Uri.fromFile(destFile);
                    MainApplication.sInstance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                } else {
                    result = Uri.EMPTY;
                }
            }
        }
        return result;
    }

    /**
     * Converts files to Uris one per file in order: Uris from insertImageUri on Android N and
     * later, plain file Uris before that.
     */
    public static ArrayList<Uri> toUriList(List<File> files) {
        ArrayList<Uri> result = new ArrayList<>();
        for (File file : files) {
            result.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileUtils2.insertImageUri(MainApplication.sInstance.getContentResolver(), file) : Uri.fromFile(file));
        }
        return result;
    }

    /**
     * Returns the cached list without a request when present. Otherwise asks the server for this
     * product's microprogram list: a non-empty list is cached and returned as SUCCESS, an empty
     * one becomes FAILURE and is sent to the crash reporter as a caught exception, and server or
     * network errors become FAILURE with their message.
     */
    public void fetchMicroprograms(ResultCallback<List<ShareMicroprogramInfo>> callback) {
        if (microprograms != null) {
            if (callback != null) {
                Result<List<ShareMicroprogramInfo>> result = new Result<>();
                result.status = Result.Status.SUCCESS;
                result.data = microprograms;
                callback.onResult(result);
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("goodsId", shareInfo.commodityID);
            map.put("platformId", String.valueOf(shareInfo.itemSource));
            map.put("goodsSign", shareInfo.goods_sign);
            ApiCallback<BasicInfo<List<ShareMicroprogramInfo>>> apiCallback = new ApiCallback<BasicInfo<List<ShareMicroprogramInfo>>>() {
                @Override
                public void onSuccess(BasicInfo<List<ShareMicroprogramInfo>> info) {
                    if (info.isSuccess()) {
                        if (info.data.isEmpty()) {
                            if (callback != null) {
                                Result<List<ShareMicroprogramInfo>> result = new Result<>();
                                result.status = Result.Status.FAILURE;
                                ServerDataErrorException exception = new ServerDataErrorException("获取到的可分享的小程序列表size为0");
                                result.message = ErrorUtils.toErrorMessage(exception);
                                callback.onResult(result);
                                CrashReport.postCatchedException(exception);
                            }
                        } else {
                            if (callback != null) {
                                Result<List<ShareMicroprogramInfo>> result = new Result<>();
                                result.status = Result.Status.SUCCESS;
                                microprograms = info.data;
                                result.data = info.data;
                                callback.onResult(result);
                            }
                        }
                    } else {
                        if (callback != null) {
                            Result<List<ShareMicroprogramInfo>> result = new Result<>();
                            result.status = Result.Status.FAILURE;
                            result.message = info.msg;
                            callback.onResult(result);
                        }
                    }
                }

                @Override
                public void onFailure(String exception) {
                    if (callback != null) {
                        Result<List<ShareMicroprogramInfo>> result = new Result<>();
                        result.status = Result.Status.FAILURE;
                        result.message = exception;
                        callback.onResult(result);
                    }
                }
            };
            ApiManager.getInstance().getShareMicroprograms(map, apiCallback);
        }
    }

    /**
     * Reports a daily share_goods task and ignores the response. The payload object is serialized
     * into a string property, so the body carries nested JSON as text, e.g. payload
     * "{\"taskValue\":...,\"platform\":3}". Item source 3 sends goods_sign as taskValue, every
     * other source sends commodityID.
     */
    public void reportShareTask(ShareInfo shareInfo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("taskClassify", "daily");
        jsonObject.addProperty("taskType", "share_goods");
        JsonObject payload = new JsonObject();
        if (shareInfo.itemSource == 3) {
            payload.addProperty("taskValue", shareInfo.goods_sign);
        } else {
            payload.addProperty("taskValue", shareInfo.commodityID);
        }
        payload.addProperty("platform", shareInfo.itemSource);
        jsonObject.addProperty("payload", payload.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiCallback<BasicInfo<String>> requestCallback = new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {

            }

            @Override
            public void onFailure(String exception) {

            }
        };
        ApiManager.getInstance().reportTask(requestBody, requestCallback);
    }

    /**
     * Receives one of the ChangeType codes after shared state changes; savePoster, the refresh
     * methods and the command request send them.
     */
    public interface ChangeListener {
        void onChange(int type);

        interface ChangeType {
            int USER_INFO_CHANGED = 1;
            int POSTER_CHANGED = 2;
            int CHANNEL_CHANGED = 3;
            int TAIL_CHANGED = 4;
            int COMMAND_CHANGED = 5;
        }
    }

    /**
     * Only item source 1 fetches a command. A request starts when none is stored or the stored
     * call reports it has not executed yet.
     */
    public void refreshTaoCommand(LayoutInflater inflater) {
        if (shareInfo.itemSource == 1) {
            if (taoCommandCall == null || !taoCommandCall.isExecuted()) {
                requestTaoCommand(inflater);
            }
        }
    }

    /**
     * Requests a fresh command for this product, adding coupon_id only when present. On code 200
     * it updates shareInfo, parses the template again, drops the old poster, notifies
     * COMMAND_CHANGED and rebuilds the poster, which later sends POSTER_CHANGED. taoCommandCall is
     * cleared in every outcome so the next refresh can run.
     */
    private void requestTaoCommand(LayoutInflater inflater) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("shopid", shareInfo.commodityID);
        if (!TextUtils.isEmpty(shareInfo.coupon_id)) {
            map.put("coupon_id", shareInfo.coupon_id);
        }
        map.put("tag", "2");
        map.put("bizSceneId", shareInfo.sceneId);
        taoCommandCall = ApiManager.getInstance().getTaoCommand(map, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                if (result.meta.code == 200) {
                    shareInfo.setShareInfo(result.results);
                    parseShareTemplate();
                    // The rebuilt poster gets the same file name when image and share URL are
                    // unchanged, so removing it from savedFiles lets toShareUri export it again.
                    savedFiles.remove(posterFile);
                    posterFile = null;
                    for (ChangeListener listener : changeListeners) {
                        listener.onChange(ChangeListener.ChangeType.COMMAND_CHANGED);
                    }
                    savePoster(inflater);
                }
                taoCommandCall = null;
            }

            @Override
            public void onFailure(String exception) {
                taoCommandCall = null;
            }
        });
    }

    /**
     * Bits of primaryStyle; e.g. style 5 = 0b101 turns on the command word and invite texts but
     * not the share text.
     */
    public interface FlagBits {
        int FLAG_COMMAND_WORD = 0b1;
        int FLAG_SHARE_TEXT = 0b1 << 1;
        int FLAG_INVITE = 0b1 << 2;
    }

    /**
     * Keys looked up in the serialized ShareInfo; they must match its serialized field names.
     */
    public interface ShareTextKeys {
        String GOODS_TEXT_KEY = "goods_text";
        String INVITE_TEXT_KEY = "invite_text";
        String COMMAND_WORD_TEXT_KEY = "command_word_text";
        String SHARE_TEXT_KEY = "shareText";
    }

    public boolean hasCommandWordFlag(int style) {
        return (style & FlagBits.FLAG_COMMAND_WORD) != 0;
    }

    /**
     * Tests bit number offset of mask, e.g. mask 5 with offset 2 gives true and offset 1 gives
     * false.
     */
    public boolean isBitSet(int mask, int offset) {
        return (mask & (1 << offset)) != 0;
    }

    public boolean hasShareTextFlag(int style) {
        return (style & FlagBits.FLAG_SHARE_TEXT) != 0;
    }

    public boolean hasInviteFlag(int style) {
        return (style & FlagBits.FLAG_INVITE) != 0;
    }

    /**
     * The newlines on both sides put the dashed line on its own row between text blocks.
     */
    private static final String TEXT_DIVIDER = "\n- - - - - - - - - - - - - - -\n";

    /**
     * Primary posters encode shareUrl in the QR code; secondary ones encode the subscription link
     * fetched in buildQrBitmap.
     */
    public interface ShareMode {
        int MODE_PRIMARY = 1;
        int MODE_SECONDARY = 2;
    }
}
