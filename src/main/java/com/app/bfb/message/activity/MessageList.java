/*
 * Shows one category of messages as a paged, pull-to-refresh list and lets the user open messages
 * or, when allowed, delete them. start passes the category id, title and deletable flag as extras,
 * which initViews reads before the first loadMessages(1). loadMessages fetches one page into the
 * shared messages list. The inner Adapter reads that same list to pick a row layout from each
 * item's msg_type and to fill the row. Taps go through the item listener to
 * presenter.dispatchOperation, and long presses open a popup that calls deleteMessage, which
 * removes the row once the server returns code 200.
 */
package com.app.bfb.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.message.widget.view.SimpleFooter2;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiManager;
import unnamed.ApiCallback;
import unnamed.BigDecimalUtils;
import unnamed.AuthSuccessEvent;
import unnamed.ItemClickListener;
import unnamed.MessageListPopup;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.TransformLauncher;

public class MessageList extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews. The row holders are its inner classes and read messages straight from
     * the enclosing activity.
     */
    private Adapter adapter;
    /**
     * Shown in place of the list when a refresh returns no messages; it is swapped in and out as
     * the refresh layout's content.
     */
    private View emptyView;

    /**
     * Page last requested. loadMessages resets it for a refresh and restores the previous value
     * when a request fails or is rejected.
     */
    private int pageNo = 1;
    /**
     * Category id sent with every list and delete request; read from the intent in initViews.
     */
    private String msgListTypeId;
    /**
     * When false, long presses open no menu. Read from the deletable extra, which defaults to
     * false.
     */
    private boolean deletable;

    /**
     * Backing list for the adapter. Load-more appends to it, a refresh with results replaces it,
     * and deleteMessage removes single items.
     */
    private List<MsgListInfo> messages = new ArrayList<MsgListInfo>();

    private final TransformLauncher presenter = new TransformLauncher(this);


    /**
     * Opens the list for one message category. The extra keys here must match the ones initViews
     * reads; otherwise the title stays empty and the id is sent as null.
     */
    public static void start(Context context, String msgListTypeId, String title, boolean deletable) {
        Intent intent = new Intent(context, MessageList.class);
        intent.putExtra("msg_list_type_id", msgListTypeId);
        intent.putExtra("title", title);
        intent.putExtra("deletable", deletable);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate. After the layout is bound, the status bar is set to light
        // mode, and its backing view, if one is found, is painted with the _ffffff color resource.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide_v2);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);

        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a theme exists only from API 23 (M); older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff));
            }
        }
        // initViews must run first, because loadMessages uses msgListTypeId, emptyView, the
        // adapter and the refresh layout that it sets up.
        initViews();
        // The first load is a refresh, so it requests page 1 whatever value pageNo starts with.
        loadMessages(1);
    }

    private void initViews() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color._F2F2F2));
        msgListTypeId = getIntent().getStringExtra("msg_list_type_id");
        deletable = getIntent().getBooleanExtra("deletable", false);
        String title = getIntent().getStringExtra("title");
        titleText.setText(title);
        // Gives every row 12dp side margins and an 18dp gap above it. Only the row at the last
        // index also gets 18dp below. For example, with 5 messages the child at layout position 4
        // receives the bottom offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = SizeUtils.dp2px(12);
                outRect.right = SizeUtils.dp2px(12);
                outRect.top = SizeUtils.dp2px(18);
                if (parent.getChildLayoutPosition(view) == (messages.size() - 1)) {
                    outRect.bottom = SizeUtils.dp2px(18);
                }
            }
        });
        // Inflated with refreshLayout as parent for layout params but not attached. It becomes the
        // refresh content only when a refresh comes back empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.inform_no_data, refreshLayout, false);
        emptyView.setVisibility(View.GONE);
        TextView emptyTextView = emptyView.findViewById(R.id.textView);
        emptyTextView.setText("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u76f8\u5173\u6d88\u606f");
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout.setRefreshFooter(new SimpleFooter2(this));
        // Pulling down calls loadMessages(1) to start again from page 1; reaching the footer calls
        // loadMessages(2) for the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages(2);
            }
        });
        // Taps from every holder type arrive here with the adapter index and the shared list. Team
        // and system rows, and activity rows that are not expired, pass their info bean to
        // jumpToInfo.
        adapter.setOnItemOperateListener(new ItemClickListener<List<MsgListInfo>>() {
            @Override
            public void onItemClick(int position, List<MsgListInfo> data) {
                if (adapter.getItemViewType(position) == Adapter.TYPE_ACTIVITY_IMG || adapter.getItemViewType(position) == Adapter.TYPE_ACTIVITY_TEXT) {//活动类型过期后不可查看详情
                    if (data.get(position).have_expired) return;
                }
                jumpToInfo(data.get(position).info);
            }
        });
        // This text replaces the one set on the same view earlier in this method, so it is the
        // text the empty view shows.
        emptyTextView.setText("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u6d88\u606f");
    }

    /**
     * Handles only request code 1. Result code 0 shows the text from the DATA extra. Any other
     * code shows the auth_success string and posts an AuthSuccessEvent on the default EventBus. In
     * both cases the AlibcLogin session is then logged out, and the callbacks ignore the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 0) {//授权失败
                // When no intent comes back, null is passed to the toast.
                String authFail = data != null ? data.getStringExtra("DATA") : null;
                ToastHelper.showToast(authFail);
            } else {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
        }
    }

    private void jumpToInfo(HomeTypeSettingInfo.InfoBean infoBean) {
        presenter.dispatchOperation(infoBean);
    }

    @OnClick({R.id.back_layout_iv})
    public void onViewClicked() {
        finish();
    }

    /**
     * Asks the server to delete one message of this category, with operate_type 1. On code 200 the
     * item at the given index is removed locally and the whole list is redrawn. Any other code, or
     * a request failure, only shows a toast and leaves the list as it was. position is the adapter
     * index captured when the popup was opened.
     */
    private void deleteMessage(String messageId, final int position) {
        Map<String, String> params = new TreeMap<>();
        params.put("msg_list_type_id", msgListTypeId);
        params.put("message_id", messageId);
        params.put("operate_type", "1");
        ApiManager.getInstance().operateMessage(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    messages.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(final String errMsg) {
                ToastHelper.showToast(errMsg);
            }
        });
    }

    /**
     * A loadType of 1 refreshes from page 1; any other value fetches the page after pageNo.
     * lastPage records pageNo first so that a rejected or failed request can roll it back.
     * Example: after pages 1 to 3 have loaded, pageNo is 3. Load-more sends page_no 4, and if the
     * server answers with a non-200 code, pageNo returns to 3, so the next attempt asks for 4
     * again.
     */
    private void loadMessages(final int loadType) {
        final int lastPage = pageNo;
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // Setting 0 before the pre-increment below makes a refresh always send page_no 1.
        if (loadType == 1) {
            pageNo = 0;
        }
        params.put("page_no", String.valueOf(++pageNo));
        params.put("msg_list_type_id", msgListTypeId);
        ApiManager.getInstance().getMessageList(params, new ApiCallback<BasicResult<List<MsgListInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MsgListInfo>> result) {
                progressHud.dismiss();
                // Both the refresh and load-more indicators are finished with no delay, whichever
                // one started this request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // On a refresh, an empty page replaces the list with emptyView. On load-more,
                    // an empty page keeps the current rows. In both cases the layout is told there
                    // is no more data.
                    if (result.results.isEmpty()) {
                        if (loadType == 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshContent(emptyView);
                        }
                        refreshLayout.setNoMoreData(true);
                    } else {
                        // A non-empty page puts the list back as the content and allows loading
                        // more again. messages is then cleared first on a refresh, or appended to
                        // on load-more.
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setRefreshContent(recyclerView);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        if (loadType == 1) {
                            messages.clear();
                        }
                        messages.addAll(result.results);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The server rejected the request, so the page counter is rolled back and the
                    // same page is requested next time.
                    pageNo = lastPage;
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(final String errMsg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                pageNo = lastPage;
                ToastHelper.showToast(errMsg);
            }
        });
    }

    /**
     * Row types come from each message's msg_type string, parsed as an int: 1 team, 2 system, 3
     * activity with image, 4 activity text only. Types 3 and 4, and any other value, share
     * ViewHolderActivity and the activity image layout. onBindViewHolder picks the bind method by
     * holder class, not by type.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TEAM = 1;
        private static final int TYPE_SYSTEM = 2;
        private static final int TYPE_ACTIVITY_IMG = 3;
        private static final int TYPE_ACTIVITY_TEXT = 4;

        private ItemClickListener<List<MsgListInfo>> operateListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TEAM:
                    return new ViewHolderTeam(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_team_item, parent, false));
                case TYPE_SYSTEM:
                    return new ViewHolderSystem(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_system_item, parent, false));
                default:
                    return new ViewHolderActivity(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_activity_img_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderTeam) {
                ((ViewHolderTeam) holder).bind(position);
            } else if (holder instanceof ViewHolderSystem) {
                ((ViewHolderSystem) holder).bind(position);
            } else {
                ((ViewHolderActivity) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return messages == null ? 0 : messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // msg_type must be a decimal integer string; any other value makes Integer.parseInt
            // throw NumberFormatException.
            return Integer.parseInt(messages.get(position).msg_type);
        }

        public void setOnItemOperateListener(ItemClickListener<List<MsgListInfo>> listener) {
            operateListener = listener;
        }

        /**
         * Does nothing unless the activity was started with deletable true. The popup is anchored
         * to targetView with offsets 0 and 5dp. A click on any of its items deletes the message at
         * position and then dismisses the popup.
         */
        private void showDeleteMenu(View targetView, final int position) {
            if (!deletable) return;
            new MessageListPopup(MessageList.this, new ItemClickListener<MessageListPopup>() {
                @Override
                public void onItemClick(int id, MessageListPopup popup) {
                    deleteMessage(messages.get(position).msg_id, position);
                    popup.dismiss();
                }
            }).showAnchored(targetView, 0, SizeUtils.dp2px(5));
        }

        /**
         * Row for type 1. It shows the message content as the title, the message image with a
         * member placeholder, and the team member's name, role image, filter_mobile and commission
         * from team_info.
         */
        class ViewHolderTeam extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.name_tv)
            TextView nameTv;
            @BindView(R.id.role)
            ImageView role;
            @BindView(R.id.mobile)
            TextView mobile;
            @BindView(R.id.commission_tv)
            TextView commissionTv;

            /**
             * Adapter index stored on each bind so the click handlers know which item they belong
             * to; a recycled holder gets a new value.
             */
            private int position;

            ViewHolderTeam(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void bind(int position) {
                this.position = position;
                time.setText(messages.get(position).time);
                title.setText(messages.get(position).msg_content);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_bfb_member)
                        .error(R.mipmap.ic_bfb_member);
                Glide.with(itemView.getContext()).load(messages.get(position).img)
                        .apply(options).into(img);
                // Falls back to filter_mobile when nick_name is null or empty.
                String name = TextUtils.isEmpty(messages.get(position).team_info.nick_name) ? messages.get(position).team_info.filter_mobile : messages.get(position).team_info.nick_name;
                nameTv.setText(name);
                Glide.with(itemView.getContext()).load(messages.get(position).team_info.role_img).into(role);
                mobile.setText(String.format("\u624b\u673a\u53f7\uff1a%s", messages.get(position).team_info.filter_mobile));
                // commission is turned into its string form, formatted by BigDecimalUtils, and
                // then inserted into the share_gain2 format string.
                String commission = BigDecimalUtils.formatMoney(String.valueOf(messages.get(position).team_info.commission));
                commissionTv.setText(String.format(getString(R.string.share_gain2), commission));
            }

            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    operateListener.onItemClick(position, messages);
                }
            }

            /**
             * Returning true consumes the long press, so the plain click handler does not also
             * fire.
             */
            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(title, position);
                return true;
            }
        }

        /**
         * Row for type 2. It shows the title, time and content text, plus a look-details area that
         * is hidden when info.choose is 10 or 15.
         */
        class ViewHolderSystem extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.content)
            TextView content;
            @BindView(R.id.look_details)
            ConstraintLayout lookDetails;


            private int position;

            ViewHolderSystem(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void bind(int position) {
                this.position = position;
                time.setText(messages.get(position).time);
                title.setText(messages.get(position).msg_title);
                content.setText(messages.get(position).msg_content);
                if (messages.get(position).info.choose == 10 || messages.get(position).info.choose == 15) {
                    lookDetails.setVisibility(View.GONE);
                } else {
                    lookDetails.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    operateListener.onItemClick(position, messages);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(title, position);
                return true;
            }
        }

        /**
         * Row for types 3 and 4 and any unlisted type. The image variant shows a rounded,
         * center-cropped picture with its description; the text variant shows plain content.
         * Expired messages are dimmed to 30% opacity and get an end marker: the image one over the
         * picture, or the no-image one for text rows.
         */
        class ViewHolderActivity extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.activity_end_bg)
            View activityEndBg;
            @BindView(R.id.activity_end_img)
            ImageView activityEndImg;
            @BindView(R.id.activity_end_cl)
            ConstraintLayout activityEndCl;
            @BindView(R.id.division)
            View division;
            @BindView(R.id.img_describe)
            TextView imgDescribe;
            @BindView(R.id.content)
            TextView content;
            @BindView(R.id.look_details)
            ConstraintLayout lookDetails;
            @BindView(R.id.activity_end_no_img)
            ImageView activityEndNoImg;


            private int position;

            ViewHolderActivity(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void bind(int position) {
                this.position = position;
                time.setText(messages.get(position).time);
                title.setText(messages.get(position).msg_title);
                // Same details rule as the system rows: hidden for info.choose 10 or 15.
                if (messages.get(position).info.choose == 10 || messages.get(position).info.choose == 15) {
                    lookDetails.setVisibility(View.GONE);
                } else {
                    lookDetails.setVisibility(View.VISIBLE);
                }
                // Each branch sets every visibility and alpha it relies on, because a recycled
                // holder may still carry the state of an item of the other type or expiry.
                if (getItemViewType() == TYPE_ACTIVITY_IMG) {
                    content.setVisibility(View.GONE);
                    activityEndCl.setVisibility(View.VISIBLE);
                    imgDescribe.setVisibility(View.VISIBLE);
                    division.setVisibility(View.VISIBLE);
                    // The placeholder and the error image are the same resource. CenterCrop runs
                    // before the 6dp RoundedCorners, so the corners are cut from the cropped
                    // image.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.img_holder_msg_activity)
                            .error(R.mipmap.img_holder_msg_activity)
                            .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(6)));
                    Glide.with(itemView.getContext()).load(messages.get(position).img).apply(options).into(ivImg);
                    imgDescribe.setText(messages.get(position).msg_content);
                    if (messages.get(position).have_expired) {
                        activityEndBg.setVisibility(View.VISIBLE);
                        activityEndImg.setVisibility(View.VISIBLE);
                        activityEndNoImg.setVisibility(View.GONE);
                        title.setAlpha(0.3f);
                        imgDescribe.setAlpha(0.3f);
                        division.setAlpha(0.3f);
                        lookDetails.setAlpha(0.3f);
                    } else {
                        activityEndBg.setVisibility(View.GONE);
                        activityEndImg.setVisibility(View.GONE);
                        activityEndNoImg.setVisibility(View.GONE);
                        title.setAlpha(1.0f);
                        imgDescribe.setAlpha(1.0f);
                        division.setAlpha(1.0f);
                        lookDetails.setAlpha(1.0f);
                    }
                } else if (getItemViewType() == TYPE_ACTIVITY_TEXT) {
                    content.setVisibility(View.VISIBLE);
                    activityEndCl.setVisibility(View.GONE);
                    imgDescribe.setVisibility(View.GONE);
                    division.setVisibility(View.GONE);
                    content.setText(messages.get(position).msg_content);
                    if (messages.get(position).have_expired) {
                        activityEndNoImg.setVisibility(View.VISIBLE);
                        title.setAlpha(0.3f);
                        content.setAlpha(0.3f);
                        lookDetails.setAlpha(0.3f);
                    } else {
                        activityEndNoImg.setVisibility(View.GONE);
                        title.setAlpha(1.0f);
                        content.setAlpha(1.0f);
                        lookDetails.setAlpha(1.0f);
                    }
                }
            }

            /**
             * Reports this holder's stored position and the shared list to the listener set in
             * initViews; nothing happens if no listener is set.
             */
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    operateListener.onItemClick(position, messages);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(title, position);
                return true;
            }
        }
    }
}
