/*
 * Dispatches a page-open request by its "pageName" string. GoodsDetail parses an embedded
 * goodsInfo object and opens the goods detail page, and AuthManagerment starts the
 * authorization-management activity directly. The other known names show the activity's progress
 * HUD, fetch selected user fields through UserInfoApi, and continue in a callback that dismisses
 * the HUD and either opens the target page or toasts the failure message. Password and Alipay
 * changes require a bound mobile number; without one, the user is sent to ChangeMobile, and an OK
 * result restarts the whole flow.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.activity.CheckChangeNewPassword;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class OpenPageCommand implements PageCommand {

    /**
     * Created once per command instance and used by every user-info fetch this command makes.
     */
    private final UserInfoApi userRepo;

    public OpenPageCommand() {
        this.userRepo = new UserInfoApi();
    }

    @Override
    public void execute(final BaseActivity activity, final JsonObject json) {
        JsonElement pageNameElem = json.get("pageName");
        // A missing key and an empty string are reported with different messages, but both stop
        // dispatch here.
        if (pageNameElem == null) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            CrashReport.postCatchedException(new ServerDataErrorException("OpenPageCommand pageName为null"));
            return;
        }
        String pageName = pageNameElem.getAsString();
        if (TextUtils.isEmpty(pageName)) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            CrashReport.postCatchedException(new ServerDataErrorException("OpenPageCommand pageName为空"));
            return;
        }
        switch (pageName) {
            case "GoodsDetail":
                try {
                    // With no goodsInfo key, jsonElement is null and toString throws, which the
                    // catch turns into the data-error toast. A JSON null value serializes as
                    // "null", Gson returns null, and the null branch below handles it.
                    JsonElement jsonElement = json.get("goodsInfo");
                    GoodsInfo goodsInfo = GsonProvider.getGson().fromJson(jsonElement.toString(), GoodsInfo.class);
                    if (goodsInfo == null) {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                        CrashReport.postCatchedException(new ServerDataErrorException("OpenPageCommand goodsInfo为null"));
                    } else {
                        AppJumpHelper.openGoodsDetail(activity, goodsInfo);
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                    Logger.e(e, "");
                    CrashReport.postCatchedException(new ServerDataErrorException(e));
                }
                break;
            case "ShareRegister":
                openShareRegister(activity, json);
                break;
            case "QuickLogin":
                openBinding(activity, json);
                break;
            case "ModifyPassword":
                openModifyPassword(activity, json);
                break;
            case "ModifyAlipay":
                openModifyAlipay(activity, json);
                break;
            case "AuthManagerment":
                openAuthManagement(activity, json);
                break;
            default:
                // Any name not listed above shows the version-too-low message instead of the
                // data-error one.
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.version_too_low));
                break;
        }
    }

    private void openShareRegister(BaseActivity activity, JsonObject json) {
        activity.progressHud.show();
        // Only the "yaoqingma" field is requested, and that is the single value
        // ShareRegisterActivity is started with.
        userRepo.fetchUserInfo("yaoqingma", userResult ->
                OpenPageCommand.onInviteCodeLoaded(activity, userResult)
        );
    }

    private static void onInviteCodeLoaded(BaseActivity activity, UserInfoApi.Result userResult) {
        activity.progressHud.dismiss();
        // The HUD is dismissed before the status is checked, so it closes whatever the result.
        switch (userResult.status) {
            case SUCCESS:
                // data is cast to UsersInfoReal, so a successful result must carry that type.
                ShareRegisterActivity.start(activity, ((UsersInfoReal) userResult.data).yaoqingma);
                break;
            case FAILURE:
                ToastHelper.showToast(userResult.message);
                break;
        }
    }

    private void openBinding(BaseActivity activity, JsonObject json) {
        activity.progressHud.show();
        // The three requested fields are the ones BindingActivity.start receives, passed in the
        // order filter_mobile, mobile, area_code.
        userRepo.fetchUserInfo("mobile,filter_mobile,area_code", userResult ->
                OpenPageCommand.onBindingLoaded(activity, userResult));
    }

    private static void onBindingLoaded(BaseActivity activity, UserInfoApi.Result userResult) {
        activity.progressHud.dismiss();
        switch (userResult.status) {
            case SUCCESS:
                BindingActivity.start(activity, ((UsersInfoReal) userResult.data).filter_mobile,
                        ((UsersInfoReal) userResult.data).mobile, ((UsersInfoReal) userResult.data).area_code);
                break;
            case FAILURE:
                ToastHelper.showToast(userResult.message);
                break;
        }
    }

    private void openModifyPassword(BaseActivity activity, JsonObject json) {
        activity.progressHud.show();
        userRepo.fetchUserInfo("mobile,filter_mobile,area_code", userResult ->
                onPasswordInfoLoaded(activity, json, userResult));
    }

    /**
     * Unlike the other loaded-callbacks, this one is an instance method because a later
     * ChangeMobile result must be able to call openModifyPassword again with the same json.
     */
    private void onPasswordInfoLoaded(BaseActivity activity, JsonObject json, UserInfoApi.Result userResult) {
        activity.progressHud.dismiss();
        switch (userResult.status) {
            case SUCCESS:
                // A mobile counts as bound only when it is non-empty and not the string "0"; both
                // "" and "0" take the ChangeMobile branch.
                if (!TextUtils.isEmpty(((UsersInfoReal) userResult.data).mobile) && !((UsersInfoReal) userResult.data).mobile.equals("0")) {
                    // The launch goes through CustomActivityManager, keyed by the
                    // "activityResultApi" extra of the current activity's intent, and the outcome
                    // is handled in onPasswordResult.
                    CustomActivityManager.getInstance().startActivityForResult(activity.getIntent().getStringExtra("activityResultApi"), new Intent(activity, CheckChangeNewPassword.class).putExtra("mobile", ((UsersInfoReal) userResult.data).mobile).putExtra("filter_mobile", ((UsersInfoReal) userResult.data).filter_mobile).putExtra("area_code", ((UsersInfoReal) userResult.data).area_code), result -> {
                        onPasswordResult(activity, result);
                    });
                } else {
                    ToastHelper.showToast("请先绑定手机号码");
                    final String mobile = ((UsersInfoReal) userResult.data).mobile;
                    final String filter_mobile = ((UsersInfoReal) userResult.data).filter_mobile;
                    final String area_code = ((UsersInfoReal) userResult.data).area_code;
                    CustomActivityManager.getInstance().startActivityForResult(activity.getIntent().getStringExtra("activityResultApi"),
                            new Intent(activity, ChangeMobile.class).putExtra("mobile", mobile).putExtra("filter_mobile", filter_mobile).putExtra("area_code", area_code),
                            result -> {
                                onChangeMobileResult(activity, json, result);
                            });
                }
                break;
            case FAILURE:
                ToastHelper.showToast(userResult.message);
                break;
        }
    }

    private void onChangeMobileResult(BaseActivity activity, JsonObject json, ActivityResult result) {
        // -1 is Activity.RESULT_OK. After a successful mobile change, user info is fetched again,
        // and with a mobile now bound the password page opens; any other code ends the flow.
        if (result.getResultCode() == -1) {
            openModifyPassword(activity, json);
        }
    }

    private static void onPasswordResult(BaseActivity activity, ActivityResult result) {
        // Code 1001 from the password page also finishes the hosting activity; other codes leave
        // it open.
        if (result.getResultCode() == 1001)
            activity.finish();
    }

    private void openModifyAlipay(BaseActivity activity, JsonObject json) {
        activity.progressHud.show();
        userRepo.fetchUserInfo("mobile,filter_mobile,area_code", userResult ->
                onAlipayInfoLoaded(activity, json, userResult));
    }

    private void onAlipayInfoLoaded(BaseActivity activity, JsonObject json, UserInfoApi.Result userResult) {
        activity.progressHud.dismiss();
        switch (userResult.status) {
            case SUCCESS:
                // With a bound mobile, ChangeAlipayActivity is started with a plain startActivity,
                // so its result is not observed here.
                if (!TextUtils.isEmpty(((UsersInfoReal) userResult.data).mobile) && !((UsersInfoReal) userResult.data).mobile.equals("0")) {
                    activity.startActivity(new Intent(activity, ChangeAlipayActivity.class));
                } else {
                    ToastHelper.showToast("请先绑定手机号码");
                    final String mobile = ((UsersInfoReal) userResult.data).mobile;
                    final String filter_mobile = ((UsersInfoReal) userResult.data).filter_mobile;
                    final String area_code = ((UsersInfoReal) userResult.data).area_code;
                    CustomActivityManager.getInstance().startActivityForResult(activity.getIntent().getStringExtra("activityResultApi"),
                            new Intent(activity, ChangeMobile.class).putExtra("mobile", mobile).putExtra("filter_mobile", filter_mobile).putExtra("area_code", area_code),
                            result -> {
                                onChangeMobileForAlipayResult(activity, json, result);
                            });
                }
                break;
            case FAILURE:
                ToastHelper.showToast(userResult.message);
                break;
        }
    }


    private void onChangeMobileForAlipayResult(BaseActivity activity, JsonObject json, ActivityResult result) {
        // Same restart rule as onChangeMobileResult, but re-entering the Alipay flow.
        if (result.getResultCode() == -1) {
            openModifyAlipay(activity, json);
        }
    }

    private void openAuthManagement(BaseActivity activity, JsonObject json) {
        // No user info is needed, so no HUD is shown and the JSON is ignored.
        activity.startActivity(new Intent(activity, AccreditManagement.class));
    }
}
