/*
 * Submits a referrer name together with a token taken from the starting Intent. The submit button
 * is enabled only while the name field has text. The first request sends tjrtype "0". Response
 * code -20008 opens a two-button dialog with the server's message; confirm resends with "1" and
 * cancel resends with "2", so one tap can lead to a second request. Code 200 posts a
 * RefreshDataEvent, shows the returned text and closes the screen.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.RefreshDataEvent;

public class ChangeReferrerActivity extends BaseActivity {
    /**
     * Read from the Intent in initViews and sent under the request key "code".
     */
    private String token;
    @BindView(R.id.tjrEdit)
    EditText tjrEdit;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Started with plain startActivity, so no result goes back to the caller.
     */
    public static void start(Activity me, String token) {
        Intent intent = new Intent(me, ChangeReferrerActivity.class);
        intent.putExtra("token", token);
        me.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(ChangeReferrerActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_referrer);
        ButterKnife.bind(this);
        initViews();

        //设置沉浸式状态栏
        StatusBarUtils.setLightStatusBar(ChangeReferrerActivity.this, true);
        View view = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                view.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            else
                view.setBackgroundColor(getResources().getColor(R.color._000000));
        }
    }

    private void initViews() {
        setupTitleBar(true, "更换推荐人", false, false);

        token = getIntent().getStringExtra("token");
        tjrEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button's enabled state follows the field's length on every edit. Before the
                // first edit it keeps whatever state the layout gives it.
                if (s.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        submitReferrer("0");
    }

    private void submitReferrer(String type) {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // The name is sent as typed, without stripping spaces.
        map.put("tjrname", tjrEdit.getText().toString());
        map.put("code", token);
        map.put("tjrtype", type);
        ApiManager.getInstance().changeReferrer(map, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    EventBus.getDefault().post(new RefreshDataEvent());
                    ToastHelper.showToast(info.data);
                    finish();
                } else if (info.code == -20008) {
                    Map<String, String> hashMap = new LinkedHashMap<>();
                    hashMap.put(HintDialogV2.KEY_CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(hashMap);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText(getString(R.string.QQ_No));
                    builder.setConfirmText(getString(R.string.cellphone_register));
                    new HintDialogV2(ChangeReferrerActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // The resend goes through this same method, so its response is handled
                            // the same way, including another -20008 dialog.
                            submitReferrer("1");
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            // Cancel also sends a request, with tjrtype "2"; dismissing the dialog
                            // alone is not an option from this button.
                            submitReferrer("2");
                        }
                    }).show();
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network failures only show the message, and the field keeps its text so the user
                // can tap again.
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
