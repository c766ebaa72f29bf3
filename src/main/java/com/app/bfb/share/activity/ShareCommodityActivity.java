/*
 * Lets the user share one commodity as copied text plus chosen images, through social channels or
 * by saving the images to the gallery. On startup the share text is built from the template fields
 * of the ShareInfo extra, and the first gallery image is composed in the background into a poster
 * with a QR code. Share and poster-share clicks produce any missing image files on RxJava io
 * threads and count the results on the main thread. When every selected image has finished, a
 * ShareCommodityDialog opens; its callbacks save the files or hand them to the chosen channel. The
 * selection array, the per-mode file caches and the counters are shared state that each pass
 * resets and reads back.
 */
package com.app.bfb.share.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import unnamed.LogUtils;
import unnamed.EventTracker;
import unnamed.AppUtils2;
import unnamed.DensityUtils;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;
import unnamed.StatusBarUtils;
import unnamed.CryptoUtils;
import unnamed.LoginChecker;
import unnamed.LoadingDialog;
import unnamed.ApiManager;
import unnamed.ConfirmListener;
import unnamed.Permissions;
import unnamed.ShareHelper;
import unnamed.ShareHintDialog;
import unnamed.StoragePaths;
import unnamed.DialogClickListener;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.FileUtils2;

/**
 * Screen state: the four image slots (poster plus up to three gallery images), three text-part
 * checkboxes and two share modes, each mode with its own cache of generated files.
 */
public class ShareCommodityActivity extends BaseActivity {

    @BindView(R.id.tv_share_content)
    TextView mTvShareContent;
    @BindView(R.id.tv_share_income)
    TextView mTvShareIncome;

    @BindView(R.id.iv_poster1)
    ImageView mIvPoster;
    @BindView(R.id.iv_img1)
    ImageView mIvImg1;
    /**
     * Bit mask of the text parts to include: FLAG_COMMAND_WORD, FLAG_LINK, FLAG_INVITE. It is
     * loaded per itemSource and written back on every checkbox change.
     */
    private int shareFlags;
    @BindView(R.id.iv_img2)
    ImageView mIvImg2;
    @BindView(R.id.iv_img3)
    ImageView mIvImg3;
    @BindView(R.id.tv_special_share)
    TextView tvSpecialShare;

    @BindView(R.id.iv_poster_state)
    ImageView mIvPosterState;
    @BindView(R.id.iv_img1_state)
    ImageView mIvImg1State;
    @BindView(R.id.iv_img2_state)
    ImageView mIvImg2State;
    @BindView(R.id.iv_img3_state)
    ImageView mIvImg3State;

    /**
     * onPicClick never clears the last true entry, so at least one slot is always selected; the
     * index also indexes commodityGallery.
     */
    private boolean[] selectedImages = {true, false, false, false}; // 记录相册中要分享的图片，0海报，1-3相册图片
    private int selectCount;        // 已选择图片数量
    private int successCount;       // 图片处理成功的数量
    private int failCount;          // 生成图片出错的数量

    private int saveSuccessCount;   // 保存图片成功的数量
    private int saveFailCount;      // 保存图片失败的数量

    @BindView(R.id.fl_img1)
    View mFlImg1;
    @BindView(R.id.fl_img2)
    View mFlImg2;
    @BindView(R.id.fl_img3)
    View mFlImg3;
    @BindView(R.id.ctv_link_text)
    CheckedTextView ctvLinkText;
    @BindView(R.id.tv_copy_link)
    TextView tvCopyLink;
    @BindView(R.id.ctv_invite_text)
    CheckedTextView ctvInviteText;
    @BindView(R.id.tv_copy_command_word_text)
    TextView tvCopyCommandWordText;
    @BindView(R.id.ctv_command_word_text)
    CheckedTextView ctvCommandWordText;
    @BindView(R.id.fl_invite)
    View flInvite;
    @BindView(R.id.fl_command_word)
    View flCommandWord;
    @BindView(R.id.cl_checkbox)
    ConstraintLayout clCheckbox;
    @BindView(R.id.fl_link)
    View flLink;

    /**
     * Both caches are keyed by gallery index 0–3, so a file made once in a mode is reused by later
     * share passes in that mode.
     */
    private SparseArray<File> posterFiles = new SparseArray<>();    //记录普通分享已生成的图片
    private SparseBooleanArray posterSaved = new SparseBooleanArray();  //记录普通分享的图片是否已经保存
    private SparseArray<File> imageFiles = new SparseArray<>();    //记录海报分享已生成的图片
    private SparseBooleanArray imageSaved = new SparseBooleanArray();  //记录海报分享的图片是否已经保存

    /**
     * Files of the current share pass, in completion order; shareSelected fills it and the dialog,
     * saveFiles, shareImages and shareMiniProgram read it.
     */
    private List<File> shareFiles = new ArrayList<>();

    private ShareInfo shareInfo;
    /**
     * Distinct bits: FLAG_COMMAND_WORD is 1, FLAG_LINK is 2 and FLAG_INVITE is 4, so a mask of 6
     * means link plus invite text.
     */
    public static final int FLAG_LINK = 1 << 1;
    public static final int FLAG_INVITE = 1 << 2;
    public static final int FLAG_COMMAND_WORD =  1;

    private int shareMode = 0; //0分享   1海报

    public static final int MODE_SHARE = 0;
    public static final int MODE_SPECIAL_SHARE = 1;

    /**
     * These must equal the JSON field names Gson writes for ShareInfo, because loadShareContent
     * looks each template tag up in that JSON.
     */
    private static final String KEY_GOODS_TEXT = "goods_text";
    private static final String KEY_INVITE_TEXT = "invite_text";
    private static final String KEY_COMMAND_WORD_TEXT = "command_word_text";
    private static final String KEY_SHARE_TEXT = "shareText";

    private String goodsText = "";
    private String inviteText = "";
    private String commandWordText = "";
    private String shareText = "";

    /**
     * Placed between text parts by joinWithSeparator, never after the last one.
     */
    private static final String SEPARATOR = "\n- - - - - - - - - - - - - - -\n";

    /**
     * Keeps template order, so the share text lists its parts in the order the tags appear in
     * share_template.
     */
    private LinkedHashMap<String, String> shareContentMap = new LinkedHashMap<>();

