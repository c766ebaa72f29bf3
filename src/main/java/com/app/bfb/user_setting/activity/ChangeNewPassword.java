/*
 * Lets the user set a new password, using a token, mobile and area code that the starting screen
 * puts in the Intent. The commit button turns on only when both password fields are non-empty. A
 * click first compares the two fields, then sends a reset request. On response code 200 the
 * session is logged out, result 1001 goes back to the caller and the screen closes. Any other
 * outcome shows the server or network message and leaves the screen open.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.LoginManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class ChangeNewPassword extends BaseActivity {

    @BindView(R.id.pwd1)
    EditText pwd1;
    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.commitBtn)
    Button commitBtn;

    /**
     * These flags record whether each field currently has text. Each watcher reads the other
     * field's flag, so the button turns on only when the second field becomes non-empty while the
     * first already has text.
     */
    private Boolean pwd1Filled = false,pwd2Filled = false;
    private String token, mobile;

    /**
     * Starts this screen for a result with request code 1001. premobile is stored under
     * "area_code" and is read back only in submitNewPassword.
     */
    public static void start(Activity me, String token, String mobile, String premobile) {
        Intent intent = new Intent(me, ChangeNewPassword.class);
        intent.putExtra("token", token);
        intent.putExtra("mobile", mobile);
        intent.putExtra("area_code", premobile);
        me.startActivityForResult(intent, 1001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(ChangeNewPassword.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chang_new_password);
        ButterKnife.bind(this);
        initViews();

        //设置沉浸式状态栏
        StatusBarUtils.setLightStatusBar(ChangeNewPassword.this, true);
        // The status bar view may not be found, so it is null-checked. The two-argument getColor
        // overload exists only from API 23, so older versions use the single-argument form.
        View view = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                view.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            else
                view.setBackgroundColor(getResources().getColor(R.color._000000));
        }
    }

    private void initViews() {
        setupTitleBar(true, "修改新密码", false, false);

        Intent intent = getIntent();
        // Missing extras come back as null. They are stored without a check and later go into the
        // request map as they are.
        token = intent.getStringExtra("token");
        mobile = intent.getStringExtra("mobile");

        pwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying either field always turns the button off and clears that field's flag,
                // whatever state the other field is in.
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                    pwd1Filled = false;
                } else {
                    pwd1Filled = true;
                    if (pwd2Filled) {
                        commitBtn.setEnabled(true);
                    }
                }
            }
        });
        pwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                    pwd2Filled = false;
                } else {
                    pwd2Filled = true;
                    if (pwd1Filled) {
                        commitBtn.setEnabled(true);
                    }
                }
            }
        });
    }

    @OnClick(R.id.commitBtn)
    public void onViewClicked() {
        checkPasswords();
    }

    /**
     * The comparison is exact, spaces included. On a mismatch the user only sees a toast and no
     * request is sent.
     */
    private void checkPasswords() {
        String pwd1Str = pwd1.getText().toString(), pwd2Str = pwd2.getText().toString();
        if (pwd1Str.equals(pwd2Str)) {
            submitNewPassword();
        } else {
            ToastHelper.showToast(getString(R.string.import_password_inconformity));
        }
    }

    private void submitNewPassword() {
        progressHud.show();
        // A TreeMap keeps the parameters in key order: area_code, mobile, pwd, token.
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("token", token);
        // Spaces are stripped only from the submitted value, after the comparison. So two fields
        // that both read "ab c" match, and "abc" is what gets sent.
        map.put("pwd", pwd1.getText().toString().replace(" ", ""));
        map.put("area_code", getIntent().getStringExtra("area_code"));
        ApiManager.getInstance().resetPassword(map, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> info) {
                progressHud.dismiss();
                // Success depends on meta.code being 200, not just on onSuccess being called. Any
                // other code shows meta.msg.
                if (info.meta.code == 200) {
                    // The session is cleared, then result 1001 is set and finish() is called.
                    // finish() only schedules the close, so the toast and preloadVerify that
                    // follow still run with this activity as their context.
                    LoginManager.logout(ChangeNewPassword.this);

                    setResult(1001);
                    finish();
                    ToastHelper.showToast(getString(R.string.modification_password_succeed));
                    AppJumpHelper.preloadVerify(ChangeNewPassword.this);
                } else {
                    ToastHelper.showToast(info.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
