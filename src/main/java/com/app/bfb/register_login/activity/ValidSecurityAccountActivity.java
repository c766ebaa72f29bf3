/*
 * Asks the user to prove ownership of a protected account by entering the real name behind its
 * Alipay account, then logs in with the token the server returns. The caller passes a name hint
 * and the phone number; the hint's length decides the input mode, which is either a free-text
 * field with a confirm button or a code box with one cell per character. Either input ends in
 * verifyAlipayAccount; a match leads to submitAccessToken, which saves the session and returns
 * RESULT_OK, while a mismatch shows a dialog whose buttons depend on the remaining attempts.
 * loadIntroTips fills the explanation text from server configuration when the page opens, with a
 * built-in text as fallback.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.VerifyeditText.PhoneCode;
import com.app.bfb.register_login.entities.NewLoginInfoV3;
import com.app.bfb.register_login.entities.UserValidBean;
import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomerServiceHelper;
import unnamed.LoginManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.VerifyCodeListeners;

/**
 * Description:验证安全保护账户
 */
public class ValidSecurityAccountActivity extends BaseActivity {
    /**
     * Shows the name passed in by the caller.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.validPhoneCode)
    PhoneCode phonecode;
    @BindView(R.id.tv_intro_tips)
    TextView tvIntroTips;
    /**
     * 描述：手机号
     */
    private String mobile;

    /**
     * Opened for a result: the caller gets RESULT_OK after a successful login, a registration
     * hand-off, or a customer service hand-off.
     */
    public static void start(Activity context, String name, String mobile, int requestCode) {
        Intent intent = new Intent(context, ValidSecurityAccountActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("mobile", mobile);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_security_account);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            // From API 23 the theme-aware getColor is used and the bar is white; older versions
            // fall back to the deprecated call and a black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // Listeners are attached before readIntent, so any text change it triggers is already seen
        // by the name watcher.
        bindListeners();
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // An empty or missing name leaves the layout's default visibility untouched.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
            // Names longer than 4 characters use the text field, e.g. a 6-character name; shorter
            // ones use the code box, e.g. a 3-character name gives 3 cells.
            if (name.length() > 4) {
                edName.setVisibility(View.VISIBLE);
                tvOk.setVisibility(View.VISIBLE);
                phonecode.setVisibility(View.GONE);
            } else {
                edName.setVisibility(View.GONE);
                tvOk.setVisibility(View.GONE);
                phonecode.setVisibility(View.VISIBLE);
                phonecode.setCodeLength(name.length());
            }
        }
        mobile = intent.getStringExtra("mobile");

