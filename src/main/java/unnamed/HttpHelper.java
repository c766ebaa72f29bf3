/*
 * Declares each server request the app makes as one method, in several shapes. There is a callback
 * form that returns the Retrofit Call, a synchronous form named *Sync that returns the decoded
 * envelope, and an RxJava Observable form. Two download methods report through DownloadCallback
 * instead. Most methods take their request parameters as a Map<String, String>; a few take an
 * OkHttp RequestBody, and some take only the callback. Decoded results come in one of two envelope
 * types, BasicResult or BasicInfo, fixed per method.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The app's server calls, one method per request: ApiManager hands each call to the implementation
 * (ErrorUtils, over Retrofit/ApiService). Methods taking an ApiCallback enqueue the request and answer
 * on the main thread; the *Sync ones block; Observable ones run when subscribed.
 */
public interface HttpHelper {

    /**
     * The callback methods return a raw Call, so nothing here checks the response type at compile
     * time. The decoded body reaches the caller only through the ApiCallback, and the caller can
     * keep the returned Call to cancel the request.
     */
    Call loginBySmsCode(Map<String, String> parameters, ApiCallback callback);

    Call passwordLogin(Map<String, String> parameters, ApiCallback callback);

    Call thirdPartyLogin(Map<String, String> parameters, ApiCallback callback);

    /**
     * registerIm, getMessageSummary and the other callback-only methods send no parameter map; the
     * caller passes nothing for the request beyond the callback.
     */
    Call registerIm(ApiCallback callback);

    Call sendVerifyCode(Map<String, String> parameters, ApiCallback callback);

    Call verifyLogin(Map<String, String> parameters, ApiCallback callback);

    Call verifySmsCode(Map<String, String> parameters, ApiCallback callback);

    Call sendSmsCode(Map<String, String> parameters, ApiCallback callback);

    Call getBindingStatus(Map<String, String> parameters, ApiCallback callback);

    Call bindThirdParty(Map<String, String> parameters, ApiCallback callback);

    Call bindWeChatAccount(Map<String, String> parameters, ApiCallback callback);

    Call loginWithWeChat(Map<String, String> parameters, ApiCallback callback);

    Call updateAccount(Map<String, String> parameters, ApiCallback callback);

    Call updateProfile(Map<String, String> parameters, ApiCallback callback);

    Call getJdTransferUrl(Map<String, String> parameters, ApiCallback callback);

    /**
     * Takes the same parameter map type as getJdTransferUrl but returns the BasicResult itself.
     * Because it blocks the calling thread, it belongs on a background thread.
     */
    BasicResult<JDTransferUrlInfo> getJdTransferUrlSync(Map<String, String> parameters);

    Call getGoodsDetail(Map<String, String> parameters, ApiCallback callback);

    Call convertLongUrl(Map<String, String> parameters, ApiCallback callback);

    Call getUserInfo(Map<String, String> parameters, ApiCallback callback);

    /**
     * Emits the BasicInfo<UsersInfoReal> envelope, whereas getUserInfo delivers its result only
     * through its callback.
     */
    Observable<BasicInfo<UsersInfoReal>> observeUsersInfo(Map<String, String> parameters);

    Call getJDDetailImages(Map<String, String> parameters, ApiCallback callback);

    Call getGoodsDetailImages(Map<String, String> parameters, ApiCallback callback);

    Call getWithdrawList(Map<String, String> parameters, ApiCallback callback);

    Call resetPassword(Map<String, String> parameters, ApiCallback callback);

    Call getPddUrl(Map<String, String> parameters, ApiCallback callback);

    /**
     * getPddUrlSync returns BasicResult, as getJdTransferUrlSync and getTaoCommandSync do.
     */
    BasicResult<PTUrlInfo> getPddUrlSync(Map<String, String> parameters);

    Call getDouYinLink(Map<String, String> parameters, ApiCallback callback);

    /**
     * The DouYin, WeiPinHui and KuaiShou sync forms return BasicInfo, not BasicResult, so code
     * that handles several platforms' sync links has to read both envelope types.
     */
    BasicInfo<DouYinLinkInfo> getDouYinLinkSync(Map<String, String> parameters);

    Call getWeiPinHuiLink(Map<String, String> parameters, ApiCallback callback);

    BasicInfo<WeiPinHuiLinkInfo> getWeiPinHuiLinkSync(Map<String, String> parameters);

    Call getKuaiShouLink(Map<String, String> parameters, ApiCallback callback);

    BasicInfo<KuaiShouLinkInfo> getKuaiShouLinkSync(Map<String, String> parameters);

    /**
     * getSlidesObservable takes no path, while getSlidesByUrl takes one. Both emit
     * BasicResult<SlidesInfoV2>, so the same subscriber code fits either.
     */
    Observable<BasicResult<SlidesInfoV2>> getSlidesObservable();