    /**
     * ShareInfo travels as a Serializable extra, which onCreate reads back under the same
     * "shareInfo" key.
     */
    public static void start(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, ShareCommodityActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish() only schedules closing, so onCreate keeps running; the second null check after
        // super.onCreate is what stops the setup.
        if (getIntent().getSerializableExtra("shareInfo") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
        }
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_commodity);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null){
            // The two-argument getColor that takes a Theme exists only from API 23, so older
            // devices use the deprecated form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        if (shareInfo == null) {
            return;
        }
        // The screen has four image slots and selectedImages has four entries, so the gallery is
        // cut to its first four URLs. shareSelected indexes selectedImages with gallery indices,
        // and a fifth URL would overflow it.
        if(shareInfo.commodityGallery.size() > 4){
            shareInfo.commodityGallery = new ArrayList<>( shareInfo.commodityGallery.subList(0,4) );
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Share paths show progressHud before handing off to another app; coming back to this
        // screen clears any that is still showing.
        progressHud.dismiss();
    }

    @Override
    public void onDestroy() {
        // Releases the share SDK's hold on this activity; it is paired with the callback
        // forwarding in onActivityResult.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * Fills the income line, image slots, share text and poster button label. itemSource 1 gets
     * the "公众号海报" label; every other source gets "小程序海报".
     */
    private void initView() {
        setupTitleBar(true, getString(R.string.share), false, false);
       // Income is hidden only for itemSource 1 while the application is not yet initialized.
       if(shareInfo.itemSource == 1
               && !MainApplication.sInstance.isInitialized()){
           mTvShareIncome.setVisibility(View.GONE);
       } else {
           SpannableString ss = new SpannableString(String.format(getString(R.string.share_gain2), String.valueOf(shareInfo.oldCommission)));
           // AbsoluteSizeSpan with dip=true: the first four characters of the formatted text
           // render at 13 dip and the fifth at 10 dip. The offsets assume the format string's
           // prefix lengths.
           ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           ss.setSpan(new AbsoluteSizeSpan(10, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           mTvShareIncome.setText(ss);
       }
        loadGalleryImages();
        loadShareContent();
        if(shareInfo.itemSource == 1){
            tvSpecialShare.setText("公众号海报");
        } else {
            tvSpecialShare.setText("小程序海报");
        }
    }

    /**
     * Slot 0 is built asynchronously into a MODE_SHARE poster and cached in posterFiles[0], so a
     * later plain share reuses it. Slots 1–3 only show the remote thumbnail; their files are made
     * at share time.
     */
    private void loadGalleryImages() {
        mIvPosterState.setSelected(selectedImages[0]);
        for (int i = 0; i < shareInfo.commodityGallery.size(); i++) {
            if(i == 0){
                // A failure only logs here; posterFiles[0] stays empty, and shareSelected will try
                // to generate the poster again.
                createPosterFile(shareInfo.commodityGallery.get(i),shareInfo,MODE_SHARE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                Glide.with(mIvPoster).load(file).into(mIvPoster);
                                posterFiles.put(0, file);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            } else if(i == 1) {
                // A thumbnail frame becomes visible only when that gallery index exists. A
                // two-image gallery shows the poster and mFlImg1 only.
                mFlImg1.setVisibility(View.VISIBLE);
                Glide.with(mIvImg1).load(shareInfo.commodityGallery.get(i))
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(mIvImg1);
            }else if(i == 2) {
                mFlImg2.setVisibility(View.VISIBLE);
                Glide.with(mIvImg2).load(shareInfo.commodityGallery.get(i))
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(mIvImg2);
            }else {
                mFlImg3.setVisibility(View.VISIBLE);
                Glide.with(mIvImg3).load(shareInfo.commodityGallery.get(i))
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(mIvImg3);
            }
        }
    }

    /**
     * Splits share_template on "#" into tag names. Each tag is looked up as a field of ShareInfo
     * serialized to JSON, and every non-empty value is kept in shareContentMap. Values for the
     * four known keys are also copied into fields. The stored flags are then applied to the
     * checkboxes, and the text view is filled.
     */
    private void loadShareContent(){
        String[] tags = new String[0];
        // A null template throws inside split; the catch leaves tags empty, so no text part is
        // loaded.
        try {
            tags = shareInfo.share_template.split("#");
        } catch (Exception e){
            e.printStackTrace();
        }
        if(tags.length > 0){
            JsonParser jsonParser = new JsonParser();
            String json = new Gson().toJson(shareInfo);
            JsonObject object = jsonParser.parse(json).getAsJsonObject();
            for(String tag : tags){
                JsonElement element = object.get(tag);
                // Tags with no matching field or an empty value are skipped. A duplicate tag keeps
                // its first position in the map and overwrites its value.
                if(element != null && !TextUtils.isEmpty(element.getAsString())){
                    shareContentMap.put(tag, element.getAsString());
                    if(TextUtils.equals(tag, KEY_GOODS_TEXT)){
                        goodsText = element.getAsString();
                    } else if(TextUtils.equals(tag, KEY_INVITE_TEXT)){
                        inviteText = element.getAsString();
                    } else if(TextUtils.equals(tag, KEY_COMMAND_WORD_TEXT)){
                        commandWordText = element.getAsString();
                    } else if(TextUtils.equals(tag, KEY_SHARE_TEXT)){
                        shareText = element.getAsString();
                    }
                }
            }
        }
        // Only itemSource 1 shows the command-word box. For other sources it turns INVISIBLE, and
        // the three boxes are re-chained edge to edge with CHAIN_SPREAD_INSIDE.
        if(shareInfo.itemSource != 1){
            flCommandWord.setVisibility(View.INVISIBLE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clCheckbox);
            constraintSet.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                    new int[] {R.id.fl_link, R.id.fl_invite, R.id.fl_command_word}, null, ConstraintSet.CHAIN_SPREAD_INSIDE);
            constraintSet.applyTo(clCheckbox);
        }
        // Flags are stored per source: 2 and 3 have their own stores, and every other value uses
        // the default store.
        switch (shareInfo.itemSource){
            case 2:
                shareFlags = LoginChecker.getJdShareFlags();
                break;
            case 3:
                shareFlags = LoginChecker.getPddShareFlags();
                break;
            default:
                shareFlags = LoginChecker.getTaobaoShareFlags();
                break;
        }
        // Each stored bit is replayed through onTextCheck, which toggles the box and then sets or
        // clears the bit from the box's new state before saving. A box that starts unchecked
        // therefore ends checked, and the saved mask is unchanged; with flags 3, the command-word
        // and link boxes get checked.
        if(hasCommandWordFlag(shareFlags)){
            onTextCheck(ctvCommandWordText);
        }
        if(hasLinkFlag(shareFlags)){
            onTextCheck(ctvLinkText);
        }
        if(hasInviteFlag(shareFlags)){
            onTextCheck(ctvInviteText);
        }
        updateShareContent(shareContentMap, shareFlags);
    }

    /**
     * Net price: when getUseCouponPrice is zero it is originalPrice minus couponPrice, otherwise
     * getUseCouponPrice itself. Example: original 59.9, coupon 10 and use-coupon price 0 give
     * 49.9, passed to formatMoney.
     */
    private String getFormattedPrice() {
        if (BigDecimalUtils.isZero(shareInfo.getUseCouponPrice())) {
            return BigDecimalUtils.formatMoney(BigDecimalUtils.subtract(shareInfo.originalPrice, shareInfo.couponPrice));
        } else {
            return BigDecimalUtils.formatMoney(String.valueOf(shareInfo.getUseCouponPrice()));
        }
    }

    /**
     * Not bound to clicks itself. onClick routes the three checkbox ids here, and loadShareContent
     * calls it at startup. Other view ids change no bit but still save the current mask.
     */
    public void onTextCheck(View v) {
        switch (v.getId()){
            case R.id.ctv_link_text:
                ctvLinkText.toggle();
                if(ctvLinkText.isChecked()){
                    shareFlags |= FLAG_LINK;
                } else {
                    shareFlags &= ~FLAG_LINK;
                }
                break;
            case R.id.ctv_invite_text:
                ctvInviteText.toggle();
                if(ctvInviteText.isChecked()){
                    shareFlags |= FLAG_INVITE;
                } else {
                    shareFlags &= ~FLAG_INVITE;
                }
                break;
            case R.id.ctv_command_word_text:
                ctvCommandWordText.toggle();
                if(ctvCommandWordText.isChecked()){
                    shareFlags |= FLAG_COMMAND_WORD;
                } else {
                    shareFlags &= ~FLAG_COMMAND_WORD;
                }
                break;
        }
        saveShareFlags(shareFlags);
    }

    /**
     * Writes to the same per-source store that loadShareContent reads, with the same mapping: 2,
     * 3, and everything else.
     */
    private void saveShareFlags(int flags){
        switch (shareInfo.itemSource){
            case 2:
                LoginChecker.setJdShareFlags(flags);
                break;
            case 3:
                LoginChecker.setPddShareFlags(flags);
                break;
            default:
                LoginChecker.setTaobaoShareFlags(flags);
                break;
        }
    }

    /**
     * goods_text is always included; invite_text, command_word_text and shareText each need their
     * bit. Example: template "goods_text#shareText#invite_text" with flags 2 shows goods text,
     * SEPARATOR, then link text.
     */
    private void updateShareContent(LinkedHashMap<String, String> shareContentMap, int flags){
        List<String> shareContentList = new ArrayList<>();
        for (Map.Entry<String,String> entry : shareContentMap.entrySet()) {
            String key = entry.getKey();
            if(TextUtils.equals(key, KEY_GOODS_TEXT)){
                shareContentList.add(entry.getValue());
            } else if(TextUtils.equals(key, KEY_INVITE_TEXT) && hasInviteFlag(flags)){
                shareContentList.add(entry.getValue());
            } else if(TextUtils.equals(key, KEY_COMMAND_WORD_TEXT) && hasCommandWordFlag(flags)){
                shareContentList.add(entry.getValue());
            } else if(TextUtils.equals(key, KEY_SHARE_TEXT) && hasLinkFlag(flags)){
                shareContentList.add(entry.getValue());
            }
        }
        mTvShareContent.setText(joinWithSeparator(shareContentList,SEPARATOR));
    }

    @OnClick({R.id.tv_copy, R.id.tv_share, R.id.tv_special_share,
            R.id.iv_poster1, R.id.iv_img1, R.id.iv_img2, R.id.iv_img3,
            R.id.ctv_link_text,R.id.ctv_invite_text, R.id.ctv_command_word_text,
            R.id.tv_copy_link, R.id.tv_copy_command_word_text})
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs a copy event tagged by source before copying the text currently shown.
            case R.id.tv_copy:
                switch ((shareInfo.itemSource)){
                    case 2:
                        EventTracker.trackEventWithParam("CopyText", "Goods-Type", "JD");
                        break;
                    case 3:
                        EventTracker.trackEventWithParam("CopyText", "Goods-Type", "PinDuoDuo");
                        break;
                    default:
                        EventTracker.trackEventWithParam("CopyText", "Goods-Type", "TaoBao");
                        break;
                }
                copyShareContent();
                break;
            case R.id.iv_poster1:
            case R.id.iv_img1:
            case R.id.iv_img2:
            case R.id.iv_img3:
                onPicClick(v);
                break;
            case R.id.tv_share:
                // The field is set before shareSelected, because createPosterFile and the dialog
                // callbacks read this.shareMode rather than the argument.
                shareMode = MODE_SHARE;
                copyShareContent();
                shareSelected(shareMode);
                break;
            case R.id.tv_special_share: //公众号/小程序海报
                // Poster mode builds slot 0 with a server-side QR or image instead of the share
                // URL QR, and its files go to the imageFiles cache.
                shareMode = MODE_SPECIAL_SHARE;
                copyShareContent();
                shareSelected(shareMode);
                switch (shareInfo.itemSource){
                    case 2:
                        EventTracker.trackEventWithParam("Mini-Program-Share-JD", "sum", "count");
                        break;
                    case 3:
                        EventTracker.trackEventWithParam("Mini-Program-Share-PinDuoDuo", "sum", "count");
                        break;
                    default:
                        EventTracker.trackEventWithParam("Official-Accounts-Share-taobao", "sum", "count");
                        break;
                }
                break;
            case R.id.ctv_link_text:
            case R.id.ctv_invite_text:
            case R.id.ctv_command_word_text:
                onTextCheck(v);
                // onTextCheck only updates the mask, so the visible text must be rebuilt here.
                updateShareContent(shareContentMap, shareFlags);
                break;
            case R.id.tv_copy_link:
                // These copy the raw fields, separate from the composed text in mTvShareContent.
                ClipboardUtils.copyToClipboard(this, shareInfo.shareText);
                ToastHelper.showToast("链接已复制到剪贴板");
                break;
            case R.id.tv_copy_command_word_text:
                ClipboardUtils.copyToClipboard(this, shareInfo.command_word_text);
                ToastHelper.showToast("口令已复制到剪贴板");
                break;
        }
    }

    /**
     * The four cases repeat one rule for slots 0–3: a selected slot is cleared only if some other
     * slot is selected, and an unselected slot can always be added. The state icon then mirrors
     * the array entry.
     */
    public void onPicClick(View v) {
        switch (v.getId()){
            case R.id.iv_poster1:
                if(mIvPosterState.isSelected()){
                    boolean hasSelected = false;
                    for(int i = 0; i < selectedImages.length; i ++){
                        if(i != 0 && selectedImages[i]){
                            hasSelected = true;
                            break;
                        }
                    }
                    if(hasSelected){
                        selectedImages[0] = !selectedImages[0];    //必须至少选中一个，且不能影响已有选择
                    }
                } else {
                    selectedImages[0] = !selectedImages[0];
                }
                mIvPosterState.setSelected(selectedImages[0]);
                break;
            case R.id.iv_img1:
                if(mIvImg1State.isSelected()){
                    boolean hasSelected = false;
                    for(int i = 0; i < selectedImages.length; i ++){
                        if(i != 1 && selectedImages[i]){
                            hasSelected = true;
                            break;
                        }
                    }
                    if(hasSelected){
                        selectedImages[1] = !selectedImages[1];    //必须至少选中一个，且不能影响已有选择
                    }
                } else {
                    selectedImages[1] = !selectedImages[1];
                }
                mIvImg1State.setSelected(selectedImages[1]);
                break;
            case R.id.iv_img2:
                if(mIvImg2State.isSelected()){
                    boolean hasSelected = false;
                    for(int i = 0; i < selectedImages.length; i ++){
                        if(i != 2 && selectedImages[i]){
                            hasSelected = true;
                            break;
                        }
                    }
                    if(hasSelected){
                        selectedImages[2] = !selectedImages[2];    //必须至少选中一个，且不能影响已有选择
                    }
                } else {
                    selectedImages[2] = !selectedImages[2];
                }
                mIvImg2State.setSelected(selectedImages[2]);
                break;
            case R.id.iv_img3:
                if(mIvImg3State.isSelected()){
                    boolean hasSelected = false;
                    for(int i = 0; i < selectedImages.length; i ++){
                        if(i != 3 && selectedImages[i]){
                            hasSelected = true;
                            break;
                        }
                    }
                    if(hasSelected){
                        selectedImages[3] = !selectedImages[3];    //必须至少选中一个，且不能影响已有选择
                    }
                } else {
                    selectedImages[3] = !selectedImages[3];
                }
                mIvImg3State.setSelected(selectedImages[3]);
                break;
        }
    }

    /**
     * Copies whatever mTvShareContent shows now, so it reflects the latest checkbox state.
     */
    public void copyShareContent(){
        ClipboardUtils.copyToClipboard(this, mTvShareContent.getText().toString());
        ToastHelper.showToast("分享文案已复制到剪贴板");
    }

    /**
     * Counts the selected slots, then gives each selected gallery index a file, from the mode's
     * cache or newly generated, and reports each result to onImageProcessed. Slot 0 becomes a
     * composed poster; slots 1–3 become plain JPEG copies. Cached files report success at once, so
     * shareFiles holds cached files first and generated ones in completion order.
     */
    public void shareSelected(int shareMode) {
        // Counters are reset because onImageProcessed compares their sum with selectCount to
        // decide when the pass is over.
        selectCount = 0;
        successCount = 0;
        failCount = 0;

        saveSuccessCount = 0;
        saveFailCount = 0;

        for (boolean image : selectedImages) {
            if (image) {
                selectCount++;
            }
        }
        shareFiles.clear();

        SparseArray<File> images;
        // The two modes keep separate caches because slot 0 differs between them: shareUrl QR
        // versus server-provided image.
        if (shareMode == MODE_SPECIAL_SHARE) {
            images = imageFiles;
        } else {
            images = posterFiles;
        }

        for (int i = 0; i < shareInfo.commodityGallery.size(); i++) {
            if (selectedImages[i]) {
                if (images.get(i) != null) {
                    shareFiles.add(images.get(i));
                    // This call can run synchronously inside the loop. When every selected file is
                    // cached, the dialog opens before shareSelected returns.
                    onImageProcessed(true);
                } else {
                    progressHud.show();
                    // Captured because the async callback runs after the loop has moved on.
                    final int index = i;
                    if(i == 0){
                        createPosterFile(shareInfo.commodityGallery.get(i),shareInfo,this.shareMode)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                // Callbacks arrive on the main thread, so shareFiles, the caches
                                // and the counters are touched from one thread only.
                                shareFiles.add(file);
                                images.put(index,file);
                                onImageProcessed(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                onImageProcessed(false);
                            }
                        });
                    } else {
                        posterFileFromUrl(shareInfo.commodityGallery.get(i))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<File>() {
                                    @Override
                                    public void accept(File file) throws Exception {
                                        shareFiles.add(file);
                                        images.put(index,file);
                                        onImageProcessed(true);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        onImageProcessed(false);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Fires once per selected slot. The pass ends when all have failed, which gives a toast and no
     * dialog, or when success plus failure reaches selectCount. Example: 3 selected, 2 ok and 1
     * failed opens the dialog with 2 files. Earlier calls do nothing.
     */
    private void onImageProcessed(boolean isSuccess) {
        if (isSuccess) {
            successCount++;
        } else {
            failCount++;
        }
        Logger.i("mSuccessCount == "+successCount+"mFailCount == "+failCount+"mSelectCount == "+selectCount);
        if (failCount == selectCount) {
            progressHud.dismiss();
            ToastHelper.showToast("生成分享图片失败，请稍后重试");
        } else if (successCount + failCount == selectCount) {
            progressHud.dismiss();
            new ShareCommodityDialog(this, shareFiles, shareMode, new ShareCommodityDialog.OnShareListener() {
                @Override
                public void onShare(SHARE_MEDIA channel, ShareCommodityDialog dialog) {
                    // Without storage permission, the share callback requests it and returns
                    // without sharing; after granting, the user has to tap the channel again.
                    if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                        final LoadingDialog loadingDialog = new LoadingDialog(ShareCommodityActivity.this);
                        loadingDialog.show();
                        PermissionUtils.permission(Permissions.STORAGE.permission)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                        loadingDialog.dismiss();
                                    }
                                }).request();
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    switch (channel) {
                        case WEIXIN:
                            params.put("Channel", "WeiXin");
                            if (AppUtils2.isAppInstalled(ShareCommodityActivity.this, "com.tencent.mm")) {
                                // Poster mode for itemSource 2 or 3 on WEIXIN sends a mini-program
                                // card instead of images, and the dialog is left open.
                                if(shareMode == MODE_SPECIAL_SHARE && (shareInfo.itemSource == 2
                                        ||shareInfo.itemSource == 3)){
                                    shareMiniProgram(channel);
                                    break;
                                }
                                dialog.dismiss();
                                shareImages(channel);
                            } else {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                            }
                            break;
                        case WEIXIN_CIRCLE:
                            params.put("Channel", "PengYouQuan");
                            if (AppUtils2.isAppInstalled(ShareCommodityActivity.this, "com.tencent.mm")) {
                                dialog.dismiss();
                                shareImages(channel);
                            } else {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                            }
                            break;
                        case QQ:
                            params.put("Channel", "QQ");
                            if (AppUtils2.isAppInstalled(ShareCommodityActivity.this, "com.tencent.mobileqq")) {
                                dialog.dismiss();
                                shareImages(channel);
                            } else {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                            }
                            break;
                        case QZONE:
                            params.put("Channel", "QZone");
                            if (AppUtils2.isAppInstalled(ShareCommodityActivity.this, "com.tencent.mobileqq")) {
                                dialog.dismiss();
                                shareImages(channel);
                            } else {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                            }
                            break;
                    }
                    // The share event is logged for every channel branch, including those where
                    // the app is not installed.
                    switch ((shareInfo.itemSource)){
                        case 2:
                            params.put("Goods-Type", "JD");
                            break;
                        case 3:
                            params.put("Goods-Type", "PinDuoDuo");
                            break;
                        default:
                            params.put("Goods-Type", "TaoBao");
                            break;
                    }
                    EventTracker.trackEventWithParams("Good-Share",params);
                }

                @Override
                public void onSaveImages(final ShareCommodityDialog dialog) {
                    if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                        final LoadingDialog loadingDialog = new LoadingDialog(ShareCommodityActivity.this);
                        loadingDialog.show();
                        PermissionUtils.permission(Permissions.STORAGE.permission)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                        loadingDialog.dismiss();
                                    }
                                }).request();
                        return;
                    }

                    // saveFiles resolves through onConfirm when at least one file saved and
                    // through onCancel when all failed. On success the dialog is told so it can
                    // update itself.
                    progressHud.show();
                    saveFiles(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            progressHud.dismiss();
                            dialog.onImagesSaved();
                        }

                        @Override
                        public void onCancel() {
                            progressHud.dismiss();
                            ToastHelper.showToast("保存图片出错，请稍后重试");
                        }
                    });
                    HashMap<String,String> params = new HashMap<>();
                    params.put("Channel","SaveImage");
                    switch ((shareInfo.itemSource)){
                        case 2:
                            params.put("Goods-Type", "JD");
                            break;
                        case 3:
                            params.put("Goods-Type", "PinDuoDuo");
                            break;
                        default:
                            params.put("Goods-Type", "TaoBao");
                            break;
                    }
                    EventTracker.trackEventWithParams("Good-Share",params);
                }
            }).show();
        }
    }

    /**
     * Copies every file of the current pass into StoragePaths.imageDir, skipping files whose index
     * is already marked saved in the mode's saved map. Each file reports once to onSaveProcessed,
     * which decides when the listener fires.
     */
    private void saveFiles(final ConfirmListener listener) {
        saveSuccessCount = 0;
        saveFailCount = 0;

        SparseArray<File> files;
        final SparseBooleanArray saved;
        if (shareMode == MODE_SPECIAL_SHARE) {
            files = imageFiles;
            saved = imageSaved;
        } else {
            files = posterFiles;
            saved = posterSaved;
        }

        for (File file : shareFiles) {
            // SparseArray.indexOfValue matches the same File instance. This works because
            // shareSelected puts the identical objects into both shareFiles and the cache.
            final int index = files.keyAt(files.indexOfValue(file));
            Logger.i("index == "+index);
            Boolean isSaved = saved.get(index);
            // Files already saved in this mode count as successes without being copied again.
            if (isSaved != null && isSaved) {
                onSaveProcessed(true, listener);
            } else {
                copyFileToDir(file, StoragePaths.imageDir)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                // Marking the slot saved lets the next save or WEIXIN_CIRCLE pass
                                // skip it.
                                saved.put(index, true);
                                //刷新相册
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                                onSaveProcessed(true, listener);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                onSaveProcessed(false, listener);
                            }
                        });
            }
        }
    }

    /**
     * The mini-program card is built from shareInfo.shareUrl and the program path and id fields;
     * the commodity name serves as both title and description.
     */
    private void shareMiniProgram(SHARE_MEDIA channel){
        UMMin umMin = new UMMin(shareInfo.shareUrl);
        // Prefers the poster-mode slot 0 file; if that was not generated, it falls back to the
        // first file of this pass.
        File thumbFile = imageFiles.get(0) != null ? imageFiles.get(0) : shareFiles.get(0);
        umMin.setThumb(new UMImage(this, thumbFile));
        umMin.setTitle(shareInfo.commodityName);
        umMin.setDescription(shareInfo.commodityName);
        umMin.setPath(shareInfo.share_micro_program_path);
        umMin.setUserName(shareInfo.share_micro_program_id);

        new ShareAction(this)
                .withMedia(umMin)
                .setPlatform(channel)
                .setCallback(umShareListener).share() ;
    }

    /**
     * Mirrors onImageProcessed over shareFiles.size(). Example: 3 files with 1 failure calls
     * onConfirm after the third report, while 3 failures call onCancel.
     */
    private void onSaveProcessed(boolean isSuccess, ConfirmListener listener) {
        if (isSuccess) {
            saveSuccessCount++;
        } else {
            saveFailCount++;
        }
        Logger.i("mSaveSuccessCount == "+saveSuccessCount+"mSaveFailCount == "+saveFailCount+"mFileCount == "+shareFiles.size());
        if (saveFailCount == shareFiles.size()) {
            listener.onCancel();
        } else if (saveSuccessCount + saveFailCount == shareFiles.size()) {
            progressHud.dismiss();
            listener.onConfirm();
        }
    }

    /**
     * Picks a delivery path per channel. QZONE goes through the share SDK with all images
     * attached. WEIXIN_CIRCLE saves the images, then offers to open the app. WEIXIN and QQ get
     * content URIs through ShareHelper. shareFiles is non-empty here, because the dialog opens
     * only after at least one success.
     */
    private void shareImages(final SHARE_MEDIA channel) {
        List<UMImage> umImages = new ArrayList<>();
        for (File file : shareFiles) {
            umImages.add(new UMImage(this, file));
        }
        if (channel == SHARE_MEDIA.QZONE) {
            UMImage[] images = new UMImage[umImages.size()];
            umImages.toArray(images);
            // The first image is also set as its own thumbnail.
            images[0].setThumb(images[0]);
            new ShareAction(this)
                    .setPlatform(channel)
                    .withMedias(images)
                    .setCallback(umShareListener).share() ;
        } else {
            // For this channel the images reach the user only through the gallery: they are saved
            // first, and the hint dialog can then launch the app.
            if (channel == SHARE_MEDIA.WEIXIN_CIRCLE) {
                progressHud.show();
                saveFiles(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        progressHud.dismiss();
                        new ShareHintDialog(ShareCommodityActivity.this, true, true, new DialogClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                ShareHelper.openWeChat(ShareCommodityActivity.this);
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }

                    @Override
                    public void onCancel() {
                        progressHud.dismiss();
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                    }
                });
            } else {
                progressHud.show();
                toShareUris(shareFiles).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayList<Uri>>() {
                            @Override
                            public void accept(ArrayList<Uri> uris) throws Exception {
                                progressHud.dismiss();
                                if (channel == SHARE_MEDIA.QQ) {
                                    ShareHelper.shareToQQ(ShareCommodityActivity.this, uris);
                                } else if (channel == SHARE_MEDIA.WEIXIN) {
                                    ShareHelper.shareToWeChat(ShareCommodityActivity.this, uris);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                progressHud.dismiss();
                                ToastHelper.showToast("生成分享图片失败，请稍后重试");
                            }
                        });
            }

        }
    }

    /**
     * Builds an explicit intent for the target app's share screen. A channel without a mapping
     * leaves the component null, so the intent stays implicit. WEIXIN_CIRCLE only starts the app's
     * launcher activity; other channels send all files as EXTRA_STREAM URIs.
     */
    private void shareViaIntent(SHARE_MEDIA channel) {
        final Intent intent = new Intent();
        ComponentName componentName = null;
        switch (channel) {
            case WEIXIN:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_CIRCLE:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case QQ:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            default:
                break;
        }
        intent.setComponent(componentName);
        intent.setType("image/*");
        if (channel == SHARE_MEDIA.WEIXIN_CIRCLE) {
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);

            progressHud.show();
            toShareUris(shareFiles).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<Uri>>() {
                        @Override
                        public void accept(ArrayList<Uri> uris) throws Exception {
                            progressHud.dismiss();
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            startActivity(intent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            progressHud.dismiss();
                            ToastHelper.showToast("生成分享图片失败，请稍后重试");
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that umShareListener receives completion callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads a remote image as a bitmap. The blocking submit().get() means the observable must be
     * subscribed off the main thread, as all callers do with Schedulers.io(). The original is
     * drawn over a white-filled mutable copy, so transparent areas come out white once saved as
     * JPEG, which has no alpha.
     */
    public static Observable<Bitmap> loadBitmap(final String imgUrl) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap originBitmap = Glide.with(MainApplication.sInstance).asBitmap().load(imgUrl).submit().get();

                Bitmap bitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(originBitmap, 0, 0, null);

                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns the bitmap placed in the poster's QR slot. Mode 0 encodes shareUrl locally. In
     * poster mode, itemSource 2 and 3 get the picture bytes straight from the server and decode
     * them. Other sources send the share text to the server and encode the returned URL.
     */
    public Observable<Bitmap> createQrBitmap(ShareInfo shareInfo,int sceneValue,int size){
        if(sceneValue == MODE_SPECIAL_SHARE){
            if(shareInfo.itemSource == 2
                    || shareInfo.itemSource == 3){
                // TreeMap sends the parameters sorted by key: goods_id before item_source.
                Map<String, String> params = new TreeMap<>();
                params.put("item_source", String.valueOf(shareInfo.itemSource));
                params.put("goods_id", shareInfo.commodityID);
                return ApiManager.getInstance().fetchGoodsImage(params).map(new Function<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap apply(ResponseBody responseBody) throws Exception {
                        return BitmapFactory.decodeStream(responseBody.byteStream());
                    }
                });
            } else {
                Map<String, String> params = new TreeMap<>();
                // Every goodsText line is followed by "@@", then shareText is appended. Example:
                // goodsText "A\nB" with shareText "L" gives "A@@B@@L".
                StringBuilder sb = new StringBuilder();
                for(String line : goodsText.split("\n")){
                    sb.append(line).append("@@");
                }
                sb.append(shareText);
                params.put("content",sb.toString());
                return ApiManager.getInstance().fetchShareSubscription(params).flatMap(new Function<BasicResult<GoodsWXSubscriptionBean>, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(BasicResult<GoodsWXSubscriptionBean> goodsWXSubscriptionBean) throws Exception {
                        String qr_url = "";
                        // Anything but an HTTP 200 code with results present leaves qr_url empty,
                        // and that is what gets encoded.
                        if(goodsWXSubscriptionBean.meta.code == HttpURLConnection.HTTP_OK && goodsWXSubscriptionBean.results != null){
                            qr_url = goodsWXSubscriptionBean.results.share_subscription_url;
                        }
                        return generateQrCode(qr_url, size);
                    }
                });
            }
        } else {
            return generateQrCode(shareInfo.shareUrl, size);
        }
    }

    /**
     * Encodes the text as a size-by-size QR matrix, with UTF-8 text, error-correction level H and
     * zero margin, and maps it to a bitmap on whatever thread subscribes.
     */
    private static Observable<Bitmap> generateQrCode(final String qr_url,final int size){
        //二维码转换成bitmap
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                QRCodeWriter writer = new QRCodeWriter();
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();

                //设置二维码边的空度，非负数
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);

                try {
                    BitMatrix bitMatrix = writer.encode(qr_url, BarcodeFormat.QR_CODE, size, size, hints);
                    // Row-major pixel buffer: module (x, y) lands at size*y + x; with size 255,
                    // module (3, 2) is pixel 513.
                    int[] pixels = new int[size * size];
                    for (int y = 0; y < size; y++) {
                        for (int x = 0; x < size; x++) {
                            if (bitMatrix.get(x, y)) {
                                // RGB_565 has no alpha channel, so the all-zero value becomes
                                // black and 0xffffffff becomes white.
                                pixels[size * y + x] = 0x00000000;
                            } else {
                                pixels[size * y + x] = 0xffffffff;
                            }
                        }
                    }

                    // 下面这里按照二维码的算法，解析编码的二维矩阵，生成二维码的bitmap
                    Bitmap bitmap = Bitmap.createBitmap(pixels, 0, size, size, size, Bitmap.Config.RGB_565);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Encoding errors are wrapped and emitted, so zip in createPosterFile fails
                    // and the share pass counts a failure.
                    emitter.onError(new Throwable(e));
                }
            }
        });
    }

    /**
     * Fills a detached share_poster_v2 layout with the photo, QR, title and price texts, then
     * renders it to a bitmap with viewToBitmap. Any exception becomes an onError instead of a
     * crash.
     */
    public Observable<Bitmap> composePoster(Bitmap shareBitmap, Bitmap qrBitmap, ShareInfo shareInfo) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    View inflate = getLayoutInflater().inflate(R.layout.share_poster_v2, null);
                    ((ImageView) inflate.findViewById(R.id.iv_share_pic)).setImageBitmap(shareBitmap);
                    ((ImageView) inflate.findViewById(R.id.iv_share_qrcode)).setImageBitmap(qrBitmap);

                    TextView tvTitle = inflate.findViewById(R.id.tv_share_title);
                    LinearLayout llCoupon = inflate.findViewById(R.id.ll_share_coupon);
                    TextView tvCoupon = inflate.findViewById(R.id.tv_share_coupon);
                    TextView tvNetPrice = inflate.findViewById(R.id.tv_share_quanhoujia);
                    TextView tvOriginalPrice = inflate.findViewById(R.id.tv_share_original_price);

                    tvTitle.setText(ShopSpanFactory.createIconText(shareInfo.commodityName, shareInfo.itemSource, shareInfo.isTMall(), 2));

                    // With no coupon the coupon box and original price are hidden, and the price
                    // line shows the group price when it is non-zero, else the net price.
                    if (BigDecimalUtils.isZero(shareInfo.couponPrice)) {
                        llCoupon.setVisibility(View.INVISIBLE);
                        SpannableString spannableString;
                        if (BigDecimalUtils.isZero(shareInfo.assembleGroupPrice)) {
                            spannableString = new SpannableString(String.format("特价 ¥%s", getFormattedPrice()));
                            // "特价 ¥" is four characters, so the span 0–4 enlarges the label and
                            // currency sign.
                            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString = new SpannableString(String.format("拼购价 ¥%s", BigDecimalUtils.formatMoney(String.valueOf(shareInfo.assembleGroupPrice))));
                            // "拼购价 ¥" is five characters, covering the same label-plus-sign part.
                            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tvNetPrice.setText(spannableString);
                        tvOriginalPrice.setVisibility(View.INVISIBLE);
                    } else {
                        llCoupon.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(String.format(getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(shareInfo.couponPrice))));
                        // Only the first character of the coupon text, the currency sign under
                        // this format resource, is drawn at 10 dip.
                        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvCoupon.setText(spannableString);

                        if (BigDecimalUtils.isZero(shareInfo.assembleGroupPrice)) {
                            spannableString = new SpannableString(String.format("券后价 ¥%s", getFormattedPrice()));
                        } else {
                            spannableString = new SpannableString(String.format("拼购价 ¥%s", BigDecimalUtils.formatMoney(String.valueOf(shareInfo.assembleGroupPrice))));
                        }
                        // Both labels on this branch are five characters long, so one span 0–5
                        // fits either.
                        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvNetPrice.setText(spannableString);

                        // setFlags replaces all paint flags, so anti-aliasing is set again next to
                        // strike-through.
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        spannableString = new SpannableString(String.format("原价¥%s", BigDecimalUtils.formatMoney(String.valueOf(shareInfo.originalPrice))));
                        // In "原价¥…" the index range 2–3 is the ¥ sign alone.
                        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvOriginalPrice.setText(spannableString);
                    }
                    Bitmap bitmap = StatusBarUtils.viewToBitmap(inflate);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable(e));
                }
            }
        });
    }

    /**
     * 保存图片到指定目录，限制最大文件大小，如果达到此限制，则降低采样质量
     *
     * @param bitmap         目标 bitmap
     * @param fileDir        目标目录
     * @param maxFileSizeInK 限制的最大字节数，单位 k
     * @return 成功时返回保存后的文件，否则返回错误
     */
    public static Observable<File> saveBitmapAsJpeg(final Bitmap bitmap, final String fileDir, final String fileName, final int maxFileSizeInK) {
        // Encodes to memory first and writes the file only once the size fits. The directory is
        // created if missing, and any existing file of the same name is overwritten.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File file = null;
                FileOutputStream fos = null;
                ByteArrayOutputStream baos = null;
                try {
                    File dir = new File(fileDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file = new File(dir, fileName);
                    //将bitmap压缩到ByteArrayOutputStream中，超过限制时降低质量重新压缩
                    int picQuality = 100;
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, picQuality, baos);
                    // Integer division in K. Example: with a 1024 K limit, 1,048,600 bytes counts
                    // as 1024 and passes. If the limit is never met, quality drops below 0;
                    // compress then throws, and the catch emits an error.
                    while (baos.size() / 1024 > maxFileSizeInK) {   // 循环判断压缩后图片是否大于maxFileSizeInK,大于继续压缩
                        baos.reset();//重置baos清空baos
                        picQuality -= 5;//每次都减少5
                        bitmap.compress(Bitmap.CompressFormat.JPEG, picQuality, baos);//这里压缩picQuality%，把压缩后的数据存放到baos中
                    }
                    // The file is written only after compression is done, so a failed compression
                    // leaves no partial new file.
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
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 从 url 构建一张吊牌海报保存到图片目录
     *
     * @param url 图片地址
     * @return 成功时返回保存后的文件，否则返回错误
     */
    public Observable<File> createPosterFile(final String url, final ShareInfo shareInfo, final int mode) {
        // Runs the photo load and the 85 dp QR build together, composes the poster once both have
        // emitted, then saves it as a JPEG under 1024 K.
        return Observable.zip(loadBitmap(url), createQrBitmap(shareInfo,mode, DensityUtils.dp2px(this, 85.0F)), new BiFunction<Bitmap, Bitmap, Pair<Bitmap, Bitmap>>() {
            @Override
            public Pair<Bitmap, Bitmap> apply(Bitmap bitmap, Bitmap bitmap2) throws Exception {
                return new Pair<>(bitmap, bitmap2);
            }
        }).flatMap(new Function<Pair<Bitmap, Bitmap>, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(Pair<Bitmap, Bitmap> bitmapBitmapPair) throws Exception {
                return composePoster(bitmapBitmapPair.first, bitmapBitmapPair.second, shareInfo);
            }
        }).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                // The mode goes into the hash, so the two modes' posters of one URL are separate
                // files. Example: md5 of "<url>1" names the poster-mode file.
                String fileName = CryptoUtils.md5(url + mode) + ".jpg";
                return saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, fileName, 1024);
            }
        });
    }

    /**
     * A plain JPEG copy of the remote image, under 1024 K, with no QR or texts.
     */
    public static Observable<File> posterFileFromUrl(final String url) {
        return loadBitmap(url)
                .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                        // No mode in the name, so both modes write and reuse the same file for a
                        // given URL.
                        String fileName = CryptoUtils.md5(url) + ".jpg";
                        return saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, fileName, 1024);
                    }
                });
    }

    /**
     * 将多个文件复制到指定目录
     */
    public static Observable<List<File>> copyFilesToDir(List<File> files, String dirPath) {
        // One copy per input file; the zip emits a list in input order once every copy has
        // emitted.
        List<Observable<File>> list = new ArrayList<>(files.size());
        for (File file : files) {
            list.add(copyFileToDir(file, dirPath));
        }
        return Observable.zip(list, new Function<Object[], List<File>>() {
            @Override
            public List<File> apply(Object[] objects) throws Exception {
                List<File> list = new ArrayList<>(objects.length);
                for (Object o : objects) {
                    list.add((File) o);
                }
                return list;
            }
        });
    }

    /**
     * 将文件复制到指定目录
     */
    public static Observable<File> copyFileToDir(final File source, final String dirPath) {
        // Returns the target File whichever branch runs. From Android 10 the file is registered
        // through the ContentResolver instead of being copied directly.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                String fileName = source.getName();
                File destFile = new File(dirPath, fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils2.insertImageUri(MainApplication.sInstance.getContentResolver(), destFile);
                } else {
                    FileUtils2.copyFile(source, destFile);
                }
                emitter.onNext(destFile);
                emitter.onComplete();
            }
        });
    }

    public static Observable<ArrayList<Uri>> toShareUris(final List<File> files) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<Uri>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Uri>> emitter) throws Exception {
                ArrayList<Uri> uriList = new ArrayList<>();
                for (File file : files) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileUtils2.insertImageUri(MainApplication.sInstance.getContentResolver(), file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    uriList.add(uri);
                }
                emitter.onNext(uriList);
                emitter.onComplete();
            }
        });
    }

    /**
     * Example: ["a", "b", "c"] gives "a" + separator + "b" + separator + "c"; a one-item list has
     * no separator, and an empty list gives "".
     */
    public String joinWithSeparator(List<String> list, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            if (i < list.size() - 1) {
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Receives results of every share started through ShareAction here and keeps progressHud in
     * step with them.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            progressHud.show();
            LogUtils.log("--------开始分享-------");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            progressHud.dismiss();
            LogUtils.log("------分享成功-----");
            // A success toast appears only for QQ and QZONE; other platforms just close the
            // progress indicator.
            if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE){
                ToastHelper.showToast(getString(R.string.share_succeed));
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            progressHud.dismiss();
            ToastHelper.showToast(getString(R.string.share_defeated));
            LogUtils.log("------分享失败-----"+t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            progressHud.dismiss();
        }
    };

    /**
     * Bit tests on a mask. Example: with mask 5, the invite and command-word tests are true and
     * the link test is false.
     */
    private boolean hasInviteFlag(int value){
        return (value & FLAG_INVITE) != 0;
    }

    private boolean hasCommandWordFlag(int value){
        return (value & FLAG_COMMAND_WORD) != 0;
    }

    private boolean hasLinkFlag(int value){
        return (value & FLAG_LINK) != 0;
    }
}
