/*
 * Shows the current user name after the label text taken from the layout, and shows the submit
 * button only when the caller's update flag parses as true. Submit opens ChangeUserNameActivity.
 * The screen registers with EventBus at the end of onCreate and unregisters in onDestroy. While
 * registered, any RefreshDataEvent delivered on the main thread closes it.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshDataEvent;
import unnamed.StatusBarUtils;

public class ChangeUserNameInfosActivity extends BaseActivity {

  @BindView(R.id.btn_submit)
  Button mBtnSubmit;
  @BindView(R.id.tv_username)
  TextView tv_username;

  /**
   * The flag travels as a String extra and is read back with Boolean.parseBoolean, so only "true",
   * in any letter case, enables the button.
   */
  public static void start(Activity activity, String name,String CAN_UPDATE_USER_NAME) {
    Intent intent = new Intent(activity, ChangeUserNameInfosActivity.class);
    intent.putExtra("name", name);
    intent.putExtra("CAN_UPDATE_USER_NAME", CAN_UPDATE_USER_NAME);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    StatusBarUtils.setTransparentStatusBar(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_user_name_infos);
    ButterKnife.bind(this);
    StatusBarUtils.setLightStatusBar(this, true);
    View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
    if (statusBarView != null) {
      // Light status bars with dark icons exist only from API 23, so the bar is white there and
      // black on older releases. Those releases also use the one-argument getColor.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
      } else {
        statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
      }
    }
    setupTitleBar(true, getString(R.string.modification_username), false, false);
    Intent intent = getIntent();
    // The layout's label text is the prefix: label "Name: " and extra "alice" give "Name: alice".
    // A missing extra is formatted as the word "null".
    String nick = String.format("%s%s", tv_username.getText(), intent.getStringExtra("name"));
    tv_username.setText(nick);
    // parseBoolean returns false for null or any other text, so a missing flag hides the button.
    Boolean aBoolean = Boolean.parseBoolean(intent.getStringExtra("CAN_UPDATE_USER_NAME"));
    if (aBoolean){
      mBtnSubmit.setVisibility(View.VISIBLE);
    }else{
      mBtnSubmit.setVisibility(View.GONE);
    }
    EventBus.getDefault().register(this);
  }

  @OnClick(R.id.btn_submit)
  protected void submit() {
    navigateTo(ChangeUserNameActivity.class);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveEventRefreshData(RefreshDataEvent event) {
    finish();
  }
}
