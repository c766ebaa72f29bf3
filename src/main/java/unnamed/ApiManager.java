package unnamed;

import android.content.Context;

import androidx.paging.PagingSource;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ApiManager implements LocalDataSource, HttpHelper {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private static ApiManager instance = new ApiManager();

    private LocalDataSource localStore;
    private HttpHelper apiService;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        localStore = new LocalDataStore(context);
        apiService = new ErrorMessages();
    }

    @Override
    public boolean hasSearchEntry(String entry) {
        return localStore.hasSearchEntry(entry);
    }

    @Override
    public void removeSearchEntry(String entry) {
        localStore.removeSearchEntry(entry);
    }

    @Override
    public void clearCache() {
        localStore.clearCache();
    }

    @Override
    public List<String> getSearchEntries() {
        return localStore.getSearchEntries();
    }

    @Override
    public boolean hasHistoryEntry(String key) {
        return localStore.hasHistoryEntry(key);
    }

    @Override
    public void removeHistoryEntry(String key) {
        localStore.removeHistoryEntry(key);
    }

    @Override
    public void clearFlags() {
        localStore.clearFlags();
    }

    @Override
    public List<String> getHistoryEntries() {
        return localStore.getHistoryEntries();
    }

    @Override
    public boolean hasFlagEntry(String key) {
        return localStore.hasFlagEntry(key);
    }

    @Override
    public void removeFlagEntry(String key) {
        localStore.removeFlagEntry(key);
    }

    @Override
    public void clearFlagEntries() {
        localStore.clearFlagEntries();
    }

    @Override
    public List<String> getFlagEntries() {
        return localStore.getFlagEntries();
    }

    @Override
    public boolean hasMarkEntry(String key) {
        return localStore.hasMarkEntry(key);
    }

    @Override
    public void removeMarkEntry(String key) {
        localStore.removeMarkEntry(key);
    }

    @Override
    public void clearMarkEntries() {
        localStore.clearMarkEntries();
    }

    @Override
    public List<String> getMarkEntries() {
        return localStore.getMarkEntries();
    }

    @Override
    public Observable<BasicInfo<UsersInfoReal>> getUserInfoObservable() {
        return localStore.getUserInfoObservable();
    }

    @Override
    public void saveUserInfo(BasicInfo<UsersInfoReal> value, final RequestParams request) {
        localStore.saveUserInfo(value, request);
    }

    @Override
    public void saveLastMonthIncome(BasicInfo<LastMonthIncome> value, final RequestParams request) {
        localStore.saveLastMonthIncome(value, request);
    }

    @Override
    public Observable<BasicInfo<LastMonthIncome>> getLastMonthIncomeObservable() {
        return localStore.getLastMonthIncomeObservable();
    }

    @Override
    public void saveUserPath(UserPathInfo pathInfo) {
        localStore.saveUserPath(pathInfo);
    }

    @Override
    public List<UserPathInfo> getUserPaths() {
        return localStore.getUserPaths();
    }

    @Override
    public long getCacheTimestamp() {
        return localStore.getCacheTimestamp();
    }

    @Override
    public void clearUserData() {
        localStore.clearUserData();
    }

    @Override
    public Call callApi1(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi1(params, callback);
    }

    @Override
    public Call callApi2(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi2(params, callback);
    }

    @Override
    public Call callApi3(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi3(params, callback);
    }

    @Override
    public Call callApi4(ApiCallback callback) {
        return apiService.callApi4(callback);
    }



    @Override
    public Call callApi5(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi5(params, callback);
    }

    @Override
    public Call callApi6(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi6(params, callback);
    }

    @Override
    public Call callApi7(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi7(params, callback);
    }

    @Override
    public Call callApi8(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi8(params, callback);
    }

    @Override
    public Call callApi9(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi9(params, callback);
    }

    @Override
    public Call callApi10(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi10(params, callback);
    }

    @Override
    public Call callApi11(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi11(params, callback);
    }

    @Override
    public Call callApi12(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi12(params, callback);
    }



    @Override
    public Call callApi13(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi13(params, callback);
    }

    @Override
    public Call callApi14(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi14(params, callback);
    }

    @Override
    public Call callApi15(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi15(params, callback);
    }

    @Override
    public BasicResult<JDTransferUrlInfo> callApi16(Map<String, String> params) {
        return apiService.callApi16(params);
    }

    @Override
    public Call callApi17(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi17(params, callback);
    }

    @Override
    public Call callApi18(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi18(params, callback);
    }

    @Override
    public Call callApi19(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi19(params, callback);
    }

    @Override
    public Observable<BasicInfo<UsersInfoReal>> callApi20(Map<String, String> params) {
        return apiService.callApi20(params);
    }



    // Load modes: 1 = local only, 3 = local then remote, 4 = first of local or remote, other = remote only
    public Observable<BasicInfo<UsersInfoReal>> fetchUserInfo(final RequestParams request, Map<String, String> params) {
        switch (request.loadMode) {
            case 1:
                return getUserInfoObservable();
            case 3:
                return Observable.concat(getUserInfoObservable(),
                        callApi20(params).map(new Function<BasicInfo<UsersInfoReal>, BasicInfo<UsersInfoReal>>() {
                            @Override
                            public BasicInfo<UsersInfoReal> apply(BasicInfo<UsersInfoReal> value) throws Exception {
                                if (request.save != 0)
                                    saveUserInfo(value, request);
                                return value;
                            }
                        }));
            case 4:
                return Observable.concat(getUserInfoObservable(),
                        callApi20(params).map(new Function<BasicInfo<UsersInfoReal>, BasicInfo<UsersInfoReal>>() {
                            @Override
                            public BasicInfo<UsersInfoReal> apply(BasicInfo<UsersInfoReal> value) throws Exception {
                                if (request.save != 0)
                                    saveUserInfo(value, request);
                                return value;
                            }
                        })).take(1);
            default:
                return callApi20(params)
                        .map(new Function<BasicInfo<UsersInfoReal>, BasicInfo<UsersInfoReal>>() {
                            @Override
                            public BasicInfo<UsersInfoReal> apply(BasicInfo<UsersInfoReal> value) throws Exception {
                                if (request.save != 0)
                                    saveUserInfo(value, request);
                                return value;
                            }
                        });
        }
    }

    @Override
    public Call callApi21(Map<String, String> params, ApiCallback callback) {
        callback.onError("");
        return null;
    }

    @Override
    public Call callApi22(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi22(params, callback);
    }




    @Override
    public Call callApi23(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi23(params, callback);
    }

    @Override
    public Call callApi24(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi24(params, callback);
    }

    @Override
    public Call callApi25(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi25(params, callback);
    }

    @Override
    public BasicResult<PTUrlInfo> callApi26(Map<String, String> params) {
        return apiService.callApi26(params);
    }

    @Override
    public Call callApi27(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi27(params, callback);
    }

    @Override
    public BasicInfo<DouYinLinkInfo> callApi28(Map<String, String> params) {
        return apiService.callApi28(params);
    }

    @Override
    public Call callApi29(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi29(params, callback);
    }

    @Override
    public Call callApi30(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi30(params, callback);
    }

    @Override
    public BasicInfo<KuaiShouLinkInfo> callApi31(Map<String, String> params) {
        return apiService.callApi31(params);
    }

    @Override
    public Observable<BasicResult<SlidesInfoV2>> callApi32() {
        return apiService.callApi32();
    }

    @Override
    public Observable<BasicResult<SlidesInfoV2>> callApi33(String type) {
        return apiService.callApi33(type);
    }

    @Override
    public Call callApi34(ApiCallback callback) {
        return apiService.callApi34(callback);
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> callApi35() {
        return apiService.callApi35();
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> callApi36(String id) {
        return apiService.callApi36(id);
    }

    @Override
    public Call callApi37(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi37(params, callback);
    }




    @Override
    public Call callApi38(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi38(params, callback);
    }

    @Override
    public Call callApi39(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi39(params, callback);
    }

    @Override
    public Call callApi40(ApiCallback callback) {
        return apiService.callApi40(callback);
    }

    @Override
    public Call callApi41(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi41(params, callback);
    }

    @Override
    public Call callApi42(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi42(params, callback);
    }

    @Override
    public Call callApi43(ApiCallback callback) {
        return apiService.callApi43(callback);
    }

    @Override
    public Call callApi44(ApiCallback callback) {
        return apiService.callApi44(callback);
    }

    @Override
    public Call callApi45(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi45(params, callback);
    }

    @Override
    public Call callApi46(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi46(params, callback);
    }

    @Override
    public Call callApi47(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi47(params, callback);
    }

    @Override
    public Call callApi48(ApiCallback callback) {
        return apiService.callApi48(callback);
    }

    @Override
    public Call callApi49(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi49(params, callback);
    }



    @Override
    public Call callApi50(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi50(params, callback);
    }

    @Override
    public Call callApi51(ApiCallback callback) {
        return apiService.callApi51(callback);
    }

    @Override
    public Observable<BasicResult<List<String>>> callApi52(Map<String, String> params) {
        return apiService.callApi52(params);
    }

    @Override
    public Call callApi53(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi53(params, callback);
    }

    @Override
    public Call callApi54(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi54(params, callback);
    }

    @Override
    public BasicResult<TaoCommandInfo> callApi55(Map<String, String> params) {
        return apiService.callApi55(params);
    }

    @Override
    public Call callApi56(ApiCallback callback) {
        return apiService.callApi56(callback);
    }

    @Override
    public Call callApi57(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi57(params, callback);
    }

    @Override
    public Observable<BasicResult<GoodsListInfo>> callApi58(Map<String, String> params) {
        return apiService.callApi58(params);
    }




    @Override
    public Call callApi59(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi59(params, callback);
    }

    @Override
    public Call callApi60(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi60(params, callback);
    }

    @Override
    public Call callApi61(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi61(params, callback);
    }

    @Override
    public Call callApi62(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi62(params, callback);
    }

    @Override
    public Call callApi63(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi63(params, callback);
    }

    @Override
    public Call callApi64(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi64(params, callback);
    }

    @Override
    public Call callApi65(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi65(params, callback);
    }

    @Override
    public Call callApi66(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi66(params, callback);
    }

    @Override
    public Call callApi67(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi67(params, callback);
    }

    @Override
    public Observable<BasicResult<List<TjrInfo>>> callApi68(Map<String, String> params) {
        return apiService.callApi68(params);
    }




    @Override
    public Call callApi69(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi69(params, callback);
    }

    @Override
    public Call callApi70(ApiCallback callback) {
        return apiService.callApi70(callback);
    }

    @Override
    public Call callApi71(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi71(params, callback);
    }

    @Override
    public Call callApi72(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi72(params, callback);
    }

    @Override
    public Call callApi73(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi73(params, callback);
    }

    @Override
    public Call callApi74(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi74(params, callback);
    }

    @Override
    public Call callApi75(ApiCallback callback) {
        return apiService.callApi75(callback);
    }

    @Override
    public Observable<BasicInfo<LastMonthIncome>> callApi76() {
        return apiService.callApi76();
    }

    public Observable<BasicInfo<LastMonthIncome>> fetchLastMonthIncome(final RequestParams request) {
        switch (request.loadMode) {
            case 1:
                return getLastMonthIncomeObservable();
            case 3:
                return Observable.concat(getLastMonthIncomeObservable(),
                        callApi76().map(new Function<BasicInfo<LastMonthIncome>, BasicInfo<LastMonthIncome>>() {
                            @Override
                            public BasicInfo<LastMonthIncome> apply(BasicInfo<LastMonthIncome> value) throws Exception {
                                if (request.save != 0)
                                    saveLastMonthIncome(value, request);
                                return value;
                            }
                        }));
            case 4:
                return Observable.concat(getLastMonthIncomeObservable(),
                        callApi76().map(new Function<BasicInfo<LastMonthIncome>, BasicInfo<LastMonthIncome>>() {
                            @Override
                            public BasicInfo<LastMonthIncome> apply(BasicInfo<LastMonthIncome> value) throws Exception {
                                if (request.save != 0)
                                    saveLastMonthIncome(value, request);
                                return value;
                            }
                        })).take(1);
            default:
                return callApi76()
                        .map(new Function<BasicInfo<LastMonthIncome>, BasicInfo<LastMonthIncome>>() {
                            @Override
                            public BasicInfo<LastMonthIncome> apply(BasicInfo<LastMonthIncome> value) throws Exception {
                                if (request.save != 0)
                                    saveLastMonthIncome(value, request);
                                return value;
                            }
                        });
        }
    }

    @Override
    public Call callApi77(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi77(params, callback);
    }

    @Override
    public Call callApi78(ApiCallback callback) {
        return apiService.callApi78(callback);
    }



    @Override
    public Call callApi79(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi79(params, callback);
    }

    @Override
    public Call callApi80(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi80(params, callback);
    }

    @Override
    public Call callApi81(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi81(params, callback);
    }

    @Override
    public Call callApi82(ApiCallback callback) {
        return apiService.callApi82(callback);
    }

    @Override
    public Call callApi83(ApiCallback callback) {
        return apiService.callApi83(callback);
    }

    @Override
    public Call callApi84(ApiCallback callback) {
        return apiService.callApi84(callback);
    }

    @Override
    public Call callApi85(ApiCallback callback) {
        return apiService.callApi85(callback);
    }

    @Override
    public Call callApi86(ApiCallback callback) {
        return apiService.callApi86(callback);
    }

    @Override
    public Call callApi87(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi87(params, callback);
    }

    @Override
    public Call callApi88(RequestBody params, ApiCallback callback) {
        return apiService.callApi88(params, callback);
    }

    @Override
    public Call callApi89(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi89(params, callback);
    }

    @Override
    public Call callApi90(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi90(params, callback);
    }

    @Override
    public Call callApi91(RequestBody params, ApiCallback callback) {
        return apiService.callApi91(params, callback);
    }

    @Override
    public Call callApi92(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi92(params, callback);
    }

    @Override
    public Call callApi93(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi93(params, callback);
    }

    @Override
    public Call callApi94(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi94(params, callback);
    }

    @Override
    public void callApi95(String url, String path, String name, DownloadCallback callback) {
        apiService.callApi95(url, path, name, callback);
    }

    @Override
    public Call callApi96(
            String url, String path, String name, DownloadCallback callback) {
        return apiService.callApi96(url, path, name, callback);
    }

    @Override
    public Call callApi97(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi97(params, callback);
    }

    @Override
    public Call callApi98(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi98(params, callback);
    }



    @Override
    public Call callApi99(ApiCallback callback) {
        return apiService.callApi99(callback);
    }

    @Override
    public Call callApi100(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi100(params, callback);
    }

    @Override
    public Call callApi101(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi101(params, callback);
    }

    @Override
    public Call callApi102(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi102(params, callback);
    }

    @Override
    public Call callApi103(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi103(params, callback);
    }
    @Override
    public Call callApi104(ApiCallback callback) {
        return apiService.callApi104(callback);
    }
    @Override
    public Call callApi105(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi105(params, callback);
    }

    @Override
    public Call callApi106(ApiCallback callback) {
        return apiService.callApi106(callback);
    }

    @Override
    public Call callApi107(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi107(params, callback);
    }

    @Override
    public Observable<ResponseBody> callApi108(Map<String, String> params) {
        return apiService.callApi108(params);
    }

    @Override
    public Observable<BasicResult<GoodsWXSubscriptionBean>> callApi109(Map<String, String> params) {
        return apiService.callApi109(params);
    }

    @Override
    public ResponseBody getResponseBody() {
        return apiService.getResponseBody();
    }

    @Override
    public Call callApi110(ApiCallback callback) {
        return apiService.callApi110(callback);
    }

    @Override
    public Call callApi111(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi111(params, callback);
    }



    @Override
    public Call callApi112(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi112(params, callback);
    }

    @Override
    public Call callApi113(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi113(params, callback);
    }
    @Override
    public Call callApi114(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi114(params, callback);
    }

    @Override
    public Observable<BasicResult<List<MyAppsBean>>> callApi115() {
        return apiService.callApi115();
    }

    @Override
    public Call callApi116(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi116(params, callback);
    }

    @Override
    public Call callApi117(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi117(params, callback);
    }

    @Override
    public Call callApi118(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi118(params, callback);
    }

    @Override
    public Call callApi119(Map<String, String> params, ApiCallback callback) {
        ApiCallback<BasicResult<String>> basicTypeApiCallback = new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> value) { }

            @Override
            public void onError(String errorMessage) { }
        };
        return apiService.callApi119(params, basicTypeApiCallback);
    }

    @Override
    public Call callApi120(ApiCallback callback) {
        return apiService.callApi120(callback);
    }

    @Override
    public Call callApi121(ApiCallback callback) {
        return apiService.callApi121(callback);
    }

    @Override
    public Call callApi122(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi122(params, callback);
    }


    @Override
    public Call callApi123(ApiCallback callback) {
        return apiService.callApi123(callback);
    }

    @Override
    public Call callApi124(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi124(params, callback);
    }

    @Override
    public Call callApi125(RequestBody params, ApiCallback callback) {
        return apiService.callApi125(params, callback);
    }

    @Override
    public Observable<BasicResult<List<MyAppsBean>>> getMyAppsObservable() {
        return localStore.getMyAppsObservable();
    }

    @Override
    public void saveMyApps(BasicResult<List<MyAppsBean>> value, final RequestParams request) {
        localStore.saveMyApps(value, request);
    }

    @Override
    public boolean hasRecentEntry(String key) {
        return localStore.hasRecentEntry(key);
    }

    @Override
    public void removeRecentEntry(String key) {
        localStore.removeRecentEntry(key);
    }

    @Override
    public void clearRecentEntries() {
        localStore.clearRecentEntries();
    }

    @Override
    public List<String> getRecentEntries() {
        return localStore.getRecentEntries();
    }

    @Override
    public void saveHomeTypeSettings(List<HomeTypeSettingInfo> settings) {
        localStore.saveHomeTypeSettings(settings);
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingsObservable() {
        return localStore.getHomeTypeSettingsObservable();
    }

    @Override
    public PagingSource<Integer, GoodsInfo> getGoodsPagingSource(int type) {
        return localStore.getGoodsPagingSource(type);
    }

    @Override
    public void saveGoodsPage(int type, List<GoodsInfo> goods) {
        localStore.saveGoodsPage(type, goods);
    }

    @Override
    public void saveGoods(List<GoodsInfo> goods) {
        localStore.saveGoods(goods);
    }

    public Observable<BasicResult<List<MyAppsBean>>> fetchMyApps(final RequestParams request) {
        switch (request.loadMode) {
            case 1:
                return getMyAppsObservable();
            case 3:
                return Observable.concat(getMyAppsObservable(),
                        callApi115().map(new Function<BasicResult<List<MyAppsBean>>, BasicResult<List<MyAppsBean>>>() {
                            @Override
                            public BasicResult<List<MyAppsBean>> apply(BasicResult<List<MyAppsBean>> value) throws Exception {
                                if (request.save != 0)
                                    saveMyApps(value, request);
                                return value;
                            }
                        }));
            case 4:
                return Observable.concat(getMyAppsObservable(),
                        callApi115().map(new Function<BasicResult<List<MyAppsBean>>, BasicResult<List<MyAppsBean>>>() {
                            @Override
                            public BasicResult<List<MyAppsBean>> apply(BasicResult<List<MyAppsBean>> value) throws Exception {
                                if (request.save != 0)
                                    saveMyApps(value, request);
                                return value;
                            }
                        })).take(1);
            default:
                return callApi115()
                        .map(new Function<BasicResult<List<MyAppsBean>>, BasicResult<List<MyAppsBean>>>() {
                            @Override
                            public BasicResult<List<MyAppsBean>> apply(BasicResult<List<MyAppsBean>> value) throws Exception {
                                if (request.save != 0)
                                    saveMyApps(value, request);
                                return value;
                            }
                        });
        }
    }

    @Override
    public Observable<BasicInfo<ExamineInfo>> callApi126() {
        return apiService.callApi126();
    }

    @Override
    public Call callApi127(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi127(params, callback);
    }

    public Observable<BasicInfo<ExamineInfo>> fetchExamineInfo(final RequestParams request) {
        return callApi126()
                .map(new Function<BasicInfo<ExamineInfo>, BasicInfo<ExamineInfo>>() {
                    @Override
                    public BasicInfo<ExamineInfo> apply(BasicInfo<ExamineInfo> value) throws Exception {
                        return value;
                    }
                });
    }




    @Override
    public Call callApi128(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi128(params, callback);
    }

    @Override
    public Call callApi129(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi129(params, callback);
    }

    @Override
    public Call callApi130(ApiCallback callback) {
        return apiService.callApi130(callback);
    }

    @Override
    public Call<BasicInfo<VerifyCodeInfo>> callApi131(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi131(params, callback);
    }

    @Override
    public Call<BasicInfo<VerifyCodeInfo>> callApi132(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi132(params, callback);
    }

    @Override
    public Call<BasicInfo<String>> callApi133(ApiCallback callback) {
        return apiService.callApi133(callback);
    }

    @Override
    public Call callApi134(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi134(params, callback);
    }

    @Override
    public Call callApi135(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi135(params, callback);
    }

    @Override
    public Call callApi136(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi136(params, callback);
    }

    @Override
    public Call callApi137(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi137(params, callback);
    }

    @Override
    public Call callApi138(Map<String, String> params, ApiCallback callback) {
        return apiService.callApi138(params, callback);
    }


}
