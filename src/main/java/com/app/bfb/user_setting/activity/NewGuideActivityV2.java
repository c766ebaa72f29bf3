/*
 * Shows a pull-to-refresh list of guide videos from the community list endpoint and lets the user
 * open or share each one. onCreate sets up the status bar, title bar, refresh listener, row
 * spacing and adapter, then shows the progress HUD and calls loadData; each pull refresh calls
 * loadData again. The activity's items list is the same object the adapter holds, so loadData
 * refills it in place and notifies the adapter. A row tap opens VideoPlayActivity, and a share tap
 * opens a share dialog that shares the video and then calls reportShare.
 */
package com.app.bfb.user_setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.CommunityItemDataInfo;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils2;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class NewGuideActivityV2 extends BaseActivity {

    /**
     * Starts the screen from any Context, passing the flag as a boolean Intent extra under the key
     * deleteOperatePath.
     */
    public static void start(Context context, boolean operateVisible) {
        Intent intent = new Intent(context, NewGuideActivityV2.class);
        intent.putExtra("deleteOperatePath", operateVisible);
        context.startActivity(intent);
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The adapter and the item decoration both read this same list object, so it is changed in
     * place and never reassigned.
     */
    private List<CommunityItemDataInfo> items = new ArrayList<>();
    private NewGuideAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transparent status bar is requested before super.onCreate, while the other status
        // bar calls wait until after setContentView.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide_v2);
        ButterKnife.bind(this);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Resources.getColor(int, Theme) exists only from API 23 (M). Devices from M up get
            // R.color._ffffff, and older devices use the one-argument form with R.color._000000.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightStatusBar(this, true);
        setupTitleBar(true, getString(R.string.new_guide), false, false);
        // Only pull-down refresh is used, since loadData always fetches the whole list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets 15dp side insets and a 12dp top gap, and only the last row also
                // gets a 12dp bottom gap. With 3 items, rows 0–2 sit 12dp apart and row 2 ends
                // 12dp above the list's end.
                outRect.left = DensityUtils.dp2px(15);
                outRect.right = DensityUtils.dp2px(15);
                outRect.top = DensityUtils.dp2px(12);
                if (parent.getChildLayoutPosition(view) == items.size()-1) {
                    outRect.bottom = DensityUtils.dp2px(12);
                }
            }
        });
        adapter = new NewGuideAdapter(items);
        // The adapter calls back here with the bound position and item; openVideo and share are
        // helpers of this anonymous listener.
        adapter.setOnOperateListener(new NewGuideAdapter.OperateListener<CommunityItemDataInfo>() {
            @Override
            public void onShareClick(int position, CommunityItemDataInfo item) {
                share(position, item);
            }

            @Override
            public void onItemClick(int position, CommunityItemDataInfo item) {
                openVideo(position, item);
            }

            public void openVideo(int position, CommunityItemDataInfo item) {
                // The tracked index is 1-based, so the first row (position 0) is sent as "1".
                EventTracker.trackEventWithParam("UserGuide-Video", "Index", String.valueOf(position+1));
                // The first image is the cover; an item with no images gets an empty string
                // instead of failing on get(0).
                String cover = item.imgs.isEmpty() ? "" : item.imgs.get(0);
                VideoPlayActivity.launch(NewGuideActivityV2.this, item.link, cover, item.content);
            }

            public void share(int position, CommunityItemDataInfo item) {
                ShareCommodityDialog shareCommodityDialog = new ShareCommodityDialog(NewGuideActivityV2.this, new ArrayList<>(), new ShareCommodityDialog.OnShareListener() {
                    @Override
                    public void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialogFragment) {
                        // Each of the four listed platforms needs its matching app package
                        // installed. If it is missing, a toast is shown and return leaves the
                        // dialog open with nothing shared or reported. Any other platform skips
                        // the check.
                        switch (platform) {
                            case QQ:
                            case QZONE: {
                                boolean isInstallQQ = AppUtils2.isAppInstalled(NewGuideActivityV2.this, "com.tencent.mobileqq");
                                if (!isInstallQQ) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                    return;
                                }
                            }
                            break;
                            case WEIXIN:
                            case WEIXIN_CIRCLE: {
                                //判断是否安装了微信
                                boolean isInstallWx = AppUtils2.isAppInstalled(NewGuideActivityV2.this, "com.tencent.mm");
                                if (!isInstallWx) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                    return;
                                }
                            }
                            break;
                        }
                        // The shared video uses the item's link and its content as both title and
                        // description, with the same first-image cover rule as the row.
                        UMVideo video = new UMVideo(item.link);
                        video.setTitle(item.content);
                        String cover = item.imgs.isEmpty() ? "" : item.imgs.get(0);
                        video.setThumb(new UMImage(NewGuideActivityV2.this, cover));
                        video.setDescription(item.content);
                        ShareAction action = new ShareAction(NewGuideActivityV2.this)
                                .setPlatform(platform)
                                .withText("hello")
                                .withMedia(video);
                        // The dialog is dismissed and the share reported as soon as share() is
                        // called, without waiting for any result.
                        action.share();
                        dialogFragment.dismiss();
                        reportShare(item.id);
                    }

                    @Override
                    public void onSaveImages(ShareCommodityDialog dialogFragment) {

                    }
                });
                shareCommodityDialog.setup();
                shareCommodityDialog.show();
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The HUD shown here is dismissed by both loadData callbacks.
        progressHud.show();
        loadData();
    }

    /**
     * Fetches the whole guide list with the single parameter tab=3. Success and failure both
     * dismiss the HUD and end the refresh animation with no delay, which closes out the first load
     * and any pull refresh alike.
     */
    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("tab", "3");
        ApiManager.getInstance().fetchCommunityList(params, new ApiCallback<BasicResult<List<CommunityItemDataInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityItemDataInfo>> result) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                // Only meta.code 200 replaces the list. Any other code shows meta.msg and keeps
                // the current rows, and a network failure does the same with its error text.
                if (result.meta.code == 200) {
                    // The list is emptied and refilled in place because the adapter and the
                    // decoration hold this exact object.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    items.addAll(result.results);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * Reports a share through the same list endpoint, adding type, share and baokuanId to tab=3.
     * The response is ignored whether it succeeds or fails.
     */
    private void reportShare(int commId) {
        Map<String, String> reportParams = new TreeMap<>();
        reportParams.put("tab", "3");
        reportParams.put("type", "1");
        reportParams.put("share", "1");
        reportParams.put("baokuanId", String.valueOf(commId));
        ApiManager.getInstance().fetchCommunityList(reportParams, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Renders rows straight from the list it is given, so whoever changes that list must notify
     * the adapter.
     */
    static class NewGuideAdapter extends RecyclerView.Adapter {

        private List<CommunityItemDataInfo> items;
        private OperateListener listener;

        public NewGuideAdapter(List<CommunityItemDataInfo> items) {
            this.items = items;
        }

        @androidx.annotation.NonNull
        @Override
        public NewGuideAdapter.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_guide_video, parent, false);
            return new NewGuideAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The cast holds because onCreateViewHolder creates only this ViewHolder type.
            viewHolder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public void setOnOperateListener(OperateListener listener) {
            this.listener = listener;
        }

        interface OperateListener<V> extends ItemClickListener<V> {
            void onShareClick(int pos, V item);
        }

        /**
         * The holder is a non-static inner class so that onClick can read the adapter's current
         * listener.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_share)
            TextView tvShare;

            /**
             * Position and item are saved at bind time and passed back on tap; they keep those
             * values until the row is rebound.
             */
            private int position;
            private CommunityItemDataInfo item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, CommunityItemDataInfo item) {
                this.position = position;
                this.item = item;
                String cover = item.imgs.isEmpty() ? "" : item.imgs.get(0);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.img_holder_banner)
                        .error(R.mipmap.img_holder_banner);
                // Center-crop runs before rounding, so the 5dp corners apply to the cropped image.
                // The banner placeholder shows while loading and on error.
                Glide.with(ivImg)
                        .load(cover)
                        .apply(options)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5)))
                        .into(ivImg);
                tvTitle.setText(item.content);
                tvShare.setText(String.valueOf(item.share_count));
            }

            @OnClick({R.id.iv_img, R.id.tv_share})
            public void onClick(View view) {
                // Both bound views share this handler and are told apart by id. Taps are ignored
                // while no listener is set.
                switch (view.getId()) {
                    case R.id.iv_img:
                        if (listener != null) {
                            listener.onItemClick(position, item);
                        }
                        break;
                    case R.id.tv_share:
                        if (listener != null) {
                            listener.onShareClick(position, item);
                        }
                        break;
                }
            }
        }
    }
}
