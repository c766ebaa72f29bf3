/*
 * Shows a paged list of subordinate team members that is fetched from the server and can be
 * filtered and sorted. launch passes a title and a relation type through the intent, and onCreate
 * builds the views and makes the first request. Pull-to-refresh, load-more, the sort bar and the
 * three validity tabs each change the shared page, loadMode, orderType or filterValue fields and
 * then call loadMembers. Its callback clears or appends to the members list, which SubTeamAdapter
 * reads directly. Each row's view holder renders one member, copies contact fields to the
 * clipboard and opens the member's detail screen.
 */
package com.app.bfb.team.activity;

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
import com.app.bfb.team.entities.TeamFilterMenu;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.app.bfb.team.widget.view.SumTeamFilterBar;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CryptoUtils;
import unnamed.ClipboardUtils;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 下级团队成员列表
 */
public class SubTeamListActivity2 extends BaseActivity
{
    /**
     * Sort directions as the filter bar reports them; toOrderValue turns these, and the values 3
     * and 4, into the server's sort keys.
     */
    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = 2;

    public static final String STATUS_VALID = "1";
    public static final String STATUS_INVALID = "2";

    private String relationType;
    private SubTeamAdapter adapter;
    // 1：刷新，2：加载更多
    private int loadMode = 1;
    /**
     * Starts at ORDER_DESC, so the first request asks for "reg_desc".
     */
    private int orderType = ORDER_DESC;
    /**
     * Value sent under filterKey in every request; only applyFilterValue changes it after
     * construction.
     */
    private String filterValue = "-1";
    private List<TeamMemberInfo> members = new ArrayList<>();
    /**
     * 1-based page number. Refresh and every filter change reset it to 1, load-more increments it
     * before the request, and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Request key for the validity filter, plus the values for the all, valid and invalid tabs;
     * initViews can replace all four from the stored filter menu.
     */
    private String filterKey = "ifValid";
    private String allFilterValue = "-1";
    private String validFilterValue = "1";
    private String invalidFilterValue = "0";

