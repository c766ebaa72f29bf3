/*
 * Wraps server calls for several settings in one Result type delivered through Callback2. Each
 * response code is mapped to a Status, and either the data or the message is copied across.
 * fetchTransform and fetchConfiguration go through ApiManager callbacks. fetchCaptchaUrl reuses
 * fetchConfiguration, but first checks a URL held in MainApplication and stores a fresh one there
 * on success. fetchHomeTypeSettings builds an RxJava stream whose cache-or-network behaviour
 * depends on params.cacheMode; it runs on the io scheduler and delivers results on the Android
 * main thread. Every path checks for a null callback before calling it.
 */
package unnamed;

import android.text.TextUtils;

import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述：用于按照业务请求部分设置类的接口；通过传入回调来接收返回结果。
 */

public class SettingsLoader {

    /**
     * Every path sets status; data is filled for SUCCESS and NEED_AUTH, and message for the two
     * failure statuses.
     */
    public static class Result<T> {
        public enum Status {
            SUCCESS, FAILURE, FAILURE_NEED_TOAST, NEED_AUTH
        }

        public Status status;
        public String message;
        public T      data;
    }

    public interface Callback2<T> {
        void onResult(Result<T> result);
    }

    public void fetchTransform(OperationBaseBean operationBaseBean, Callback2<TransformInfo> callback) {
        // TreeMap keeps the parameters sorted by key. Fields are added per choose value: for
        // example, choose 31 sends type, sceneId, cid and url, while a choose value with no case
        // sends only type.
        Map<String, String> map = new TreeMap<>();
        map.put("type",String.valueOf(operationBaseBean.choose));
        switch (operationBaseBean.choose){
            case 2:
                map.put("url",operationBaseBean.url);
                break;
            case 11:
            case 41:
                map.put("sceneId",operationBaseBean.scene_id);
                break;
            case 6:
                map.put("sceneId",operationBaseBean.scene_id);
                map.put("logo",operationBaseBean.logo);
                map.put("text",operationBaseBean.text);
                break;
            case 7:
            case 8:
                map.put("url",operationBaseBean.url);
                break;
            case 17:
                map.put("sceneId",operationBaseBean.scene_id);
                // For choose 17 the url is added only when it is non-empty, whereas the other url
                // cases put it unconditionally.
                if (!TextUtils.isEmpty(operationBaseBean.url)) {
                    map.put("url",operationBaseBean.url);
                }
                break;
            case 18:
                map.put("url",operationBaseBean.url);
                break;
            case 30:
                map.put("url",operationBaseBean.url);
                break;
            case 31:
                map.put("sceneId",operationBaseBean.scene_id);
                map.put("cid",operationBaseBean.cid);
                map.put("url",operationBaseBean.url);
                break;
            case 32:
                map.put("sceneId",operationBaseBean.scene_id);
                break;
        }
        ApiManager.getInstance().getTransformInfo(map, new ApiCallback<BasicInfo<TransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TransformInfo> info) {
                Result<TransformInfo> result = new Result<>();
                // Code -10004 becomes NEED_AUTH and still passes the returned data on; every other
                // non-success code becomes FAILURE carrying the server's msg.
                if (info.isSuccess()) {
                    result.status = Result.Status.SUCCESS;
                    result.data = info.data;
                } else if (info.code == -10004) {
                    result.status = Result.Status.NEED_AUTH;
                    result.data = info.data;
                } else {
                    result.status = Result.Status.FAILURE;
                    result.message = info.msg;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Result<TransformInfo> result = new Result<>();
                result.status = Result.Status.FAILURE;
                result.message = errorMessage;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public void fetchConfiguration(String name, Callback2<ConfigurationInfo> callback) {
        Map<String, String> map = new TreeMap<>();
        map.put("name", name);
        ApiManager.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> serverModel) {
                Result<ConfigurationInfo> result = new Result<>();
                // Only a meta code of 200 counts as success here; results become data, and any
                // other code keeps only meta.msg.
                if (serverModel.meta.code == 200) {
                    result.status = Result.Status.SUCCESS;
                    result.data = serverModel.results;
                } else {
                    result.status = Result.Status.FAILURE;
                    result.message = serverModel.meta.msg;
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(String s) {
                Result<ConfigurationInfo> result = new Result<>();
                result.status = Result.Status.FAILURE;
                result.message = s;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Answers synchronously from MainApplication.captchaUrl when it is non-empty, building a
     * ConfigurationInfo that carries only captcha_url. Otherwise it requests the "captcha_url"
     * configuration from the server.
     */
    public void fetchCaptchaUrl(Callback2<ConfigurationInfo> callback) {
        if (!TextUtils.isEmpty(MainApplication.captchaUrl)) {
            Result<ConfigurationInfo> result = new Result<>();
            result.status = Result.Status.SUCCESS;
            ConfigurationInfo data = new ConfigurationInfo();
            data.captcha_url = MainApplication.captchaUrl;
            result.data = data;
            if (callback != null) {
                callback.onResult(result);
            }
        } else {
            fetchConfiguration("captcha_url", result -> handleCaptchaResult(callback, result));
        }
    }

    /**
     * Stores the fetched URL in MainApplication only on SUCCESS, so later calls skip the request;
     * a failure leaves the stored value empty, and the next call tries the server again.
     */
    private static void handleCaptchaResult(Callback2<ConfigurationInfo> callback, Result<ConfigurationInfo> result) {
        if (result.status == Result.Status.SUCCESS) {
            MainApplication.captchaUrl = result.data.captcha_url;
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Because observeOn is called with delayError true, an error reaches the callback only after
     * items already emitted have been delivered. In cache mode 3 the callback can run twice: once
     * for the cached value and once for the server value.
     */
    public void fetchHomeTypeSettings(final RequestParams params, final Callback2<List<HomeTypeSettingInfo>> callback) {
        buildHomeTypeObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(
                        info -> dispatchHomeTypeResult(callback, info),
                        e -> dispatchHomeTypeError(callback, e)
                );
    }

    /**
     * Unlike the other fetches, a non-200 code here yields FAILURE_NEED_TOAST with the server msg,
     * while stream errors below yield plain FAILURE.
     */
    private static void dispatchHomeTypeResult(Callback2<List<HomeTypeSettingInfo>> callback, BasicInfo<List<HomeTypeSettingInfo>> info) throws Exception {
        Result<List<HomeTypeSettingInfo>> result = new Result<>();
        if (info.code == 200) {
            result.status = Result.Status.SUCCESS;
            result.data = info.data;
        } else {
            result.status = Result.Status.FAILURE_NEED_TOAST;
            result.message = info.msg;
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private static void dispatchHomeTypeError(Callback2<List<HomeTypeSettingInfo>> callback, Throwable e) throws Exception {
        // Stream errors arrive here, including exceptions thrown while saving inside the map
        // steps, and ErrorUtils turns them into a message.
        Logger.e(e, "getHomeTypeSetting");
        Result<List<HomeTypeSettingInfo>> result = new Result<>();
        result.status = Result.Status.FAILURE;
        result.message = ErrorUtils.toErrorMessage(e);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    // 1: 仅缓存；3: 先缓存后请求；4: 缓存与请求取先到的一个；其他: 仅请求
    private Observable<BasicInfo<List<HomeTypeSettingInfo>>> buildHomeTypeObservable(RequestParams params) {
        // Mode 3 concatenates the cached source and the request, so the request starts only after
        // the cached source completes, and its response is saved. Mode 4 adds take(1): if the
        // cache emits an item, the request is never subscribed; only an empty cache leads to the
        // request, whose response is then saved. Mode 1 reads the cache only. Any other mode makes
        // the request and saves the response only when saveFlag is non-zero.
        switch (params.cacheMode) {
            case 3:
                return Observable.concat(ApiManager.getInstance().getHomeTypeSettingsObservable(), ApiManager.getInstance().requestHomeTypeSettings().map(info -> cacheHomeTypesAfterRemote(info)));
            case 1:
                return ApiManager.getInstance().getHomeTypeSettingsObservable();
            case 4:
                return Observable.concat(ApiManager.getInstance().getHomeTypeSettingsObservable(), ApiManager.getInstance().requestHomeTypeSettings().map(info -> cacheHomeTypes(info))).take(1L);
            default:
                return ApiManager.getInstance().requestHomeTypeSettings().map(info -> cacheHomeTypesIfNeeded(params, info));
        }
    }

    private static BasicInfo<List<HomeTypeSettingInfo>> cacheHomeTypesAfterRemote(BasicInfo<List<HomeTypeSettingInfo>> info) throws Exception {
        ApiManager.getInstance().saveHomeTypeSettings(info.data);
        return info;
    }

    private static BasicInfo<List<HomeTypeSettingInfo>> cacheHomeTypes(BasicInfo<List<HomeTypeSettingInfo>> info) throws Exception {
        ApiManager.getInstance().saveHomeTypeSettings(info.data);
        return info;
    }

    private static BasicInfo<List<HomeTypeSettingInfo>> cacheHomeTypesIfNeeded(RequestParams params, BasicInfo<List<HomeTypeSettingInfo>> info) throws Exception {
        // Any non-zero saveFlag saves the response; zero leaves the stored settings unchanged.
        if (params.saveFlag != 0) {
            ApiManager.getInstance().saveHomeTypeSettings(info.data);
        }
        return info;
    }
}
