/*
 * Lets the user set a new username. A text watcher enables the submit button whenever the field
 * holds text. On submit, the trimmed name is shown in a confirmation dialog, and only confirming
 * sends it to updateAccount as type 7. On code 200 the screen posts a RefreshDataEvent, toasts the
 * returned data and closes. Otherwise it toasts the error and stays open.
 */
package com.app.bfb.user_setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.CommonConfirmDialog;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DialogClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.RefreshDataEvent;

public class ChangeUserNameActivity extends BaseActivity {
    @BindView(R.id.et_nick_name)
    EditText mEtNickName;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is made transparent before super.onCreate and setContentView run.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        ButterKnife.bind(this);
        //设置视图为全屏
        StatusBarUtils.setLightStatusBar(this, true);
        //设置状态栏
        //获取状态栏高度的视图
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument getColor needs API 23, so older devices use the one-argument form
            // and black.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, getString(R.string.modification_username), false, false);
        mEtNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the raw length, so a name of only spaces still enables the button.
                // submit catches that case after trimming.
                mBtnSubmit.setEnabled(s.length() > 0);
            }
        });
    }

    @OnClick(R.id.btn_submit)
    protected void submit() {
        // Trimming means "  bob " is both confirmed and sent as "bob".
        final String nickName = mEtNickName.getText().toString().trim();
        // Only an empty result is rejected here. Length and character rules are not checked in
        // this method.
        if (TextUtils.isEmpty(nickName)) {
            ToastHelper.showToast("请输入6-20个字符，可由英文、数字、“_”、“-”组成");
            return;
        }
        // The request goes out only from the positive button. nickName is final so the listener
        // can capture it.
        CommonConfirmDialog dialog = new CommonConfirmDialog(this, new DialogClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                updateNickname(nickName);
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        }, "请确认用户名", nickName);
        dialog.show();
    }

    private void updateNickname(String name) {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("value", name);
        // The type is sent as the string "7".
        map.put("type", String.valueOf(7));
        map.put("code", "");
        // The HUD shown above is dismissed in both callbacks.
        ApiManager.getInstance().updateAccount(map, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> model) {
                progressHud.dismiss();
                if (model.code == 200) {
                    // The event is posted before finish so that subscribers can reload the user
                    // data with the new name.
                    EventBus.getDefault().post(new RefreshDataEvent());
                    // The toast shows model.data, the text the server returns on success.
                    ToastHelper.showToast(model.data);
                    finish();
                } else {
                    progressHud.dismiss();
                    ToastHelper.showToast(model.msg);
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
