/*
 * Runs one-tap carrier login through the FlyVerify SDK and keeps a local list of up to
 * MAX_ACCOUNTS switchable accounts. preVerifyDevice must succeed first and set preVerifyPassed.
 * verify then opens the authorization page, and a returned token goes to the server through
 * submitVerifyResult, whose response code decides between saving the login, opening a
 * registration, login, security-check or customer-service screen, or closing the page. The account
 * list is one Gson-serialized SwitchAccountDataBean, encrypted in the "info" SharedPreferences and
 * reached only through loadAccountJson and saveAccountJson; every change rewrites the whole list.
 * checkLogin tests a stored account's token with a signed OkHttp request whose User-Agent comes
 * from buildUserAgent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.GetTokenCallback;
import cn.fly.verify.OperationCallback;
import cn.fly.verify.PageCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;
import cn.fly.verify.ui.component.CommonProgressDialog;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.activity.ValidSecurityAccountActivity;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.UserValidBean;
import com.app.bfb.user_setting.entities.SwitchAccountBean;
import com.app.bfb.user_setting.entities.SwitchAccountDataBean;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AccountHelper {
    /**
     * Set only by the pre-verification callbacks in preVerifyDevice and read by verify. It starts
     * false, so verify skips the authorization page and reports false until a pre-verification has
     * succeeded.
     */
    public static boolean preVerifyPassed;
    private static final String defaultValue = "";
    public static String cachedValue = "";

    /**
     * Preference key under which the encrypted account list is stored in the "info" file;
     * loadAccountJson falls back to defaultValue when the key is absent.
     */
    private static final String accountStorageKey = "ACCOUNT_LOCAL_STORAGE_KEY";
    /**
     * 最大存储账号的数量
     */
    public static final int MAX_ACCOUNTS = 5;

    public static boolean enabled;

    /**
     * 验证结果回调
     */
    public interface VerifyCallback2 {
        /**
         * @param success true-认证通过，false-可能验证失败或者用户主动选择
         */
        void onResult(boolean success);
    }

    /**
     * 获取认证，失败时打开登录页
     *
     * @param context
     * @param callback
     */
    public static void verifyWithFallback(Context context, VerifyCallback2 callback) {
        // Passing true makes every failure path end in openLoginPage after the callback, including
        // a missing pre-verification, no network and an SDK error.
        verify(context, true, callback);
    }

    /**
     * 仅获取认证，失败时不打开登录页
     *
     * @param context
     * @param callback
     */
    public static void verifyOnly(Context context, VerifyCallback2 callback) {
        // With false the caller only gets the callback result and must handle a failed
        // verification itself.
        verify(context, false, callback);
    }

    /**
     * 校验
     *
     * @param context
     * @param callback
     */
    public static void verify(Context context, boolean fallbackToLogin, VerifyCallback2 callback) {
        // A throttled call returns without invoking the callback at all, so callers must not rely
        // on it for cleanup such as hiding a progress indicator.
        if (ClickThrottle.isFastClick()) return;
        try {
            // Without a passed pre-verification the SDK page is never attempted, and the else
            // branch below reports false.
            if (preVerifyPassed) {

                // 尝试拉起授权页
                if (NetworkUtil.isConnected(MainApplication.sInstance)) {

                    // OAuthAdapter is registered before each verify call. Auto-finish is turned
                    // off, so the page stays open after a token arrives until a branch of
                    // submitVerifyResult calls finishOAuthPage.
                    FlyVerify.setAdapterClass(OAuthAdapter.class);
                    FlyVerify.autoFinishOAuthPage(false);
                    FlyVerify.verify(new PageCallback() {
                        @Override
                        public void pageCallback(int code, String msg) {
                            // Every page event dismisses the progress dialog, whatever the code.
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }, new GetTokenCallback() {
                        @Override
                        public void onComplete(VerifyResult verifyResult) {
                            handleResult(verifyResult);
                        }

                        public void handleResult(VerifyResult verifyResult) {
                            LogUtils.log("------------------" + verifyResult.getOpToken());
                            LogUtils.log("------------------" + verifyResult.getToken());
                            LogUtils.log("------------------" + verifyResult.getOperator());

                            // The callback reports success as soon as the SDK returns a token,
                            // before the server has checked it; the server's answer is handled
                            // only inside submitVerifyResult.
                            if (null != callback) callback.onResult(true);
                            // 去服务器校验token
                            submitVerifyResult(verifyResult);
                        }

                        @Override
                        public void onFailure(VerifyException e) {
                            LogUtils.log(e.toString());
                            // On an SDK failure the callback gets false first, and the login page
                            // opens afterwards only when fallbackToLogin is set.
                            if (null != callback) callback.onResult(false);
                            if (fallbackToLogin) {
                                openLoginPage(context);
                            }
                        }
                    });
                } else {
                    if (null != callback) callback.onResult(false);
                    if (fallbackToLogin) {
                        openLoginPage(context);
                    }
                }
            } else {
                if (null != callback) callback.onResult(false);
                if (fallbackToLogin) {
                    openLoginPage(context);
                }
            }
        } catch (Exception e) {
            // An exception thrown while setting up the SDK call takes the same path as a
            // verification failure.
            e.printStackTrace();
            if (null != callback) callback.onResult(false);
            if (fallbackToLogin) {
                openLoginPage(context);
            }
        }
    }

    /**
     * 预校验
     */
    public static void preVerifyDevice() {
        // Pre-verification runs only on API level 31 and above and only when nobody is logged in;
        // in both skipped cases preVerifyPassed keeps its previous value.
        if (Build.VERSION.SDK_INT <= 30) return;
        if (LoginChecker.isLoggedIn()) return;
        FlyVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void unused) {
                handleSuccess(unused);
            }

            public void handleSuccess(Void unused) {
                LogUtils.log("");
                // The flag is set from the SDK callback, so a verify call made before this
                // completes still takes the fallback path.
                preVerifyPassed = true;
            }

            @Override
            public void onFailure(VerifyException e) {
                LogUtils.log(e.toString());
                // A failure clears the flag, so a later verify falls back even if an earlier
                // pre-verification had passed.
                preVerifyPassed = false;
            }
        });
    }

    /**
     * 添加account
     */
    public static void addAccount(String token, String nickname, String mobile, String id, String username) {
        try {
            // The work finishes asynchronously: addAccountEntry returns before the list is saved,
            // and this catch sees only exceptions from reading and parsing stored data, not from
            // the network callback.
            addAccountEntry(token, nickname, mobile, id, username);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取按最近使用时间排序的账号列表
     */
    public static List<SwitchAccountBean> getAccounts() {
        // Returns null rather than an empty list when nothing is stored or the stored bean has no
        // data list.
        String lastAccountJson = loadAccountJson();
        List<SwitchAccountBean> beanList;
        if (!TextUtils.isEmpty(lastAccountJson)) {
            beanList = new Gson().fromJson(lastAccountJson.toString(), SwitchAccountDataBean.class).data;
        } else {
            beanList = null;
        }
        if (null != beanList) {
            // Sorts the parsed list in place by expires_in, newest first, comparing the
            // millisecond strings as text. For example, "1500" comes before "1400", so the most
            // recently used account leads.
            Collections.sort(beanList, new Comparator<SwitchAccountBean>() {
                @Override
                public int compare(SwitchAccountBean b1, SwitchAccountBean b2) {
                    return b2.expires_in.compareTo(b1.expires_in);
                }
            });
        }
        return beanList;
    }

    /**
     * 移除account
     *
     * @param userId
     */
    public static void removeAccount(String userId) {
        try {
            // Only the first entry whose userId matches is removed, and nothing is written when
            // none matches. Any exception, including a parse failure, is printed and leaves
            // storage as it was.
            String lastAccountJson = loadAccountJson();
            if (!TextUtils.isEmpty(lastAccountJson)) {
                SwitchAccountDataBean dataBean = new Gson().fromJson(lastAccountJson.toString(), SwitchAccountDataBean.class);
                if (null != dataBean && dataBean.data.size() > 0) {
                    int index = -1;
                    for (int i = 0; i < dataBean.data.size(); i++) {
                        if (dataBean.data.get(i).userId.equals(userId)) {
                            index = i;
                            break;
                        }
                    }
                    if (index > -1) {
                        List<SwitchAccountBean> beanList = dataBean.data;
                        beanList.remove(index);
                        // The remaining entries keep their current flags, so removing the current
                        // account leaves no entry marked "1".
                        SwitchAccountDataBean dataBean_ = new SwitchAccountDataBean();
                        dataBean_.data = beanList;
                        saveAccountJson(new Gson().toJson(dataBean_));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void clearAccounts() {
        try {
            // saveAccountJson stores an empty string without encryption, which wipes the list.
            saveAccountJson("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有账号信息的时候保存一份
     *
     * @param usersInfoBean
     */
    public static void initAccountIfEmpty(UsersInfoReal usersInfoBean) {
        try {
            if (null != usersInfoBean) {
                // Seeds the list only when storage is empty, so an existing list is never
                // overwritten here. The entry takes its token from LoginChecker rather than from
                // usersInfoBean.
                if (TextUtils.isEmpty(loadAccountJson())) {
                    List<SwitchAccountBean> beanList = new ArrayList<>();
                    SwitchAccountDataBean dataBean = new SwitchAccountDataBean();
                    SwitchAccountBean bean = new SwitchAccountBean();
                    bean.access_token = LoginChecker.getToken();
                    // Falls back to ddusername when nickName is empty.
                    bean.nickName = TextUtils.isEmpty(usersInfoBean.nickName) ? usersInfoBean.ddusername : usersInfoBean.nickName;
                    bean.avatar = usersInfoBean.avatar;
                    bean.phone = usersInfoBean.mobile;
                    // current "1" marks the active account. expires_in holds the save time in
                    // milliseconds and is the sort key used by getAccounts and addAccountEntry.
                    bean.current = "1";
                    bean.userId = usersInfoBean.id;
                    bean.userName = usersInfoBean.ddusername;
                    Date date = new Date();
                    bean.expires_in = date.getTime() + "";
                    beanList.add(bean);
                    dataBean.data = beanList;
                    saveAccountJson(new Gson().toJson(dataBean));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证
     *
     * @param bean
     * @param callback
     */
    public static void checkLogin(SwitchAccountBean bean, ApiCallback<BasicInfo<Boolean>> callback) {
        // A null bean returns without calling the callback.
        if (null != bean) {
            // The signature timestamp is in seconds: 12345678 ms becomes 12345.
            long currentTimeStamp = System.currentTimeMillis() / 1000;
            String apiToken = SignUtil.sign("", "android",
                    String.valueOf(currentTimeStamp), "", "check", "get");
            String autoToken = "Bearer " + bean.access_token;
            // The User-Agent is built from the checked account's id and name, not from whoever is
            // logged in now.
            String userAgent = buildUserAgent(bean.userId, bean.userName);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("https://api.example/app/login/check")
                    .addHeader("ApiToken", apiToken)
                    .addHeader("Authorization", autoToken)
                    .addHeader("User-Agent", userAgent)
                    .build();
            Call call = client.newCall(request);
            // OkHttp runs both callback methods on a background thread, so code behind the
            // ApiCallback must not touch views directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    try {
                        // A cancelled call ends silently, with no callback.
                        if (call.isCanceled())
                            return;
                        e.printStackTrace();
                        callback.onFailure(ErrorUtils.toErrorMessage(e));
                        // The request details go to the crash reporter only when reporting is
                        // enabled; ApiToken and User-Agent are logged exactly as they were sent.
                        if (DebugUtil.isReportEnabled()) {
                            Request request = call.request();
                            BuglyLog.e("onFailure--Method", request.method());
                            BuglyLog.e("onFailure--Url", request.url().encodedPath());
                            BuglyLog.e("onFailure--Header--ApiToken", request.header("ApiToken"));
                            // 不记录令牌原文
                            BuglyLog.e("onFailure--Header--Authorization", request.header("Authorization") != null ? "Bearer ***" : null);
                            BuglyLog.e("onFailure--Header--User-Agent", request.header("User-Agent"));
                            BuglyLog.e("-------------------------", "-------------------------");
                            BuglyLog.e("onFailure--Exception", e.getClass().getName());
                            CrashReport.postCatchedException(e);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    try {
                        // A successful HTTP status with a null body calls neither callback method.
                        if (response.isSuccessful()) {
                            if (null != response.body()) {
                                String responseString = response.body().string();
                                BasicInfo basicInfo = new Gson().fromJson(responseString, BasicInfo.class);
                                // Business code 200 goes to onSuccess; any other code passes the
                                // server message to onFailure.
                                if (basicInfo.code == 200) {
                                    callback.onSuccess(basicInfo);
                                } else {
                                    callback.onFailure(basicInfo.msg);
                                }
                            }
                        } else {
                            // HTTP 401 is reported through onSuccess with a synthesized BasicInfo
                            // whose code is 401 and whose data is unset, so callers detect an
                            // expired token by checking the code. Other HTTP errors and parse
                            // exceptions give onFailure with an empty message.
                            if (response.code() == 401) {
                                BasicInfo basicInfo = new BasicInfo();
                                basicInfo.code = 401;
                                callback.onSuccess(basicInfo);
                            } else
                                callback.onFailure("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure("");
                    }
                }
            });
        }
    }


    /**
     * 更新 account
     *
     * @param userId
     * @param nickName
     * @param avatar
     */
    public static void updateAccount(String userId, String nickName, String avatar) {
        try {
            String lastAccountJson = loadAccountJson();
            if (!TextUtils.isEmpty(lastAccountJson)) {
                SwitchAccountDataBean dataBean = new Gson().fromJson(lastAccountJson.toString(), SwitchAccountDataBean.class);
                // Rebuilds the whole list: the matching account becomes current with a fresh
                // timestamp and every other account is marked "0". If no userId matches, all
                // entries end up "0" and the list is still saved.
                List<SwitchAccountBean> beanList = new ArrayList<>();
                if (null != dataBean && dataBean.data.size() > 0) {
                    for (int i = 0; i < dataBean.data.size(); i++) {
                        SwitchAccountBean accountBean = dataBean.data.get(i);
                        if (accountBean.userId.equals(userId)) {
                            accountBean.current = "1";
                            Date date = new Date();
                            accountBean.expires_in = date.getTime() + "";
                            // An empty avatar or nickname keeps the stored value, so callers can
                            // pass only the field that changed.
                            if (!TextUtils.isEmpty(avatar))
                                accountBean.avatar = avatar;
                            if (!TextUtils.isEmpty(nickName))
                                accountBean.nickName = nickName;
                        } else {
                            accountBean.current = "0";
                        }
                        beanList.add(accountBean);
                    }
                    SwitchAccountDataBean dataBean_ = new SwitchAccountDataBean();
                    dataBean_.data = beanList;
                    saveAccountJson(new Gson().toJson(dataBean_));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showHintDialog(Activity activity, String msg, VerifyCallback2 callback) {
        Map<String, String> messages = new LinkedHashMap<>();
        messages.put(HintDialogV2.KEY_TITLE, "");
        messages.put(HintDialogV2.KEY_CONTENT, msg);
        HintDialogV2.Builder dialogContent = new HintDialogV2.Builder();
        dialogContent.setContent(messages);
        dialogContent.setType(HintDialogV2.Builder.Type.TYPE_ONE);
        dialogContent.setConfirmText("");
        // Only confirm reaches the callback, and always with true; cancel just closes the dialog
        // and the callback is never called.
        HintDialogV2 dialog = new HintDialogV2(activity, dialogContent, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog hintDialog) {
                hintDialog.dismiss();
                if (null != callback) callback.onResult(true);
            }

            @Override
            public void onCancel(Dialog hintDialog) {
                hintDialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void submitVerifyResult(VerifyResult verifyResult) {
        // A TreeMap keeps the parameters sorted by key. Besides the three SDK values, it carries a
        // fixed type and the area code from SmsCodeHandler.COUNTRY_CODE.
        Map<String, String> params = new TreeMap<>();
        params.put("type", "201");
        params.put("opToken", verifyResult.getOpToken());
        params.put("token", verifyResult.getToken());
        params.put("operator", verifyResult.getOperator());

        String mobile = SmsCodeHandler.COUNTRY_CODE;
        params.put("area_code", mobile);
        ApiManager.getInstance().verifyLogin(params, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> result) {
                // The progress dialog is dismissed before any branch runs, whatever the code.
                CommonProgressDialog.dismissProgressDialog();

                // Each server code leads to a different exit. Code 200, code 50014, any unlisted
                // code and a failed request close the authorization page at once. Codes 50002 and
                // 4002 leave it open until the user confirms a later step.
                if (result.code == 200) {

                    // The login is saved against the current top activity before the toast and
                    // before the page is closed.
                    LoginManager.saveLoginInfo(result.data.user.ddusername, result.data.user.id, result.data.token, CustomActivityManager.getInstance().getTopActivity());
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    FlyVerify.finishOAuthPage();

                } else if (result.code == 50002) {

                    // For 50002 a two-button dialog is titled with the server message; cancelling
                    // it only dismisses the dialog and leaves the authorization page open.
                    final Map<String, String> messages = new LinkedHashMap<>();
                    messages.put(HintDialogV2.KEY_TITLE, result.msg);
                    HintDialogV2.Builder dialogContent = new HintDialogV2.Builder();
                    dialogContent.setContent(messages);
                    dialogContent.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    dialogContent.setCancelText("");
                    dialogContent.setConfirmText("");
                    final HintDialogV2 dialog = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), dialogContent, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog hintDialog) {
                            // Registration is started from the authorization page's own activity
                            // with the returned codetoken and mobile, and that page is closed only
                            // after the launch.
                            RegisterActivityV2.launchWithToken(FlyVerify.getAuthPageActivity(), result.data.codetoken, result.data.mobile, 8);
                            hintDialog.dismiss();
                            FlyVerify.finishOAuthPage();
                        }

                        @Override
                        public void onCancel(Dialog hintDialog) {
                            hintDialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (result.code == 50014) {
                    // For 50014 the page closes, the server message is shown as a toast and
                    // LoginActivity opens from the top activity.
                    FlyVerify.finishOAuthPage();
                    ToastHelper.showToast(result.msg);
                    LoginActivity.launch(CustomActivityManager.getInstance().getTopActivity(), 0);
                } else if (result.code == 4002) {
                    // For 4002 the server message is shown first, and confirming it runs
                    // checkUserValid for the mobile returned in the verify response.
                    showHintDialog(CustomActivityManager.getInstance().getTopActivity(), result.msg, new VerifyCallback2() {
                        @Override
                        public void onResult(boolean success) {
                            Map<String, String> params = new TreeMap<>();
                            params.put("phone", result.data.mobile);
                            ApiManager.getInstance().checkUserValid(params, new ApiCallback<BasicInfo<UserValidBean>>() {
                                @Override
                                public void onSuccess(BasicInfo<UserValidBean> validResult) {
                                    if (validResult.code == 200) {
                                        // A non-empty alipayName opens account validation and
                                        // closes the page. Otherwise a note opens the
                                        // customer-service dialog, and with neither the original
                                        // 4002 message is toasted if present. In those last two
                                        // cases the authorization page stays open.
                                        if (!TextUtils.isEmpty(validResult.data.alipayName)) {
                                            ValidSecurityAccountActivity.start(CustomActivityManager.getInstance().getTopActivity(), validResult.data.alipayName, result.data.mobile, 0);
                                            FlyVerify.finishOAuthPage();
                                        } else {
                                            if (!TextUtils.isEmpty(validResult.data.note)) {
                                                AccountHelper.showNoteDialog(validResult.data.note);
                                            } else {
                                                if (!TextUtils.isEmpty(result.msg))
                                                    ToastHelper.showToast(result.msg);
                                            }
                                        }
                                    } else {
                                        ToastHelper.showToast(validResult.msg);
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // A failed validity check only shows a toast; the
                                    // authorization page stays open.
                                    ToastHelper.showToast(msg);
                                }
                            });
                        }
                    });
                } else {
                    FlyVerify.finishOAuthPage();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed verifyLogin request closes the authorization page without showing a
                // message.
                CommonProgressDialog.dismissProgressDialog();
                FlyVerify.finishOAuthPage();
            }
        });
    }

    private static void openLoginPage(Context context) {
        // Starts StartLoginPage from the given context; each failure path in verify calls this
        // when fallbackToLogin is true.
        Intent intent = new Intent(context, StartLoginPage.class);
        context.startActivity(intent);
    }

    private static void addAccountEntry(String token, String nickname, String mobile, String id, String username) {
        String lastAccountJson = loadAccountJson();
        // Copies the stored list with every entry marked not current and drops an existing entry
        // with the same id, so re-adding a known account moves it instead of duplicating it.
        List<SwitchAccountBean> beanList = new ArrayList<>();
        if (!TextUtils.isEmpty(lastAccountJson)) {
            SwitchAccountDataBean dataBean = new Gson().fromJson(lastAccountJson.toString(), SwitchAccountDataBean.class);
            if (null != dataBean && dataBean.data.size() > 0) {
                for (SwitchAccountBean switchAccountBean : dataBean.data) {
                    switchAccountBean.current = "0";
                    beanList.add(switchAccountBean);
                }
                int index = -1;
                for (int i = 0; i < beanList.size(); i++) {
                    if (beanList.get(i).userId.equals(id)) {
                        index = i;
                        break;
                    }
                }
                if (index > -1)
                    beanList.remove(index);
            }
        }
        // Add new account
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "avatar");
        // The new entry is added only after getUserInfo returns code 200, because its avatar comes
        // from that response. On any other code or a failure nothing is written, and the stored
        // list, with its old current flags, stays unchanged.
        ApiManager.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> result) {
                if (result.code == 200) {
                    SwitchAccountDataBean dataBean = new SwitchAccountDataBean();
                    SwitchAccountBean bean = new SwitchAccountBean();
                    bean.access_token = token;
                    bean.nickName = nickname;
                    bean.avatar = result.data.avatar;
                    bean.phone = mobile;
                    bean.current = "1";
                    bean.userId = id;
                    bean.userName = username;
                    Date date = new Date();
                    bean.expires_in = date.getTime() + "";
                    beanList.add(bean);
                    // Removes at most one entry per call. With 5 stored accounts and a new id the
                    // list reaches 6, is sorted newest first, and the last, oldest entry is
                    // dropped, leaving 5. Re-adding a stored id gives 4 + 1 and evicts nothing.
                    if (beanList.size() > MAX_ACCOUNTS) {
                        Collections.sort(beanList, new Comparator<SwitchAccountBean>() {
                            @Override
                            public int compare(SwitchAccountBean b1, SwitchAccountBean b2) {
                                return b2.expires_in.compareTo(b1.expires_in);
                            }
                        });
                        beanList.remove(beanList.size() - 1);
                    }
                    dataBean.data = beanList;
                    //将json数据保存到本地
                    saveAccountJson(new Gson().toJson(dataBean));
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private static String loadAccountJson() {
        SharedPreferences sp;
        // Reads the same "info" file and key that saveAccountJson writes and returns the decrypted
        // text; callers test it with TextUtils.isEmpty before parsing.
        sp = MainApplication.sInstance.getSharedPreferences("info", Context.MODE_PRIVATE);
        String result = sp.getString(accountStorageKey, defaultValue);
        return CryptoUtils.decryptAes("", result);
    }

    private static void saveAccountJson(String result) {
        SharedPreferences sp;
        sp = MainApplication.sInstance.getSharedPreferences("info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Only non-empty JSON is encrypted, and an empty string is stored as is, which is how
        // clearAccounts wipes the list. apply writes to disk asynchronously, but a following
        // loadAccountJson in the same process already sees the new value.
        if (result.length() > 0)
            result = CryptoUtils.encryptAes("", result);
        else
            result = "";
        edit.putString(accountStorageKey, result);
        edit.apply();
    }

    private static String buildUserAgent(String id, String name) {
        // Produces one line of positional fields: the token value, device id, "Android",
        // "official", app version, user id, user name, brand, model and OS release. An absent id
        // or name still keeps its slot as an empty field, so the later fields never shift
        // position.
        List<String> valueList = new ArrayList<String>(6);
        String token = "";
        valueList.add(token);
        // On supported versions the AppConfig token is used when set; otherwise the device id is
        // read and cached there for later calls. On other versions the device id is read from
        // SystemUtils each time.
        if (SystemUtils.isVersionSupported()) {
            if (StringUtil.isEmpty(AppConfig.getInstance().token)) {
                valueList.add(SystemUtils.getDeviceId());
                AppConfig.getInstance().token = SystemUtils.getDeviceId();
            } else {
                valueList.add(AppConfig.getInstance().token);
            }
        } else {
            valueList.add(SystemUtils.getDeviceId());
        }

        //OS
        valueList.add("Android");
        //Channel
        valueList.add("official");

        //AppVersion 当前客户端的版本号
        String versionName = AppUtils2.getVersionName(MainApplication.sInstance);
        valueList.add(versionName);
        //UserID  当前登录用户的ID，未登录时为空
        valueList.add(TextUtils.isEmpty(id) ? "" : id);

        //UserName 当前登录用户的用户名，未登录时为空
        valueList.add(TextUtils.isEmpty(name) ? "" : encodeIfNeeded(name));


        //手机型号，URL编码
        valueList.add(encodeIfNeeded(Build.BRAND));
        valueList.add(encodeIfNeeded(Build.MODEL));
        //系统版本号，URL编码
        valueList.add(encodeIfNeeded(Build.VERSION.RELEASE));
        // Joins the fields with "|" between them and none after the last, so fields a, b and c
        // give "a|b|c".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < valueList.size(); i++) {
            if (i == valueList.size() - 1)
                stringBuilder.append(valueList.get(i));
            else {
                stringBuilder.append(valueList.get(i));
                stringBuilder.append("|");
            }
        }
        return stringBuilder.toString();
    }

    private static String encodeIfNeeded(String source) {
        // Null becomes the literal text "null" rather than an empty field.
        if (source == null) {
            return "null";
        }

        /**
         * 去除换行符
         */
        source = source.replace("\n", "");

        /**
         * 仅当包含非可打印ASCII字符的时候才进行URL编码
         */
        for (int i = 0, length = source.length(); i < length; i++) {
            char curCh = source.charAt(i);
            // Any control character (code 0 to 31), or any char from 127 up such as DEL or a
            // non-ASCII letter, makes the whole string URL-encoded in UTF-8. For example, "Café"
            // becomes "Caf%C3%A9" and "Mi Note\t" becomes "Mi+Note%09", while printable ASCII such
            // as "Pixel 7" comes back unchanged, space included. Only "\n" is stripped beforehand,
            // so "\r" triggers encoding.
            if (((int) curCh <= 31) || ((int) curCh >= 127)) {
                try {
                    return URLEncoder.encode(source, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }

        return source;
    }

    private static void showNoteDialog(String msg) {
        final Map<String, String> messages = new LinkedHashMap<>();
        messages.put(HintDialogV2.KEY_TITLE, msg);
        HintDialogV2.Builder dialogContent = new HintDialogV2.Builder();
        dialogContent.setContent(messages);
        dialogContent.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        dialogContent.setConfirmText("");
        dialogContent.setCancelText("");
        // Two-button dialog titled with the note. Confirming opens customer service from the top
        // activity and then closes the authorization page, while cancelling only dismisses the
        // dialog and leaves that page open.
        final HintDialogV2 dialog = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), dialogContent, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog hintDialog) {
                hintDialog.dismiss();
                CustomerServiceHelper.openCustomService(CustomActivityManager.getInstance().getTopActivity(), null);
                FlyVerify.finishOAuthPage();
            }

            @Override
            public void onCancel(Dialog hintDialog) {
                hintDialog.dismiss();
            }
        });
        dialog.show();
    }
}
