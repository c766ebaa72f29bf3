/*
 * Provides one shared entry point for app data: local-cache operations go to a LocalDataStore and
 * network operations go to an HttpHelper, both created in init. Most methods forward their
 * arguments to one of those two delegates and return what it returns, so behaviour on null, empty
 * or duplicate input is decided there. Three fetch methods (user info, last-month income, my apps)
 * combine a local Observable and a remote Observable according to RequestParams.cacheMode, and
 * write remote results back to the store when saveFlag is nonzero. init must run before any other
 * instance method, since both delegate fields are null until then. Network calls mostly take one
 * of three shapes: callback methods returning a retrofit Call, RxJava Observables, and methods
 * returning the result object directly.
 */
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
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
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

/**
 * Implements both interfaces itself so callers see a single facade; because the class is concrete,
 * every method added to LocalDataSource or HttpHelper needs a matching forwarding method here
 * before this compiles.
 */
public class ApiManager implements LocalDataSource, HttpHelper {
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Created eagerly when the class is initialised, so getInstance never returns null and needs
     * no locking; the object it holds is still unusable until init has set the delegates.
     */
    private static ApiManager instance = new ApiManager();

    /**
     * Local delegate behind search histories, cached user info, income, apps, home settings, user
     * paths and goods paging; null before init, so any of those calls made earlier throws
     * NullPointerException.
     */
    private LocalDataSource localStore;
    /**
     * Network delegate behind every remote call; declared as the interface type, so init can
     * choose the implementation without any forwarding method changing.
     */
    private HttpHelper apiService;

    /**
     * Private so the eager instance stays the only one; it assigns nothing, which is why init is
     * required.
     */
    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * Must run before any other instance method. Calling it again builds fresh delegates and
     * replaces both fields, so later calls go to the new objects while Calls or Observables
     * already handed out still belong to the old ones.
     */
    public void init(Context context) {
        // Only the local store receives the context; the network helper is built without one.
        localStore = new LocalDataStore(context);
        apiService = new ErrorUtils();
    }

    /**
     * Search history: these four methods, and the find-order, order-search, income-search and
     * hot-goods groups further down, go straight to localStore, so duplicate handling, ordering
     * and any size limit are whatever LocalDataStore applies.
     */
    @Override
    public boolean hasSearchEntry(String entry) {
        return localStore.hasSearchEntry(entry);
    }

    @Override
    public void addSearchEntry(String entry) {
        localStore.addSearchEntry(entry);
    }

    @Override
    public void clearSearchEntries() {
        localStore.clearSearchEntries();
    }

    @Override
    public List<String> getSearchEntries() {
        return localStore.getSearchEntries();
    }

    @Override
    public boolean hasFindOrderEntry(String key) {
        return localStore.hasFindOrderEntry(key);
    }

    @Override
    public void addFindOrderEntry(String key) {
        localStore.addFindOrderEntry(key);
    }

    @Override
    public void clearFindOrderEntries() {
        localStore.clearFindOrderEntries();
    }

    /**
     * Forwarded like the rest of this group; which stored list it returns is decided by the store,
     * not here.
     */
    @Override
    public List<String> getHistoryEntries() {
        return localStore.getHistoryEntries();
    }

    @Override
    public boolean hasOrderSearchEntry(String key) {
        return localStore.hasOrderSearchEntry(key);
    }

    @Override
    public void addOrderSearchEntry(String key) {
        localStore.addOrderSearchEntry(key);
    }

    @Override
    public void clearOrderSearchEntries() {
        localStore.clearOrderSearchEntries();
    }

    @Override
    public List<String> getOrderSearchEntries() {
        return localStore.getOrderSearchEntries();
    }

    @Override
    public boolean hasIncomeSearchEntry(String key) {
        return localStore.hasIncomeSearchEntry(key);
    }

    @Override
    public void addIncomeSearchEntry(String key) {
        localStore.addIncomeSearchEntry(key);
    }

    @Override
    public void clearIncomeSearchEntries() {
        localStore.clearIncomeSearchEntries();
    }

    @Override
    public List<String> getIncomeSearchEntries() {
        return localStore.getIncomeSearchEntries();
    }

    /**
     * Cached user info as an Observable; fetchUserInfo uses it as the local half of its cache
     * modes.
     */
    @Override
    public Observable<BasicInfo<UsersInfoReal>> getUserInfoObservable() {
        return localStore.getUserInfoObservable();
    }

    /**
     * Called from fetchUserInfo's map step only when request.saveFlag is nonzero; the request
     * object is passed through unchanged so the store sees the same parameters the fetch used.
     */
    @Override
    public void saveUserInfo(BasicInfo<UsersInfoReal> value, final RequestParams request) {
        localStore.saveUserInfo(value, request);
    }

    /**
     * Save-back target for fetchLastMonthIncome, reached under the same saveFlag rule.
     */
    @Override
    public void saveLastMonthIncome(BasicInfo<LastMonthIncome> value, final RequestParams request) {
        localStore.saveLastMonthIncome(value, request);
    }

