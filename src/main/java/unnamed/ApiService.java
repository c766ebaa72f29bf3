/*
 * Declares the HTTP endpoints the app calls through Retrofit, which generates an implementation of
 * ApiService that turns each method call into a request built from its annotations. GET methods
 * pass their parameters as a query map, and POST methods send either a form-encoded field map or a
 * ready-made RequestBody. Results come back as a Call, which runs once through execute or enqueue,
 * or as an RxJava Observable that sends its request when subscribed. Most responses are decoded
 * into the BasicInfo or BasicResult wrapper around an entity type, while the streaming methods
 * return the raw ResponseBody. The interface holds no state, so requests do not affect one
 * another.
 */
package unnamed;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.CommonLinkInfo;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.FlashSaleInfo;
import com.app.bfb.goods.entities.GoodsHintInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.goods.entities.XianYuLinkInfo;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.entities.BusinessCollegeModuleBean;
import com.app.bfb.marketing.entities.CommunityItemDataInfo;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.app.bfb.order.entities.IndentDataBean;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.entities.OrderItemBean;
import com.app.bfb.order.entities.OrderSearchBean;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.NewLoginInfoV3;
import com.app.bfb.register_login.entities.RegisterIm;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.UserValidBean;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.share.entities.GoodsWXSubscriptionBean;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;
import com.app.bfb.share.entities.ShareMicroprogramInfo;
import com.app.bfb.share.entities.ShareTailInfo;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.start_up.entities.DomainNameInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamDividendInfo;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.user_setting.entities.BindingInfo;
import com.app.bfb.user_setting.entities.ChangeAlipayRemarkInfo;
import com.app.bfb.user_setting.entities.CommandTransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.InviteCodeChangeInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.OrderPrivacyInfo;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.entities.ExtractRecordInfo;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.entities.MyIncomeInfo;
import com.app.bfb.wallet.entities.PersonalCenterTextInfo;
import com.app.bfb.wallet.entities.RemainingSumDetailInfo;
import com.app.bfb.wallet.entities.RemainingSumInfo;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;
import com.app.bfb.wallet.entities.SignedAgreementVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The map becomes URL query parameters in the map's iteration order. When the request is
     * built, Retrofit throws IllegalArgumentException for a null map, key or value, so callers
     * must leave out absent values rather than put null. observeUsersInfo below sends the
     * identical request.
     */
    @GET("/app/v1/getInfo")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<UsersInfoReal>> getUsersInfo(@QueryMap Map<String, String> map);

    /**
     * Sends the same request as getUsersInfo but returns an Observable. This return type works
     * only if the Retrofit instance has an RxJava 2 call adapter. Nothing is sent until
     * subscription, and each new subscriber triggers its own request.
     */
    @GET("/app/v1/getInfo")
    @Headers({"Domain-Name: member","newApi:new"})
    Observable<BasicInfo<UsersInfoReal>> observeUsersInfo(@QueryMap Map<String, String> map);

    @GET("/app/income/v2/preview")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<LastMonthIncome>> getLastMonthIncomePreview();

    /**
     * Observable twin of getLastMonthIncomePreview, with the same path and headers. Both have to
     * change together if the endpoint moves.
     */
    @GET("/app/income/v2/preview")
    @Headers({"Domain-Name: member","newApi:new"})
    Observable<BasicInfo<LastMonthIncome>> observeLastMonthIncomePreview();

    @FormUrlEncoded
    @POST("/app/v2/activity-transfer")
    Call<BasicInfo<TransformInfo>> activityTransfer(@FieldMap Map<String, String> map);

    /**
     * Sends a GET with no parameters. The only data returned is the String inside BasicResult.
     */
    @GET("/app/v2/save_login_time")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<String>> saveLoginTime();

    @GET("/app/v1/addSpecial")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicInfo<String>> addSpecial(@QueryMap Map<String, String> map);

    @GET("/app/team/total/summary")
    Call<BasicResult<SumTeamSummaryInfo>> getTeamTotalSummary();

    /**
     * If ifModifiedSince is null, Retrofit leaves the header out and the fetch is unconditional.
     * If a value is passed, the server may answer 304. Response.isSuccessful accepts only codes
     * 200 to 299, so it reports false for 304, and a caller that sends the header has to check the
     * status code itself.
     */
    @GET("/app/v2/configuration")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<ConfigurationInfo>> getConfiguration(@Header("If-Modified-Since") String ifModifiedSince, @QueryMap Map<String, String> map);

    @GET("/app/check/pre")
    Call<BasicInfo<UserValidBean>> checkPreValidation(@QueryMap Map<String, String> params);

    @GET("/app/v1/version")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicInfo<VersionsInfo>> checkVersion(@QueryMap Map<String, String> map);

    @GET("/app/v2/advertisement")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<AdvertisementInfo>> getAdvertisement();

    @GET("/app/v1/mingxi_notice")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<PersonalCenterTextInfo>> getMingxiNotice(@QueryMap Map<String, String> params);

    @GET("/app/user/recommender")
    Call<BasicResult<TeamSummaryInfo>> getRecommender();

    @GET("/app/v2/members/team/summary")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<TeamSummaryInfo>> getTeamSummary();

    @GET("/app/team/total/tips")
    Call<BasicResult<SumTeamTipsInfo>> getTeamTips();

    @GET("/app/v1/members/info/avatar")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> getAvatar();

    @GET("/app/user/dividend")
    Call<BasicResult<TeamDividendInfo>> getDividend();

    @GET("/app/v1/jifenbao")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<String>> getPointsTreasure(@QueryMap Map<String, String> params);

    @GET("/app/v1/user_info")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<String>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * The data is a list of strings rather than an entity, so any structure inside the items is
     * left for the caller to parse.
     */
    @GET("/app/v3/goods/get_details")
    Call<BasicResult<List<String>>> getGoodsDetails(@QueryMap Map<String, String> params);

    @GET("/app/v2/get_wechat")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> getWechat();

    @GET("/app/modify_avatar_nickname")
    Call<BasicInfo<String>> modifyAvatarNickname(@QueryMap Map<String, String> map);

    @GET("/app/v1/getTaoReturn")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicInfo<String>> getTaoReturn();

    @GET("/app/v1/withdrawList")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<ExtractRecordInfo>> getWithdrawList(@QueryMap Map<String, String> params);

    @GET("/app/v1/balanceList")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<RemainingSumDetailInfo>> getBalanceList(@QueryMap Map<String, String> map);

    @GET("/app/income/v3/report")
    Call<BasicInfo<List<RemainingSumInfo>>> getIncomeReport(@QueryMap Map<String, String> map);

    @GET("/app/income/v2/detail")
    Call<BasicInfo<MyIncomeInfo>> getIncomeDetail(@QueryMap Map<String, String> params);

    /**
     * getSettleDetails below sends exactly this request and decodes the same type, so the two
     * names are interchangeable at the HTTP level.
     */
    @GET("/app/v3/settle/list")
    Call<BasicInfo<List<SettleDetailsItemInfo>>> getSettleList(@QueryMap Map<String, String> map);

    @GET("/app/withdrawal-signed/confirm")
    Call<BasicInfo<String>> confirmWithdrawalSigned();

    @GET("/app/v3/settle/list")
    Call<BasicInfo<List<SettleDetailsItemInfo>>> getSettleDetails(@QueryMap Map<String, String> params);

    @GET("/app/v2/invite/register_url")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<InviteRegisterUrlInfo>> getInviteRegisterUrl();

    @GET("/app/v2/invite/mini_program_code")
    @Headers({"Domain-Name: other","newApi:new"})
    @Streaming
    Call<ResponseBody> getInviteMiniProgramCode();

    @GET("/app/v1/checkTaoAuth")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicInfo<TaoAuthInfo>> checkTaoAuth();

    @GET("/app/check/verify")
    Call<BasicInfo<UserValidBean>> checkVerification(@QueryMap Map<String, String> params);

    @GET("/app/transfer-share-tail/get")
    Call<BasicInfo<ShareTailInfo>> getShareTail();

    @FormUrlEncoded
    @POST("/app/transfer-share-tail/save")
    Call<BasicInfo<String>> saveShareTail(@FieldMap Map<String, String> params);

    @GET("/app/custom-domain")
    Call<BasicInfo<DomainNameInfo>> getCustomDomain();

    @GET("/app/if_order_hide")
    Call<BasicInfo<OrderPrivacyInfo>> getOrderPrivacy();

    @GET("/app/des/modify-alipay")
    Call<BasicInfo<ChangeAlipayRemarkInfo>> getChangeAlipayRemark();

    @GET("/app/v2/taourlMember")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<TaoCommandInfo>> getTaoCommand(@QueryMap Map<String, String> params);

    /**
     * Unlike the v3 list methods below, this v2 form sends the order Domain-Name header. It also
     * decodes a BasicResult holding one OrderItemBean rather than a BasicInfo holding a list, so
     * the versions cannot replace each other directly.
     */
    @GET("/app/v2/orders/list")
    @Headers({"Domain-Name: order","newApi:new"})
    Call<BasicResult<OrderItemBean>> getOrderList(@QueryMap Map<String, String> params);

    /**
     * getOrderItems below targets the same v3 path with the same result type, so the two produce
     * identical requests for the same map.
     */
    @GET("/app/v3/orders/list")
    Call<BasicInfo<List<OrderItemBean>>> getOrderListV3(@QueryMap Map<String, String> params);

    @GET("/app/v3/orders/list")
    Call<BasicInfo<List<OrderItemBean>>> getOrderItems(@QueryMap Map<String, String> params);

    @GET("/app/v3/back/orders")
    Call<BasicInfo<OrderSearchBean>> getBackOrders(@QueryMap Map<String, String> params);

    @GET("/app/v2/goods")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<GoodsListInfo>> getGoodsList(@QueryMap Map<String, String> map);

    /**
     * Observable twin of getGoodsList, with the same path, headers and query handling.
     */
    @GET("/app/v2/goods")
    @Headers({"Domain-Name: other","newApi:new"})
    Observable<BasicResult<GoodsListInfo>> observeGoodsList(@QueryMap Map<String, String> map);

    @GET("/app/v2/mallClassify")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<MallClassifyInfo>>> getMallClassify(@QueryMap Map<String, String> map);

    @GET("/app/v1/operations/banner")
    @Headers({"Domain-Name: other","newApi:new"})
    Observable<BasicResult<SlidesInfoV2>> getBanners();

    @GET
    Observable<BasicResult<SlidesInfoV2>> getSlidesByUrl(@Url String url);

    /**
     * Dynamic-URL counterpart of getTypesetting. It decodes the same list type but sends none of
     * that method's static headers.
     */
    @GET
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getTypesettingByUrl(@Url String url);

    @Headers("Content-Type: application/json")
    @POST("/app/point/event")
    Call<BasicInfo<String>> reportPointEvent(@Body RequestBody requestBody);

    @GET("/app/v2/goods/relation")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<GoodsListInfo>> getGoodsRelation(@QueryMap Map<String, String> map);

    /**
     * getCommunityTabs below uses the same path and headers but decodes CommunityTabDataInfo
     * instead. Only the map contents tell the two requests apart, so the caller must choose the
     * method whose result type fits the response it asks for.
     */
    @GET("/app/v2/community")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<CommunityItemDataInfo>>> getCommunityItems(@QueryMap Map<String, String> map);

    @GET("/app/v2/community")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<CommunityTabDataInfo>>> getCommunityTabs(@QueryMap Map<String, String> map);

    @GET("/app/v2/goods_hint_info")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<GoodsHintInfo>> getGoodsHint(@QueryMap Map<String, String> params);

    /**
     * No Content-Type is declared, so the request uses the media type the RequestBody carries. If
     * that body was built with a null media type, it is sent without a Content-Type header.
     */
    @POST("/app/team/total/search")
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamTotal(@Body RequestBody requestBody);

    @GET("/app/team/total/detail")
    Call<BasicResult<TeamMemberInfo>> getTeamTotalDetail(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters and returns the same MallClassifyInfo list type as getMallClassify, but
     * from its own path.
     */
    @GET("/app/v2/goods/dou/category")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<MallClassifyInfo>>> getDouCategories();

    @GET("/app/v2/goods/dou/list")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<DouVideoInfo>>> getDouVideoList(@QueryMap Map<String, String> map);

    /**
     * Same as downloadStream below: both accept a full or relative URL, stream the body without
     * buffering and return it raw. In either case the ResponseBody must be closed after reading.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadUrl(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadStream(@Url String url);

    @GET("/app/v1/operations/common_dialog")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<SlidesInfoV2>> getCommonDialog();

    @GET("/app/v2/bind_mobile")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> bindMobile(@QueryMap Map<String, String> params);

    @GET("/app/v2/forgot_password")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> forgotPassword(@QueryMap Map<String, String> params);

    /**
     * Unlike the other bind calls, this one decodes its data as UserResult, which is not imported
     * and is therefore declared in this package.
     */
    @FormUrlEncoded
    @POST("/app/v2/bind_quick_login")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<UserResult>> bindQuickLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/v2/bind_wx_quick_login")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> bindWxQuickLogin(@FieldMap Map<String, String> params);

    /**
     * Returns NewLoginInfoV2, the same type mobileLogin decodes, so whatever reads a login result
     * can handle both the same way.
     */
    @FormUrlEncoded
    @POST("/app/v2/bind_old_wechat")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<NewLoginInfoV2>> bindOldWechat(@FieldMap Map<String, String> params);

    /**
     * This check is a plain GET with the parameters in the query string, while the bind operations
     * above post forms.
     */
    @GET("/app/v1/check_bind")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<BindingInfo>> checkBinding(@QueryMap Map<String, String> params);

    @GET("/app/v2/message/list")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<MsgListInfo>>> getMessageList(@QueryMap Map<String, String> params);

    @GET("/app/v2/members/team/sublist")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<TeamMemberInfo>>> getTeamSublist(@QueryMap Map<String, String> params);

    @GET("/app/v2/members/team/search_member")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamMember(@QueryMap Map<String, String> params);

    @GET("/app/v2/members/team/search_member_type")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<TeamMemberInfo>>> searchTeamMemberByType(@QueryMap Map<String, String> params);

    @GET("/app/v2/members/team/member_detail")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<TeamMemberInfo>> getTeamMemberDetail(@QueryMap Map<String, String> params);

    @GET("/app/v2/members/team/member_detail_type")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<TeamMemberInfo>> getTeamMemberDetailByType(@QueryMap Map<String, String> params);

    @GET("/app/v2/message/afficheRead")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> markAfficheRead(@QueryMap Map<String, String> params);

    @GET("/app/v2/message/summary")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<MsgSummaryInfo>>> getMessageSummary();

    @GET("/app/v2/message/affiche")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<MsgListInfo>>> getAffiches();

    @GET("/app/v2/message/operate")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<String>> operateMessage(@QueryMap Map<String, String> params);

    /**
     * sendSms puts its parameters in the URL, and checkSms below posts them as a form body. Both
     * send the member Domain-Name header.
     */
    @GET("/app/v1/user_space/send_sms")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<String>> sendSms(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/v1/user_space/check_sms")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<String>> checkSms(@FieldMap Map<String, String> params);

    /**
     * Has no static headers, unlike checkSms, even though both check an SMS code.
     */
    @GET("/app/check/sms-code")
    Call<BasicInfo<String>> checkSmsCode(@QueryMap Map<String, String> params);

    /**
     * observeReferrer below sends the same form post as an Observable. checkInviteCode uses the v3
     * path and returns a different entity inside BasicInfo, so the versions are not
     * interchangeable.
     */
    @FormUrlEncoded
    @POST("/app/v2/check_tjr")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<List<TjrInfo>>> checkReferrer(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v2/check_tjr")
    @Headers({"Domain-Name: member","newApi:new"})
    Observable<BasicResult<List<TjrInfo>>> observeReferrer(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v3/check_tjr")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<InviteCodeChangeInfo>> checkInviteCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v2/tjr_mobile_register")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<SMSCodeInfoV2>> registerByReferrerMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v1/pwd_login")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<NewLoginInfo>> loginByPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v2/mobile_login")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicResult<NewLoginInfoV2>> mobileLogin(@FieldMap Map<String, String> map);

    /**
     * Declared with a raw BasicInfo, so the converter is given no type for the wrapped data.
     */
    @GET("/app/change_privacy")
    Call<BasicInfo> changePrivacy(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v1/check_vcode")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<SMSCodeInfo>> checkVerifyCode(@FieldMap Map<String, String> map);

    @GET("/app/v1/jg_register")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<RegisterIm>> registerIm();

    @GET("/app/v1/update_tjr")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<String>> updateReferrer(@QueryMap Map<String, String> map);

    /**
     * This call and checkRegisterVerifyCode post to paths without a version prefix and without
     * headers. sendVerifyCode below uses the v2 path with the member header. All three decode
     * VerifyCodeInfo.
     */
    @FormUrlEncoded
    @POST("/app/send_register_vcode")
    Call<BasicInfo<VerifyCodeInfo>> sendRegisterVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/send_register_check")
    Call<BasicInfo<VerifyCodeInfo>> checkRegisterVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/v2/send_vcode")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<VerifyCodeInfo>> sendVerifyCode(@FieldMap Map<String, String> params);

    /**
     * A form-encoded POST returned as an Observable. The post is sent only when subscribed, and it
     * is sent again for each subscriber.
     */
    @FormUrlEncoded
    @POST("/app/v2/shareSubscription")
    @Headers({"Domain-Name: other","newApi:new"})
    Observable<BasicResult<GoodsWXSubscriptionBean>> subscribeShare(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v1/withdraw")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<SignedAgreementVo>> withdraw(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v1/wechat_qq_login")
    @Headers({"Domain-Name: member","newApi:new"})
    Call<BasicInfo<NewLoginInfo>> loginByWechatQq(@FieldMap Map<String, String> map);

    /**
     * Decodes NewLoginInfoV3, one of the three login result types in this interface. Like the
     * other versions, it posts a form, but it sends no static headers.
     */
    @FormUrlEncoded
    @POST("/app/login/acctoken")
    Call<BasicInfo<NewLoginInfoV3>> loginByAccessToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v3/goods/search")
    Call<BasicResult<GoodsListInfo>> searchGoods(@FieldMap Map<String, String> params);

    @GET("/app/v2/operations/college_course")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<BusinessCollegeModuleBean>>> getCollegeCourseModules(@QueryMap Map<String, String> map);

    @GET("/app/v2/operations/college_course_list")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<BusinessCollegeItemBean>>> getCollegeCourseItems(@QueryMap Map<String, String> map);

    /**
     * The data is a boxed Integer, so it has to be checked for null before unboxing.
     */
    @GET("/app/v2/operations/college_course_liked")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<Integer>> getCollegeCourseLiked(@QueryMap Map<String, String> map);

    @GET("/app/v2/operations/college_course_operation")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<String>> operateCollegeCourse(@QueryMap Map<String, String> map);

    @GET("/app/v2/operations/business_college/search")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<CommunityItemDataInfo2>>> searchBusinessCollege(@QueryMap Map<String, String> map);

    @GET("/app/v2/operations/business_college/add_share_num")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<String>> addBusinessCollegeShareNum(@QueryMap Map<String, String> map);

    /**
     * First of five form-encoded transfer posts, running through transferVip. They have the same
     * header-free shape and differ only in path and in the entity decoded from BasicInfo.
     */
    @FormUrlEncoded
    @POST("/app/alibaba/transfer")
    Call<BasicInfo<CommonLinkInfo>> transferAlibaba(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/dy-transfer")
    Call<BasicInfo<DouYinLinkInfo>> transferDouyin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/ks/transfer")
    Call<BasicInfo<KuaiShouLinkInfo>> transferKuaishou(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/xy/transfer")
    Call<BasicInfo<XianYuLinkInfo>> transferXianYu(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/vip-transfer")
    Call<BasicInfo<WeiPinHuiLinkInfo>> transferVip(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/v3/cmd-transfer")
    Call<BasicInfo<CommandTransformInfo>> transferCommand(@FieldMap Map<String, String> map);

    /**
     * Unlike the transfer posts above, this one and transferJd send the other Domain-Name header
     * and decode a BasicResult wrapper.
     */
    @FormUrlEncoded
    @POST("/app/v2/pddurl")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<PTUrlInfo>> transferPdd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/app/v2/transfer_jd")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<JDTransferUrlInfo>> transferJd(@FieldMap Map<String, String> params);

    /**
     * Posts a form even though it returns a list, which keeps the parameters out of the URL.
     */
    @FormUrlEncoded
    @POST("/app/v3/goods/get_miniapps")
    Call<BasicInfo<List<ShareMicroprogramInfo>>> getMiniApps(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/v3/goods/analysis-long-url")
    Call<BasicInfo<GoodsInfo>> analyzeLongUrl(@FieldMap Map<String, String> params);

    @GET("/app/v2/goods/detail")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<GoodsInfo>> getGoodsDetail(@QueryMap Map<String,String> params);

    /**
     * The path is an absolute https URL, so Retrofit ignores the base URL for this call. The
     * response is decoded directly into JDCommodityDetailImgInfo, without the BasicInfo or
     * BasicResult wrapper the other decoded methods use.
     */
    @GET("https://jd.open.apith.cn/union/getGoodsDetail")
    Call<JDCommodityDetailImgInfo> getJdCommodityDetail(@QueryMap Map<String, String> params);

    @GET("/app/v2/goods/wechat_micro_program_code")
    @Headers({"Domain-Name: other","newApi:new"})
    @Streaming
    Observable<ResponseBody> getWechatMiniProgramCode(@QueryMap Map<String, String> params);

    @GET("/app/v2/goods/precise_seek_title")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<String>> getPreciseSeekTitle(@QueryMap Map<String, String> params);

    @GET("/app/v3/goods/accurate-search")
    Call<BasicResult<PreciseSeekInfo>> searchPrecise(@QueryMap Map<String, String> params);

    /**
     * Fixed-path version of getTypesettingByUrl. It carries the other Domain-Name and newApi
     * headers and decodes the same HomeTypeSettingInfo list.
     */
    @GET("/app/v1/Typesetting")
    @Headers({"Domain-Name: other","newApi:new"})
    Observable<BasicInfo<List<HomeTypeSettingInfo>>> getTypesetting();

    @GET("/app/v2/operations/search/hot")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<List<HotSearchInfo>>> getHotSearch();

    /**
     * Returned as an Observable, so each emission of search text that is mapped onto this method
     * sends a fresh request.
     */
    @GET("/app/v2/goods/search/suggestion")
    @Headers({"Domain-Name: other","newApi:new"})
    Observable<BasicResult<List<String>>> searchSuggestions(@QueryMap Map<String, String> params);

    @GET("/app/user/level/check")
    @Headers({"Domain-Name: member","newApi:new"})
    Observable<BasicInfo<ExamineInfo>> checkUserLevel();

    @FormUrlEncoded
    @POST("/app/v3/claim")
    Call<BasicInfo<String>> submitClaim(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters and sends no static headers, so every call asks for the same category
     * list.
     */
    @GET("/app/v3/platform")
    Call<BasicInfo<List<OrderCategoryBean>>> getPlatformCategories();

    @GET("/app/v2/member/my_apps")
    @Headers({"Domain-Name: member","newApi:new"})
    Observable<BasicResult<List<MyAppsBean>>> getMyApps();

    /**
     * searchClaimOrders below decodes the same IndentDataBean, but it posts a form with the order
     * Domain-Name header, whereas this GET sends the other header.
     */
    @GET("/app/v2/search_order")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicResult<IndentDataBean>> searchOrder(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/v2/orders/claim/search")
    @Headers({"Domain-Name: order","newApi:new"})
    Call<BasicResult<IndentDataBean>> searchClaimOrders(@FieldMap Map<String, String> params);

    /**
     * Absolute URL on a separate host, so Retrofit ignores the base URL here, and no static
     * headers are attached.
     */
    @FormUrlEncoded
    @POST("http://events.example/app/v2/events/upload")
    Call<BasicResult<String>> uploadEvents(@FieldMap Map<String, String> params);

    /**
     * GET with the other Domain-Name header. The query map decides what is returned, and the
     * result is decoded as FlashSaleInfo inside BasicInfo.
     */
    @GET("/app/v1/new_shopping")
    @Headers({"Domain-Name: other","newApi:new"})
    Call<BasicInfo<FlashSaleInfo>> getFlashSale(@QueryMap Map<String,String> params);

}
