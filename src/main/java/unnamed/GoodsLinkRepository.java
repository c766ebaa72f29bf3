/*
 * Builds request parameters from a GoodsInfo, sends them through the ApiManager singleton and
 * turns each reply into a RequestResult with a status, message and data for the caller's
 * OnResultListener. Each fetch method fills a TreeMap, calls one ApiManager endpoint with an
 * ApiCallback, maps the reply code to SUCCESS, FAILURE, NEED_AUTH or NONE_COUPON, then calls the
 * listener if it is not null. BasicResult replies carry their code in meta.code and payload in
 * results, while BasicInfo replies expose isSuccess(), code, msg and data. The list methods
 * instead return an Observable, or tag items from sources 50 and 51 and pass them to ApiManager
 * for saving. The class keeps no fields of its own.
 */
package unnamed;

import android.text.TextUtils;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.CommonLinkInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.goods.entities.XianYuLinkInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoodsLinkRepository {

    /**
     * Values for the int type arguments, which each fetch method sends as text without checking
     * them.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public void loadStringList(int type, String content, final OnResultListener<List<String>> result) {
    }

    /**
     * Requests full details for one item; the listener gets SUCCESS with the results only for meta
     * code 200, otherwise FAILURE with the server or error message.
     */
    public void fetchGoodsDetail(GoodsInfo goodsInfo, final OnResultListener<GoodsInfo> listener) {
        // A TreeMap iterates its keys in sorted order, unlike the HashMap in fetchGoodsList.
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // Both search fields are sent only when is_pdd_customer_search equals 1; for any other
        // value neither key is added.
        if (goodsInfo.is_pdd_customer_search == 1) {
            params.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
            params.put("search_id", goodsInfo.search_id);
        }
        // Null or empty strings are left out rather than sent as blank values.
        if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
            params.put("goods_sign", goodsInfo.goods_sign);
        }
        if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)) {
            params.put("zs_duo_id", goodsInfo.zs_duo_id);
        }
        // sceneId and adCode are put even when null, which TreeMap allows as values.
        params.put("sceneId", goodsInfo.sceneId);
        params.put("adCode", goodsInfo.adCode);

        // The callback creates a fresh RequestResult for each reply, so results are never shared
        // between requests.
        ApiManager.getInstance().getGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> info) {
                RequestResult<GoodsInfo> requestResult = new RequestResult<>();
                if (info.meta.code == 200) {
                    requestResult.data = info.results;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else {
                    // Unlike the other fetch methods, a non-200 reply here also shows the server
                    // message as a toast before the listener runs.
                    ToastHelper.showToast(info.meta.msg);
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = info.meta.msg;
                }
                // A null listener is allowed; the request still runs and the result is dropped.
                if (listener != null) listener.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                // Failure results carry only the error text; data stays null.
                RequestResult<GoodsInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (listener != null) listener.onResult(requestResult);
            }
        });
    }

    /**
     * Requests a command for an item; the caller's type goes out as tag, the item's sceneId as
     * bizSceneId, and coupon_id only when present.
     */
    public void fetchTaoCommand(int type, GoodsInfo info, final OnResultListener<TaoCommandInfo> result) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", info.commodityID);
        if (!TextUtils.isEmpty(info.coupon_id)) {
            params.put("coupon_id", info.coupon_id);
        }
        params.put("tag", String.valueOf(type));
        params.put("bizSceneId", info.sceneId);
        ApiManager.getInstance().getTaoCommand(params, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> taoCommandInfoBasicResult) {
                RequestResult<TaoCommandInfo> requestResult = new RequestResult<>();
                if (taoCommandInfoBasicResult.meta.code == 200) {
                    requestResult.data = taoCommandInfoBasicResult.results;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else if (taoCommandInfoBasicResult.meta.code == -10004) {
                    requestResult.status = RequestResult.Status.NEED_AUTH;
                    requestResult.message = taoCommandInfoBasicResult.meta.msg;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = taoCommandInfoBasicResult.meta.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<TaoCommandInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * Exactly one of coupon_url and item_url is sent: the stored coupon URL when the coupon price
     * is nonzero, otherwise a product page URL made by inserting the commodity ID into a fixed
     * pattern.
     */
    public void fetchJdCouponUrl(int type, GoodsInfo info, final OnResultListener<JDTransferUrlInfo> result) {
        Map<String, String> params = new TreeMap<>();
        params.put("tag", String.valueOf(type));
        params.put("item_id", info.commodityID);
        if (!BigDecimalUtils.isZero(info.couponPrice)) {
            params.put("coupon_url", info.couponUrl);
        } else {
            params.put("item_url", String.format("https://item.m.jd.com/product/%s.html", info.commodityID));
        }
        ApiManager.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> jdTransferUrlInfoBasicResult) {
                RequestResult<JDTransferUrlInfo> requestResult = new RequestResult<>();
                if (jdTransferUrlInfoBasicResult.meta.code == 200) {
                    requestResult.data = jdTransferUrlInfoBasicResult.results;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else if (jdTransferUrlInfoBasicResult.meta.code == 80001) {
                    requestResult.data = jdTransferUrlInfoBasicResult.results;
                    requestResult.status = RequestResult.Status.NONE_COUPON;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = jdTransferUrlInfoBasicResult.meta.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<JDTransferUrlInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * Uses the same endpoint as fetchJdCouponUrl but always sends the product page URL, and any
     * code other than 200, 80001 included, is FAILURE.
     */
    public void fetchJdItemUrl(int type, GoodsInfo info, final OnResultListener<JDTransferUrlInfo> result) {
        Map<String, String> params = new TreeMap<>();
        params.put("tag", String.valueOf(type));
        params.put("item_id", info.commodityID);
        params.put("item_url", String.format("https://item.m.jd.com/product/%s.html", info.commodityID));

        ApiManager.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> jdTransferUrlInfoBasicResult) {
                RequestResult<JDTransferUrlInfo> requestResult = new RequestResult<>();
                if (jdTransferUrlInfoBasicResult.meta.code == 200) {
                    requestResult.data = jdTransferUrlInfoBasicResult.results;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = jdTransferUrlInfoBasicResult.meta.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<JDTransferUrlInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * Sends the item's commission and the type to getPddUrl; the search, sign and zs_duo_id fields
     * are added only when non-empty.
     */
    public void fetchPtUrl(int type, GoodsInfo info, final OnResultListener<PTUrlInfo> result) {
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", info.commodityID);
        // The commission is turned into text with String.valueOf.
        params.put("fanli_je", String.valueOf(info.getCommission()));
        params.put("type", String.valueOf(type));
        params.put("check", "1");
        if (!TextUtils.isEmpty(info.search_id)) params.put("search_id", info.search_id);
        if (!TextUtils.isEmpty(info.goods_sign)) params.put("goods_sign", info.goods_sign);
        if (!TextUtils.isEmpty(info.zs_duo_id)) params.put("zs_duo_id", info.zs_duo_id);

        ApiManager.getInstance().getPddUrl(params, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> ptUrlInfoBasicResult) {
                RequestResult<PTUrlInfo> requestResult = new RequestResult<>();
                if (ptUrlInfoBasicResult.meta.code == 200) {
                    requestResult.data = ptUrlInfoBasicResult.results;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else if (ptUrlInfoBasicResult.meta.code == -10004) {
                    requestResult.data = ptUrlInfoBasicResult.results;
                    requestResult.status = RequestResult.Status.NEED_AUTH;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = ptUrlInfoBasicResult.meta.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<PTUrlInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * Uses the BasicInfo reply shape, where isSuccess() decides success and the payload sits in
     * data rather than results.
     */
    public void fetchDouYinLink(int type, GoodsInfo info, int commissionType, final OnResultListener<DouYinLinkInfo> result) {
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", String.valueOf(type));
        params.put("goodsId", info.commodityID);
        // Concatenating with an empty string gives the same text as String.valueOf.
        params.put("commissionType", commissionType + "");
        ApiManager.getInstance().getDouYinLink(params, new ApiCallback<BasicInfo<DouYinLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<DouYinLinkInfo> data) {
                RequestResult<DouYinLinkInfo> requestResult = new RequestResult<>();
                if (data.isSuccess()) {
                    requestResult.data = data.data;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = data.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<DouYinLinkInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * 唯品会链接
     */
    public void fetchWeiPinHuiLink(int type, GoodsInfo info, final OnResultListener<WeiPinHuiLinkInfo> result) {
        // Besides the ids, sends the item name, its original price and the price after coupon from
        // getUseCouponPrice, with both prices turned into text by String.valueOf.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", String.valueOf(type));
        params.put("goodsId", info.commodityID);
        params.put("goodsName", info.commodityName);
        params.put("goodsPrice", String.valueOf(info.originalPrice));
        params.put("goodsRealPrice", String.valueOf(info.getUseCouponPrice()));
        params.put("adCode", info.adCode);
        ApiManager.getInstance().getWeiPinHuiLink(params, new ApiCallback<BasicInfo<WeiPinHuiLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<WeiPinHuiLinkInfo> data) {
                RequestResult<WeiPinHuiLinkInfo> requestResult = new RequestResult<>();
                if (data.isSuccess()) {
                    requestResult.data = data.data;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else if (data.code == -10004) {
                    requestResult.data = data.data;
                    requestResult.status = RequestResult.Status.NEED_AUTH;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = data.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<WeiPinHuiLinkInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * 快手链接
     */
    public void fetchKuaiShouLink(int type, GoodsInfo info, final OnResultListener<KuaiShouLinkInfo> result) {
        // Sends only buyType and goodsId; any reply that is not isSuccess() becomes FAILURE with
        // the reply's msg.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", String.valueOf(type));
        params.put("goodsId", info.commodityID);
        ApiManager.getInstance().getKuaiShouLink(params, new ApiCallback<BasicInfo<KuaiShouLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<KuaiShouLinkInfo> data) {
                RequestResult<KuaiShouLinkInfo> requestResult = new RequestResult<>();
                if (data.isSuccess()) {
                    requestResult.data = data.data;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = data.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<KuaiShouLinkInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }

    /**
     * 闲鱼链接
     */
    public void fetchXianYuLink(int type, GoodsInfo info, final OnResultListener<XianYuLinkInfo> result) {

        // Same request and reply handling as fetchKuaiShouLink, sent through getXianYuLink.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", String.valueOf(type));
        params.put("goodsId", info.commodityID);
        ApiManager.getInstance().getXianYuLink(params, new ApiCallback<BasicInfo<XianYuLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<XianYuLinkInfo> data) {
                RequestResult<XianYuLinkInfo> requestResult = new RequestResult<>();
                if (data.isSuccess()) {
                    requestResult.data = data.data;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = data.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<XianYuLinkInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });

    }

    /**
     * 通用链接
     */
    public void fetchCommonLink(int type, GoodsInfo info, final OnResultListener<CommonLinkInfo> result) {
        // Same two-parameter request and isSuccess() mapping as fetchKuaiShouLink, sent through
        // getCommonLink.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", String.valueOf(type));
        params.put("goodsId", info.commodityID);
        ApiManager.getInstance().getCommonLink(params, new ApiCallback<BasicInfo<CommonLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<CommonLinkInfo> data) {
                RequestResult<CommonLinkInfo> requestResult = new RequestResult<>();
                if (data.isSuccess()) {
                    requestResult.data = data.data;
                    requestResult.status = RequestResult.Status.SUCCESS;
                } else {
                    requestResult.status = RequestResult.Status.FAILURE;
                    requestResult.message = data.msg;
                }
                if (result != null) result.onResult(requestResult);
            }

            @Override
            public void onFailure(String error) {
                RequestResult<CommonLinkInfo> requestResult = new RequestResult<>();
                requestResult.status = RequestResult.Status.FAILURE;
                requestResult.message = error;
                if (result != null) result.onResult(requestResult);
            }
        });
    }


    /**
     * Returns the Observable from ApiManager for the caller to subscribe to; there is no callback
     * or status mapping here, and pageSize and item_source are always sent.
     */
    public Observable<BasicResult<GoodsListInfo>> fetchGoodsList(int pageNo, int pageSize, int item_source, long sessionToken) {
        // A HashMap is used here, so key order is not kept.
        Map<String, String> params = new HashMap<>();
        params.put("page_size", String.valueOf(pageSize));
        params.put("plate", "recommend");
        params.put("item_source", String.valueOf(item_source));
        // these sources page by token instead of page number
        if (5 == item_source || 50 == item_source || 51 == item_source) {
            // E.g. item_source 50 with sessionToken 987 and pageNo 2 sends page_no=987, while
            // item_source 1 with the same values sends 2.
            params.put("page_no", String.valueOf(sessionToken));
        } else {
            params.put("page_no", String.valueOf(pageNo));
        }
        return ApiManager.getInstance().getGoodsList(params);
    }

    /**
     * For sources 50 and 51, sets every item's itemSource to that source, changing the caller's
     * objects in place, then passes source and list to saveGoodsBySource; other sources leave
     * items untouched.
     */
    public void saveGoodsList(int source, List<GoodsInfo> goodsInfoList) {
        if (source == 50) {
            for (int i = 0; i < goodsInfoList.size(); i++) {
                goodsInfoList.get(i).itemSource = 50;
            }
        } else if (source == 51) {
            for (int i = 0; i < goodsInfoList.size(); i++) {
                goodsInfoList.get(i).itemSource = 51;
            }
        }
        ApiManager.getInstance().saveGoodsBySource(source, goodsInfoList);
    }

    /**
     * Same tagging as saveGoodsList with the arguments in the other order, but the list is saved
     * through saveGoodsList, which receives no source.
     */
    public void saveGoodsListBySource(List<GoodsInfo> updateList, int source) {
        if (source == 50) {
            for (int i = 0; i < updateList.size(); i++) {
                updateList.get(i).itemSource = 50;
            }
        } else if (source == 51) {
            for (int i = 0; i < updateList.size(); i++) {
                updateList.get(i).itemSource = 51;
            }
        }
        ApiManager.getInstance().saveGoodsList(updateList);
    }

    /**
     * Holder handed to every OnResultListener; message holds the server or error text for
     * failures, and data is set on SUCCESS and, in some methods, on NEED_AUTH or NONE_COUPON.
     */
    public static class RequestResult<SUCCESS> {
        public Status status;
        public String message;
        public SUCCESS data;

        /**
         * NEED_AUTH comes from code -10004 and NONE_COUPON only from code 80001 in
         * fetchJdCouponUrl.
         */
        public enum Status {
            SUCCESS, FAILURE, NEED_AUTH, NONE_COUPON
        }
    }

    /**
     * Receives the RequestResult built in the request callback's onSuccess or onFailure.
     */
    public interface OnResultListener<SUCCESS> {
        void onResult(RequestResult<SUCCESS> result);
    }
}