    Observable<BasicResult<SlidesInfoV2>> getSlidesByUrl(String path);

    /**
     * The only callback method whose Call carries its body type, BasicResult<SlidesInfoV2>.
     */
    Call<BasicResult<SlidesInfoV2>> getSlides(ApiCallback callback);

    /**
     * Paired the same way as the slides: requestHomeTypeSettings takes no path and
     * getTypesettingByUrl takes one, and both emit BasicInfo<List<HomeTypeSettingInfo>>.
     */
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> requestHomeTypeSettings();

    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getTypesettingByUrl(String path);

    Call checkVersion(Map<String, String> parameters, ApiCallback callback);

    Call getTransformInfo(Map<String, String> parameters, ApiCallback callback);

    Call getConfiguration(Map<String, String> parameters, ApiCallback callback);

    Call getMessageSummary(ApiCallback callback);

    Call getMessageList(Map<String, String> parameters, ApiCallback callback);

    Call operateMessage(Map<String, String> parameters, ApiCallback callback);

    Call getNoticeList(ApiCallback callback);

    Call reportDailyLaunch(ApiCallback callback);

    Call searchOrderV2(Map<String, String> parameters, ApiCallback callback);

    Call withdraw(Map<String, String> parameters, ApiCallback callback);

    Call getPointsTreasure(Map<String, String> parameters, ApiCallback callback);

    Call getInviteRegisterUrl(ApiCallback callback);

    Call searchClaimOrders(Map<String, String> parameters, ApiCallback callback);

    Call getOrderInfo(Map<String, String> parameters, ApiCallback callback);

    Call getHotSearch(ApiCallback callback);

    /**
     * Emits the suggestions as a BasicResult that wraps a plain List<String>.
     */
    Observable<BasicResult<List<String>>> getSearchSuggestions(Map<String, String> parameters);

    Call reportShareChannel(Map<String, String> parameters, ApiCallback callback);

    Call getTaoCommand(Map<String, String> parameters, ApiCallback callback);

    BasicResult<TaoCommandInfo> getTaoCommandSync(Map<String, String> parameters);

    Call getAuthResult(ApiCallback callback);

    /**
     * getGoodsList is overloaded with a callback form and an Observable form over the same Map;
     * passing a callback selects this form, and leaving it out selects the Observable one.
     */
    Call getGoodsList(Map<String, String> parameters, ApiCallback callback);

    Observable<BasicResult<GoodsListInfo>> getGoodsList(Map<String, String> parameters);

    Call getMallClassify(Map<String, String> parameters, ApiCallback callback);

    Call getCommunityTabs(Map<String, String> parameters, ApiCallback callback);

    Call getCommunityList(Map<String, String> parameters, ApiCallback callback);

    Call searchCommunity(Map<String, String> parameters, ApiCallback callback);

    Call fetchCommunityList(Map<String, String> parameters, ApiCallback callback);

    Call recordItemAction(Map<String, String> parameters, ApiCallback callback);

    Call changeReferrer(Map<String, String> parameters, ApiCallback callback);

    Call registerWithRecommender(Map<String, String> parameters, ApiCallback callback);

    Call bindInviter(Map<String, String> parameters, ApiCallback callback);

    Observable<BasicResult<List<TjrInfo>>> searchRecommender(Map<String, String> parameters);

    Call bindMobile(Map<String, String> parameters, ApiCallback callback);

    Call getTaoAuthInfo(ApiCallback callback);

    Call getBalanceList(Map<String, String> parameters, ApiCallback callback);

    Call getFlashSaleTimeLine(Map<String, String> parameters, ApiCallback callback);

    Call markNoticeRead(Map<String, String> parameters, ApiCallback callback);

    Call getSettleDetails(Map<String, String> parameters, ApiCallback callback);

    Call getLastMonthIncomePreview(ApiCallback callback);

    Observable<BasicInfo<LastMonthIncome>> observeLastMonthIncome();

    Call getMingxiNotice(Map<String, String> parameters, ApiCallback callback);

    Call getWechat(ApiCallback callback);

    Call getGuessLikeGoods(Map<String, String> parameters, ApiCallback callback);

    Call getSubOrderDetails(Map<String, String> parameters, ApiCallback callback);

    Call getGoodsHint(Map<String, String> parameters, ApiCallback callback);

    Call getTeamDividendInfo(ApiCallback callback);

    Call fetchTeamSummaryInfo(ApiCallback callback);

    Call fetchSumTeamTips(ApiCallback callback);

    Call getTeamSummary(ApiCallback callback);

    Call fetchTeamSummary(ApiCallback callback);

