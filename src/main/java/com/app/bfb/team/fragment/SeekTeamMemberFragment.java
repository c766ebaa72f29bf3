/*
 * Fragment that runs one team-member search per keyword event and lists the matches. newInstance
 * stores a position and a starting keyword. onCreate reads them and registers with EventBus, and
 * getKeyword acts only on non-empty keywords whose position matches. searchMembers then clears the
 * list and sends the keyword along with the position as type. The response fills members, and
 * updateEmptyState swaps the refresh content between the list and a not-found view. The root view
 * is cached across view recreation. onDestroyView unbinds the views and unregisters from the bus.
 */
package com.app.bfb.team.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.activity.TeamMemberDetailActivity;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.KeywordEvent;
import unnamed.ToastHelper;

public class SeekTeamMemberFragment extends LazyFragment {
    private static final String POSITION_KEY = "position";
    private static final String KEYWORD_KEY = "keyword";
    /**
     * Assigned each time onCreateView binds the views, and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Position from the arguments; it filters keyword events and is sent as the type parameter.
     */
    private int position;
    private String keyword;

    private SubTeamListActivity.SubTeamAdapter adapter;
    private View emptyView;
    private int pageNum = 1;
    /**
     * Passed to the adapter. clear and addAll change this list in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<TeamMemberInfo> members = new ArrayList<>();
    /**
     * 1:刷新数据，2：加载更多数据
     */
    private int loadMode = 1;
    /**
     * Kept after onDestroyView, so a later onCreateView reuses it instead of inflating it again.
     */
    private View rootView;
    private boolean viewCreated;

    public static SeekTeamMemberFragment newInstance(int position, String keyword) {
        SeekTeamMemberFragment fragment = new SeekTeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION_KEY, position);
        bundle.putString(KEYWORD_KEY, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance. The keyword read here is only a starting value,
        // and each matching event replaces it.
        position = getArguments().getInt(POSITION_KEY);
        keyword = getArguments().getString(KEYWORD_KEY);
        // Registered here, and again in onCreateView only when not already registered, because
        // onDestroyView unregisters while the fragment itself can outlive its view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // The cached root may still sit in its old parent, so it is detached first; a view can
            // have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Binding again points the two fields at the same cached views. initViews is not
            // rerun, so the listeners and the adapter already set on those views remain.
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_seek_teammember, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
            viewCreated = true;
            lazyLoad();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        // Both gestures start disabled. The listener only records in loadMode which gesture fired,
        // and searchMembers reads that value to choose between replacing and appending.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMode = 2;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = 1;
            }
        });
        // Inflated with the refresh layout for params without being attached; updateEmptyState
        // swaps it in as the refresh content.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_contact, mRefreshLayout, false);
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setTextColor(getResources().getColor(R.color._3F3F40));
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(36f));
        textView.setText("未查询到此用户");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 12dp below the last member only. With 0 members, size() - 1 is -1, which
                // matches no position.
                if (parent.getChildLayoutPosition(view) == members.size() - 1) {
                    outRect.bottom = DensityUtils.dp2px(12f);
                }
            }
        });
        adapter = new SubTeamListActivity.SubTeamAdapter(members, new ItemClickListener<TeamMemberInfo>() {
            @Override
            public void onItemClick(int position, TeamMemberInfo teamMemberInfo) {
                // Opens member detail with the tapped member's uid, role_type and type.
                TeamMemberDetailActivity.start(context, teamMemberInfo.uid, teamMemberInfo.role_type, teamMemberInfo.type);
            }
        });
        adapter.setMode(1);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * 根据搜索框内容查找团队成员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getKeyword(KeywordEvent event) {
        // TextUtils.isEmpty treats null and "" alike, so both are ignored. Events for another
        // position are also skipped, because every registered instance receives each event.
        if (TextUtils.isEmpty(event.getKeyword())) return;
        if (event.getPosition() != position) return;
        keyword = event.getKeyword();
        searchMembers();
    }

    private void searchMembers() {
        progressHud.show();
        // The list is emptied and redrawn before the request, so old results disappear while the
        // progress indicator is showing.
        members.clear();
        adapter.notifyDataSetChanged();
        // The TreeMap keeps its keys in sorted order, so seek_content comes before type.
        Map<String, String> param = new TreeMap<>();
        param.put("seek_content", keyword);
        param.put("type", String.valueOf(position));
        ApiManager.getInstance().searchTeamMember(param, new ApiCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> result) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // With loadMode 1 the list is cleared again when the reply arrives, replacing
                    // any rows. With loadMode 2 the new results are appended.
                    if (loadMode == 1)
                        members.clear();
                    members.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    // When has_next is false, no-more-data is turned on, which stops further
                    // load-more calls.
                    mRefreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    if (loadMode == 2) {
                        // After a failed load-more, pageNum is stepped back by one.
                        pageNum--;
                    }
                }
                // Runs on every outcome, so an error that leaves the list empty still shows the
                // not-found view.
                updateEmptyState();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastHelper.showToast(msg);
                if (loadMode == 2) {
                    pageNum--;
                }
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState() {
        if (members.isEmpty()) {
            // setRefreshContent replaces the layout's content view, so the not-found view and the
            // list are never shown together.
            mRefreshLayout.setRefreshContent(emptyView);
        } else {
            mRefreshLayout.setRefreshContent(mRecyclerView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the two bound fields to null, while rootView keeps the view hierarchy for
        // reuse.
        unbinder.unbind();
        // Unregistered together with the view, so no event arrives while the views are unbound;
        // onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }

}