        // The intro text is fetched on every open, after the extras are read.
        loadIntroTips();
    }

    /**
     * Enables the confirm button only while the trimmed input is non-empty, so input of only
     * spaces keeps it disabled.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = edName.getText().toString().trim();
            tvOk.setEnabled(name.length() > 0);
        }
    };

    private void bindListeners() {
        phonecode.setOnVCodeCompleteListener(new VerifyCodeListeners.OnVCodeCompleteListener() {
            @Override
            public void onComplete(String vCode) {
                // The code box reports completion once every cell is filled, and its content is
                // checked as the Alipay name with no confirm tap.
                verifyAlipayAccount(vCode);
            }

            @Override
            public void onInput(String vCode) {

            }
        });
        edName.addTextChangedListener(nameWatcher);
    }

    /**
     * Shown when the server sends no usable tip; it warns that a wrong name unbinds the phone and
     * that three wrong entries reset the account.
     */
    private String defaultIntroTips = "说明：\n" +
            "若用户输入的支付宝账号真实姓名与系统记录不一致，系统将执行手机号解绑操作；" +
            "若输入错误次数累计达 3 次，当前账号将被重置（解绑手机号并冻结账号）。此后，您可使用该手机号重新注册新账号，如有疑问，请咨询在线客服。";

    private void loadIntroTips() {
        progressHud.show();
        Map<String, String> datas = new TreeMap<>();
        // Requests the single configuration entry with this key.
        datas.put("name", "inactive_verify_tip");
        ApiManager.getInstance().getConfiguration(datas, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> data) {
                progressHud.dismiss();
                // Any non-200 code or an empty tip falls back to the default text.
                if (data.meta.code == 200) {
                    if (!TextUtils.isEmpty(data.results.inactive_verify_tip)) {
                        tvIntroTips.setText(data.results.inactive_verify_tip);
                    } else {
                        tvIntroTips.setText(defaultIntroTips);
                    }
                } else {
                    tvIntroTips.setText(defaultIntroTips);
                }
            }

            @Override
            public void onFailure(String err) {
                progressHud.dismiss();
            }
        });
    }

    /**
     * 描述：校验支付宝姓名
     */
    private void verifyAlipayAccount(String alipayName) {
        progressHud.show();
        Map<String, String> datas = new TreeMap<>();
        // The phone and the entered name are sent together; the server decides whether they match.
        datas.put("phone", mobile);
        datas.put("alipayName", alipayName);
        ApiManager.getInstance().verifyAlipayName(datas, new ApiCallback<BasicInfo<UserValidBean>>() {
            @Override
            public void onSuccess(BasicInfo<UserValidBean> data) {
                progressHud.dismiss();
                if (data.code == 200) {
                    // A match yields an access token, which is exchanged for a login straight
                    // away.
                    if (data.data.result) {
                        submitAccessToken(mobile, data.data.accessToken);
                    } else {
                        // A mismatch with no result text shows nothing, so the user stays on the
                        // page and may try again.
                        if (!TextUtils.isEmpty(data.data.resultText)) {
                            showResultDialog(data.data.resultText, data.data.remainTime);
                        }
                    }
                } else {
                    ToastHelper.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(String err) {
                progressHud.dismiss();
                ToastHelper.showToast(err);
            }
        });
    }

    /**
     * The dialog content comes from the server; the cancel button always offers customer service.
     */
    private void showResultDialog(String tip, int remainTime) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(HintDialogV2.KEY_CONTENT, tip);
        HintDialogV2.Builder builder = new HintDialogV2.Builder();
        builder.setContent(map);
        builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        builder.setCancelText("联系客服");
        // A remainTime of 0 turns the confirm button into a registration shortcut; otherwise it
        // only closes the dialog.
        if (remainTime == 0) {
            builder.setConfirmText("去注册");
        } else {
            builder.setConfirmText("返回");
        }

        HintDialogV2 hintDialog = new HintDialogV2(this, builder, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                CustomerServiceHelper.openCustomService(ValidSecurityAccountActivity.this, progressHud);
                // Customer service ends this flow too, so the caller is told it finished.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                if (remainTime == 0) {
                    // Registration starts with the same phone number under request code 2, and
                    // this page closes with RESULT_OK.
                    RegisterActivityV2.launchWithMobile(ValidSecurityAccountActivity.this, mobile, 2);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        hintDialog.show();
    }

    /**
     * 描述：通过手机+accessToken获取账号并自动登录
     */
    private void submitAccessToken(String mobile, String accessToken) {
        progressHud.show();
        Map<String, String> datas = new TreeMap<>();
        // The phone is trimmed here only; verifyAlipayAccount sends it as received.
        datas.put("phone", mobile.trim());
        datas.put("accessToken", accessToken);
        ApiManager.getInstance().loginByAccessToken(datas, new ApiCallback<BasicInfo<NewLoginInfoV3>>() {
            @Override
            public void onSuccess(BasicInfo<NewLoginInfoV3> data) {
                progressHud.dismiss();
                if (data.code == 200) {
                    // Saves the session, then records the account, with the account name used both
                    // as display name and as account.
                    LoginManager.saveLoginInfo(data.data.account, data.data.uid,
                            data.data.token, ValidSecurityAccountActivity.this);
                    // 保存账号记录
                    AccountHelper.addAccount(data.data.token, data.data.account,
                            data.data.mobile, data.data.uid, data.data.account);
                    setResult(RESULT_OK);
                    finish();
                } else if (!TextUtils.isEmpty(data.msg)) {
                    ToastHelper.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(String err) {
                progressHud.dismiss();
                ToastHelper.showToast(err);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                // The confirm button sends the trimmed text field; the code box path never passes
                // through here.
                String name = edName.getText().toString().trim();
                verifyAlipayAccount(name);
                break;
        }
    }
}