    /**
     * getSubTeamMembers and searchTeamMember each come as a Map overload and a RequestBody
     * overload. The compiler picks by argument type, so a bare null as the first argument does not
     * compile, because both overloads match.
     */
    Call getSubTeamMembers(Map<String, String> parameters, ApiCallback callback);

    Call getSubTeamMembers(RequestBody parameters, ApiCallback callback);

    Call searchTeamMember(Map<String, String> parameters, ApiCallback callback);

    Call searchTeamMemberByType(Map<String, String> parameters, ApiCallback callback);

    Call searchTeamMember(RequestBody parameters, ApiCallback callback);

    Call getTeamMemberDetail(Map<String, String> parameters, ApiCallback callback);

    Call fetchMemberInfo(Map<String, String> parameters, ApiCallback callback);

    Call getTeamMemberInfo(Map<String, String> parameters, ApiCallback callback);

    /**
     * downloadUrl returns nothing, so unlike downloadFile it gives the caller no Call to cancel.
     * Both take the target directory and the file name as separate strings.
     */
    void downloadUrl(String url, String dir, String fileName, DownloadCallback callback);

    Call downloadFile(String url, String dir, String fileName, DownloadCallback callback);

    Call getRemainingSums(Map<String, String> parameters, ApiCallback callback);

    Call getMyIncome(Map<String, String> parameters, ApiCallback callback);

    Call getMallClassifies(ApiCallback callback);

    Call getDouVideoList(Map<String, String> parameters, ApiCallback callback);

    Call getPreciseSeekTitle(Map<String, String> parameters, ApiCallback callback);

    Call postPreciseSeek(Map<String, String> parameters, ApiCallback callback);

    Call searchGoods(Map<String, String> parameters, ApiCallback callback);

    Call getAvatar(ApiCallback callback);

    Call transformCommand(Map<String, String> parameters, ApiCallback callback);

    Call getOrderCategories(ApiCallback callback);

    Call uploadEvents(Map<String, String> parameters, ApiCallback callback);

    Call getOrderListV2(Map<String, String> parameters, ApiCallback callback);

    Call getOrderList(Map<String, String> parameters, ApiCallback callback);

    Call getOrderDetails(Map<String, String> parameters, ApiCallback callback);

    Observable<BasicResult<List<MyAppsBean>>> getMyApps();

    Call fetchCollegeModules(Map<String, String> parameters, ApiCallback callback);

    Call getBusinessCollegeCourses(Map<String, String> parameters, ApiCallback callback);

    Call getCourseLikeStatus(Map<String, String> parameters, ApiCallback callback);

    Call reportCourseOperation(Map<String, String> parameters, ApiCallback callback);

    Call getCustomDomain(ApiCallback callback);

    Call getOrderPrivacy(ApiCallback callback);

    Call setPrivacyFlag(Map<String, String> parameters, ApiCallback callback);

    Call getShareMicroprograms(Map<String, String> parameters, ApiCallback callback);

    Call getShareTail(ApiCallback callback);

    Call submitShareTail(Map<String, String> parameters, ApiCallback callback);

    /**
     * reportTask takes only a prepared RequestBody; there is no Map form.
     */
    Call reportTask(RequestBody requestBody, ApiCallback callback);

    Observable<BasicInfo<ExamineInfo>> checkUserLevel();

    Call getAdvertisement(ApiCallback callback);

    Call searchOrder(Map<String, String> parameters, ApiCallback callback);

    /**
     * fetchGoodsImage emits the raw ResponseBody instead of an envelope. The subscriber reads the
     * bytes itself and, as with any OkHttp body, must close it.
     */
    Observable<ResponseBody> fetchGoodsImage(Map<String, String> parameters);

    Observable<BasicResult<GoodsWXSubscriptionBean>> fetchShareSubscription(Map<String, String> parameters);

    Call checkVerifyCode(Map<String, String> parameters, ApiCallback callback);

    Call checkInviteCodeChange(Map<String, String> parameters, ApiCallback callback);

    Call getChangeAlipayRemark(ApiCallback callback);

    Call sendRegisterVerifyCode(Map<String, String> parameters, ApiCallback callback);

    Call checkRegisterVerifyCode(Map<String, String> parameters, ApiCallback callback);

    Call confirmWithdrawalSigned(ApiCallback callback);

    Call getXianYuLink(Map<String, String> parameters, ApiCallback callback);

    Call checkUserValid(Map<String, String> parameters, ApiCallback callback);

    Call verifyAlipayName(Map<String, String> parameters, ApiCallback callback);

    Call loginByAccessToken(Map<String, String> parameters, ApiCallback callback);

    Call getCommonLink(Map<String, String> parameters, ApiCallback callback);

    /**
     * Takes no arguments and returns an OkHttp ResponseBody directly, with no envelope and no
     * callback; whoever reads it must close it.
     */
    ResponseBody getResponseBody();
}
