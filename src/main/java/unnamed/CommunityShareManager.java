/*
 * Loads paged community item lists and turns one item into share material: per-source share text,
 * QR-code poster or original-image files, copies in the album, or media ready for a share target.
 * Every public operation answers through ResultCallback with a CallResult whose status is
 * PROCESSING, SUCCESS, FAILURE or NEED_AUTH. A single ResultCallback may be called several times:
 * progress first, then a final result. The list and search loaders share pageIndex. Both image
 * generators reset shareImageFiles and failCount and let their RxJava pipelines, observed on the
 * main thread, fill them in until a report method sees every image accounted for. One generation
 * must therefore finish before the next one starts.
 */
package unnamed;

import static unnamed.CallResult.Status.FAILURE;
import static unnamed.CallResult.Status.NEED_AUTH;
import static unnamed.CallResult.Status.PROCESSING;
import static unnamed.CallResult.Status.SUCCESS;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommunityShareManager {

    /**
     * Last page number requested. It starts at 1, so a load without a reset asks for page 2. Both
     * loaders set it to 0 before a first-page request and restore the saved value when the request
     * fails, so a retry asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Files produced by the running generation, in the order the pipelines finish rather than
     * image order. SUCCESS results carry this very list, not a copy, so the next generation's
     * clear() also empties what an earlier caller received.
     */
    private final List<File> shareImageFiles = new ArrayList<>();
    /**
     * Images of the running generation that were skipped or failed. Added to the size of
     * shareImageFiles, it tells the report methods how many images are settled.
     */
    private int failCount;

    /**
     * Receives every status update of one operation. Generators call it with PROCESSING before the
     * final SUCCESS or FAILURE, so an implementation must not treat the first call as the end.
     */
    public interface ResultCallback<T> {
        void onResult(CallResult<T> result);
    }

    /**
     * Requests one page of the list for the two tab ids. loadType 1 restarts at page 1; any other
     * value asks for the page after pageIndex. With filter set, entries whose goods list is empty
     * are dropped before delivery.
     */
    public void loadCommunityPage(int loadType, final String outsideTabId, final String insideTabId, final boolean filter, final ResultCallback<List<CommunityItemDataInfo2>> callback) {
        // Kept so the page counter can be rolled back if this request does not succeed.
        final int lastPage = pageIndex;
        if (loadType == 1) {
            pageIndex = 0;
        }
        Map<String, String> params = new TreeMap<String, String>();
        // The pre-increment both advances the field and sends the new value. For example,
        // pageIndex 3 with loadType 2 requests page 4, and a reset requests 0 + 1 = 1.
        params.put("page", String.valueOf(++pageIndex));
        params.put("outside_tab_id", outsideTabId);
        params.put("inside_tab_id", insideTabId);

        ApiManager.getInstance().getCommunityList(params, new ApiCallback<BasicResult<List<CommunityItemDataInfo2>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityItemDataInfo2>> result) {
                // Only meta code 200 counts as success; any other code goes to the else branch and
                // is reported with the server's message.
                if (result.meta.code == 200) {
                    // Filters the list in place before it reaches the callback. The filtering also
                    // runs when callback is null.
                    removeEmptyGoods(result.results);
                    if (callback != null) {
                        CallResult<List<CommunityItemDataInfo2>> callResult = new CallResult<>();
                        callResult.status = SUCCESS;
                        // has_next from the server tells the caller whether another loadType call
                        // can fetch more.
                        callResult.hasMore = result.meta.has_next;
                        callResult.data = result.results;
                        callback.onResult(callResult);
                    }
                } else {
                    // Restores the page counter so the failed page is requested again next time.
                    // For example, pageIndex 4 after a failed request for page 4 goes back to 3.
                    pageIndex = lastPage;
                    if (callback != null) {
                        CallResult<List<CommunityItemDataInfo2>> callResult = new CallResult<>();
                        callResult.status = FAILURE;
                        callResult.message = result.meta.msg;
                        callback.onResult(callResult);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure rolls back the same way as a server-side error.
                pageIndex = lastPage;
                if (callback != null) {
                    CallResult<List<CommunityItemDataInfo2>> result = new CallResult<>();
                    result.status = FAILURE;
                    result.message = msg;
                    callback.onResult(result);
                }
            }

            // Only runs when the caller asked for filtering. The iterator's remove() is used so
            // that deleting while walking the list does not break iteration.
            private void removeEmptyGoods(List<CommunityItemDataInfo2> items) {
                if (!filter || items == null) {
                    return;
                }
                for (Iterator<CommunityItemDataInfo2> iterator = items.iterator(); iterator.hasNext(); ) {
                    CommunityItemDataInfo2 next = iterator.next();
                    // Reads goods without a null check, so every returned entry must carry a goods
                    // list, even if that list is empty.
                    if (next.goods.isEmpty()) {
                        iterator.remove();
                    }
                }
            }
        });
    }

    /**
     * Searches the list for query text under the given tab ids. Paging works as in
     * loadCommunityPage: pageMode 1 restarts at page 1 and pageMode 2 continues. No empty-goods
     * filtering is done here.
     */
    public void searchCommunityPage(String query, final int outsideId, final int insideId, @IntRange(from = 1, to = 2) final int pageMode, final ResultCallback<List<CommunityItemDataInfo2>> callback) {
        final int lastPage = pageIndex;
        Map<String, String> params = new TreeMap<String, String>();
        // The page counter is shared with loadCommunityPage, so switching between listing and
        // searching continues from whichever page either of them last set.
        if (pageMode == 1) {
            pageIndex = 0;
        }
        params.put("page", String.valueOf(++pageIndex));
        params.put("outside_tab_id", String.valueOf(outsideId));
        params.put("inside_tab_id", String.valueOf(insideId));
        params.put("content", query);

        ApiManager.getInstance().searchCommunity(params, new ApiCallback<BasicResult<List<CommunityItemDataInfo2>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityItemDataInfo2>> result) {
                // One result object serves both branches and is delivered once after the if/else,
                // so the callback sees exactly one call per response.
                CallResult<List<CommunityItemDataInfo2>> callResult = new CallResult<>();
                if (result.meta.code == 200) {
                    callResult.status = SUCCESS;
                    callResult.hasMore = result.meta.has_next;
                    callResult.data = result.results;
                } else {
                    // Same rollback as the list loader, so paging stays at the last page that
                    // succeeded.
                    pageIndex = lastPage;
                    callResult.status = FAILURE;
                    callResult.message = result.meta.msg;
                }

                if (callback != null) {
                    callback.onResult(callResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                pageIndex = lastPage;
                CallResult<List<CommunityItemDataInfo2>> result = new CallResult<>();
                result.status = FAILURE;
                result.message = msg;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Generates the share images for an item and, on success, copies them into the album. Progress
     * updates from generation are not forwarded, so the callback only hears the final SUCCESS,
     * FAILURE or NEED_AUTH.
     */
    public void createSharePoster(LayoutInflater inflater, CommunityItemDataInfo2 item, ResultCallback<Pair<List<File>, String>> callback) {
        startShareGeneration(inflater, item, result -> handleShareResult(callback, result));
    }

    /**
     * Routes each generation update. Only a finished SUCCESS starts the album copy; NEED_AUTH and
     * FAILURE results pass through unchanged, so their data and message reach the caller as built.
     */
    private void handleShareResult(ResultCallback<Pair<List<File>, String>> callback, CallResult<Pair<List<File>, String>> callResult) {
        switch (callResult.status) {
            case SUCCESS:
                // data.first is the generated file list. onSavedPosterResult receives the
                // generation result as well, so it can return those same files once the copy
                // finishes.
                saveImagesToAlbum(callResult.data.first, saveResult -> onSavedPosterResult(callback, callResult, saveResult));
                break;
            case NEED_AUTH:
            case FAILURE:
                if (callback != null) {
                    callback.onResult(callResult);
                }
                break;
            // Swallowed here, which is why createSharePoster callers get no per-image progress
            // text.
            case PROCESSING:
                break;
        }
    }

    /**
     * Turns the album copy outcome into the poster result type. A copy failure keeps only the
     * copy's message; the generated files are not returned in that case.
     */
    private static void onSavedPosterResult(ResultCallback<Pair<List<File>, String>> callback, CallResult<Pair<List<File>, String>> callResult, CallResult<String> saveResult) {
        switch (saveResult.status) {
            case PROCESSING:
                break;
            case FAILURE:
                if (callback != null) {
                    CallResult<Pair<List<File>, String>> batchResult = new CallResult<>();
                    batchResult.status = FAILURE;
                    batchResult.message = saveResult.message;
                    callback.onResult(batchResult);
                }
                break;
            case SUCCESS:
                if (callback != null) {
                    CallResult<Pair<List<File>, String>> batchResult = new CallResult<>();
                    batchResult.status = SUCCESS;
                    // Returns the files from generation, not the copies placed in the album,
                    // together with a fixed confirmation text in the second slot.
                    batchResult.data = new Pair<>(callResult.data.first, "图片已保存至相册");
                    callback.onResult(batchResult);
                }
                break;
        }
    }

    /**
     * Requests the share text for an item. Only the first goods entry is used, so data.goods must
     * not be empty. Its itemSource picks the request method; any value without a case gets a
     * FAILURE carrying the version_too_low string resource.
     */
    public void getShareText(CommunityItemDataInfo2 data, ResultCallback<String> callback) {

        switch (data.goods.get(0).itemSource) {
            case 1:
                fetchTaoCommand(data.goods.get(0), callback);
                break;
            case 2:
                fetchJdLink(data.goods.get(0), callback);
                break;
            case 3:
                fetchPddLink(data.goods.get(0), callback);
                break;
            case 9:
                fetchDouyinLink(data.goods.get(0), callback);
                break;
            case 11:
                fetchKuaishouLink(data.goods.get(0), callback);
                break;
            case 5:
                fetchVipLink(data.goods.get(0), callback);
                break;
            default:
                if (callback != null) {
                    CallResult<String> result = new CallResult<>();
                    result.status = FAILURE;
                    result.message = MainApplication.sInstance.getString(R.string.version_too_low);
                    callback.onResult(result);
                }
        }
    }

    /**
     * Asks for a command text for one goods entry. meta code 200 yields command_word_text; -10004
     * yields NEED_AUTH; any other code yields FAILURE with the server message.
     */
    private void fetchTaoCommand(CommunityItemDataInfo2.Goods goods, ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("shopid", goods.commodityID);
        params.put("tag", "2");
        // coupon_id is sent only when present, so a goods entry without a coupon is requested
        // without that key.
        if (!TextUtils.isEmpty(goods.coupon_id)) {
            params.put("coupon_id", goods.coupon_id);
        }
        params.put("bizSceneId", goods.sceneId);

        ApiManager.getInstance().getTaoCommand(params, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                CallResult<String> callResult = new CallResult<>();
                if (result.meta.code == 200) {
                    callResult.status = SUCCESS;
                    callResult.data = result.results.command_word_text;
                } else if (result.meta.code == -10004) {
                    callResult.status = NEED_AUTH;
                    callResult.data = result.meta.msg;
                } else {
                    callResult.status = FAILURE;
                    callResult.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(callResult);
                }

            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<String> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Asks for share text for one goods entry. The request names the coupon link or the plain
     * product page, depending on the coupon check below. There is no NEED_AUTH branch; every
     * non-200 code is a FAILURE.
     */
    private void fetchJdLink(CommunityItemDataInfo2.Goods goods, ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("tag", "2");
        params.put("item_id", goods.commodityID);
        // The coupon link is used only when the coupon amount is non-zero and a coupon URL exists;
        // otherwise the request falls back to the product page.
        if (!BigDecimalUtils.isZero(goods.couponPrice) && !TextUtils.isEmpty(goods.couponUrl)) {
            params.put("coupon_url", goods.couponUrl);
        } else {
            // Builds the product page address by inserting commodityID into a fixed URL pattern.
            String item_url = String.format("https://item.m.jd.com/product/%s.html", goods.commodityID);
            params.put("item_url", item_url);
        }

        ApiManager.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
                CallResult<String> callResult = new CallResult<>();
                if (result.meta.code == 200) {
                    callResult.status = SUCCESS;
                    callResult.data = result.results.share_text;
                } else {
                    callResult.status = FAILURE;
                    callResult.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(callResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<String> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Asks for share text for one goods entry. Code 200 yields shareText, and -10004 yields
     * NEED_AUTH with an authorisation URL in data.
     */
    private void fetchPddLink(CommunityItemDataInfo2.Goods goods, ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("shopid", goods.commodityID);
        // The commission amount is sent as text. check=1 is sent here but not in requestShareUrl,
        // which builds its own reduced parameter set for the same source.
        params.put("fanli_je", String.valueOf(goods.getCommission()));
        params.put("type", "2");
        params.put("check", "1");
        // goods_sign and zs_duo_id are optional and only added when non-empty.
        if (!TextUtils.isEmpty(goods.goods_sign)) {
            params.put("goods_sign", goods.goods_sign);
        }
        if (!TextUtils.isEmpty(goods.zs_duo_id)) {
            params.put("zs_duo_id", goods.zs_duo_id);
        }

        ApiManager.getInstance().getPddUrl(params, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> result) {
                CallResult<String> callResult = new CallResult<>();
                if (result.meta.code == 200) {
                    callResult.status = SUCCESS;
                    callResult.data = result.results.shareText;
                } else if (result.meta.code == -10004) {
                    callResult.status = NEED_AUTH;
                    // 手机已安装拼多多APP，使用APP授权URL，否则使用wap授权URL
                    if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.xunmeng.pinduoduo")) {
                        callResult.data = result.results.schema_url;
                    } else {
                        callResult.data = result.results.mobile_url;
                    }
                } else {
                    callResult.status = FAILURE;
                    callResult.message = result.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(callResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<String> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Requests command text for one goods entry. This response type is judged by isSuccess()
     * rather than a meta code, and any unsuccessful answer becomes FAILURE with the response's
     * msg.
     */
    private void fetchDouyinLink(CommunityItemDataInfo2.Goods goods, ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("buyType", "2");
        params.put("goodsId", goods.commodityID);
        ApiManager.getInstance().getDouYinLink(params, new ApiCallback<BasicInfo<DouYinLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<DouYinLinkInfo> result) {
                CallResult<String> callResult = new CallResult<>();
                if (result.isSuccess()) {
                    callResult.status = SUCCESS;
                    callResult.data = result.data.commandWordText;
                } else {
                    callResult.status = FAILURE;
                    callResult.message = result.msg;
                }
                if (callback != null) {
                    callback.onResult(callResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<String> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Same request shape and result handling as fetchDouyinLink, sent through getKuaiShouLink.
     */
    private void fetchKuaishouLink(CommunityItemDataInfo2.Goods goods, ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("buyType", "2");
        params.put("goodsId", goods.commodityID);
        ApiManager.getInstance().getKuaiShouLink(params, new ApiCallback<BasicInfo<KuaiShouLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<KuaiShouLinkInfo> result) {
                CallResult<String> callResult = new CallResult<>();
                if (result.isSuccess()) {
                    callResult.status = SUCCESS;
                    callResult.data = result.data.commandWordText;
                } else {
                    callResult.status = FAILURE;
                    callResult.message = result.msg;
                }
                if (callback != null) {
                    callback.onResult(callResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<String> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Asks for share text for one goods entry. Alongside the id, the request carries the name, the
     * original price and the price after coupon.
     */
    private void fetchVipLink(CommunityItemDataInfo2.Goods goods, ResultCallback<String> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("buyType", "2");
        params.put("goodsId", goods.commodityID);
        params.put("goodsName", goods.commodityName);
        params.put("goodsPrice", String.valueOf(goods.originalPrice));
        // getUseCouponPrice supplies the price after coupon; originalPrice is sent unchanged as
        // goodsPrice.
        params.put("goodsRealPrice", String.valueOf(goods.getUseCouponPrice()));
        params.put("adCode", goods.adCode);
        ApiManager.getInstance().getWeiPinHuiLink(params, new ApiCallback<BasicInfo<WeiPinHuiLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<WeiPinHuiLinkInfo> result) {
                CallResult<String> callResult = new CallResult<>();
                if (result.isSuccess()) {
                    callResult.status = SUCCESS;
                    callResult.data = result.data.shareText;
                } else if (result.code == -10004) {
                    callResult.status = NEED_AUTH;
                    // NEED_AUTH packs three values into one string joined by the separator "_**_":
                    // the mobile auth URL, the mini-app source id and the page path. A receiver
                    // has to split on that separator, for example "A_**_B_**_C" into A, B and C.
                    callResult.data = result.data.mobileAuthUrl +
                            "_**_" + result.data.wxMiniAppInfo.appSourceId +
                            "_**_" + result.data.wxMiniAppInfo.pagePath;
                } else {
                    callResult.status = FAILURE;
                    callResult.message = result.msg;
                }
                if (callback != null) {
                    callback.onResult(callResult);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<String> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Entry point of poster generation. It resets the shared state, rejects items whose goods are
     * all off sale, then, depending on the source of the first goods it looks at, checks that a
     * link can be issued before building images.
     */
    public void startShareGeneration(LayoutInflater inflater, CommunityItemDataInfo2 item, ResultCallback<Pair<List<File>, String>> callback) {
        // Clearing here is what makes the counters in reportShareProgress start from zero for this
        // item.
        shareImageFiles.clear();
        failCount = 0;

        // 预先判断商品是否下架
        int invalidGoodsCount = 0;
        for (CommunityItemDataInfo2.Goods goods : item.goods) {
            if (!goods.goods_status) {
                invalidGoodsCount++;
            }
        }
        // When every goods entry has goods_status false, the item fails at once. An empty goods
        // list also fails here, because 0 >= 0.
        if (invalidGoodsCount >= item.goods.size()) {
            if (callback != null) {
                CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                callResult.status = FAILURE;
                callResult.message = "宝贝已抢光";
                callback.onResult(callResult);
            }
            return;
        }

        // Stops at the first goods entry that decides the path. Sources 1 and 3 are skipped while
        // off sale; any other source goes straight to image creation. For example, with [source 1
        // off sale, source 2], index 0 is skipped and index 1 calls createShareImages without a
        // check.
        for (int i = 0; i < item.goods.size(); i++) {
            if (item.goods.get(i).itemSource == 1) {
                if (item.goods.get(i).goods_status) {
                    checkTaoAndCreate(inflater, item, item.goods.get(i), callback);
                    break;
                }
            } else if (item.goods.get(i).itemSource == 3) {
                if (item.goods.get(i).goods_status) {
                    checkPddAndCreate(inflater, item, item.goods.get(i), callback);
                    break;
                }
            } else {
                createShareImages(inflater, item, callback);
                break;
            }
        }
    }

    /**
     * Uses the same request as fetchTaoCommand only as a gate. The returned command is discarded,
     * and images are built only when the server answers 200.
     */
    private void checkTaoAndCreate(LayoutInflater inflater, CommunityItemDataInfo2 item, CommunityItemDataInfo2.Goods goods, ResultCallback<Pair<List<File>, String>> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", goods.commodityID);
        params.put("tag", "2");
        if (!TextUtils.isEmpty(goods.coupon_id)) {
            params.put("coupon_id", goods.coupon_id);
        }
        params.put("bizSceneId", goods.sceneId);
        ApiManager.getInstance().getTaoCommand(params, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                if (result.meta.code == 200) {
                    createShareImages(inflater, item, callback);
                } else if (result.meta.code == -10004) {
                    if (callback != null) {
                        CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                        // NEED_AUTH delivers an empty file list with the server message in the
                        // pair's second slot. handleShareResult forwards this result to the caller
                        // unchanged.
                        callResult.status = NEED_AUTH;
                        List<File> tempFiles = new ArrayList<>();
                        callResult.data = new Pair<>(tempFiles, result.meta.msg);
                        callback.onResult(callResult);
                    }
                } else {
                    if (callback != null) {
                        CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                        callResult.status = FAILURE;
                        callResult.message = result.meta.msg;
                        callback.onResult(callResult);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }

    /**
     * Gate for source 3, with the same parameters as fetchPddLink. On code 200 it builds the
     * images and ignores the returned text.
     */
    private void checkPddAndCreate(LayoutInflater inflater, CommunityItemDataInfo2 item, CommunityItemDataInfo2.Goods goods, ResultCallback<Pair<List<File>, String>> callback) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("shopid", goods.commodityID);
        params.put("fanli_je", String.valueOf(goods.getCommission()));
        params.put("type", "2");
        params.put("check", "1");
        if (!TextUtils.isEmpty(goods.goods_sign)) {
            params.put("goods_sign", goods.goods_sign);
        }
        if (!TextUtils.isEmpty(goods.zs_duo_id)) {
            params.put("zs_duo_id", goods.zs_duo_id);
        }
        ApiManager.getInstance().getPddUrl(params, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> result) {
                if (result.meta.code == 200) {
                    createShareImages(inflater, item, callback);
                } else if (result.meta.code == -10004) {
                    if (callback != null) {
                        CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                        callResult.status = NEED_AUTH;
                        List<File> tempFiles = new ArrayList<>();
                        // The pair's second slot holds schema_url when the named package is
                        // installed on the device, and mobile_url otherwise.
                        if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.xunmeng.pinduoduo")) {
                            callResult.data = new Pair<>(tempFiles, result.results.schema_url);
                        } else {
                            callResult.data = new Pair<>(tempFiles, result.results.mobile_url);
                        }
                        callback.onResult(callResult);
                    }
                } else {
                    if (callback != null) {
                        CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                        callResult.status = FAILURE;
                        callResult.message = result.meta.msg;
                        callback.onResult(callResult);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                    callResult.status = FAILURE;
                    callResult.message = msg;
                    callback.onResult(callResult);
                }
            }
        });
    }


    /**
     * Builds one share file per item image. The first PROCESSING message is sent before any work
     * starts, and every later update comes from reportShareProgress as each image settles, whether
     * it succeeds, fails or is skipped.
     */
    private void createShareImages(LayoutInflater inflater, CommunityItemDataInfo2 item, ResultCallback<Pair<List<File>, String>> callback) {
        if (callback != null) {
            CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
            callResult.status = PROCESSING;
            callResult.message = "正在生成第1张";
            callback.onResult(callResult);
        }

        if (item.image != null && !item.image.isEmpty()) {
            for (int i = 0; i < item.image.size(); i++) {
                final int index = i;

                // With several goods, image i is paired with goods i, so item.goods must be at
                // least as long as item.image. With a single goods entry, that entry governs every
                // image. An off-sale entry counts as one failure and its image is skipped.
                if (item.goods.size() > 1) {
                    if (!item.goods.get(i).goods_status) {
                        failCount++;
                        reportShareProgress(item, shareImageFiles, failCount, callback);
                        continue;
                    }
                } else {
                    if (!item.goods.get(0).goods_status) {
                        failCount++;
                        reportShareProgress(item, shareImageFiles, failCount, callback);
                        continue;
                    }
                }

                // The QR-code poster is made for every image when there are several goods, and
                // only for the first image when there is one. The remaining images of a
                // single-goods item are saved as they are.
                if (item.goods.size() > 1 || i == 0) {
                    // 组装成二维码与图片
                    Observable.zip(SharePoster.loadBitmapFromUrl(item.image.get(i).img),
                            fetchShareUrl(item, index).flatMap(url -> loadQrBitmap(url)),
                            Pair::create
                    ).flatMap(data -> buildPosterImage(inflater, item, index, data)
                    ).flatMap(bitmapForShare -> saveTimedShareBitmap(item, index, bitmapForShare)
                    ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(saved -> onPosterImageSaved(item, callback, saved),
                                    throwable -> onPosterImageError(item, callback, throwable));
                } else {
                    // 保存原图
                    ShareCommodityActivity.loadBitmap(item.image.get(i).img
                    ).flatMap(bitmap -> saveShareBitmapByUrl(item, index, bitmap)
                    ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(saved -> onShareImageSaved(item, callback, saved),
                                    throwable -> onShareImageError(item, callback, throwable));
                }
            }
        } else {
            // An item without images cannot produce files and fails immediately; no progress
            // message follows the initial one.
            if (callback != null) {
                CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                callResult.status = FAILURE;
                callResult.message = "生成分享图片失败，请稍后重试";
                callback.onResult(callResult);
            }
        }
    }

    // 保存原图
    private static ObservableSource<File> saveShareBitmapByUrl(CommunityItemDataInfo2 item, int index, Bitmap bitmapForShare) throws Exception {
        // The file name is the MD5 of the image URL, so saving the same image again produces the
        // same name.
        return ShareCommodityActivity.saveBitmapAsJpeg(bitmapForShare,
                StoragePaths.imageDir,
                CryptoUtils.md5(item.image.get(index).img) + ".jpg", 1024);
    }

    /**
     * Runs on the main thread because of observeOn, so adding to the shared list and reporting
     * need no extra locking here.
     */
    private void onShareImageSaved(CommunityItemDataInfo2 item, ResultCallback<Pair<List<File>, String>> callback, File file) throws Exception {
        this.shareImageFiles.add(file);
        reportShareProgress(item, shareImageFiles, failCount, callback);
    }

    /**
     * A failed original-image save counts toward failCount, so generation can still finish with
     * the images that did succeed.
     */
    private void onShareImageError(CommunityItemDataInfo2 data, ResultCallback<Pair<List<File>, String>> callback, Throwable throwable) throws Exception {
        Logger.e(throwable, "createShareInfo");
        failCount++;
        reportShareProgress(data, shareImageFiles, failCount, callback);
    }

    /**
     * Encodes the share link as a QR bitmap 87dp on a side.
     */
    private static ObservableSource<Bitmap> loadQrBitmap(String url) throws Exception {
        return SharePoster.encodeQrBitmap(url, SizeUtils.dp2px(87f));
    }

    // 组装成二维码与图片
    private static ObservableSource<Bitmap> buildPosterImage(LayoutInflater inflater, CommunityItemDataInfo2 item, int index, Pair data) throws Exception {
        // The zip in createShareImages pairs (picture, QR code) in that order, which is why first
        // is cast as the product picture and second as the QR image. The goods entry at the same
        // index supplies the poster's text.
        return SharePoster.composePoster(inflater, (Bitmap) data.first,
                (Bitmap) data.second,
                ShareInfo.create(item.goods.get(index)));
    }

    /**
     * Appending the current time in milliseconds before hashing gives each poster a new name, so
     * repeated generations do not reuse one file name.
     */
    private static ObservableSource<File> saveTimedShareBitmap(CommunityItemDataInfo2 item, int index, Bitmap bitmapForShare) throws Exception {
        return SharePoster.writePng(bitmapForShare,
                StoragePaths.imageDir,
                CryptoUtils.md5(item.image.get(index).img + System.currentTimeMillis()) + ".jpg", 1024);
    }

    /**
     * Same bookkeeping as onShareImageSaved, for the poster path.
     */
    private void onPosterImageSaved(CommunityItemDataInfo2 item, ResultCallback<Pair<List<File>, String>> callback, File file) throws Exception {
        this.shareImageFiles.add(file);
        reportShareProgress(item, shareImageFiles, failCount, callback);
    }

    /**
     * A failure at any stage of the poster chain (link, QR code, composing or writing) ends up
     * here and counts as one failed image.
     */
    private void onPosterImageError(CommunityItemDataInfo2 data, ResultCallback<Pair<List<File>, String>> callback, Throwable throwable) throws Exception {
        Logger.e(throwable, "createShareInfo");
        failCount++;
        reportShareProgress(data, shareImageFiles, failCount, callback);
    }

    /**
     * Defers the blocking link requests until subscription. Because createShareImages subscribes
     * on Schedulers.io(), the synchronous API calls in requestShareUrl run off the main thread.
     */
    private Observable<String> fetchShareUrl(CommunityItemDataInfo2 data, int index) {
        return Observable.create(emitter -> requestShareUrl(data, index, emitter));
    }

    /**
     * Blocking lookup of the share URL for goods index. It emits one link and completes, or
     * signals onError when the response is null, its code is not a success, or the source has no
     * case. The error then fails the enclosing zip.
     */
    private static void requestShareUrl(CommunityItemDataInfo2 data, int index, ObservableEmitter emitter) throws Exception {
        Map<String, String> params;
        // Uses the same index as the image, so with several goods each poster's QR code points at
        // its own goods entry.
        CommunityItemDataInfo2.Goods goods = data.goods.get(index);
        params = new TreeMap<String, String>();
        String link = "";
        switch (goods.itemSource) {
            case 1:
                params.put("shopid", goods.commodityID);
                params.put("tag", "2");
                if (!TextUtils.isEmpty(goods.coupon_id)) {
                    params.put("coupon_id", goods.coupon_id);
                }
                params.put("bizSceneId", goods.sceneId);
                BasicResult<TaoCommandInfo> taoCommandInfoBasicResult = ApiManager.getInstance().getTaoCommandSync(params);
                if (taoCommandInfoBasicResult != null) {
                    // Only code 200 yields shareUrl; every other code, including -10004 and
                    // -10005, raises the same bare error.
                    if (taoCommandInfoBasicResult.meta.code == 200) {
                        link = taoCommandInfoBasicResult.results.shareUrl;
                        emitter.onNext(link);
                        emitter.onComplete();
                    } else if (taoCommandInfoBasicResult.meta.code == -10004) {
                        emitter.onError(new Throwable());
                    } else if (taoCommandInfoBasicResult.meta.code == -10005) {
                        emitter.onError(new Throwable());
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
                break;
            case 2:
                params.put("tag", "2");
                params.put("item_id", goods.commodityID);
                // Here the coupon link is chosen on the coupon amount alone, while fetchJdLink
                // also requires a non-empty coupon URL.
                if (!BigDecimalUtils.isZero(goods.couponPrice)) {
                    params.put("coupon_url", goods.couponUrl);
                } else {
                    String item_url = String.format("https://item.m.jd.com/product/%s.html", goods.commodityID);
                    params.put("item_url", item_url);
                }
                BasicResult<JDTransferUrlInfo> jdTransferUrlInfoBasicInfo = ApiManager.getInstance().getJdTransferUrlSync(params);
                if (jdTransferUrlInfoBasicInfo != null) {
                    if (jdTransferUrlInfoBasicInfo.meta.code == 200) {
                        link = jdTransferUrlInfoBasicInfo.results.share_url;
                        emitter.onNext(link);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
                break;
            case 3:
                params.put("shopid", goods.commodityID);
                // The commission is sent only when a coupon amount exists; otherwise fanli_je goes
                // out as an empty string.
                params.put("fanli_je", !BigDecimalUtils.isZero(goods.couponPrice) ?
                        String.valueOf(goods.getCommission()) : "");
                params.put("type", "2");
                BasicResult<PTUrlInfo> ptUrlInfoBasicInfo = ApiManager.getInstance().getPddUrlSync(params);
                if (ptUrlInfoBasicInfo != null) {
                    if (ptUrlInfoBasicInfo.meta.code == 200) {
                        link = ptUrlInfoBasicInfo.results.shareUrl;
                        emitter.onNext(link);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
                break;
            case 9:
                params.put("buyType", "2");
                params.put("goodsId", goods.commodityID);
                BasicInfo<DouYinLinkInfo> douYinLinkInfoBasicInfo = ApiManager.getInstance().getDouYinLinkSync(params);
                if (douYinLinkInfoBasicInfo != null) {
                    if (douYinLinkInfoBasicInfo.isSuccess()) {
                        // Sources 9 and 11 use shortUrl for the QR code, while sources 1, 2, 3 and
                        // 5 use the share URL field of their responses.
                        link = douYinLinkInfoBasicInfo.data.shortUrl;
                        emitter.onNext(link);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
                break;
            case 5:
                params.put("buyType", "2");
                params.put("goodsId", goods.commodityID);
                params.put("goodsName", goods.commodityName);
                params.put("goodsPrice", String.valueOf(goods.originalPrice));
                params.put("goodsRealPrice", String.valueOf(goods.getUseCouponPrice()));
                params.put("adCode", goods.adCode);
                BasicInfo<WeiPinHuiLinkInfo> weiPinHuiLinkInfoBasicInfo = ApiManager.getInstance().getWeiPinHuiLinkSync(params);
                if (weiPinHuiLinkInfoBasicInfo != null) {
                    if (weiPinHuiLinkInfoBasicInfo.isSuccess()) {
                        link = weiPinHuiLinkInfoBasicInfo.data.shareUrl;
                        emitter.onNext(link);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
                break;
            case 11:
                params.put("buyType", "2");
                params.put("goodsId", goods.commodityID);
                BasicInfo<KuaiShouLinkInfo> kuaiShouLinkInfoBasicInfo = ApiManager.getInstance().getKuaiShouLinkSync(params);
                if (kuaiShouLinkInfoBasicInfo != null) {
                    if (kuaiShouLinkInfoBasicInfo.isSuccess()) {
                        link = kuaiShouLinkInfoBasicInfo.data.shortUrl;
                        emitter.onNext(link);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable());
                    }
                } else {
                    emitter.onError(new Throwable());
                }
                break;
            default:
                // Sources without a case fail the poster for that image, not the whole generation.
                emitter.onError(new Throwable());
                break;
        }
    }

    /**
     * Wraps drawPosterBitmap so that the QR encoding and view rendering happen when the Observable
     * is subscribed.
     */
    private Observable<Bitmap> renderPosterBitmap(String shareRedirectUrl, Bitmap picture, CommunityItemDataInfo2 data, int index) {
        return Observable.create(emitter -> drawPosterBitmap(shareRedirectUrl, picture, data, index, emitter));
    }

    /**
     * Draws a poster locally: it encodes the URL into an 85dp QR code, fills the share_poster_v2
     * layout with the picture, QR code, title and prices, and emits that view as a bitmap.
     */
    private static void drawPosterBitmap(String shareRedirectUrl, Bitmap picture, CommunityItemDataInfo2 item, int index, ObservableEmitter emitter) throws Exception {
        int QR_WIDTH = DensityUtils.dp2px(MainApplication.sInstance, 85.0f);
        int QR_HEIGHT = DensityUtils.dp2px(MainApplication.sInstance, 85.0f);
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
        //设置字符集编码类型
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //H:30%     M:15%     L:7%
        //设置二维码的容错性
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 0 removes the quiet zone from the QR matrix, so the code fills the whole
        // target size.
        hintMap.put(EncodeHintType.MARGIN, 0);
        try {
            //width:图片完整的宽;height:图片完整的高
            BitMatrix matrix = writer.encode(shareRedirectUrl, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hintMap);
            int column, line;
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (line = 0; line < QR_HEIGHT; line++) {
                for (column = 0; column < QR_WIDTH; column++) {
                    if (matrix.get(column, line)) {
                        pixels[line * QR_WIDTH + column] = 0x00000000;
                    } else {
                        pixels[line * QR_WIDTH + column] = 0xffffffff;
                    }
                }
            }
            // The stride equals QR_WIDTH because each row in the buffer is exactly one image row
            // wide.
            Bitmap qrcodebitmap = Bitmap.createBitmap(pixels, 0, QR_WIDTH, QR_WIDTH, QR_HEIGHT, Bitmap.Config.RGB_565);

            // 合并图片
            if (qrcodebitmap == null || picture == null) {
                emitter.onError(new Throwable());
                return;
            }

            // Inflated from the application context with no parent, since the view is only
            // rendered to a bitmap and never attached.
            View rootView = LayoutInflater.from(MainApplication.sInstance).inflate(R.layout.share_poster_v2, null);
            ImageView ivTop1 = rootView.findViewById(R.id.iv_share_pic);
            ivTop1.setImageBitmap(picture);
            ImageView ivQrcode = rootView.findViewById(R.id.iv_share_qrcode);
            ivQrcode.setImageBitmap(qrcodebitmap);

            TextView tvTitle = rootView.findViewById(R.id.tv_share_title);
            LinearLayout ll_share_coupon = rootView.findViewById(R.id.ll_share_coupon);
            TextView tvCoupon = rootView.findViewById(R.id.tv_share_coupon);
            TextView tvQuanhoujia = rootView.findViewById(R.id.tv_share_quanhoujia);
            TextView tvOriginalPrice = rootView.findViewById(R.id.tv_share_original_price);

            // ShopSpanFactory builds the title with a marker for the goods source and whether it
            // is a TMall item.
            tvTitle.setText(ShopSpanFactory.createIconText(item.goods.get(index).commodityName,
                    item.goods.get(index).itemSource, item.goods.get(index).isTMall(), 2));
            // A zero coupon amount switches the poster to a single special-price line. INVISIBLE,
            // unlike GONE, keeps the hidden views' space, so the layout does not shift.
            if (BigDecimalUtils.isZero(item.goods.get(index).couponPrice)) {
                ll_share_coupon.setVisibility(View.INVISIBLE);
                SpannableString spannableString3 = new SpannableString(String.format("特价 ¥%s", BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(index).getUseCouponPrice()))));
                // Sizes 13dip for characters 0 to 3: the four-character label prefix, ending with
                // the currency sign, before the number.
                spannableString3.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvQuanhoujia.setText(spannableString3);
                tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                ll_share_coupon.setVisibility(View.VISIBLE);
                // Formats the coupon amount through the Rmb string resource. The span on character
                // 0 shrinks only its first character to 10dip.
                SpannableString spannableString = new SpannableString(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(index).couponPrice))));
                spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCoupon.setText(spannableString);

                SpannableString spannableString3 = new SpannableString(String.format("券后价 ¥%s", BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(index).getUseCouponPrice()))));
                // The coupon variant's prefix is five characters long, so its span covers indexes
                // 0 to 4.
                spannableString3.setSpan(new AbsoluteSizeSpan(13, true), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvQuanhoujia.setText(spannableString3);

                // Setting the paint flags strikes through the original price, and ANTI_ALIAS_FLAG
                // keeps the text smooth.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                SpannableString spannableString2 = new SpannableString(String.format("原价¥%s", BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(index).originalPrice))));
                // Characters 0 and 1 are the two-character label; index 2 is the currency sign,
                // which is the only part set to 10dip.
                spannableString2.setSpan(new AbsoluteSizeSpan(10, true), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvOriginalPrice.setText(spannableString2);
            }
            // Renders the filled layout to a bitmap through StatusBarUtils.viewToBitmap and emits
            // it as the single result.
            emitter.onNext(StatusBarUtils.viewToBitmap(rootView));
            emitter.onComplete();

        } catch (Exception e) {
            e.printStackTrace();
            // Wraps any exception from encoding or inflating, so subscribers get the original
            // cause.
            emitter.onError(new Throwable(e));
        }

    }

    /**
     * Called once per settled image. It emits progress for the next image, then FAILURE if every
     * image failed, or SUCCESS once files plus failures cover all images. Example with 3 images:
     * after the first save, 1 + 0 + 1 = 2 <= 3 gives progress for image 2. After the third, 3 + 0
     * + 1 = 4 exceeds 3, so no progress is sent, and 3 + 0 = 3 gives SUCCESS.
     */
    public void reportShareProgress(CommunityItemDataInfo2 item, List<File> shareImageFiles, int failCount, ResultCallback<Pair<List<File>, String>> callback) {
        // The + 1 names the next image. The check stops the counter from reaching a number beyond
        // the image count.
        if (shareImageFiles.size() + failCount + 1 <= item.image.size()) {
            if (callback != null) {
                CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                callResult.status = PROCESSING;
                callResult.message = "正在生成第" + (shareImageFiles.size() + failCount + 1) + "张";
                callback.onResult(callResult);
            }
        }
        // Partial success still counts as SUCCESS: with 3 images, 2 failures and 1 file, 1 + 2 = 3
        // delivers the single file.
        if (failCount == item.image.size()) {
            if (callback != null) {
                CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                callResult.status = FAILURE;
                callResult.message = "生成分享图片失败，请稍后重试";
                callback.onResult(callResult);
            }
        } else {
            if (shareImageFiles.size() + failCount == item.image.size()) {
                if (callback != null) {
                    CallResult<Pair<List<File>, String>> callResult = new CallResult<>();
                    callResult.status = SUCCESS;
                    // The second slot is empty here. handleShareResult replaces it with the album
                    // confirmation text after the copy.
                    callResult.data = new Pair<>(shareImageFiles, "");
                    callback.onResult(callResult);
                }
            }
        }
    }

    /**
     * Saves every item image unchanged, with no QR code and no goods status check. callback is
     * called without a null check, so it must not be null. It resets the same shared list and
     * counter as the poster path.
     */
    public void generateShareImages(CommunityItemDataInfo2 item, ResultCallback<List<File>> callback) {
        shareImageFiles.clear();
        failCount = 0;
        CallResult<List<File>> firstNotificationResult = new CallResult<>();
        firstNotificationResult.status = PROCESSING;
        firstNotificationResult.message = "正在生成第1张";
        // This progress message is sent before any download starts; reportBatchProgress sends the
        // following ones.
        callback.onResult(firstNotificationResult);

        // Every image starts its own pipeline at once, so they run in parallel and finish in any
        // order.
        for (int i = 0; i < item.image.size(); i++) {
            final int index = i;
            ShareCommodityActivity.loadBitmap(item.image.get(i).img
            ).flatMap(bitmapForShare -> saveShareBitmap(item, index, bitmapForShare)
            ).subscribeOn(Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()
            ).subscribe(file -> onBatchImageSaved(item, callback, file),
                    throwable -> onBatchImageError(item, callback, throwable));
        }
    }

    // 保存原图
    private static ObservableSource<File> saveShareBitmap(CommunityItemDataInfo2 item, int index, Bitmap bitmapForShare) throws Exception {
        // Same naming rule as saveShareBitmapByUrl: the MD5 of the image URL plus a .jpg suffix.
        return ShareCommodityActivity.saveBitmapAsJpeg(bitmapForShare,
                StoragePaths.imageDir,
                CryptoUtils.md5(item.image.get(index).img) + ".jpg", 1024);
    }

    /**
     * Runs on the main thread through observeOn, matching the poster path's bookkeeping.
     */
    private void onBatchImageSaved(CommunityItemDataInfo2 item, ResultCallback<List<File>> callback, File file) throws Exception {
        this.shareImageFiles.add(file);
        reportBatchProgress(item, shareImageFiles, failCount, callback);
    }

    /**
     * Logs the error and counts it. The batch still finishes with SUCCESS if at least one image
     * saved.
     */
    private void onBatchImageError(CommunityItemDataInfo2 data, ResultCallback<List<File>> callback, Throwable throwable) throws Exception {
        Logger.e(throwable, "getCommunitySharePic");
        failCount++;
        reportBatchProgress(data, shareImageFiles, failCount, callback);
    }

    /**
     * Same accounting as reportShareProgress for the batch path. With 2 images, one saved and one
     * failed, 1 + 1 < 2 is false, so no progress is sent, failCount 1 is not 2, and 1 + 1 == 2
     * gives SUCCESS with one file.
     */
    public void reportBatchProgress(CommunityItemDataInfo2 item, List<File> shareImageFiles, int failCount, ResultCallback<List<File>> callback) {
        // Strictly less than here matches the "+ 1 <=" test in reportShareProgress: both send
        // progress only while an image is still pending.
        if (shareImageFiles.size() + failCount < item.image.size()) {
            CallResult<List<File>> progressResult = new CallResult<>();
            progressResult.status = PROCESSING;
            progressResult.message = "正在生成第" + (shareImageFiles.size() + failCount + 1) + "张";
            callback.onResult(progressResult);
        }
        // The fail check and the completion check read the failCount field. Callers pass that same
        // field as the parameter, so the two values agree.
        if (this.failCount == item.image.size()) {
            CallResult<List<File>> failureResult = new CallResult<>();
            failureResult.status = FAILURE;
            failureResult.message = "生成分享图片失败，请稍后重试";
            callback.onResult(failureResult);
        } else {
            if (shareImageFiles.size() + this.failCount == item.image.size()) {
                CallResult<List<File>> successResult = new CallResult<>();
                successResult.status = SUCCESS;
                successResult.data = shareImageFiles;
                callback.onResult(successResult);
            }
        }
    }

    // 上报商品操作记录
    public void reportItemAction(String type, String itemID) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("item_id", itemID);
        params.put("type", type);
        // Sends the action record and ignores the outcome: both callbacks are empty, so a failure
        // is neither retried nor reported.
        ApiManager.getInstance().recordItemAction(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 保存图片到相册
     *
     * @param sourceFiles 需要保存的图片
     */
    public void saveImagesToAlbum(List<File> sourceFiles, ResultCallback<String> callback) {
        // Before Android Q the files are copied into cachePath; from Q on they go to imageDir.
        String path = StoragePaths.cachePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = StoragePaths.imageDir;
        }
        String destPath = path;
        // The copy runs on an IO thread and its result is handled on the main thread, where the
        // callback is called.
        ShareCommodityActivity.copyFilesToDir(sourceFiles, destPath
        ).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(files -> onSaveSucceeded(callback, files),
                        throwable -> onSaveFailed(callback, throwable));
    }

    /**
     * Makes each copied file visible to media apps, then reports success. The confirmation text
     * goes in data, not message.
     */
    private void onSaveSucceeded(ResultCallback<String> callback, List<File> files) throws Exception {
        for (File file : files) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later a SingleMediaScanner is built for each file with an empty finish
                // listener. Success is reported without waiting for the scans.
                SingleMediaScanner singleMediaScanner = new SingleMediaScanner(MainApplication.sInstance, file.getPath(), new SingleMediaScanner.ScanListener() {
                    @Override
                    public void onScanFinish() {
                    }
                });
            } else {
                MainApplication.sInstance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getPath())));
            }
        }
        if (callback != null) {
            CallResult<String> callResult = new CallResult<>();
            callResult.status = SUCCESS;
            callResult.data = "保存成功";
            callback.onResult(callResult);
        }
    }

    /**
     * Any copy error gives one FAILURE with a fixed message; the exception itself is only logged.
     */
    private static void onSaveFailed(final ResultCallback<String> callback, Throwable throwable) throws Exception {
        Logger.e(throwable, "保存图片出错，请稍后重试");
        if (callback != null) {
            CallResult<String> callResult = new CallResult<>();
            callResult.status = FAILURE;
            callResult.message = "保存图片出错，请稍后重试";
            callback.onResult(callResult);
        }
    }

    /**
     * Prepares the files for one share target. The result pairs a UMImage array with a Uri list,
     * and which of the two is filled depends on the target. QQ and WEIXIN get Uris, QZONE gets
     * UMImages, WEIXIN_CIRCLE gets both empty after an album copy, and any other target never
     * calls back.
     */
    public void prepareShareMedia(SHARE_MEDIA target, List<File> sourceFiles, ResultCallback<Pair<UMImage[], ArrayList<Uri>>> callback) {
        switch (target) {
            case QQ:
            case WEIXIN:
                // toShareUris runs on an IO thread. Its Uri list comes back as the second value,
                // with an empty UMImage array.
                ShareCommodityActivity.toShareUris(sourceFiles
                ).subscribeOn(Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()
                ).subscribe(files -> onShareMediaReady(callback, files),
                        throwable -> onShareMediaFailed(callback, throwable));
                break;
            case QZONE:
                // Built synchronously on the caller's thread, one UMImage per file in list order.
                UMImage[] images1 = new UMImage[sourceFiles.size()];
                for (int i = 0; i < sourceFiles.size(); i++) {
                    images1[i] = new UMImage(MainApplication.sInstance, sourceFiles.get(i));
                }
                // Uses the first image as its own thumbnail, which reads index 0, so sourceFiles
                // must hold at least one file for this target.
                images1[0].setThumb(images1[0]);

                if (callback != null) {
                    CallResult<Pair<UMImage[], ArrayList<Uri>>> callResult = new CallResult<>();
                    callResult.status = SUCCESS;
                    callResult.data = new Pair<>(images1, new ArrayList<>());
                    callback.onResult(callResult);
                }
                break;
            case WEIXIN_CIRCLE:
                // Chooses the same destination as saveImagesToAlbum: cachePath before Q, imageDir
                // from Q on.
                String path = StoragePaths.cachePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = StoragePaths.imageDir;
                }
                String destPath = path;

                ShareCommodityActivity.copyFilesToDir(sourceFiles, destPath
                ).subscribeOn(Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()
                ).subscribe(files -> onShareMediaSaved(callback, files), e -> onShareMediaError(callback, e)
                );
                break;
            // Targets without a case do nothing, so their callback is never called.
            default:
                break;
        }


    }

    /**
     * Same media-scan loop as onSaveSucceeded. The caller is then expected to share from the
     * album, since both returned collections are empty.
     */
    private void onShareMediaSaved(ResultCallback<Pair<UMImage[], ArrayList<Uri>>> callback, List<File> files) throws Exception {
        for (File file : files) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SingleMediaScanner singleMediaScanner = new SingleMediaScanner(MainApplication.sInstance, file.getPath(), new SingleMediaScanner.ScanListener() {
                    @Override
                    public void onScanFinish() {
                    }
                });
            } else {
                MainApplication.sInstance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getPath())));
            }
        }
        if (callback != null) {
            CallResult<Pair<UMImage[], ArrayList<Uri>>> callResult = new CallResult<>();
            callResult.status = SUCCESS;
            // An empty UMImage array and an empty Uri list show that the files were placed in the
            // album, not handed over directly.
            callResult.data = new Pair<>(new UMImage[0], new ArrayList<>());
            callback.onResult(callResult);
        }
    }

    /**
     * Logs and reports the share_defeated string resource both as the log text and as the message.
     */
    private static void onShareMediaError(ResultCallback<Pair<UMImage[], ArrayList<Uri>>> callback, Throwable throwable) throws Exception {
        Logger.e(throwable, MainApplication.sInstance.getString(R.string.share_defeated));
        if (callback != null) {
            CallResult<Pair<UMImage[], ArrayList<Uri>>> callResult = new CallResult<>();
            callResult.status = FAILURE;
            callResult.message = MainApplication.sInstance.getString(R.string.share_defeated);
            callback.onResult(callResult);
        }
    }

    /**
     * Delivers the Uri list from toShareUris unchanged, paired with an empty UMImage array.
     */
    private static void onShareMediaReady(ResultCallback<Pair<UMImage[], ArrayList<Uri>>> callback, ArrayList<Uri> files1) throws Exception {
        if (callback != null) {
            CallResult<Pair<UMImage[], ArrayList<Uri>>> callResult = new CallResult<>();
            callResult.status = SUCCESS;
            callResult.data = new Pair<>(new UMImage[0], files1);
            callback.onResult(callResult);
        }
    }

    /**
     * A failed Uri conversion is reported with the same fixed text that image generation uses for
     * its failures.
     */
    private static void onShareMediaFailed(ResultCallback<Pair<UMImage[], ArrayList<Uri>>> callback, Throwable throwable) throws Exception {
        Logger.e(throwable, "生成分享图片失败，请稍后重试");
        if (callback != null) {
            CallResult<Pair<UMImage[], ArrayList<Uri>>> callResult = new CallResult<>();
            callResult.status = FAILURE;
            callResult.message = "生成分享图片失败，请稍后重试";
            callback.onResult(callResult);
        }
    }
}
