/*
 * Lists the accounts that AccountHelper has stored and lets the user switch to one, delete one or
 * leave to add another. loadAccounts refills the shared accounts list and hides the add button
 * once the limit is reached. A tap on a non-current row runs switchTo, which checks that account's
 * login and hands the answer to onCheckResult on the UI thread. An expired account is dropped and
 * the list is reloaded; a valid one becomes the saved login and the screen finishes with
 * RESULT_OK. The managing flag, toggled by the title button, decides in each bound row whether a
 * tap switches or a delete icon shows.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.user_setting.entities.SwitchAccountBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.AppJumpHelper;
import unnamed.LoginManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 切换账号：列出本机登录过的账号（最近使用在前），点选后校验该账号的登录态并切换；
 * 可删除非当前账号，或退出当前账号去登录另一个账号
 */
public class SwitchAccountActivity extends BaseActivity {

    /**
     * Backing list of the adapter, refilled in place so the adapter keeps the same reference.
     */
    private final List<SwitchAccountBean> accounts = new ArrayList<>();
    private AccountAdapter adapter;
    private TextView tvManage;
    private View tvAddAccount;
    /**
     * Read by onBindViewHolder, so every change must be followed by a full rebind.
     */
    private boolean managing;

    /**
     * RESULT_OK comes back after a successful switch or after choosing to add an account.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SwitchAccountActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "切换账号", false, false);
        tvManage = findViewById(R.id.tv_manage);
        tvAddAccount = findViewById(R.id.tv_add_account);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
        // Every row's icons and tap behaviour depend on managing, so the whole list is rebound.
        tvManage.setOnClickListener(v -> {
            managing = !managing;
            tvManage.setText(managing ? "完成" : "管理");
            adapter.notifyDataSetChanged();
        });
        tvAddAccount.setOnClickListener(v -> addAccount());
        loadAccounts();
    }

    /**
     * A null list from AccountHelper counts as empty. The add button is hidden once the count
     * reaches AccountHelper.MAX_ACCOUNTS.
     */
    private void loadAccounts() {
        accounts.clear();
        List<SwitchAccountBean> saved = AccountHelper.getAccounts();
        if (saved != null) {
            accounts.addAll(saved);
        }
        adapter.notifyDataSetChanged();
        tvAddAccount.setVisibility(accounts.size() < AccountHelper.MAX_ACCOUNTS ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs out the current session before finishing with RESULT_OK.
     */
    private void addAccount() {
        LoginManager.logout(this);
        AppJumpHelper.preloadVerify(this);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The progress indicator stays up until one of the two callbacks dismisses it on the UI
     * thread.
     */
    private void switchTo(SwitchAccountBean bean) {
        progressHud.show();
        AccountHelper.checkLogin(bean, new ApiCallback<BasicInfo<Boolean>>() {
            @Override
            public void onSuccess(BasicInfo<Boolean> result) {
                // 在网络线程回调
                runOnUiThread(() -> onCheckResult(bean, result));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(() -> {
                    progressHud.dismiss();
                    // A null or empty message falls back to a generic retry text.
                    ToastHelper.showToast(TextUtils.isEmpty(msg) ? "切换失败，请稍后重试" : msg);
                });
            }
        });
    }

    private void onCheckResult(SwitchAccountBean bean, BasicInfo<Boolean> result) {
        progressHud.dismiss();
        // Only code 401 leads to removal; any other code goes on to the switch below. Removal is
        // followed by a reload, so the stale row disappears and the add button can reappear.
        if (result.code == 401) {
            ToastHelper.showToast("该账号登录已失效，请重新登录");
            AccountHelper.removeAccount(bean.userId);
            loadAccounts();
            return;
        }
        // The login is saved from the fields stored with the account, so no new sign-in is needed.
        LoginManager.saveLoginInfo(bean.userName, bean.userId, bean.access_token, this);
        AccountHelper.updateAccount(bean.userId, "", "");
        ToastHelper.showToast("切换成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only reachable in manage mode, because the delete icon is hidden otherwise.
     */
    private void delete(SwitchAccountBean bean) {
        AccountHelper.removeAccount(bean.userId);
        loadAccounts();
    }

    class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SwitchAccountBean bean = accounts.get(position);
            // The stored flag is the string "1", not a boolean.
            boolean current = "1".equals(bean.current);
            Glide.with(holder.ivAvatar).load(bean.avatar)
                    .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                    .into(holder.ivAvatar);
            // Falls back to userName when nickName is null or empty.
            holder.tvName.setText(TextUtils.isEmpty(bean.nickName) ? bean.userName : bean.nickName);
            holder.tvPhone.setText(bean.phone);
            // The current row shows its marker only outside manage mode. It never gets a delete
            // icon, so the active account cannot be removed here.
            holder.ivCurrent.setVisibility(current && !managing ? View.VISIBLE : View.GONE);
            holder.ivDelete.setVisibility(!current && managing ? View.VISIBLE : View.GONE);
            holder.ivDelete.setOnClickListener(v -> delete(bean));
            // Taps on the current row, or on any row while managing, do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (!current && !managing) {
                    switchTo(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivAvatar;
            TextView tvName;
            TextView tvPhone;
            ImageView ivCurrent;
            ImageView ivDelete;

            ViewHolder(View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_avatar);
                tvName = itemView.findViewById(R.id.tv_name);
                tvPhone = itemView.findViewById(R.id.tv_phone);
                ivCurrent = itemView.findViewById(R.id.iv_current);
                ivDelete = itemView.findViewById(R.id.iv_delete);
            }
        }
    }
}
