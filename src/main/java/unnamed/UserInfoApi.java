/*
 * Fetches user info for the requested fields and wraps the reply in a Result for a callback, and
 * separately opens the referrer-change rules page. fetchUserInfo builds TreeMap params, makes the
 * asynchronous call and reports SUCCESS with data or FAILURE with a message. openReferrerRule
 * looks up a configuration URL while the activity's progress HUD shows and opens it in
 * WebViewActivity.
 */
package unnamed;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;

/**
 * 个人信息Model
 */

public class UserInfoApi {
    public static class Result<T> {
        public enum Status {
            SUCCESS,
            FAILURE
        }
        public Status status;
        public T data;
        public String  message;
        public boolean flag;
    }
    public interface ResultCallback<T> {
        void onResult(Result<T> result);
    }

    /**
     * fields is sent unchanged as the fields parameter; a null callback drops the result.
     */
    public void fetchUserInfo(String fields, final ResultCallback<UsersInfoReal> callback) {
        final Map<String, String> params = new TreeMap<String, String>();
        params.put("fields",fields);
        ApiManager.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> result) {
                Result<UsersInfoReal> ret = new Result<UsersInfoReal>();
                // The reply's isSuccess decides the outcome, not a literal code check.
                if(result.isSuccess()) {
                    ret.status = Result.Status.SUCCESS;
                    ret.data = result.data;
                } else {
                    ret.status = Result.Status.FAILURE;
                    ret.message = result.msg;
                }
                if (null != callback) {
                    callback.onResult(ret);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A request failure carries only a message, so data stays null.
                Result<UsersInfoReal> ret = new Result<UsersInfoReal>();
                ret.status = Result.Status.FAILURE;
                ret.message = msg;
                if (null != callback) {
                    callback.onResult(ret);
                }
            }
        });
    }

    /**
     * 推荐人修改规则
     */
    public static void openReferrerRule(final BaseActivity activity) {
        // The activity's progressHud must be non-null; it is dismissed in both callbacks.
        activity.progressHud.show();
        final Map<String, String> params = new TreeMap<String, String>();
        params.put("name","change_referrer_rule_url");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                activity.progressHud.dismiss();
                // Code 200 opens the configured URL, and any other code shows the server message
                // as a toast, while a request failure only closes the HUD.
                if(200 == result.meta.code) {
                    WebViewActivity.open(activity,result.results.change_referrer_rule_url);
                }else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                activity.progressHud.dismiss();
            }
        });
    }
}
