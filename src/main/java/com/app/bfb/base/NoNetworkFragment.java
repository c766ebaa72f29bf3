/*
 * Stands in for a home tab while there is no network. Reload re-selects the host's current tab
 * once the network is back, or shows a toast if it is not. A second link opens the network
 * tutorial activity.
 */
package com.app.bfb.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.activity.NoNetTutorialActivity;
import com.app.bfb.start_up.activity.MainActivity;
import unnamed.DebugUtil;
import unnamed.ToastHelper;

/**
 * 首页无网络时代替各标签页显示；网络恢复后点“重新加载”重新选中当前标签
 */
public class NoNetworkFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_network, container, false);
        view.findViewById(R.id.tv_reload).setOnClickListener(this::onReloadClick);
        view.findViewById(R.id.tv_tutorial).setOnClickListener(v -> startActivity(new Intent(context, NoNetTutorialActivity.class)));
        return view;
    }

    private void onReloadClick(View v) {
        if (DebugUtil.isNetworkAvailable()) {
            // Requires the host activity to be MainActivity.
            MainActivity mainActivity = (MainActivity) activity;
            // Selecting the current index again asks MainActivity to show that tab anew in place
            // of this page.
            mainActivity.selectTab(mainActivity.getCurrentIndex());
        } else {
            ToastHelper.showToast("网络未连接，请检查网络设置");
        }
    }
}