    @BindView(R.id.title)
    View rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.filterBar)
    SumTeamFilterBar filterBar;
    @BindView(R.id.tv_filter_all)
    TextView tvFilterAll;
    @BindView(R.id.tv_filter_valid)
    TextView tvFilterValid;
    @BindView(R.id.tv_filter_unValid)
    TextView tvFilterUnValid;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Inflated once in initViews; updateEmptyView swaps it into the refresh layout whenever the
     * list is empty.
     */
    private View emptyView;

    /**
     * The name extra becomes the title text, and the type extra becomes relationType, which goes
     * into every request and is passed on to the search and detail screens.
     */
    public static void launch(Context context, String name, String type) {
        Intent intent = new Intent(context, SubTeamListActivity2.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView. The status bar view found afterwards is
        // painted white from API 23 on, through the theme-aware getColor overload, and black on
        // older versions, where only the single-argument overload exists.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_team_list2);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initViews();
        // The progress dialog shown here is dismissed in both loadMembers callbacks.
        progressHud.show();
        loadMembers();
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // Search runs in its own screen, scoped by the same relation type as this list.
                SeekTeamMemberActivity2.start(this, relationType);
                break;
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        // relationType can be null if the launching intent had no "type" extra; loadMembers still
        // sends it.
        relationType = intent.getStringExtra("type");
        tvTitle.setText(intent.getStringExtra("name"));
        filterBar.setOnFilterChangeListener(this::onFilterChanged);
        // Posted so that it runs after layout, when the filter bar's position on screen and its
        // height are known.
        filterBar.post(this::adjustFilterPopupHeight);
        emptyView = LayoutInflater.from(this)
            .inflate(R.layout.layout_no_contact, refreshLayout, false);
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setTextColor(getResources().getColor(R.color._333333));
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(36.0F));
        textView.setText("暂无用户");
        // Refresh reloads page 1 and replaces the list; load-more asks for the next page and
        // appends. loadMode tells the shared callback which of the two to do.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = 1;
                page = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMode = 2;
                page++;
                loadMembers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 15dp below the last row only, by comparing the row's layout position with the size
        // of the shared members list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int i = parent.getChildLayoutPosition(view);
                if (i == members.size() - 1) {
                    outRect.bottom = SizeUtils.dp2px(15);
                }
            }
        });
        // The adapter holds the same members list instance, so loadMembers only needs to mutate it
        // and call notifyDataSetChanged.
        adapter = new SubTeamAdapter(members, new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                openTeamDetail(position, (TeamMemberInfo) data);
            }

            public void openTeamDetail(int position, TeamMemberInfo data) {
                // The detail screen gets the member's uid and that member's own relationType
                // converted to a string, not this screen's relationType.
                TeamMemberDetailActivity2.start(SubTeamListActivity2.this, data.uid, String.valueOf(data.relationType));
            }
        });
        recyclerView.setAdapter(adapter);
        // 更新筛选值
        try {
            // Reads the stored filter menu JSON. Its total_team section can supply the filter key
            // and, from filter_opt entries 0, 1 and 2 in that order, the label and value of the
            // all, valid and invalid tabs. An exception thrown during parsing is caught and
            // printed: fields assigned before it keep their new values and the rest keep their
            // defaults.
            String filterMenuJson = LoginChecker.getTeamFilterMenu();
            if (!TextUtils.isEmpty(filterMenuJson)) {
                Gson gson = new Gson();
                TeamFilterMenu teamFilterMenu = gson.fromJson(filterMenuJson.toString(), TeamFilterMenu.class);
                if (teamFilterMenu != null && teamFilterMenu.total_team != null) {
                    if (!TextUtils.isEmpty(teamFilterMenu.total_team.filter_key)) {
                        filterKey = teamFilterMenu.total_team.filter_key;
                    }
                    List<TeamFilterMenu.TeamTotalFilter.TeamFilterItem> filter_opt = teamFilterMenu.total_team.filter_opt;
                    if (filter_opt.size() > 0) {
                        TeamFilterMenu.TeamTotalFilter.TeamFilterItem filterItem = filter_opt.get(0);
                        if (filterItem != null) {
                            tvFilterAll.setText(filterItem.desc);
                            allFilterValue = filterItem.val;
                        }
                        filterItem = filter_opt.get(1);
                        if (filterItem != null) {
                            tvFilterValid.setText(filterItem.desc);
                            validFilterValue = filterItem.val;
                        }
                        filterItem = filter_opt.get(2);
                        if (filterItem != null) {
                            tvFilterUnValid.setText(filterItem.desc);
                            invalidFilterValue = filterItem.val;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The all tab starts selected. filterValue is not changed here, so the first request still
        // sends the initial "-1".
        tvFilterAll.setSelected(true);
        tvFilterAll.setOnClickListener(this::onAllFilterClicked);
        tvFilterValid.setOnClickListener(this::onValidFilterClicked);
        tvFilterUnValid.setOnClickListener(this::onInvalidFilterClicked);
    }

    /**
     * Called by the filter bar when the sort order changes. Only the order is stored; the second
     * argument is not used, and filterValue changes only through the tabs. The reload starts from
     * page 1 in refresh mode, so the result replaces the list.
     */
    private void onFilterChanged(int order, String filterValue) {
        progressHud.show();
        loadMode = 1;
        page = 1;
        orderType = order;
        loadMembers();
    }

    /**
     * Each tab handler keeps exactly one of the three tabs selected, then reloads with that tab's
     * filter value.
     */
    private void onAllFilterClicked(View view) {
        tvFilterAll.setSelected(true);
        tvFilterValid.setSelected(false);
        tvFilterUnValid.setSelected(false);
        applyFilterValue(allFilterValue);
    }

    private void onValidFilterClicked(View view) {
        tvFilterAll.setSelected(false);
        tvFilterValid.setSelected(true);
        tvFilterUnValid.setSelected(false);
        applyFilterValue(validFilterValue);
    }

    private void onInvalidFilterClicked(View view) {
        tvFilterAll.setSelected(false);
        tvFilterValid.setSelected(false);
        tvFilterUnValid.setSelected(true);
        applyFilterValue(invalidFilterValue);
    }

    /**
     * Changing the filter always restarts at page 1 in refresh mode; if the pages were kept, rows
     * from the old filter would mix with rows from the new one.
     */
    private void applyFilterValue(String filterValue) {
        progressHud.show();
        loadMode = 1;
        page = 1;
        this.filterValue = filterValue;
        loadMembers();
    }

    /**
     * Fits the filter popup to the space between the bottom of the filter bar and the bottom of
     * the screen, minus the navigation bar when one is visible. Example: screen 2000px, bar top at
     * 300px, bar height 100px gives 1600px; a visible 120px navigation bar brings it to 1480px.
     */
    private void adjustFilterPopupHeight() {
        int[] loc = new int[2];
        filterBar.getLocationOnScreen(loc);
        int height = ScreenUtils.getScreenHeight() - loc[1] - filterBar.getHeight();
        if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(this)) {
            height -= BarUtils.getNavBarHeight();
        }
        filterBar.setPopupWindowHeight(height);
    }

    private void loadMembers() {
        // Request body: page as a string, relationType, the sort key from toOrderValue, and the
        // current filterValue under whichever key filterKey holds.
        JsonObject object = new JsonObject();
        object.addProperty("page", String.valueOf(page));
        object.addProperty("relationType", relationType);
        object.addProperty("orderType", toOrderValue(orderType));
        object.addProperty(filterKey, filterValue);
        // serializeNulls keeps keys whose value is null, for example a missing relationType, as
        // explicit JSON nulls instead of dropping them.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json"), new GsonBuilder().serializeNulls().create().toJson(object));
        ApiManager.getInstance().getSubTeamMembers(requestBody, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                // Both finish calls run on every response, because the request could have come
                // from either a refresh or a load-more.
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    if (loadMode == 1) {
                        // In refresh mode the list scrolls to the top and is cleared before the
                        // new page is added, so the result replaces the old rows instead of
                        // following them.
                        recyclerView.scrollToPosition(0);
                        members.clear();
                    }
                    members.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // has_next false disables further load-more until a refresh or filter change
                    // starts over from page 1.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    // Rolls back the page that load-more had already advanced. Example: page 3
                    // fails, page goes back to 2, and the next load-more asks for 3 again.
                    if (loadMode == 2) {
                        --page;
                    }
                }
                // Runs after success and failure alike, so the empty placeholder reflects whatever
                // the list holds now.
                updateEmptyView();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastHelper.showToast(msg);
                // Same rollback as for a non-200 response, so a network failure does not skip a
                // page.
                if (loadMode == 2) {
                    --page;
                }
                updateEmptyView();
            }
        });
    }

    /**
     * Swaps the refresh layout's content view instead of hiding views, so pull-to-refresh still
     * works on the empty placeholder.
     */
    private void updateEmptyView() {
        if (members.isEmpty()) {
            refreshLayout.setRefreshContent(emptyView);
        } else {
            refreshLayout.setRefreshContent(recyclerView);
        }
    }

    /**
     * 1 gives "reg_asc", 2 "reg_desc", 3 "login_asc" and 4 "login_desc"; any other value falls
     * back to "reg_desc". Example: ORDER_ASC (1) is sent as "reg_asc".
     */
    private String toOrderValue(int orderType) {
        String orderValue = "reg_desc";
        switch (orderType) {
            case 4:
                orderValue = "login_desc";
                break;
            case 3:
                orderValue = "login_asc";
                break;
            case 2:
                orderValue = "reg_desc";
                break;
            case 1:
                orderValue = "reg_asc";
                break;
        }
        return orderValue;
    }

    /**
     * Renders member rows from a list it shares with its owner; rows reflect changes only after
     * the owner calls a notify method.
     */
    public static class SubTeamAdapter extends RecyclerView.Adapter<SubTeamAdapter.ViewHolder> {
        private List<TeamMemberInfo> members;
        private int mode = 0;
        private ItemClickListener<TeamMemberInfo> itemClickListener;

        /**
         * Stores the list reference as given, without copying it, and keeps the click listener for
         * row taps.
         */
        public SubTeamAdapter(List<TeamMemberInfo> members, ItemClickListener<TeamMemberInfo> itemClickListener) {
            this.members = members;
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public SubTeamAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SubTeamAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_item_sum_team_sub, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, members.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows instead of failing.
            return members == null ? 0 : members.size();
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Binds one row's views through ButterKnife; bind must run before any click, because the
         * click handler reads the stored member.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.iv_valid)
            ImageView ivValid;
            @BindView(R.id.tv_valid_txt)
            TextView tvValidTxt;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.tv_copy_nickname)
            TextView tvCopyNickname;
            @BindView(R.id.iv_role)
            ImageView ivRole;
            @BindView(R.id.tv_mobile)
            TextView tvMobile;
            @BindView(R.id.tv_copy_mobile)
            TextView tvCopyMobile;
            @BindView(R.id.tv_qq)
            TextView tvQQ;
            @BindView(R.id.tv_copy_qq)
            TextView tvCopyQQ;
            @BindView(R.id.tv_wechat)
            TextView tvWechat;
            @BindView(R.id.tv_copy_wechat)
            TextView tvCopyWechat;
            @BindView(R.id.tv_invite_code)
            TextView tvInviteCode;
            @BindView(R.id.tv_register_time)
            TextView tvRegisterTime;
            @BindView(R.id.tv_login_time)
            TextView tvLoginTime;
            @BindView(R.id.tv_copy_invite_code)
            TextView tvCopyInviteCode;
            /**
             * Set on each bind so that click handling reports the member and position this
             * recycled holder currently shows.
             */
            private int position;
            private TeamMemberInfo member;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int position, TeamMemberInfo member) {
                this.position = position;
                this.member = member;
                // Loads the avatar center-cropped and then cut to a circle, with the default
                // member icon used both while loading and on error.
                Glide.with(itemView.getContext()).load(member.img)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.ic_member_def)
                                .error(R.mipmap.ic_member_def))
                        .transform(new CenterCrop(), new CircleCrop())
                        .into(ivHead);
                // The validity icon follows the boolean ifValid, while the text beside it comes
                // from the server's validDesc.
                if (member.ifValid) {
                    ivValid.setImageResource(R.mipmap.ic_team1_valided);
                } else {
                    ivValid.setImageResource(R.mipmap.ic_team2_invalid);
                }
                tvValidTxt.setText(member.validDesc);
                bindContactInfo(member);
                tvRegisterTime.setText(String.format("注册时间：%s", member.register_time));
                tvLoginTime.setText(String.format("最近活跃：%s", member.last_login_time));
            }

            /**
             * Each contact field follows the same rule: when it has a value, show it in dark text
             * with its copy button visible; when it is empty or null, show the "未填写" placeholder
             * in grey and hide the copy button.
             */
            private void bindContactInfo(TeamMemberInfo member) {
                if (!TextUtils.isEmpty(member.nick_name)) {
                    tvNickname.setText(member.nick_name);
                    tvNickname.setTextColor(itemView.getContext().getResources().getColor(R.color._333333));
                    tvCopyNickname.setVisibility(View.VISIBLE);
                } else {
                    tvNickname.setText("昵称：未填写");
                    tvNickname.setTextColor(itemView.getContext().getResources().getColor(R.color._999999));
                    tvCopyNickname.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(member.mobile)) {
                    tvMobile.setText(String.format("手机号：%s", member.mobile));
                    tvMobile.setTextColor(itemView.getContext().getResources().getColor(R.color._333333));
                    // The mobile copy button appears only when the member's relationType is 1,
                    // MainApplication.totalTeamLimit is 1, and signMobile is not empty; in every
                    // other case it stays hidden even though the number is shown.
                    if (member.relationType == 1) {
                        if (MainApplication.totalTeamLimit == 1) {
                            if (TextUtils.isEmpty(member.signMobile)) {
                                tvCopyMobile.setVisibility(View.GONE);
                            } else {
                                tvCopyMobile.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tvCopyMobile.setVisibility(View.GONE);
                        }
                    } else {
                        tvCopyMobile.setVisibility(View.GONE);
                    }
                } else {
                    tvMobile.setText("手机号：未填写");
                    tvMobile.setTextColor(itemView.getContext().getResources().getColor(R.color._999999));
                    tvCopyMobile.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(member.QQ)) {
                    tvQQ.setText(String.format("QQ：%s", member.QQ));
                    tvQQ.setTextColor(itemView.getContext().getResources().getColor(R.color._333333));
                    tvCopyQQ.setVisibility(View.VISIBLE);
                } else {
                    tvQQ.setText("QQ：未填写");
                    tvQQ.setTextColor(itemView.getContext().getResources().getColor(R.color._999999));
                    tvCopyQQ.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(member.we_chat)) {
                    tvWechat.setText(String.format("微信号：%s", member.we_chat));
                    tvWechat.setTextColor(itemView.getContext().getResources().getColor(R.color._333333));
                    tvCopyWechat.setVisibility(View.VISIBLE);
                } else {
                    tvWechat.setText("微信号：未填写");
                    tvWechat.setTextColor(itemView.getContext().getResources().getColor(R.color._999999));
                    tvCopyWechat.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(member.invite_code)) {
                    tvInviteCode.setText(String.format("邀请码：%s", member.invite_code));
                    tvInviteCode.setTextColor(itemView.getContext().getResources().getColor(R.color._333333));
                    tvCopyInviteCode.setVisibility(View.VISIBLE);
                } else {
                    tvInviteCode.setText("邀请码：未填写");
                    tvInviteCode.setTextColor(itemView.getContext().getResources().getColor(R.color._999999));
                    tvCopyInviteCode.setVisibility(View.GONE);
                }
            }

            /**
             * Copy buttons put the raw field value on the clipboard and confirm with a toast; a
             * tap anywhere else on the row root goes to the item click listener.
             */
            @OnClick({R.id.tv_copy_nickname, R.id.tv_copy_wechat, R.id.tv_copy_qq, R.id.tv_copy_mobile, R.id.root, R.id.tv_copy_invite_code})
            public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.tv_copy_nickname:
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.nick_name);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    case R.id.tv_copy_wechat:
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.we_chat);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    case R.id.tv_copy_qq:
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.QQ);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    case R.id.tv_copy_mobile:
                        if (!TextUtils.isEmpty(member.signMobile)) {
                            // The copied number comes from signMobile, decrypted through
                            // CryptoUtils, not from the mobile text shown in the row; with no
                            // signMobile nothing is copied and no toast appears.
                            String number = CryptoUtils.decryptAes("", member.signMobile);
                            ClipboardUtils.copyToClipboard(itemView.getContext(), number);
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        }
                        break;
                    case R.id.tv_copy_invite_code:
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.invite_code);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    case R.id.root:
                        // The listener may be null, in which case row taps do nothing.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, member);
                        }
                        break;
                }
            }
        }
    }
}
