/*
 * Builds one configured OkHttp and Retrofit stack and exposes each backend endpoint through the
 * HttpHelper interface in three shapes: enqueue with a callback, blocking execute, or an RxJava
 * Observable. Callback methods create a Call from apiService, enqueue it wrapped in
 * ResponseCallback and return the Call so the caller can cancel it; ResponseCallback turns null or
 * empty payloads and HTTP errors into one localized message through toErrorMessage. Blocking
 * methods run on the caller's thread and return null on I/O failure, while Observable methods send
 * nothing until subscribed and bypass ResponseCallback's checks. Two download callbacks stream a
 * body to disk on a background executor and post progress, completion and failure back through
 * Retrofit's callback executor, one overwriting the target file and one appending to it. Base URLs
 * are fixed once in the static initializer, and the three secondary hosts are registered with
 * ApiHostRegistry at construction.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.google.gson.stream.MalformedJsonException;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ErrorUtils implements HttpHelper {

    /**
     * Keys passed to ApiHostRegistry.register in the constructor, each paired with the base URL of
     * the same name below.
     */
    public static final String OTHER_SERVICE = "other";
    public static final String MEMBER_SERVICE = "member";
    public static final String ORDER_SERVICE = "order";
    /**
     * Set by the static block before any instance exists; apiBaseUrl becomes Retrofit's base URL,
     * and the other three are handed to ApiHostRegistry under the service keys above.
     */
    public static String otherBaseUrl;
    public static String memberBaseUrl;
    public static String orderBaseUrl;
    public static String apiBaseUrl;

    static {
        // BuildConfig.useHttp switches the scheme for all four hosts together; the host names are
        // identical in both branches, so the name comparison in the DNS override below matches in
        // either mode.
        if(BuildConfig.useHttp){
            otherBaseUrl = "http://other.shopapi.example/";
            memberBaseUrl = "http://member.shopapi.example/";
            orderBaseUrl = "http://order.shopapi.example/";
            apiBaseUrl = "http://newapi.shopapi.example/";
        }else {
            otherBaseUrl = "https://other.shopapi.example/";
            memberBaseUrl = "https://member.shopapi.example/";
            orderBaseUrl = "https://order.shopapi.example/";
            apiBaseUrl = "https://newapi.shopapi.example/";
        }
    }

    /**
     * Created once from the Retrofit instance; every endpoint method below gets its Call or
     * Observable from this proxy.
     */
    private ApiService apiService;
    /**
     * Kept after construction because both download callbacks use retrofit.callbackExecutor() to
     * post progress, completion and failure back from the background writer thread; on Android
     * that executor runs on the main thread.
     */
    private Retrofit retrofit;

    /**
     * Steps run in a fixed order because each depends on the one before it: the OkHttp builder is
     * configured, Retrofit is built on the finished client, apiService is created from Retrofit,
     * and the secondary hosts are registered last.
     */
    public ErrorUtils() {
        new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                Logger.i(unescapeUnicode(message));
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);

        // ApiHostRegistry receives the fresh builder first, so anything it adds is in place before
        // the settings chained after it, and any interceptor it adds comes ahead of the three
        // added below. Connect and read timeouts are each 10 000 ms; a request that exceeds them
        // fails with SocketTimeoutException, which toErrorMessage maps to the timeout text.
        OkHttpClient.Builder okhttpBuilder = ApiHostRegistry.getInstance()
                .configure(new OkHttpClient.Builder())
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .dns(new Dns() {
                    @NonNull
                    @Override
                    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
                        // The override applies only when BuildConfig.useCustomDns is on, the value
                        // from LoginChecker.getToken() is non-empty, and the host is one of the
                        // four API hosts; in that case that value is resolved in place of the
                        // requested host name.
                        if (BuildConfig.useCustomDns) {
                            if (!TextUtils.isEmpty(LoginChecker.getToken())
                                    && (TextUtils.equals(hostname, "other.shopapi.example")
                                    || TextUtils.equals(hostname, "member.shopapi.example")
                                    || TextUtils.equals(hostname, "order.shopapi.example")
                                    || TextUtils.equals(hostname, "newapi.shopapi.example")
                            )) {
                                // InetAddress.getAllByName accepts either a host name or a literal
                                // IP address, and every address it returns is handed to OkHttp to
                                // try in turn.
                                return Arrays.asList(InetAddress.getAllByName(LoginChecker.getToken()));
                            } else {
                                // Hosts outside the four API names, or an empty value from
                                // LoginChecker.getToken(), fall back to the system resolver.
                                return Dns.SYSTEM.lookup(hostname);
                            }
                        } else {
                            return Dns.SYSTEM.lookup(hostname);
                        }
                    }
                })
                .cookieJar(new PersistentCookieJar(new SharedPrefsCookieStore(MainApplication.sInstance)) {
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        super.saveFromResponse(url, cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        return new ArrayList<>();
                    }
                })
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new SignatureInterceptor())
                .addInterceptor(new ErrorCodeInterceptor())
        ;


        // Retrofit tries converter factories in registration order, so String and primitive bodies
        // are handled by the scalars converter and never reach Gson, while BasicInfo, BasicResult
        // and other models are parsed by Gson with GsonProvider's instance.
        // RxJava2CallAdapterFactory lets ApiService methods return Observable; methods returning
        // Call use Retrofit's built-in adapter.
        retrofit = new Retrofit.Builder()

                .client(okhttpBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(apiBaseUrl)
                .build();


        // Retrofit builds the proxy from the annotations on ApiService, so a malformed interface
        // method fails when that method is first invoked or validated, not at this line.
        apiService = retrofit.create(ApiService.class);


        // Only the three secondary hosts are registered; apiBaseUrl needs no entry because it is
        // already Retrofit's base URL.
        ApiHostRegistry.getInstance().register(OTHER_SERVICE, otherBaseUrl);
        ApiHostRegistry.getInstance().register(MEMBER_SERVICE, memberBaseUrl);
        ApiHostRegistry.getInstance().register(ORDER_SERVICE, orderBaseUrl);
    }

    private String unescapeUnicode(String s) {
        StringBuilder builder = new StringBuilder();
        int i = 0, length = s.length();
        while (i < length) {
            if (s.charAt(i) == '\\') {
                if (i < length - 5 && (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U')) {
                    try {
                        builder.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 6;
                        continue;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            builder.append(s.charAt(i));
            ++i;
        }
        return builder.toString();
    }

    /**
     * Every callback-style method follows this pattern: build the Call from apiService, enqueue it
     * asynchronously with ResponseCallback wrapping the caller's ApiCallback, and return the Call.
     * Calling cancel() on the returned Call silences the ApiCallback, because ResponseCallback
     * drops results and failures for a cancelled call. The Map entries become the request
     * parameters in whatever form the ApiService annotation declares.
     */
    @Override
    public Call loginBySmsCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.mobileLogin(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call passwordLogin(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.loginByPassword(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call thirdPartyLogin(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.loginByWechatQq(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    /**
     * Takes no parameters; whatever the endpoint needs about the user must come from the
     * interceptors, for example headers that SignatureInterceptor or UserAgentInterceptor adds.
     */
    @Override
    public Call registerIm(ApiCallback callback) {
        Call call = apiService.registerIm();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call sendVerifyCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.sendVerifyCode(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call verifyLogin(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkVerifyCode(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call verifySmsCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkSms(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call sendSmsCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.sendSms(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getBindingStatus(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkBinding(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call bindThirdParty(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.bindQuickLogin(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call bindWeChatAccount(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.bindWxQuickLogin(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call loginWithWeChat(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.bindOldWechat(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call updateAccount(Map<String, String> parameters, ApiCallback callback) {
        // Sends through apiService.getUserInfo, while getUserInfo below sends through
        // apiService.getUsersInfo; these are two different ApiService methods despite the similar
        // names.
        Call call = apiService.getUserInfo(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call updateProfile(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.modifyAvatarNickname(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getJdTransferUrl(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferJd(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public BasicResult<JDTransferUrlInfo> getJdTransferUrlSync(Map<String, String> parameters) {
        BasicResult<JDTransferUrlInfo> result = null;
        Call<BasicResult<JDTransferUrlInfo>> call = apiService.transferJd(parameters);
        try {
            result = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Call getGoodsDetail(Map<String, String> parameters, ApiCallback callback) {
        // The result passes through ResponseCallback's type checks, so a BasicInfo or BasicResult
        // reporting code 200 with no data reaches the callback as a data-error failure, not as a
        // success with null content.
        Call call = apiService.getGoodsDetail(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call convertLongUrl(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.analyzeLongUrl(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getUserInfo(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getUsersInfo(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicInfo<UsersInfoReal>> observeUsersInfo(Map<String, String> parameters) {
        return apiService.observeUsersInfo(parameters);
    }

    @Override
    public Call getJDDetailImages(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getJdCommodityDetail(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getGoodsDetailImages(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getGoodsDetails(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getWithdrawList(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getWithdrawList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call resetPassword(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.forgotPassword(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getPddUrl(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferPdd(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public BasicResult<PTUrlInfo> getPddUrlSync(Map<String, String> parameters) {
        BasicResult<PTUrlInfo> result = null;
        Call<BasicResult<PTUrlInfo>> call = apiService.transferPdd(parameters);
        try {
            result = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Call getDouYinLink(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferDouyin(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public BasicInfo<DouYinLinkInfo> getDouYinLinkSync(Map<String, String> parameters) {
        BasicInfo<DouYinLinkInfo> basicInfo = null;
        Call<BasicInfo<DouYinLinkInfo>> call = apiService.transferDouyin(parameters);
        try {
            basicInfo = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return basicInfo;
    }

    @Override
    public Call getWeiPinHuiLink(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferVip(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public BasicInfo<WeiPinHuiLinkInfo> getWeiPinHuiLinkSync(Map<String, String> parameters) {
        BasicInfo<WeiPinHuiLinkInfo> basicInfo = null;
        Call<BasicInfo<WeiPinHuiLinkInfo>> call = apiService.transferVip(parameters);
        try {
            basicInfo = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return basicInfo;
    }

    @Override
    public Call getKuaiShouLink(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferKuaishou(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public BasicInfo<KuaiShouLinkInfo> getKuaiShouLinkSync(Map<String, String> parameters) {
        BasicInfo<KuaiShouLinkInfo> basicInfo = null;
        Call<BasicInfo<KuaiShouLinkInfo>> call = apiService.transferKuaishou(parameters);
        try {
            basicInfo = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return basicInfo;
    }

    @Override
    public Observable<BasicResult<SlidesInfoV2>> getSlidesObservable() {
        return apiService.getBanners();
    }

    @Override
    public Observable<BasicResult<SlidesInfoV2>> getSlidesByUrl(String path) {
        // The caller supplies the path; how it combines with apiBaseUrl depends on the annotation
        // on ApiService.getSlidesByUrl.
        return apiService.getSlidesByUrl(path);
    }

    @Override
    public Call<BasicResult<SlidesInfoV2>> getSlides(ApiCallback callback) {
        // The return type is generic but the Call is raw; the endpoint sent is
        // apiService.getCommonDialog.
        Call call = apiService.getCommonDialog();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> requestHomeTypeSettings() {
        // Observable result, so no cancel handle is returned; unsubscribing is the way to abandon
        // it.
        return apiService.getTypesetting();
    }

    @Override
    public Observable<BasicInfo<List<HomeTypeSettingInfo>>> getTypesettingByUrl(String path) {
        return apiService.getTypesettingByUrl(path);
    }

    @Override
    public Call checkVersion(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkVersion(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTransformInfo(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.activityTransfer(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getConfiguration(Map<String, String> parameters, ApiCallback callback) {
        // LoginChecker.getUserId() is read when this method runs and passed as a separate
        // argument, so the request carries whichever user is logged in at that moment.
        Call call = apiService.getConfiguration(LoginChecker.getUserId(), parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getMessageSummary(ApiCallback callback) {
        Call call = apiService.getMessageSummary();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getMessageList(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getMessageList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call operateMessage(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.operateMessage(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getNoticeList(ApiCallback callback) {
        Call call = apiService.getAffiches();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call reportDailyLaunch(ApiCallback callback) {
        // Sends with no parameters; each call sends one request, so calling it several times
        // reports several times.
        Call call = apiService.saveLoginTime();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchOrderV2(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.searchOrder(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call withdraw(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.withdraw(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getPointsTreasure(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getPointsTreasure(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getInviteRegisterUrl(ApiCallback callback) {
        Call call = apiService.getInviteRegisterUrl();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchClaimOrders(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.searchClaimOrders(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getOrderInfo(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.submitClaim(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getHotSearch(ApiCallback callback) {
        Call call = apiService.getHotSearch();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    /**
     * Each subscription sends a new suggestion request; the Observable does no debouncing or
     * de-duplication, so that is up to the subscriber.
     */
    @Override
    public Observable<BasicResult<List<String>>> getSearchSuggestions(Map<String, String> parameters) {
        return apiService.searchSuggestions(parameters);
    }

    @Override
    public Call reportShareChannel(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.addSpecial(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTaoCommand(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getTaoCommand(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public BasicResult<TaoCommandInfo> getTaoCommandSync(Map<String, String> parameters) {
        Call<BasicResult<TaoCommandInfo>> call = apiService.getTaoCommand(parameters);
        BasicResult<TaoCommandInfo> body = null;
        try {
            body = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public Call getAuthResult(ApiCallback callback) {
        Call call = apiService.getTaoReturn();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getGoodsList(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getGoodsList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicResult<GoodsListInfo>> getGoodsList(Map<String, String> parameters) {
        return apiService.observeGoodsList(parameters);
    }

    @Override
    public Call getMallClassify(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getMallClassify(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getCommunityTabs(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getCommunityTabs(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getCommunityList(Map<String, String> parameters, ApiCallback callback) {
        // Uses apiService.searchBusinessCollege, the same ApiService method as searchCommunity
        // below; the two differ only in the parameters the caller passes.
        Call call = apiService.searchBusinessCollege(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchCommunity(Map<String, String> parameters, ApiCallback callback) {
        // Same ApiService method as getCommunityList above.
        Call call = apiService.searchBusinessCollege(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call fetchCommunityList(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getCommunityItems(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call recordItemAction(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.addBusinessCollegeShareNum(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call changeReferrer(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.updateReferrer(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call registerWithRecommender(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.registerByReferrerMobile(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call bindInviter(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkReferrer(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicResult<List<TjrInfo>>> searchRecommender(Map<String, String> parameters) {
        return apiService.observeReferrer(parameters);
    }

    @Override
    public Call bindMobile(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.bindMobile(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTaoAuthInfo(ApiCallback callback) {
        Call call = apiService.checkTaoAuth();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getBalanceList(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getBalanceList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getFlashSaleTimeLine(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getFlashSale(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call markNoticeRead(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.markAfficheRead(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getSettleDetails(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getSettleList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getLastMonthIncomePreview(ApiCallback callback) {
        Call call = apiService.getLastMonthIncomePreview();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicInfo<LastMonthIncome>> observeLastMonthIncome() {
        return apiService.observeLastMonthIncomePreview();
    }

    @Override
    public Call getMingxiNotice(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getMingxiNotice(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getWechat(ApiCallback callback) {
        Call call = apiService.getWechat();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getGuessLikeGoods(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getGoodsRelation(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getSubOrderDetails(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getSettleDetails(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getGoodsHint(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getGoodsHint(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTeamDividendInfo(ApiCallback callback) {
        Call call = apiService.getDividend();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call fetchTeamSummaryInfo(ApiCallback callback) {
        Call call = apiService.getRecommender();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call fetchSumTeamTips(ApiCallback callback) {

        Call call = apiService.getTeamTips();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTeamSummary(ApiCallback callback) {
        Call call = apiService.getTeamSummary();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call fetchTeamSummary(ApiCallback callback) {
        Call call = apiService.getTeamTotalSummary();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getSubTeamMembers(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getTeamSublist(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getSubTeamMembers(RequestBody parameters, ApiCallback callback) {
        Call call = apiService.searchTeamTotal(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchTeamMember(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.searchTeamMember(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchTeamMemberByType(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.searchTeamMemberByType(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchTeamMember(RequestBody parameters, ApiCallback callback) {
        Call call = apiService.searchTeamTotal(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTeamMemberDetail(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getTeamMemberDetail(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call fetchMemberInfo(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getTeamMemberDetailByType(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getTeamMemberInfo(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getTeamTotalDetail(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public void downloadUrl(String url, String dir, String fileName, DownloadCallback callback) {
        Call<ResponseBody> call = apiService.downloadUrl(url);
        call.enqueue(new RangeDownloadCallback<>(dir, fileName, callback));

    }

    @Override
    public Call downloadFile(String url, String dir, String fileName, DownloadCallback callback) {
        // Returns the Call so the caller can cancel it; AppendDownloadCallback appends to any
        // existing file of that name, and a 416 response is reported as a failure here.
        Call<ResponseBody> call = apiService.downloadStream(url);
        call.enqueue(new AppendDownloadCallback<>(dir, fileName, callback));
        return call;
    }

    @Override
    public Call getRemainingSums(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getIncomeReport(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getMyIncome(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getIncomeDetail(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getMallClassifies(ApiCallback callback) {
        Call call = apiService.getDouCategories();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getDouVideoList(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getDouVideoList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getPreciseSeekTitle(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getPreciseSeekTitle(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call postPreciseSeek(Map<String, String> requestParams, ApiCallback callback) {
        Call call = apiService.searchPrecise(requestParams);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchGoods(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.searchGoods(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getAvatar(ApiCallback callback) {
        Call call = apiService.getAvatar();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call transformCommand(Map<String, String> params, ApiCallback callback) {
        Call call = apiService.transferCommand(params);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getOrderCategories(ApiCallback callback) {
        Call call = apiService.getPlatformCategories();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call uploadEvents(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.uploadEvents(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getOrderListV2(Map<String, String> parameters, ApiCallback callback) {
        // Sends through apiService.getOrderList, while getOrderList below sends through
        // apiService.getOrderListV3.
        Call call = apiService.getOrderList(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getOrderList(Map<String, String> parameters, ApiCallback callback) {
        // Sends through apiService.getOrderListV3.
        Call call = apiService.getOrderListV3(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getOrderDetails(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getOrderItems(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicResult<List<MyAppsBean>>> getMyApps() {
        // No parameters; each subscription sends a new request and emits the parsed BasicResult
        // list.
        return apiService.getMyApps();
    }

    @Override
    public Call fetchCollegeModules(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getCollegeCourseModules(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getBusinessCollegeCourses(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getCollegeCourseItems(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getCourseLikeStatus(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getCollegeCourseLiked(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call reportCourseOperation(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.operateCollegeCourse(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getCustomDomain(ApiCallback callback) {
        Call call = apiService.getCustomDomain();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getOrderPrivacy(ApiCallback callback) {
        Call call = apiService.getOrderPrivacy();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call setPrivacyFlag(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.changePrivacy(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getShareMicroprograms(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.getMiniApps(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getShareTail(ApiCallback callback) {
        Call call = apiService.getShareTail();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call submitShareTail(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.saveShareTail(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call reportTask(RequestBody requestBody, ApiCallback callback) {
        // The RequestBody is sent unchanged; building its content type and payload is the caller's
        // job.
        Call call = apiService.reportPointEvent(requestBody);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<BasicInfo<ExamineInfo>> checkUserLevel() {
        return apiService.checkUserLevel();
    }

    @Override
    public Call getAdvertisement(ApiCallback callback) {
        Call call = apiService.getAdvertisement();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call searchOrder(Map<String, String> map, ApiCallback callback) {
        Call call = apiService.getBackOrders(map);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Observable<ResponseBody> fetchGoodsImage(Map<String, String> parameters) {
        // Returns the raw ResponseBody stream, so the subscriber must read and close it; Gson is
        // not involved because Retrofit passes ResponseBody through.
        return apiService.getWechatMiniProgramCode(parameters);
    }

    @Override
    public Observable<BasicResult<GoodsWXSubscriptionBean>> fetchShareSubscription(Map<String, String> params) {
        return apiService.subscribeShare(params);
    }

    @Override
    public Call checkVerifyCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkSmsCode(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call checkInviteCodeChange(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkInviteCode(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getChangeAlipayRemark(ApiCallback callback) {
        Call call = apiService.getChangeAlipayRemark();
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call sendRegisterVerifyCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.sendRegisterVerifyCode(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call checkRegisterVerifyCode(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkRegisterVerifyCode(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call confirmWithdrawalSigned(ApiCallback callback) {
        Call call = apiService.confirmWithdrawalSigned();
        // The diamond form here and in getCommonLink infers the type argument; behavior matches
        // the raw constructor used elsewhere.
        call.enqueue(new ResponseCallback<>(callback));
        return call;
    }

    @Override
    public Call getXianYuLink(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferXianYu(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call checkUserValid(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkPreValidation(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call verifyAlipayName(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.checkVerification(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call loginByAccessToken(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.loginByAccessToken(parameters);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    @Override
    public Call getCommonLink(Map<String, String> parameters, ApiCallback callback) {
        Call call = apiService.transferAlibaba(parameters);
        call.enqueue(new ResponseCallback<>(callback));
        return call;
    }

    @Override
    public ResponseBody getResponseBody() {
        Call<ResponseBody> call = apiService.getInviteMiniProgramCode();
        ResponseBody body = null;
        try {
            body = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Bridges Retrofit's Callback to ApiCallback so callers see exactly one outcome per response:
     * onSuccess with the body, or onFailure with a message from toErrorMessage. It turns several
     * kinds of 2xx responses into failures: a null body, a BasicInfo with code 200 and null data,
     * and a BasicResult with meta.code 200 and null results.
     */
    class ResponseCallback<T> implements Callback<T> {
        private ApiCallback callback;

        public ResponseCallback(ApiCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            try {
                // Results for a cancelled call are dropped, so screens that cancel on teardown
                // receive no callback afterward.
                if (!call.isCanceled()) {
                    if (response.isSuccessful()) {
                        T body = response.body();
                        if (body != null) {
                            // Example: a BasicInfo parsed as code 200 with data null becomes a
                            // ServerDataErrorException failure, shown as the data-error text; code
                            // 500 with data null is passed to onSuccess, so checking a non-200
                            // code is left to the caller.
                            if (body instanceof BasicInfo) {
                                BasicInfo info = (BasicInfo) body;
                                if (info.code == 200 && info.data == null) {
                                    onFailure(call, new ServerDataErrorException());
                                } else {
                                    callback.onSuccess(body);
                                }
                            } else if (body instanceof BasicResult) {
                                BasicResult result = (BasicResult) body;
                                // If the parsed BasicResult has no meta object, reading meta.code
                                // throws, the outer catch converts that into
                                // ServerDataErrorException, and the caller sees the data-error
                                // text.
                                if (result.meta.code == 200 && result.results == null) {
                                    onFailure(call, new ServerDataErrorException());
                                } else {
                                    callback.onSuccess(body);
                                }
                            } else {
                                // Bodies of other types, such as String from the scalars converter
                                // or a raw ResponseBody, are delivered without any content check.
                                callback.onSuccess(body);
                            }
                        } else {
                            // A 2xx response with no body, for example 204, is treated as a data
                            // error.
                            onFailure(call, new ServerDataErrorException());
                        }
                    } else {
                        // When reporting is enabled the HTTP code and error body go to BuglyLog
                        // before failing; reading errorBody() consumes it, and an IOException
                        // while reading is only printed.
                        if (DebugUtil.isReportEnabled()) {
                            BuglyLog.e("onFailure--HttpCode", String.valueOf(response.code()));
                            try {
                                BuglyLog.e("onFailure--ErrorBody", response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // toErrorMessage turns this into the login-expired text for 401 and the
                        // connection-error text for any other status.
                        onFailure(call, new HttpException(response));
                    }
                }
            } catch (Exception e) {
                // The try covers callback.onSuccess as well, so an exception thrown inside the
                // caller's success handler also produces a call to onFailure with
                // ServerDataErrorException after onSuccess has started.
                e.printStackTrace();
                onFailure(call, new ServerDataErrorException(e));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable throwable) {
            try {
                if (!call.isCanceled()) {
                    throwable.printStackTrace();
                    callback.onFailure(toErrorMessage(throwable));
                    if (DebugUtil.isReportEnabled()) {
                        Request request = call.request();
                        // Only the method and encodedPath are logged; encodedPath excludes the
                        // query string, so parameter values stay out of the log.
                        BuglyLog.e("onFailure--Method", request.method());
                        BuglyLog.e("onFailure--Url", request.url().encodedPath());
                        // credential headers: only whether they are present
                        BuglyLog.e("onFailure--Header--ApiToken", String.valueOf(request.header("ApiToken") != null));
                        BuglyLog.e("onFailure--Header--Authorization", String.valueOf(request.header("Authorization") != null));
                        // Unlike the two credential headers above, the User-Agent value is logged
                        // in full.
                        BuglyLog.e("onFailure--Header--User-Agent", request.header("User-Agent"));
                        BuglyLog.e("-------------------------", "-------------------------");
                        BuglyLog.e("onFailure--Exception", throwable.getClass().getName());
                        // Sends the throwable to Bugly as a caught exception, after the breadcrumb
                        // lines above.
                        CrashReport.postCatchedException(throwable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Download callback that writes the whole body from offset zero, truncating any existing file.
     * An HTTP 416 response is taken to mean the file at dir/fileName is already complete and is
     * passed to onComplete without any size or existence check.
     */
    class RangeDownloadCallback<T> implements Callback<T> {

        private String dir;
        private String fileName;
        private DownloadCallback callback;

        public RangeDownloadCallback(String dir, String fileName, DownloadCallback callback) {
            this.dir = dir;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void onResponse(final Call<T> call, final Response<T> response) {
            if (!call.isCanceled()) {
                if (response.isSuccessful()) {
                    // Writing to disk is moved to the AppExecutors executor because Retrofit
                    // delivers onResponse on its callback executor, the main thread on Android;
                    // response and call are final so the Runnable can capture them.
                    AppExecutors.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                writeToFile((ResponseBody) response.body());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An IOException during the write is posted back to the callback
                                // executor so DownloadCallback.onFailure runs on the same thread
                                // as onProgress and onComplete.
                                retrofit.callbackExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(call, new ServerDataErrorException(e));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // HTTP 416 is Range Not Satisfiable; this branch reports success with the
                    // existing file instead of an error.
                    if (response.code() == 416) {
                        File file = new File(dir, fileName);
                        callback.onComplete(file);
                    } else {
                        // Any other non-2xx status goes through toErrorMessage, giving the
                        // login-expired text for 401 and the connection-error text for the rest.
                        onFailure(call, new HttpException(response));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable throwable) {
            if (!call.isCanceled()) {
                throwable.printStackTrace();
                callback.onFailure(toErrorMessage(throwable));
            }
        }

        /**
         * Streams the body into dir/fileName, creating missing directories first. After each chunk
         * it posts a progress percentage to the callback executor, and after the flush it posts
         * onComplete. Exceptions propagate to the caller in onResponse, and the finally block
         * closes the body and both streams whether or not the write succeeded.
         */
        public void writeToFile(@NonNull ResponseBody body) throws IOException {
            InputStream is = null;
            FileOutputStream fos = null;

            // Each read returns at most 2048 bytes, and each read posts one progress callback, so
            // a 1 MiB body posts at least 512 progress updates.
            byte[] buf = new byte[2048];
            int len;

            try {
                is = body.byteStream();
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    FileLogger.log("9879879797" + dirFile.mkdirs());
                }
                File file = new File(dirFile, fileName);
                long fileLength = 0;

                // totalSize is the Content-Length reported for this body alone.
                long totalSize = body.contentLength();
                // The false argument opens the file in truncate mode, so earlier content is
                // discarded even if the download fails partway.
                fos = new FileOutputStream(file, false);
                while ((len = is.read(buf)) != -1) {
                    fileLength += len;
                    fos.write(buf, 0, len);
                    // A fresh final copy is made per iteration so each posted Runnable reports the
                    // byte count at the moment it was queued, not the final total.
                    final long finalFileLength = fileLength;
                    retrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("HttpHelperRetrofitImpl + " + String.valueOf(finalFileLength * 100f / totalSize));
                            // Percentage of bytes written so far: after 1024 of 4096 bytes, 1024 *
                            // 100f / 4096 = 25.0, passed as 25; the int cast truncates, so 4095 of
                            // 4096 gives 99.
                            callback.onProgress((int) (finalFileLength * 100f / totalSize));
                        }
                    });
                }
                fos.flush();
                // Queued after every progress Runnable on the same executor, so on Android's
                // main-thread executor onComplete follows the last onProgress.
                retrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(file);
                    }
                });
            } finally {
                // The body is closed before its stream, and close errors are ignored; fos is
                // closed in its own try so a failure closing the input still releases the file.
                try {
                    body.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Download callback that appends to any existing file of the given name instead of truncating
     * it. Unlike RangeDownloadCallback it has no 416 case, so every non-2xx status, 416 included,
     * is reported as a failure.
     */
    class AppendDownloadCallback<T> implements Callback<T> {
        private String dir;
        private String fileName;
        private DownloadCallback callback;

        public AppendDownloadCallback(String dir, String fileName, DownloadCallback callback) {
            this.dir = dir;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public void onResponse(final Call<T> call, final Response<T> response) {
            if (!call.isCanceled()) {
                if (response.isSuccessful()) {
                    // The write runs off the callback thread for the same reason as in
                    // RangeDownloadCallback, and any IOException is posted back to the callback
                    // executor.
                    AppExecutors.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                writeToFile((ResponseBody) response.body());
                            } catch (IOException e) {
                                e.printStackTrace();
                                retrofit.callbackExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFailure(call, new ServerDataErrorException(e));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // 401 becomes the login-expired text and every other status, 416 included, the
                    // connection-error text.
                    onFailure(call, new HttpException(response));
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable throwable) {
            // Skips cancelled calls; there is no Bugly logging on this path.
            if (!call.isCanceled()) {
                throwable.printStackTrace();
                callback.onFailure(toErrorMessage(throwable));
            }
        }

        /**
         * Same streaming, progress and completion sequence as RangeDownloadCallback.writeToFile,
         * except that writing continues after the bytes already in the file and the progress count
         * includes them.
         */
        public void writeToFile(@NonNull ResponseBody body) throws IOException {
            InputStream is = null;
            FileOutputStream fos = null;
            byte[] buf = new byte[2048];
            int len;
            try {
                is = body.byteStream();
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    FileLogger.log("9879879797" + dirFile.mkdirs());
                }
                final File file = new File(dirFile, fileName);
                // The running count starts from the file's current size; File.length returns 0
                // when the file does not exist yet, so a first download counts from zero.
                long fileLength = file.length();
                long totalSize = body.contentLength();
                // The true argument opens the file in append mode, so new bytes land after
                // existing ones and nothing is truncated.
                fos = new FileOutputStream(file, true);
                while ((len = is.read(buf)) != -1) {
                    fileLength += len;
                    fos.write(buf, 0, len);
                    // 匿名内部类只能引用方法中的常量
                    final long finalFileLength = fileLength;
                    retrofit.callbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("HttpHelperRetrofitImpl + " + finalFileLength * 100f / totalSize);
                            // Percentage against this body's Content-Length: starting from an
                            // empty file with a 8192-byte body, the first 2048-byte chunk gives
                            // 2048 * 100f / 8192 = 25.
                            callback.onProgress((int) (finalFileLength * 100f / totalSize));
                        }
                    });
                }
                fos.flush();

                // Posted after all progress Runnables on the same executor, so completion is the
                // last callback for a successful download.
                retrofit.callbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(file);
                    }
                });
            } finally {
                // Same close order as the other writer; close errors are ignored, and the output
                // stream is closed separately.
                try {
                    body.close();
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }



    /**
     * Maps a failure to one of four localized strings, checked in order: SocketTimeoutException
     * gives the timeout text; ServerDataErrorException or Gson's MalformedJsonException give the
     * data-error text; HttpException with code 401 gives the login-expired text; anything else
     * gives the connection-error text. Example: an HttpException with code 500 fails the third
     * test and yields the connection-error text. It reads strings from MainApplication.sInstance,
     * so it depends on that instance having been set.
     */
    public static String toErrorMessage(final Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return MainApplication.sInstance.getString(R.string.request_timeout);
        } else if (throwable instanceof ServerDataErrorException
                || throwable instanceof MalformedJsonException) {
            // A JSON parse failure other than MalformedJsonException, such as a type mismatch,
            // falls through to the connection-error text, not the data-error text.
            return MainApplication.sInstance.getString(R.string.data_error);
        } else if (throwable instanceof HttpException
                && ((HttpException) throwable).code() == 401) {
            // Only the status code is checked; the response body of the 401 is not read here.
            return MainApplication.sInstance.getString(R.string.login_expire);
        } else {
            return MainApplication.sInstance.getString(R.string.connected_error);
        }

    }

}
