/*
 * Shows a paged, pull-to-refresh list of sub-team members for the role type passed in the launch
 * intent. It supports sort and order-count filters from the filter bar and, for role type "0", an
 * all/valid/invalid filter row. Every filter change, refresh or load-more sets loadMode and pageNo
 * and then calls loadMembers, which sends the current filter state to getSubTeamMembers. The
 * callback replaces or appends to the shared members list that the adapter and the item decoration
 * both read, and refreshContentView then switches between the list and an empty view. The nested
 * adapter binds each member's avatar, contact fields and counts, and its rows copy fields to the
 * clipboard or open a member detail screen.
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
import android.widget.LinearLayout;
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
import com.app.bfb.team.widget.view.ProfitTeamFilterBar;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.CryptoUtils;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ClipboardUtils;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class SubTeamListActivity extends BaseActivity {

    /**
     * Load modes: TYPE_FIRST replaces the list with the response page and TYPE_SECOND appends it;
     * the callbacks in loadMembers read loadMode to choose.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    /**
     * Launches this screen; name becomes the title and type is sent as role_type in every member
     * request, with "0" also enabling the validity filter row.
     */
    public static void start(Context context, String name, String type) {
        Intent intent = new Intent(context, SubTeamListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @BindView(R.id.title)
    View rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.filterBar)
    ProfitTeamFilterBar filterBar;

    /**
     * Role type read from the intent; it is compared with "0" to decide whether the validity
     * filter row is shown and its value sent.
     */
    private String roleType;
    /**
     * Sort index reported by the filter bar and turned into an order string by orderTypeOf; it
     * starts at 0, which maps to reg_desc.
     */
    private int orderTypeIndex;
    /**
     * Order-count bounds from the filter bar; each one is sent only when non-empty, so null or
     * blank means no bound.
     */
    private String minOrderCount;
    private String maxOrderCount;
    private int loadMode = TYPE_FIRST;
    private View emptyView;

    /**
     * Current validity filter value, sent under filterKey; it starts equal to allFilterValue's
     * default, matching the all tab that is selected at start.
     */
    private String filterValue = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied before super.onCreate; the light status bar and its background colour are set
        // once the layout is bound below.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_team_list);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        // Colours the status bar view only if one is found. The two-argument getColor exists only
        // from API 23, so older versions take the one-argument call, and the two branches use
        // different colour resources.
        View v = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (v != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                v.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // Must run before the roleType check below, because initViews is what reads roleType from
        // the intent.
        initViews();

        // Only role type "0" keeps the validity filter row, and loadFilterConfig may still hide it
        // based on server configuration.
        if (!TextUtils.equals(roleType, "0")) {
            ll_container_filter.setVisibility(View.GONE);
        } else {
            loadFilterConfig();
        }

        // First load uses pageNo 1 and loadMode TYPE_FIRST from their initial values.
        progressHud.show();
        loadMembers();
    }

    /**
     * Back closes the screen; search opens the member search screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                SeekTeamMemberActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        roleType = intent.getStringExtra("type");
        tvTitle.setText(intent.getStringExtra("name"));

        // Any filter-bar change resets to page 1 in replace mode, so results for the new filter
        // start from the top instead of being appended to old rows.
        filterBar.setOnFilterChangeListener(new ProfitTeamFilterBar.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int orderTypeIndex, String minOrderCount, String maxOrderCount) {
                progressHud.show();
                SubTeamListActivity.this.orderTypeIndex = orderTypeIndex;
                SubTeamListActivity.this.minOrderCount = minOrderCount;
                SubTeamListActivity.this.maxOrderCount = maxOrderCount;
                loadMode = TYPE_FIRST;
                pageNo = 1;
                loadMembers();
            }
        });
        // Posted so the popup padding is adjusted after the bar has been laid out.
        filterBar.post(new Runnable() {
            @Override
            public void run() {
                filterBar.adjustPopupPadding();
            }
        });

        // Empty-state view, inflated once and swapped into the refresh layout by
        // refreshContentView whenever members is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_contact, refreshLayout, false);
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setTextColor(getResources().getColor(R.color._3F3F40));
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(36.0F));
        textView.setText("暂无用户");
        // Pull-to-refresh reloads page 1 and replaces the list, while load-more advances pageNo
        // and appends. A failed load-more steps pageNo back in the loadMembers callbacks, so the
        // next attempt asks for the same page again.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = TYPE_FIRST;
                pageNo = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMode = TYPE_SECOND;
                pageNo++;
                loadMembers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds 4dp above the first row and 12dp below the last. The last row is found from
        // members.size(), which relies on the adapter sharing this same list. A single-item list
        // gets only the top offset, because the first branch is checked first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if (childLayoutPosition == 0) {
                    outRect.top = SizeUtils.dp2px(4);
                } else if (childLayoutPosition == members.size() - 1) {
                    outRect.bottom = SizeUtils.dp2px(12);
                }
            }
        });
        // The adapter keeps a reference to members itself, so the list is cleared and refilled in
        // place and the adapter notified, never replaced.
        adapter = new SubTeamAdapter(this.members, new ItemClickListener<TeamMemberInfo>() {
            @Override
            public void onItemClick(int position, TeamMemberInfo member) {
                // Detail type is 1 for role_type 1 through 4 and 0 otherwise; for example,
                // role_type 3 gives 1, while role_type 0 or 5 gives 0.
                int type = member.role_type < 1 || member.role_type > 4 ? 0 : 1;
                TeamMemberDetailActivity.start(SubTeamListActivity.this, member.uid, member.role_type, type);
            }
        });
        recyclerView.setAdapter(adapter);

        // Overrides the filter key and the three tab labels and values from the cached team filter
        // menu JSON, taking the first three filter_opt entries as all, valid and invalid in that
        // order. Any exception during parsing or lookup is printed, and it leaves the defaults or
        // whatever values had been set up to that point.
        try {
            String filterMenu = LoginChecker.getTeamFilterMenu();
            if (!TextUtils.isEmpty(filterMenu)) {
                TeamFilterMenu menu = new Gson().fromJson(filterMenu.toString(), TeamFilterMenu.class);
                if (menu != null && menu.income_team != null) {
                    if (!TextUtils.isEmpty(menu.income_team.filter_key)) {
                        filterKey = menu.income_team.filter_key;
                    }
                    List<TeamFilterMenu.TeamTotalFilter.TeamFilterItem> filters = menu.income_team.filter_opt;
                    if (filters.size() > 0) {
                        TeamFilterMenu.TeamTotalFilter.TeamFilterItem filter_all = filters.get(0);
                        if (filter_all != null) {
                            tvFilterAll.setText(filter_all.desc);
                            allFilterValue = filter_all.val;
                        }
                        TeamFilterMenu.TeamTotalFilter.TeamFilterItem filter_valid = filters.get(1);
                        if (filter_valid != null) {
                            tvFilterValid.setText(filter_valid.desc);
                            validFilterValue = filter_valid.val;
                        }
                        TeamFilterMenu.TeamTotalFilter.TeamFilterItem filter_invalid = filters.get(2);
                        if (filter_invalid != null) {
                            tvFilterUnValid.setText(filter_invalid.desc);
                            invalidFilterValue = filter_invalid.val;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The all tab starts selected, matching the initial filterValue.
        tvFilterAll.setSelected(true);
        tvFilterAll.setOnClickListener(v -> selectAllFilter(v));
        tvFilterValid.setOnClickListener(v -> selectValidFilter(v));
        tvFilterUnValid.setOnClickListener(v -> selectInvalidFilter(v));
    }

    @BindView(R.id.tv_filter_all)
    TextView tvFilterAll;
    @BindView(R.id.tv_filter_valid)
    TextView tvFilterValid;
    @BindView(R.id.tv_filter_unValid)
    TextView tvFilterUnValid;

    /**
     * Each tab selector marks only its own tab as selected and reloads with that tab's value.
     */
    private void selectAllFilter(View view) {
        tvFilterAll.setSelected(true);
        tvFilterValid.setSelected(false);
        tvFilterUnValid.setSelected(false);
        applyFilter(allFilterValue);
    }

    private void selectValidFilter(View view) {
        tvFilterAll.setSelected(false);
        tvFilterValid.setSelected(true);
        tvFilterUnValid.setSelected(false);
        applyFilter(validFilterValue);
    }

    private void selectInvalidFilter(View view) {
        tvFilterAll.setSelected(false);
        tvFilterValid.setSelected(false);
        tvFilterUnValid.setSelected(true);
        applyFilter(invalidFilterValue);
    }

    /**
     * Resets to page 1 in replace mode and stores the value in the field before loading, since
     * loadMembers reads filterValue from there.
     */
    private void applyFilter(String filterValue) {
        progressHud.show();
        loadMode = TYPE_FIRST;
        pageNo = 1;
        this.filterValue = filterValue;
        loadMembers();
    }

    /**
     * Defaults used when the cached filter menu does not supply values.
     */
    private String allFilterValue = "";
    private String validFilterValue = "valid";
    private String invalidFilterValue = "invalid";

    /**
     * Request parameter name for the validity filter; the menu's filter_key replaces it when
     * non-empty.
     */
    private String filterKey = "filter";
    @BindView(R.id.ll_container_filter)
    LinearLayout ll_container_filter;

    /**
     * Asks the server configuration for show_member_filter and hides the filter row when it is 0.
     * Failures and non-200 codes leave the row as it was.
     */
    private void loadFilterConfig() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "show_member_filter");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200) {
                    if (result.results.show_member_filter == 0) {
                        ll_container_filter.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Builds the request from shared state: pageNo, roleType, sort order, the optional order-count
     * bounds, and the validity filter for role type "0" only. A TreeMap keeps the keys sorted.
     * Example: page 2, sort index 4, no bounds and role "1" send page_no=2, role_type=1 and
     * orderType=login_desc.
     */
    private void loadMembers() {
        Map<String, String> params = new TreeMap<>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("role_type", roleType);
        params.put("orderType", orderTypeOf(orderTypeIndex));
        if (!TextUtils.isEmpty(minOrderCount)) {
            params.put("minOrderCnt", minOrderCount);
        }
        if (!TextUtils.isEmpty(maxOrderCount)) {
            params.put("maxOrderCnt", maxOrderCount);
        }
        if (TextUtils.equals(roleType, "0")) {
            params.put(filterKey, filterValue);
        }
        ApiManager.getInstance().getSubTeamMembers(params, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                // The progress, refresh and load-more indicators are ended on every response,
                // whatever the result code.
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Replace mode scrolls to the top and clears the list before adding; append
                    // mode adds the page after the existing rows.
                    if (loadMode == TYPE_FIRST) {
                        recyclerView.scrollToPosition(0);
                        members.clear();
                    }
                    members.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // A false has_next turns off further load-more.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    // A rejected load-more rolls pageNo back so the same page is requested next
                    // time; replace mode leaves pageNo at 1.
                    if (loadMode == TYPE_SECOND) {
                        pageNo--;
                    }
                }
                // Re-evaluated after every response, so an empty result shows the empty view.
                refreshContentView();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On a call failure, the same indicator cleanup and page rollback run as for an
                // error code, and the message is shown as a toast.
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastHelper.showToast(errorMsg);
                if (loadMode == TYPE_SECOND) {
                    pageNo--;
                }
                refreshContentView();
            }
        });
    }

    /**
     * Called after each success and failure, so an empty members list after a failed first load
     * also shows the empty view.
     */
    private void refreshContentView() {
        if (members.isEmpty()) {
            refreshLayout.setRefreshContent(emptyView);
        } else {
            refreshLayout.setRefreshContent(recyclerView);
        }
    }

    /**
     * Maps the filter bar's sort index to the server's order string. Indexes 1, 3, 4, 5 and 6 have
     * their own values, and any other index, including 0 and 2, gives reg_desc. Example: index 5
     * gives buy_asc.
     */
    private String orderTypeOf(int index) {
        String orderType = "reg_desc";
        switch (index) {
            case 1:
                orderType = "reg_asc";
                break;
            case 3:
                orderType = "login_asc";
                break;
            case 4:
                orderType = "login_desc";
                break;
            case 5:
                orderType = "buy_asc";
                break;
            case 6:
                orderType = "buy_desc";
                break;
            default:
                break;
        }
        return orderType;
    }

    /**
     * Shared between the activity, the adapter and the item decoration, and changed only in place
     * by clear and addAll.
     */
    private List<TeamMemberInfo> members = new ArrayList<>();
    private SubTeamAdapter adapter;
    /**
     * Page requested next. It starts at 1, is reset to 1 on replace loads, goes up by one on
     * load-more, and goes back down when that load-more fails.
     */
    private int pageNo = 1;

    /**
     * Binds TeamMemberInfo rows to layout_item_sub_team_v2. It reads the list it was given
     * directly rather than a copy, so callers must notify it after changing that list.
     */
    public static class SubTeamAdapter extends RecyclerView.Adapter<SubTeamAdapter.ViewHolder> {

        private List<TeamMemberInfo> members;
        private ItemClickListener<TeamMemberInfo> itemClickListener;
        /**
         * Chooses which member field decides the count label in bind: 0 uses role_type, and any
         * other value uses type.
         */
        private int mode = 0;

        public SubTeamAdapter(List<TeamMemberInfo> members, ItemClickListener<TeamMemberInfo> itemClickListener) {
            this.members = members;
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_item_sub_team_v2, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position, members.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return members == null ? 0 : members.size();
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.iv_role)
            ImageView ivRole;
            @BindView(R.id.tv_mobile)
            TextView tvMobile;
            @BindView(R.id.tv_qq)
            TextView tvQQ;
            @BindView(R.id.tv_wechat)
            TextView tvWechat;
            @BindView(R.id.tv_nickname)
            TextView tvNickname;
            @BindView(R.id.tv_invite_code)
            TextView tvInviteCode;
            @BindView(R.id.tv_register_time)
            TextView tvRegisterTime;
            @BindView(R.id.tv_login_time)
            TextView tvLoginTime;
            @BindView(R.id.tv_total)
            TextView tvTotal;
            @BindView(R.id.tv_this_month_shopping_count)
            TextView tvThisMonthEstimateIncome;
            @BindView(R.id.tv_copy_mobile)
            TextView tvCopyMobile;
            @BindView(R.id.ll_mobile)
            View llMobile;
            @BindView(R.id.ll_qq)
            View llQQ;
            @BindView(R.id.ll_wechat)
            View llWechat;
            @BindView(R.id.ll_invite_code)
            View llInviteCode;
            @BindView(R.id.tv_copy_nickname)
            TextView tv_copy_nickname;
            @BindView(R.id.tv_copy_wechat)
            TextView tv_copy_wechat;
            @BindView(R.id.tv_copy_qq)
            TextView tv_copy_qq;
            @BindView(R.id.tv_text_team_number)
            TextView tvTextTeamNumber;
            @BindView(R.id.ll_nickname)
            View llNickname;

            /**
             * Cached by bind so the click handlers act on the member currently shown in this row.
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
                // The avatar falls back to the default member image both while loading and on
                // error; the role badge has no fallback image.
                Glide.with(itemView.getContext()).load(member.img)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_member_def).error(R.mipmap.ic_member_def))
                        .into(ivHead);
                Glide.with(itemView.getContext()).load(member.role_img).into(ivRole);
                bindTexts(member);
                tvRegisterTime.setText(String.format("注册时间：%s", member.register_time));
                tvLoginTime.setText(String.format("最近活跃：%s", member.last_login_time));
                // The count label takes the first text when the chosen field is 0 and the team
                // text for any other value.
                if (mode == 0) {
                    tvTextTeamNumber.setText(this.member.role_type == 0 ? "用户数" : "团队用户数");
                } else {
                    tvTextTeamNumber.setText(this.member.type == 0 ? "用户数" : "团队用户数");
                }

                tvTotal.setText(member.total_member);
                tvThisMonthEstimateIncome.setText(member.this_month_shopping_count);
            }

            /**
             * Each contact field shows either its value in the dark colour with its copy button
             * visible, or a not-filled placeholder in grey with the copy button hidden. Both
             * branches set visibility, so a recycled row does not keep another member's button
             * state.
             */
            private void bindTexts(TeamMemberInfo member) {
                if (!TextUtils.isEmpty(member.nick_name)) {
                    tvNickname.setText(member.nick_name);
                    tvNickname.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
                    tv_copy_nickname.setVisibility(View.VISIBLE);
                } else {
                    tvNickname.setText("昵称：未填写");
                    tvNickname.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._999999));
                    tv_copy_nickname.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(member.mobile)) {
                    String mobile = member.mobile;
                    tvMobile.setText(String.format("手机号码：%s", mobile));
                    tvMobile.setTextSize(14);
                    tvMobile.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));

                    // Copying the mobile number also requires the app-wide incomeTeamLimit flag to
                    // equal 1.
                    if (MainApplication.incomeTeamLimit == 1) {
                        tvCopyMobile.setVisibility(View.VISIBLE);
                    } else {
                        tvCopyMobile.setVisibility(View.GONE);
                    }
                } else {
                    tvMobile.setText(String.format("手机号码：%s", "未填写"));
                    tvMobile.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._999999));
                    tvCopyMobile.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(member.QQ)) {
                    tvQQ.setText(String.format("QQ：%s", member.QQ));
                    tvQQ.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
                    tv_copy_qq.setVisibility(View.VISIBLE);
                } else {
                    tvQQ.setText(String.format("QQ：%s", "未填写"));
                    tvQQ.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._999999));
                    tv_copy_qq.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(member.we_chat)) {
                    tvWechat.setText(String.format("微信：%s", member.we_chat));
                    tvWechat.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
                    tv_copy_wechat.setVisibility(View.VISIBLE);
                } else {
                    tvWechat.setText(String.format("微信：%s", "未填写"));
                    tvWechat.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._999999));
                    tv_copy_wechat.setVisibility(View.GONE);
                }

                // The invite code is shown whatever its value, with no empty check.
                tvInviteCode.setText(String.format("邀请码：%s", member.invite_code));
                tvInviteCode.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
            }

            /**
             * A root tap opens details through the adapter's listener, and each copy button puts
             * that member's field on the clipboard and shows a success toast.
             */
            @OnClick({R.id.tv_copy_mobile, R.id.tv_copy_invite_code, R.id.root, R.id.tv_copy_nickname, R.id.tv_copy_wechat, R.id.tv_copy_qq})
            public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.root: {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, member);
                        }
                        break;
                    }
                    case R.id.tv_copy_mobile: {
                        // Copies the decrypted signMobile rather than the displayed mobile;
                        // nothing is copied or shown when signMobile is empty.
                        if (!TextUtils.isEmpty(member.signMobile)) {
                            String mobile = CryptoUtils.decryptAes("", member.signMobile);
                            ClipboardUtils.copyToClipboard(itemView.getContext(), mobile);
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        }
                        break;
                    }
                    case R.id.tv_copy_nickname: {
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.nick_name);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    }
                    case R.id.tv_copy_invite_code: {
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.invite_code);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    }
                    case R.id.tv_copy_qq: {
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.QQ);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    }
                    case R.id.tv_copy_wechat: {
                        ClipboardUtils.copyToClipboard(itemView.getContext(), member.we_chat);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

}