    @Override
    public Observable<BasicInfo<LastMonthIncome>> getLastMonthIncomeObservable() {
        return localStore.getLastMonthIncomeObservable();
    }

    /**
     * User path records live only in the local store; getUserPaths and getUserPathCount read back
     * what this writes.
     */
    @Override
    public void saveUserPath(UserPathInfo pathInfo) {
        localStore.saveUserPath(pathInfo);
    }

    @Override
    public List<UserPathInfo> getUserPaths() {
        return localStore.getUserPaths();
    }

    @Override
    public long getUserPathCount() {
        return localStore.getUserPathCount();
    }

    /**
     * Only the local store is cleared; this method makes no network call, so any server-side
     * session is unaffected.
     */
    @Override
    public void clearUserData() {
        localStore.clearUserData();
    }

    /**
     * Login calls: each takes a parameter map and a callback and returns the retrofit Call created
     * by apiService, which callers can cancel; no parameter is checked, added or removed here.
     */
    @Override
    public Call loginBySmsCode(Map<String, String> params, ApiCallback callback) {
        return apiService.loginBySmsCode(params, callback);
    }

    @Override
    public Call passwordLogin(Map<String, String> params, ApiCallback callback) {
        return apiService.passwordLogin(params, callback);
    }

    @Override
    public Call thirdPartyLogin(Map<String, String> params, ApiCallback callback) {
        return apiService.thirdPartyLogin(params, callback);
    }

    @Override
    public Call registerIm(ApiCallback callback) {
        return apiService.registerIm(callback);
    }



    /**
     * Verification-code and account-binding calls: plain forwards, so the required map keys are
     * defined by apiService and the server.
     */
    @Override
    public Call sendVerifyCode(Map<String, String> params, ApiCallback callback) {
        return apiService.sendVerifyCode(params, callback);
    }

    @Override
    public Call verifyLogin(Map<String, String> params, ApiCallback callback) {
        return apiService.verifyLogin(params, callback);
    }

    @Override
    public Call verifySmsCode(Map<String, String> params, ApiCallback callback) {
        return apiService.verifySmsCode(params, callback);
    }

    @Override
    public Call sendSmsCode(Map<String, String> params, ApiCallback callback) {
        return apiService.sendSmsCode(params, callback);
    }

    @Override
    public Call getBindingStatus(Map<String, String> params, ApiCallback callback) {
        return apiService.getBindingStatus(params, callback);
    }

    @Override
    public Call bindThirdParty(Map<String, String> params, ApiCallback callback) {
        return apiService.bindThirdParty(params, callback);
    }

    @Override
    public Call bindWeChatAccount(Map<String, String> params, ApiCallback callback) {
        return apiService.bindWeChatAccount(params, callback);
    }

    @Override
    public Call loginWithWeChat(Map<String, String> params, ApiCallback callback) {
        return apiService.loginWithWeChat(params, callback);
    }



    /**
     * Account and profile updates write only remotely; refreshing cached user info afterwards
     * needs a separate fetchUserInfo with saveFlag set.
     */
    @Override
    public Call updateAccount(Map<String, String> params, ApiCallback callback) {
        return apiService.updateAccount(params, callback);
    }

    @Override
    public Call updateProfile(Map<String, String> params, ApiCallback callback) {
        return apiService.updateProfile(params, callback);
    }

    /**
     * Goods link conversions: each platform has a callback form and a synchronous form.
     */
    @Override
    public Call getJdTransferUrl(Map<String, String> params, ApiCallback callback) {
        return apiService.getJdTransferUrl(params, callback);
    }

    /**
     * Synchronous form: the result is the return value instead of a callback argument. The same
     * split exists for getPddUrlSync, getDouYinLinkSync, getWeiPinHuiLinkSync, getKuaiShouLinkSync
     * and getTaoCommandSync, some returning BasicResult and others BasicInfo.
     */
    @Override
    public BasicResult<JDTransferUrlInfo> getJdTransferUrlSync(Map<String, String> params) {
        return apiService.getJdTransferUrlSync(params);
    }

    @Override
    public Call getGoodsDetail(Map<String, String> params, ApiCallback callback) {
        return apiService.getGoodsDetail(params, callback);
    }

    @Override
    public Call convertLongUrl(Map<String, String> params, ApiCallback callback) {
        return apiService.convertLongUrl(params, callback);
    }

    @Override
    public Call getUserInfo(Map<String, String> params, ApiCallback callback) {
        return apiService.getUserInfo(params, callback);
    }

    /**
     * Remote user info as an Observable; fetchUserInfo builds its network half from this.
     */
    @Override
    public Observable<BasicInfo<UsersInfoReal>> observeUsersInfo(Map<String, String> params) {
        return apiService.observeUsersInfo(params);
    }



