/*
 * Lets the user change their nickname. On open it asks the user-info API for only the nickName
 * field and prefills the input with it. Save trims the text and sends it to the profile-update
 * API. On success it posts a RefreshDataEvent, stores the new name through AccountHelper under the
 * logged-in user id, and closes. Any other outcome shows the server or network message and leaves
 * the screen open.
 */
package com.app.bfb.user_setting.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.LoginChecker;
import unnamed.RefreshDataEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 修改昵称
 */
public class ModifyNickNameActivity extends BaseActivity {

    private EditText etNickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Transparency is requested before super.onCreate, and the status-bar view is looked up
        // only after setContentView; if no such view is found, the recolouring is skipped.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Resources.getColor(int, Theme) exists only from API 23, so only there is the white
            // colour used; older versions fall back to the one-argument overload with black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "修改昵称", false, false);
        etNickname = findViewById(R.id.et_nickname);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        loadNickname();
    }

    private void loadNickname() {
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "nickName");
        ApiManager.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> info) {
                // Fills the field only while it is still empty, so a late response never
                // overwrites what the user has already typed; a failed flag or a network error
                // leaves the field blank.
                if (info.isSuccess() && TextUtils.isEmpty(etNickname.getText())) {
                    etNickname.setText(info.data.nickName);
                    // Moves the cursor to the end of the prefilled name.
                    etNickname.setSelection(etNickname.length());
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void save() {
        // Trimming means input made only of spaces counts as empty and is rejected before any
        // request is made.
        String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastHelper.showToast("请输入昵称");
            return;
        }
        // The progress HUD is dismissed in both callbacks, so every way out of the request hides
        // it.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("nickName", nickname);
        ApiManager.getInstance().updateProfile(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    ToastHelper.showToast("设置成功");
                    EventBus.getDefault().post(new RefreshDataEvent());
                    // The third argument is an empty string; only the user id and the new nickname
                    // are supplied here.
                    AccountHelper.updateAccount(LoginChecker.getUserId(), nickname, "");
                    finish();
                } else {
                    ToastHelper.showToast(result.msg);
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
