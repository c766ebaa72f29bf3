/*
 * Shows a list of message categories with unread badges and mute state, fetched from the server on
 * every resume and on pull-to-refresh or load-more. The activity owns the messages list; the inner
 * Adapter reads it directly, and each request callback replaces, edits or shrinks it before
 * calling notifyDataSetChanged. Tapping a row opens MessageList for that category. A long press
 * opens a popup that toggles push or deletes the category, and each choice sends an operate
 * request carrying one of the OPERATE_ codes. When system notifications are off, a hint banner or
 * a bell button leads to the notification settings.
 */
package com.app.bfb.message.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.message.widget.view.SimpleFooter2;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BooleanHolder;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.MessageCentrePopup;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class MessageCentre extends BaseActivity {

    /**
     * Shared by the activity callbacks and the adapter: loadMessages replaces its contents
     * wholesale, while the delete, read-all and push callbacks change it in place.
     */
    private List<MsgSummaryInfo> messages = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.hintLayout)
    LinearLayout hintLayout;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.remind)
    ImageButton remind;

    private Adapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_centre);
        // Fills the @BindView fields and wires the @OnClick buttons, so every view access below
        // must come after this call.
        ButterKnife.bind(this);

        StatusBarUtils.setLightStatusBar(this, true);
        // If no status bar view is found, its colour is left unchanged; getColor with a Theme
        // argument exists only from API 23, so older versions use the one-argument form.
        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff));
            }
        }

        // The top gap of every row depends on the hint banner: 10dp when it is GONE and 13dp
        // otherwise, read on each layout pass, so the spacing follows the banner the next time the
        // list lays out.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (hintLayout.getVisibility() == View.GONE) {
                    outRect.top = SizeUtils.dp2px(10);
                }else {
                    outRect.top = SizeUtils.dp2px(13);
                }

            }
        });
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        refresh.setRefreshFooter(new SimpleFooter2(this));
        // Refresh and load-more both call the same full reload with no paging offset, so load-more
        // replaces the list with the same summary rather than appending to it.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages();
            }
        });

        // The listener receives the whole list and the tapped index; it opens MessageList with
        // that category's id, name and deletable flag, then logs a tracking event tagged with the
        // category id and the source "Home".
        adapter.setOnItemOperateListener(new ItemClickListener<List<MsgSummaryInfo>>() {
            @Override
            public void onItemClick(int position, List<MsgSummaryInfo> item) {
                MessageList.start(MessageCentre.this, item.get(position).msg_list_type_id, item.get(position).msg_type_name, item.get(position).deletable);
                HashMap<String, String> params = new HashMap<>();
                params.put("Tab-Notification", item.get(position).msg_list_type_id);
                params.put("Source", "Home");
                EventTracker.trackEventWithParams("Notification-Speaker", params);
            }
        });

        textView.setText("您还没有相关消息");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so unread flags and push state are refetched whenever the
        // screen returns to the foreground.
        loadMessages();

        //获取通知权限状态
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // With notifications on, both the banner and the bell are hidden. With notifications off,
        // the banner shows if the hint flag is set, and otherwise the bell shows. INVISIBLE keeps
        // the bell's space in the layout.
        if (LoginChecker.isNotifyHintEnabled()) {
            if (notificationManagerCompat.areNotificationsEnabled()) {
                hintLayout.setVisibility(View.GONE);
                remind.setVisibility(View.INVISIBLE);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
                remind.setVisibility(View.INVISIBLE);
            }
        }else {
            if (notificationManagerCompat.areNotificationsEnabled()) {
                hintLayout.setVisibility(View.GONE);
                remind.setVisibility(View.INVISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
                remind.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here means a later visit with notifications off shows the bell instead
        // of the banner.
        LoginChecker.setNotifyHintEnabled(false);
    }

    @OnClick({R.id.back_btn,R.id.hintClose,R.id.hintOpenMsg,R.id.remind,R.id.clearMsg})
    public void onClick(View view) {
        switch (view.getId()) {
            // The bell and the banner's open button lead to the same two-button dialog: confirm
            // opens the settings and then dismisses, and cancel only dismisses.
            case R.id.remind:
            case R.id.hintOpenMsg:
                Map<String, String> messageInfo = new LinkedHashMap<>();
                messageInfo.put(HintDialogV2.KEY_TITLE, "开启系统通知权限");
                messageInfo.put(HintDialogV2.KEY_CONTENT, "开启系统通知，精彩不容错过");
                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setContent(messageInfo);
                builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                builder.setCancelText(getString(R.string.cancel));
                builder.setConfirmText("马上开启");
                new HintDialogV2(this, builder, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        openNotificationSettings();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            // Closing the banner swaps it for the bell and stores the choice, so onResume keeps
            // the banner hidden from then on.
            case R.id.hintClose:
                hintLayout.setVisibility(View.GONE);
                remind.setVisibility(View.VISIBLE);
                LoginChecker.setNotifyHintEnabled(false);
                break;
            case R.id.clearMsg:
                // isHaveNoRead stays true only when no row has msg_have_noread. The first unread
                // row found triggers a single markAllRead and stops the loop. An empty list
                // therefore also gets the "no unread" toast.
                boolean isHaveNoRead=true;
                for (int i = 0;i<messages.size();i++){
                    if (messages.get(i).msg_have_noread){
                        isHaveNoRead = false;
                        markAllRead();
                        break;
                    }
                }
                if (isHaveNoRead){
                    ToastHelper.showToast("没有未读消息");
                }
                break;

            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Tries the app's notification settings page first, passing the package name and uid under
     * several extra keys. If starting it throws, the activity falls back to this package's app
     * details settings page.
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * operate_type codes sent to operateMessage; they are strings because the request map is
     * String to String.
     */
    public static final String OPERATE_DELETE = "1";
    public static final String OPERATE_PUSH_ON = "2";
    public static final String OPERATE_PUSH_OFF = "3";
    public static final String OPERATE_READ_ALL = "4";

    //获取消息列表
    private void loadMessages() {
        // The progress indicator stays up until either callback dismisses it.
        progressHud.show();
        ApiManager.getInstance().getMessageSummary(new ApiCallback<BasicResult<List<MsgSummaryInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MsgSummaryInfo>> result) {
                progressHud.dismiss();
                // Both indicators are ended with zero delay on success and on failure, so neither
                // one keeps spinning after a request.
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);

                // Only code 200 touches the list; any other code shows meta.msg and leaves the
                // previous rows in place.
                if (result.meta.code == 200) {
                    messages.clear();
                    messages.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // When has_next is false, further load-more is disabled until the next reload
                    // sets it again.
                    refresh.setNoMoreData(!result.meta.has_next);
                    // The unread state is broadcast after every successful load, before the empty
                    // check below.
                    postUnreadState();

                    if (result.results.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                ToastHelper.showToast(error);
            }
        });
    }

    //更新未读消息通知
    private void postUnreadState() {
        // Posts true if any row is unread and false otherwise, which includes the case of an empty
        // list.
        boolean haveUnread = false;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msg_have_noread) {
                haveUnread = true;
                break;
            }
        }

        EventBus.getDefault().post(new BooleanHolder(haveUnread));
    }

    //删除消息
    private void deleteMessage(String msgTypeId, final int position) {
        // TreeMap keeps the request keys sorted by name: msg_list_type_id, then operate_type.
        Map<String, String> map = new TreeMap<>();
        map.put("msg_list_type_id", msgTypeId);
        map.put("operate_type", OPERATE_DELETE);

        ApiManager.getInstance().operateMessage(map, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code != 200) {
                    ToastHelper.showToast(result.meta.msg);
                    return;
                }
                // Removes the row at the position captured at long-press time, and only after the
                // server returns 200; there is no full reload, so the empty and non-empty views
                // are toggled here instead.
                messages.remove(position);
                adapter.notifyDataSetChanged();

                if (messages.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastHelper.showToast(error);
            }
        });

    }

    //一键已读
    private void markAllRead() {
        // Sends only OPERATE_READ_ALL and no category id. On success every local row is marked
        // read and false is posted, which is the value postUnreadState would compute for the
        // updated list.
        Map<String, String> map = new TreeMap<>();
        map.put("operate_type", OPERATE_READ_ALL);

        ApiManager.getInstance().operateMessage(map, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    for (int i = 0; i < messages.size(); i++) {
                        messages.get(i).msg_have_noread = false;
                    }
                    adapter.notifyDataSetChanged();

                    EventBus.getDefault().post(new BooleanHolder(false));
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastHelper.showToast(error);
            }
        });
    }

    //更新PUSH开关
    private void updatePushSwitch(String msgTypeId, String type, final int position) {
        // type is OPERATE_PUSH_ON or OPERATE_PUSH_OFF, as chosen by the long-press popup.
        Map<String, String> map = new TreeMap<>();
        map.put("msg_list_type_id", msgTypeId);
        map.put("operate_type", type);

        ApiManager.getInstance().operateMessage(map, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    // The success callback flips the flag rather than setting it from type. For
                    // example, a true flag sends PUSH_ON and becomes false, then the push tags are
                    // refetched from the application.
                    messages.get(position).msg_have_openPush = !messages.get(position).msg_have_openPush;
                    adapter.notifyDataSetChanged();

                    MainApplication.sInstance.fetchPushTags();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastHelper.showToast(error);
            }
        });
    }


    /**
     * Reads the outer messages list directly and holds no copy, so every change to that list must
     * be followed by a notify call.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_centre_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindItem(position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when messages is null.
            return messages == null ? 0 : messages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            @BindView(R.id.msgTitle)
            TextView msgTitle;
            @BindView(R.id.msgContent)
            TextView msgContent;
            @BindView(R.id.msgTime)
            TextView msgTime;
            @BindView(R.id.noPush)
            ImageView noPush;
            BGABadgeImageView badgeImg;

            /**
             * Set by each bindItem call; clicks and long presses act on whichever row this holder
             * last showed.
             */
            private int position;
            private MsgSummaryInfo item;

            public ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                badgeImg = (BGABadgeImageView) itemView.findViewById(R.id.bgaImg);
            }

            public void bindItem(int position) {
                this.position = position;
                item = messages.get(position);
                // Both the placeholder and the error image are ic_bfb_member, so a missing or
                // failed icon shows the same image.
                Glide.with(itemView.getContext()).load(item.icon_url)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_bfb_member)
                                .error(R.mipmap.ic_bfb_member))
                        .into(badgeImg);
                msgTitle.setText(item.msg_type_name);
                msgContent.setText(item.last_msg_content);
                msgTime.setText(item.last_msg_time);

                if (item.msg_have_noread) {
                    badgeImg.showCirclePointBadge();
                } else {
                    badgeImg.hiddenBadge();
                }
                // The no-push icon shows only when the category has the mute switch and push is
                // off; every other case hides it with INVISIBLE.
                if (item.disturbSwitch){
                    if (item.msg_have_openPush) {
                        noPush.setVisibility(View.INVISIBLE);
                    } else {
                        noPush.setVisibility(View.VISIBLE);
                    }
                }else {
                    noPush.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                // Does nothing until setOnItemOperateListener has been called.
                if (listener != null) listener.onItemClick(position, messages);
            }

            @Override
            public boolean onLongClick(View v) {
                // The popup is offered only for rows that are deletable or that have the mute
                // switch. The method returns true in every case, so a long press never also fires
                // a click.
                if (item.deletable || item.disturbSwitch) {
                    MessageCentrePopup popupWindow = new MessageCentrePopup(MessageCentre.this, item, new MessageCentrePopup.MessagePopupListener() {
                        @Override
                        public void onNoDisturbClick(PopupWindow popup) {
                            // Sends PUSH_ON when msg_have_openPush is true and PUSH_OFF when it is
                            // false, then closes the popup before the response arrives.
                            if (item.msg_have_openPush) {
                                updatePushSwitch(messages.get(position).msg_list_type_id, OPERATE_PUSH_ON, position);
                            } else {
                                updatePushSwitch(messages.get(position).msg_list_type_id, OPERATE_PUSH_OFF, position);
                            }
                            popup.dismiss();
                        }

                        @Override
                        public void onDeleteClick(PopupWindow popup) {
                            deleteMessage(messages.get(position).msg_list_type_id, position);
                            popup.dismiss();
                        }
                    });

                    // The popup is anchored to this row's time view with no offset.
                    popupWindow.showAnchored(msgTime, 0, 0);
                }

                return true;
            }
        }

        /**
         * Stays null until setOnItemOperateListener is called, which is why onClick checks it.
         */
        private ItemClickListener<List<MsgSummaryInfo>> listener;

        public void setOnItemOperateListener(ItemClickListener<List<MsgSummaryInfo>> listener) {
            this.listener = listener;
        }
    }

}