    // Load modes: 1 = local only, 3 = local then remote, 4 = first of local or remote, other = remote only
    public Observable<BasicInfo<UsersInfoReal>> fetchUserInfo(final RequestParams request, Map<String, String> params) {
        // Any value not listed, such as 0 or 2, falls to default and skips the cache.
        switch (request.cacheMode) {
            // Cache only: emits what the local Observable emits and never contacts the server, so
            // nothing is saved.
            case 1:
                return getUserInfoObservable();
            // Cache then network: concat subscribes to the remote Observable only after the local
            // one completes, so subscribers get the cached value first and the fresh one after; if
            // the local Observable errors, the remote request never starts.
            case 3:
                return Observable.concat(getUserInfoObservable(),
                        observeUsersInfo(params).map(new Function<BasicInfo<UsersInfoReal>, BasicInfo<UsersInfoReal>>() {
                            @Override
                            public BasicInfo<UsersInfoReal> apply(BasicInfo<UsersInfoReal> value) throws Exception {
                                // The save sits inside map, so it runs before the value reaches
                                // the subscriber and on whatever scheduler the remote Observable
                                // emits on; an exception from saveUserInfo turns into an error on
                                // the stream.
                                if (request.saveFlag != 0)
                                    saveUserInfo(value, request);
                                return value;
                            }
                        }));
            // First available: take(1) ends after the first item. Because concat waits for the
            // local side to complete, a cached value means the remote call is never subscribed;
            // only an empty local Observable lets the network answer and be saved.
            case 4:
                return Observable.concat(getUserInfoObservable(),
                        observeUsersInfo(params).map(new Function<BasicInfo<UsersInfoReal>, BasicInfo<UsersInfoReal>>() {
                            @Override
                            public BasicInfo<UsersInfoReal> apply(BasicInfo<UsersInfoReal> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveUserInfo(value, request);
                                return value;
                            }
                        })).take(1);
            // Network only, with the same optional save-back as modes 3 and 4.
            default:
                return observeUsersInfo(params)
                        .map(new Function<BasicInfo<UsersInfoReal>, BasicInfo<UsersInfoReal>>() {
                            @Override
                            public BasicInfo<UsersInfoReal> apply(BasicInfo<UsersInfoReal> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveUserInfo(value, request);
                                return value;
                            }
                        });
        }
    }

    /**
     * Not forwarded: the callback's onFailure runs synchronously before this method returns, and
     * the returned Call is null, so callers must null-check it before cancelling.
     */
    @Override
    public Call getJDDetailImages(Map<String, String> params, ApiCallback callback) {
        callback.onFailure("");
        return null;
    }

    @Override
    public Call getGoodsDetailImages(Map<String, String> params, ApiCallback callback) {
        // Goods detail images, by contrast, are forwarded to apiService like the other calls.
        return apiService.getGoodsDetailImages(params, callback);
    }




    /**
     * Wallet and password calls are plain forwards; nothing is cached locally.
     */
    @Override
    public Call getWithdrawList(Map<String, String> params, ApiCallback callback) {
        return apiService.getWithdrawList(params, callback);
    }

    @Override
    public Call resetPassword(Map<String, String> params, ApiCallback callback) {
        return apiService.resetPassword(params, callback);
    }

    @Override
    public Call getPddUrl(Map<String, String> params, ApiCallback callback) {
        return apiService.getPddUrl(params, callback);
    }

    @Override
    public BasicResult<PTUrlInfo> getPddUrlSync(Map<String, String> params) {
        return apiService.getPddUrlSync(params);
    }

    @Override
    public Call getDouYinLink(Map<String, String> params, ApiCallback callback) {
        return apiService.getDouYinLink(params, callback);
    }

    @Override
    public BasicInfo<DouYinLinkInfo> getDouYinLinkSync(Map<String, String> params) {
        return apiService.getDouYinLinkSync(params);
    }

    @Override
    public Call getWeiPinHuiLink(Map<String, String> params, ApiCallback callback) {
        return apiService.getWeiPinHuiLink(params, callback);
    }

    @Override
    public BasicInfo<WeiPinHuiLinkInfo> getWeiPinHuiLinkSync(Map<String, String> params) {
        return apiService.getWeiPinHuiLinkSync(params);
    }

    @Override
    public Call getKuaiShouLink(Map<String, String> params, ApiCallback callback) {
        return apiService.getKuaiShouLink(params, callback);
    }

    @Override
    public BasicInfo<KuaiShouLinkInfo> getKuaiShouLinkSync(Map<String, String> params) {
        return apiService.getKuaiShouLinkSync(params);
    }

    /**
     * Slides come in two Observable forms, default and by type, plus the callback form getSlides;
     * all three go to apiService.
     */
    @Override
    public Observable<BasicResult<SlidesInfoV2>> getSlidesObservable() {
        return apiService.getSlidesObservable();
    }

    @Override
    public Observable<BasicResult<SlidesInfoV2>> getSlidesByUrl(String type) {
        return apiService.getSlidesByUrl(type);
    }

