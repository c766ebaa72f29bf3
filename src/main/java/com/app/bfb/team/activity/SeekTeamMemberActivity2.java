/*
 * Implements a team-member search screen. Pressing the keyboard search action or the search button
 * sends the trimmed query as JSON to ApiManager.searchTeamMember, and the matching TeamMemberInfo
 * rows are listed in a RecyclerView inside a SmartRefreshLayout. The members list is shared by
 * reference with the SubTeamAdapter, so each response changes it in place and then notifies the
 * adapter. pageNo is shared by search, the refresh listeners and the response callback, where it
 * only decides whether old rows are cleared. When the list is empty, the refresh layout's content
 * is swapped for an inflated placeholder.
 */
package com.app.bfb.team.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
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
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class SeekTeamMemberActivity2 extends BaseActivity {

    private String[] searchOptions = {"搜个人", "搜团队"};

    @BindView(R.id.et_seek)
    EditText etSeek;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private int pageNo = 1;

    private List<TeamMemberInfo> members = new ArrayList<>();
    private SubTeamListActivity2.SubTeamAdapter adapter;
    private String searchType;
    private View emptyView;

    /**
     * Callers pass a type string, carried as the "type" extra, which setupViews reads back into
     * searchType.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, SeekTeamMemberActivity2.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_team_member2);
        ButterKnife.bind(this);

        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument Resources.getColor exists only from API 23, so older versions use
            // the deprecated one-argument form; the two branches also pick different colour
            // resources.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        // setupViews relies on the fields that ButterKnife.bind has just filled, so it must run
        // after bind.
        setupViews();
    }

    private void setupViews() {
        etSeek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions lets
                // the EditText handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        searchType = getIntent().getStringExtra("type");

        // Inflated once, with refreshLayout used for layout params but not attached (false);
        // updateEmptyState attaches it when needed.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_contact, refreshLayout, false);
        TextView emptyText = emptyView.findViewById(R.id.textView);
        emptyText.setTextColor(getResources().getColor(R.color._333333));
        emptyText.setCompoundDrawablePadding(DensityUtils.dp2px(36.0F));
        emptyText.setText("未查询到此用户");

        // Both pull gestures are switched off, so the callbacks below fire only if these flags are
        // re-enabled; loading normally starts from search().
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is not sent in the request; any value other than 1 only makes the
                // response append to the existing rows instead of replacing them.
                pageNo = 2;
                loadMembers();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Offsets go by layout position: in a three-row list, row 0 gets a 4dp top offset
                // and row 2 a 12dp bottom offset, while a single row gets both.
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition == 0) {
                    outRect.top = SizeUtils.dp2px(4.0F);
                }
                if (itemPosition == members.size() - 1) {
                    outRect.bottom = DensityUtils.dp2px(12.0F);
                }

            }
        });
        // The adapter holds the same members list object, so the clear and addAll calls in
        // loadMembers show up after notifyDataSetChanged without passing it a new list.
        adapter = new SubTeamListActivity2.SubTeamAdapter(members, new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // The adapter supplies the clicked item as an Object; it is cast to
                // TeamMemberInfo, and its uid and its relationType as a string go to the detail
                // screen.
                openMemberDetail(position, (TeamMemberInfo) object);
            }

            public void openMemberDetail(int position, TeamMemberInfo object) {
                TeamMemberDetailActivity2.start(SeekTeamMemberActivity2.this, object.uid, String.valueOf(object.relationType));
            }
        });
        recyclerView.setAdapter(adapter);


    }

    private void search() {
        // Input made only of spaces trims to length 0 and is rejected with a toast before any
        // progress indicator is shown or request is made.
        if (etSeek.getText().toString().trim().length() <= 0) {
            ToastHelper.showToast("请输入搜索内容");
            return;
        }

        // progressHud comes from BaseActivity, and each callback in loadMembers dismisses it.
        progressHud.show();
        pageNo = 1;
        loadMembers();
    }

    @OnClick({R.id.back_btn, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }


    public void loadMembers() {
        JsonObject jo = new JsonObject();
        // Builds {"searchContent": <trimmed text>} as the whole request body; searchType and
        // pageNo are not included.
        jo.addProperty("searchContent", etSeek.getText().toString().trim());

        RequestBody body = RequestBody.create(MediaType.get("application/json"), new Gson().toJson(jo));

        ApiManager.getInstance().searchTeamMember(body, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                progressHud.dismiss();

                // A delay of 0 ends any running refresh or load-more animation at once, on success
                // and on failure alike.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);

                // Only meta.code 200 changes the list; any other code shows meta.msg and leaves
                // the previous rows in place.
                if (result.meta.code == 200) {
                    if (pageNo == 1) {
                        members.clear();
                    }
                    members.addAll(result.results);
                    adapter.notifyDataSetChanged();

                    // A has_next of false becomes setNoMoreData(true), telling the layout there is
                    // nothing further to load.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }

                // Runs for error codes too, so a failed first search still shows the placeholder
                // while the list is empty.
                updateEmptyState();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();

                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);

                // On failure, the rows from the last successful search stay visible; only the
                // placeholder check runs again.
                ToastHelper.showToast(msg);
                updateEmptyState();
            }
        });
    }

    // Shows the empty placeholder instead of the list when there are no results
    private void updateEmptyState() {
        if (members.isEmpty()) {
            refreshLayout.setRefreshContent(emptyView);
        } else {
            refreshLayout.setRefreshContent(recyclerView);
        }
    }

}