    @Override
    public Call getSlides(ApiCallback callback) {
        return apiService.getSlides(callback);
    }

    /**
     * Remote home layout; its local copy is written only through saveHomeTypeSettings, since
     * nothing here chains the two.
     */
    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> requestHomeTypeSettings() {
        return apiService.requestHomeTypeSettings();
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> getTypesettingByUrl(String id) {
        return apiService.getTypesettingByUrl(id);
    }

    @Override
    public Call checkVersion(Map<String, String> params, ApiCallback callback) {
        return apiService.checkVersion(params, callback);
    }




    /**
     * Configuration, message and notice calls: plain forwards whose Call comes from apiService.
     */
    @Override
    public Call getTransformInfo(Map<String, String> params, ApiCallback callback) {
        return apiService.getTransformInfo(params, callback);
    }

    @Override
    public Call getConfiguration(Map<String, String> params, ApiCallback callback) {
        return apiService.getConfiguration(params, callback);
    }

    @Override
    public Call getMessageSummary(ApiCallback callback) {
        return apiService.getMessageSummary(callback);
    }

    @Override
    public Call getMessageList(Map<String, String> params, ApiCallback callback) {
        return apiService.getMessageList(params, callback);
    }

    @Override
    public Call operateMessage(Map<String, String> params, ApiCallback callback) {
        return apiService.operateMessage(params, callback);
    }

    @Override
    public Call getNoticeList(ApiCallback callback) {
        return apiService.getNoticeList(callback);
    }

    @Override
    public Call reportDailyLaunch(ApiCallback callback) {
        return apiService.reportDailyLaunch(callback);
    }

    /**
     * Order search, withdrawal and invite calls; searchOrder further down is a separate method
     * from this V2 form.
     */
    @Override
    public Call searchOrderV2(Map<String, String> params, ApiCallback callback) {
        return apiService.searchOrderV2(params, callback);
    }

    @Override
    public Call withdraw(Map<String, String> params, ApiCallback callback) {
        return apiService.withdraw(params, callback);
    }

    @Override
    public Call getPointsTreasure(Map<String, String> params, ApiCallback callback) {
        return apiService.getPointsTreasure(params, callback);
    }

    @Override
    public Call getInviteRegisterUrl(ApiCallback callback) {
        return apiService.getInviteRegisterUrl(callback);
    }

    @Override
    public Call searchClaimOrders(Map<String, String> params, ApiCallback callback) {
        return apiService.searchClaimOrders(params, callback);
    }



    @Override
    public Call getOrderInfo(Map<String, String> params, ApiCallback callback) {
        return apiService.getOrderInfo(params, callback);
    }

    @Override
    public Call getHotSearch(ApiCallback callback) {
        return apiService.getHotSearch(callback);
    }

    /**
     * Suggestions arrive as an Observable; no local search history is consulted.
     */
    @Override
    public Observable<BasicResult<List<String>>> getSearchSuggestions(Map<String, String> params) {
        return apiService.getSearchSuggestions(params);
    }

    @Override
    public Call reportShareChannel(Map<String, String> params, ApiCallback callback) {
        return apiService.reportShareChannel(params, callback);
    }

    @Override
    public Call getTaoCommand(Map<String, String> params, ApiCallback callback) {
        return apiService.getTaoCommand(params, callback);
    }

    @Override
    public BasicResult<TaoCommandInfo> getTaoCommandSync(Map<String, String> params) {
        return apiService.getTaoCommandSync(params);
    }

    @Override
    public Call getAuthResult(ApiCallback callback) {
        return apiService.getAuthResult(callback);
    }

    /**
     * Overloaded: this callback form returns a Call, while the single-argument form below returns
     * an Observable; both forward the same map.
     */
    @Override
    public Call getGoodsList(Map<String, String> params, ApiCallback callback) {
        return apiService.getGoodsList(params, callback);
    }

    @Override
    public Observable<BasicResult<GoodsListInfo>> getGoodsList(Map<String, String> params) {
        return apiService.getGoodsList(params);
    }




    @Override
    public Call getMallClassify(Map<String, String> params, ApiCallback callback) {
        return apiService.getMallClassify(params, callback);
    }

    /**
     * Community feed calls, each a direct forward.
     */
    @Override
    public Call getCommunityTabs(Map<String, String> params, ApiCallback callback) {
        return apiService.getCommunityTabs(params, callback);
    }

    @Override
    public Call getCommunityList(Map<String, String> params, ApiCallback callback) {
        return apiService.getCommunityList(params, callback);
    }

    @Override
    public Call searchCommunity(Map<String, String> params, ApiCallback callback) {
        return apiService.searchCommunity(params, callback);
    }

    @Override
    public Call fetchCommunityList(Map<String, String> params, ApiCallback callback) {
        return apiService.fetchCommunityList(params, callback);
    }

    @Override
    public Call recordItemAction(Map<String, String> params, ApiCallback callback) {
        return apiService.recordItemAction(params, callback);
    }

    /**
     * Referrer and inviter calls; searchRecommender returns an Observable of candidates rather
     * than using a callback.
     */
    @Override
    public Call changeReferrer(Map<String, String> params, ApiCallback callback) {
        return apiService.changeReferrer(params, callback);
    }

    @Override
    public Call registerWithRecommender(Map<String, String> params, ApiCallback callback) {
        return apiService.registerWithRecommender(params, callback);
    }

    @Override
    public Call bindInviter(Map<String, String> params, ApiCallback callback) {
        return apiService.bindInviter(params, callback);
    }

    @Override
    public Observable<BasicResult<List<TjrInfo>>> searchRecommender(Map<String, String> params) {
        return apiService.searchRecommender(params);
    }




    /**
     * Binding, authorisation, balance and settlement calls, forwarded unchanged.
     */
    @Override
    public Call bindMobile(Map<String, String> params, ApiCallback callback) {
        return apiService.bindMobile(params, callback);
    }

    @Override
    public Call getTaoAuthInfo(ApiCallback callback) {
        return apiService.getTaoAuthInfo(callback);
    }

    @Override
    public Call getBalanceList(Map<String, String> params, ApiCallback callback) {
        return apiService.getBalanceList(params, callback);
    }

    @Override
    public Call getFlashSaleTimeLine(Map<String, String> params, ApiCallback callback) {
        return apiService.getFlashSaleTimeLine(params, callback);
    }

    @Override
    public Call markNoticeRead(Map<String, String> params, ApiCallback callback) {
        return apiService.markNoticeRead(params, callback);
    }

    @Override
    public Call getSettleDetails(Map<String, String> params, ApiCallback callback) {
        return apiService.getSettleDetails(params, callback);
    }

    @Override
    public Call getLastMonthIncomePreview(ApiCallback callback) {
        return apiService.getLastMonthIncomePreview(callback);
    }

    /**
     * Remote source used by fetchLastMonthIncome.
     */
    @Override
    public Observable<BasicInfo<LastMonthIncome>> observeLastMonthIncome() {
        return apiService.observeLastMonthIncome();
    }

    /**
     * Same four-way cache policy as fetchUserInfo, with local reads from
     * getLastMonthIncomeObservable and save-back through saveLastMonthIncome. For example,
     * cacheMode 4 with a cached entry emits that entry and completes without a network request.
     */
    public Observable<BasicInfo<LastMonthIncome>> fetchLastMonthIncome(final RequestParams request) {
        switch (request.cacheMode) {
            case 1:
                return getLastMonthIncomeObservable();
            case 3:
                return Observable.concat(getLastMonthIncomeObservable(),
                        observeLastMonthIncome().map(new Function<BasicInfo<LastMonthIncome>, BasicInfo<LastMonthIncome>>() {
                            @Override
                            public BasicInfo<LastMonthIncome> apply(BasicInfo<LastMonthIncome> value) throws Exception {
                                // With saveFlag 0 the fresh value still reaches the subscriber but
                                // the cache keeps its older entry, so a later cacheMode 1 read
                                // returns the old income.
                                if (request.saveFlag != 0)
                                    saveLastMonthIncome(value, request);
                                return value;
                            }
                        }));
            case 4:
                return Observable.concat(getLastMonthIncomeObservable(),
                        observeLastMonthIncome().map(new Function<BasicInfo<LastMonthIncome>, BasicInfo<LastMonthIncome>>() {
                            @Override
                            public BasicInfo<LastMonthIncome> apply(BasicInfo<LastMonthIncome> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveLastMonthIncome(value, request);
                                return value;
                            }
                        })).take(1);
            default:
                return observeLastMonthIncome()
                        .map(new Function<BasicInfo<LastMonthIncome>, BasicInfo<LastMonthIncome>>() {
                            @Override
                            public BasicInfo<LastMonthIncome> apply(BasicInfo<LastMonthIncome> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveLastMonthIncome(value, request);
                                return value;
                            }
                        });
        }
    }

    @Override
    public Call getMingxiNotice(Map<String, String> params, ApiCallback callback) {
        return apiService.getMingxiNotice(params, callback);
    }

    @Override
    public Call getWechat(ApiCallback callback) {
        return apiService.getWechat(callback);
    }



    /**
     * Team and member calls; several take only a callback, so any identifying data comes from
     * inside apiService.
     */
    @Override
    public Call getGuessLikeGoods(Map<String, String> params, ApiCallback callback) {
        return apiService.getGuessLikeGoods(params, callback);
    }

    @Override
    public Call getSubOrderDetails(Map<String, String> params, ApiCallback callback) {
        return apiService.getSubOrderDetails(params, callback);
    }

    @Override
    public Call getGoodsHint(Map<String, String> params, ApiCallback callback) {
        return apiService.getGoodsHint(params, callback);
    }

    @Override
    public Call getTeamDividendInfo(ApiCallback callback) {
        return apiService.getTeamDividendInfo(callback);
    }

    @Override
    public Call fetchTeamSummaryInfo(ApiCallback callback) {
        return apiService.fetchTeamSummaryInfo(callback);
    }

    @Override
    public Call fetchSumTeamTips(ApiCallback callback) {
        return apiService.fetchSumTeamTips(callback);
    }

    @Override
    public Call getTeamSummary(ApiCallback callback) {
        return apiService.getTeamSummary(callback);
    }

    @Override
    public Call fetchTeamSummary(ApiCallback callback) {
        return apiService.fetchTeamSummary(callback);
    }

    @Override
    public Call getSubTeamMembers(Map<String, String> params, ApiCallback callback) {
        return apiService.getSubTeamMembers(params, callback);
    }

    /**
     * RequestBody overload: the caller builds the whole request body instead of a map;
     * searchTeamMember has the same pair.
     */
    @Override
    public Call getSubTeamMembers(RequestBody params, ApiCallback callback) {
        return apiService.getSubTeamMembers(params, callback);
    }

    @Override
    public Call searchTeamMember(Map<String, String> params, ApiCallback callback) {
        return apiService.searchTeamMember(params, callback);
    }

    @Override
    public Call searchTeamMemberByType(Map<String, String> params, ApiCallback callback) {
        return apiService.searchTeamMemberByType(params, callback);
    }

    @Override
    public Call searchTeamMember(RequestBody params, ApiCallback callback) {
        return apiService.searchTeamMember(params, callback);
    }

    @Override
    public Call getTeamMemberDetail(Map<String, String> params, ApiCallback callback) {
        return apiService.getTeamMemberDetail(params, callback);
    }

    @Override
    public Call fetchMemberInfo(Map<String, String> params, ApiCallback callback) {
        return apiService.fetchMemberInfo(params, callback);
    }

    @Override
    public Call getTeamMemberInfo(Map<String, String> params, ApiCallback callback) {
        return apiService.getTeamMemberInfo(params, callback);
    }

    /**
     * Returns nothing, so this download cannot be cancelled through a Call; downloadFile below
     * forwards the same arguments and returns one.
     */
    @Override
    public void downloadUrl(String url, String path, String name, DownloadCallback callback) {
        apiService.downloadUrl(url, path, name, callback);
    }

    @Override
    public Call downloadFile(
            String url, String path, String name, DownloadCallback callback) {
        return apiService.downloadFile(url, path, name, callback);
    }

    @Override
    public Call getRemainingSums(Map<String, String> params, ApiCallback callback) {
        return apiService.getRemainingSums(params, callback);
    }

    @Override
    public Call getMyIncome(Map<String, String> params, ApiCallback callback) {
        return apiService.getMyIncome(params, callback);
    }



    /**
     * Catalogue, video and search calls, forwarded unchanged.
     */
    @Override
    public Call getMallClassifies(ApiCallback callback) {
        return apiService.getMallClassifies(callback);
    }

    @Override
    public Call getDouVideoList(Map<String, String> params, ApiCallback callback) {
        return apiService.getDouVideoList(params, callback);
    }

    @Override
    public Call getPreciseSeekTitle(Map<String, String> params, ApiCallback callback) {
        return apiService.getPreciseSeekTitle(params, callback);
    }

    @Override
    public Call postPreciseSeek(Map<String, String> params, ApiCallback callback) {
        return apiService.postPreciseSeek(params, callback);
    }

    @Override
    public Call searchGoods(Map<String, String> params, ApiCallback callback) {
        return apiService.searchGoods(params, callback);
    }
    @Override
    public Call getAvatar(ApiCallback callback) {
        return apiService.getAvatar(callback);
    }
    @Override
    public Call transformCommand(Map<String, String> params, ApiCallback callback) {
        return apiService.transformCommand(params, callback);
    }

    @Override
    public Call getOrderCategories(ApiCallback callback) {
        return apiService.getOrderCategories(callback);
    }

    @Override
    public Call uploadEvents(Map<String, String> params, ApiCallback callback) {
        return apiService.uploadEvents(params, callback);
    }

    /**
     * Returns a raw ResponseBody, left for callers to read as bytes rather than parsed into an
     * entity.
     */
    @Override
    public Observable<ResponseBody> fetchGoodsImage(Map<String, String> params) {
        return apiService.fetchGoodsImage(params);
    }

    @Override
    public Observable<BasicResult<GoodsWXSubscriptionBean>> fetchShareSubscription(Map<String, String> params) {
        return apiService.fetchShareSubscription(params);
    }

    /**
     * Takes no arguments and returns directly; which body it yields is decided entirely by
     * apiService.
     */
    @Override
    public ResponseBody getResponseBody() {
        return apiService.getResponseBody();
    }

    @Override
    public Call getAdvertisement(ApiCallback callback) {
        return apiService.getAdvertisement(callback);
    }

    /**
     * Order list calls; the V2 and plain forms are separate endpoints in apiService.
     */
    @Override
    public Call getOrderListV2(Map<String, String> params, ApiCallback callback) {
        return apiService.getOrderListV2(params, callback);
    }



    @Override
    public Call getOrderList(Map<String, String> params, ApiCallback callback) {
        return apiService.getOrderList(params, callback);
    }

    @Override
    public Call getOrderDetails(Map<String, String> params, ApiCallback callback) {
        return apiService.getOrderDetails(params, callback);
    }
    @Override
    public Call setPrivacyFlag(Map<String, String> params, ApiCallback callback) {
        return apiService.setPrivacyFlag(params, callback);
    }

    /**
     * Remote app list; fetchMyApps wraps it with the cache policy.
     */
    @Override
    public Observable<BasicResult<List<MyAppsBean>>> getMyApps() {
        return apiService.getMyApps();
    }

    @Override
    public Call fetchCollegeModules(Map<String, String> params, ApiCallback callback) {
        return apiService.fetchCollegeModules(params, callback);
    }

    @Override
    public Call getBusinessCollegeCourses(Map<String, String> params, ApiCallback callback) {
        return apiService.getBusinessCollegeCourses(params, callback);
    }

    @Override
    public Call getCourseLikeStatus(Map<String, String> params, ApiCallback callback) {
        return apiService.getCourseLikeStatus(params, callback);
    }

    /**
     * The caller's callback is never passed on: a local no-op callback replaces it, so neither
     * onSuccess nor onFailure of the argument runs and the caller learns nothing about the result
     * through it.
     */
    @Override
    public Call reportCourseOperation(Map<String, String> params, ApiCallback callback) {
        // Typed for BasicResult<String>; both methods ignore their argument.
        ApiCallback<BasicResult<String>> basicTypeApiCallback = new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> value) { }

            @Override
            public void onFailure(String errorMessage) { }
        };
        return apiService.reportCourseOperation(params, basicTypeApiCallback);
    }

    /**
     * Domain, privacy and share settings, plain forwards.
     */
    @Override
    public Call getCustomDomain(ApiCallback callback) {
        return apiService.getCustomDomain(callback);
    }

    @Override
    public Call getOrderPrivacy(ApiCallback callback) {
        return apiService.getOrderPrivacy(callback);
    }

    @Override
    public Call getShareMicroprograms(Map<String, String> params, ApiCallback callback) {
        return apiService.getShareMicroprograms(params, callback);
    }


    @Override
    public Call getShareTail(ApiCallback callback) {
        return apiService.getShareTail(callback);
    }

    @Override
    public Call submitShareTail(Map<String, String> params, ApiCallback callback) {
        return apiService.submitShareTail(params, callback);
    }

    /**
     * Task reports take a prebuilt RequestBody rather than a map.
     */
    @Override
    public Call reportTask(RequestBody params, ApiCallback callback) {
        return apiService.reportTask(params, callback);
    }

    /**
     * Cached app list, the local half of fetchMyApps; its remote counterpart is getMyApps above.
     */
    @Override
    public Observable<BasicResult<List<MyAppsBean>>> getMyAppsObservable() {
        return localStore.getMyAppsObservable();
    }

    @Override
    public void saveMyApps(BasicResult<List<MyAppsBean>> value, final RequestParams request) {
        localStore.saveMyApps(value, request);
    }

    @Override
    public boolean hasHotGoodsEntry(String key) {
        return localStore.hasHotGoodsEntry(key);
    }

    @Override
    public void addHotGoodsEntry(String key) {
        localStore.addHotGoodsEntry(key);
    }

    @Override
    public void clearHotGoodsEntries() {
        localStore.clearHotGoodsEntries();
    }

    @Override
    public List<String> getHotGoodsEntries() {
        return localStore.getHotGoodsEntries();
    }

    /**
     * Writes the home layout locally; getHomeTypeSettingsObservable reads it back.
     */
    @Override
    public void saveHomeTypeSettings(List<HomeTypeSettingInfo> settings) {
        localStore.saveHomeTypeSettings(settings);
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingsObservable() {
        return localStore.getHomeTypeSettingsObservable();
    }

    /**
     * Returns a Paging library PagingSource with Integer keys for one source type; it pairs with
     * saveGoodsBySource, which takes the same type argument.
     */
    @Override
    public PagingSource<Integer, GoodsInfo> getPagingGoodsBySource(int type) {
        return localStore.getPagingGoodsBySource(type);
    }

    @Override
    public void saveGoodsBySource(int type, List<GoodsInfo> goods) {
        localStore.saveGoodsBySource(type, goods);
    }

    @Override
    public void saveGoodsList(List<GoodsInfo> goods) {
        localStore.saveGoodsList(goods);
    }

    /**
     * Same four-way cache policy as fetchUserInfo, reading cached apps from the store and the
     * fresh list from getMyApps, saving through saveMyApps when saveFlag is nonzero.
     */
    public Observable<BasicResult<List<MyAppsBean>>> fetchMyApps(final RequestParams request) {
        switch (request.cacheMode) {
            case 1:
                return getMyAppsObservable();
            case 3:
                return Observable.concat(getMyAppsObservable(),
                        getMyApps().map(new Function<BasicResult<List<MyAppsBean>>, BasicResult<List<MyAppsBean>>>() {
                            @Override
                            public BasicResult<List<MyAppsBean>> apply(BasicResult<List<MyAppsBean>> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveMyApps(value, request);
                                return value;
                            }
                        }));
            // With a cached list present this emits only that list; the remote list is never
            // requested in this mode.
            case 4:
                return Observable.concat(getMyAppsObservable(),
                        getMyApps().map(new Function<BasicResult<List<MyAppsBean>>, BasicResult<List<MyAppsBean>>>() {
                            @Override
                            public BasicResult<List<MyAppsBean>> apply(BasicResult<List<MyAppsBean>> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveMyApps(value, request);
                                return value;
                            }
                        })).take(1);
            // Network only, still honouring saveFlag for the local copy.
            default:
                return getMyApps()
                        .map(new Function<BasicResult<List<MyAppsBean>>, BasicResult<List<MyAppsBean>>>() {
                            @Override
                            public BasicResult<List<MyAppsBean>> apply(BasicResult<List<MyAppsBean>> value) throws Exception {
                                if (request.saveFlag != 0)
                                    saveMyApps(value, request);
                                return value;
                            }
                        });
        }
    }

    /**
     * Remote only; no local copy of ExamineInfo exists here.
     */
    @Override
    public Observable<BasicInfo<ExamineInfo>> checkUserLevel() {
        return apiService.checkUserLevel();
    }

    @Override
    public Call searchOrder(Map<String, String> params, ApiCallback callback) {
        return apiService.searchOrder(params, callback);
    }

    /**
     * Always goes to the network: it returns checkUserLevel's values as they arrive, whatever
     * request.cacheMode and saveFlag hold, and writes nothing locally.
     */
    public Observable<BasicInfo<ExamineInfo>> fetchExamineInfo(final RequestParams request) {
        return checkUserLevel()
                .map(new Function<BasicInfo<ExamineInfo>, BasicInfo<ExamineInfo>>() {
                    @Override
                    public BasicInfo<ExamineInfo> apply(BasicInfo<ExamineInfo> value) throws Exception {
                        return value;
                    }
                });
    }




    /**
     * Verification, invite-code and payout-account checks, forwarded unchanged.
     */
    @Override
    public Call checkVerifyCode(Map<String, String> params, ApiCallback callback) {
        return apiService.checkVerifyCode(params, callback);
    }

    @Override
    public Call checkInviteCodeChange(Map<String, String> params, ApiCallback callback) {
        return apiService.checkInviteCodeChange(params, callback);
    }

    @Override
    public Call getChangeAlipayRemark(ApiCallback callback) {
        return apiService.getChangeAlipayRemark(callback);
    }

    /**
     * Returns a typed Call<BasicInfo<VerifyCodeInfo>>, so callers can read the body type without a
     * cast; checkRegisterVerifyCode does the same.
     */
    @Override
    public Call<BasicInfo<VerifyCodeInfo>> sendRegisterVerifyCode(Map<String, String> params, ApiCallback callback) {
        return apiService.sendRegisterVerifyCode(params, callback);
    }

    @Override
    public Call<BasicInfo<VerifyCodeInfo>> checkRegisterVerifyCode(Map<String, String> params, ApiCallback callback) {
        return apiService.checkRegisterVerifyCode(params, callback);
    }

    /**
     * Typed Call with a String payload; takes no parameters beyond the callback.
     */
    @Override
    public Call<BasicInfo<String>> confirmWithdrawalSigned(ApiCallback callback) {
        return apiService.confirmWithdrawalSigned(callback);
    }

    @Override
    public Call getXianYuLink(Map<String, String> params, ApiCallback callback) {
        return apiService.getXianYuLink(params, callback);
    }

    @Override
    public Call checkUserValid(Map<String, String> params, ApiCallback callback) {
        return apiService.checkUserValid(params, callback);
    }

    @Override
    public Call verifyAlipayName(Map<String, String> params, ApiCallback callback) {
        return apiService.verifyAlipayName(params, callback);
    }

    /**
     * Access-token login; this method itself writes nothing to localStore, so caching the
     * resulting user is left to a later fetch with saveFlag set.
     */
    @Override
    public Call loginByAccessToken(Map<String, String> params, ApiCallback callback) {
        return apiService.loginByAccessToken(params, callback);
    }

    @Override
    public Call getCommonLink(Map<String, String> params, ApiCallback callback) {
        return apiService.getCommonLink(params, callback);
    }


}
