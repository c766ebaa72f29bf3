/*
 * Shows a paged list of business-college courses for one course module, which start() passes in as
 * name, id and module position. Pages come from ApiManager into the shared courses list, and the
 * inner ItemAdapter renders it. Pull-to-refresh reloads from page 1 and load-more asks for the
 * next page; the page counter rolls back when a request fails. A tapped course opens a web page, a
 * converted link, a video or an article, depending on its choose value. Web opens are reported and
 * posted on EventBus, and the activity also listens on EventBus to patch single rows and to reload
 * after login.
 */
package com.app.bfb.marketing.activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.fragment.BusinessCollegeFragment;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.web_view.BusinessCollegeArticleDetailActivity;
import com.app.bfb.web_view.WebViewActivity;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.CollegeItemInfo;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.SettingsLoader;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.TransformLauncher;

public class BusinessCollegeCourseListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;

    private String courseModuleId;//课程模块ID

    /**
     * Read from the intent with -1 as the default. This class only passes it on when it opens
     * courses and posts learn events.
     */
    private int modulePosition;//模块位置

    /**
     * Last page requested, counted from 1 after the first load. loadCourses increments it before
     * each request and restores it on failure.
     */
    private int page;//页数

    private ItemAdapter adapter;

    /**
     * The same list instance the adapter holds, so changes here appear in the RecyclerView once
     * the adapter is notified.
     */
    private List<BusinessCollegeItemBean> courses = new ArrayList<>();

    /**
     * Converts a course url for choose 2 courses; its callback is handled in handleTransform.
     */
    public final TransformLauncher transformPresenter = new TransformLauncher(this);


    /**
     * Opens this screen; the three extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, String courseModuleName, String courseModuleId, int modulePosition) {
        Intent starter = new Intent(context, BusinessCollegeCourseListActivity.class);
        starter.putExtra("name", courseModuleName);
        starter.putExtra("id", courseModuleId);
        starter.putExtra("module_position", modulePosition);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_college_course_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; this activity handles CollegeItemInfo and
        // LoginStateEvent events.
        EventBus.getDefault().register(this);

        //设置状态栏背景色
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The status bar view is painted white with dark icons. Below API 23 it is painted
            // black instead, where the themed getColor overload does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightStatusBar(this, true);

        Intent intent = getIntent();
        setupTitleBar(true, intent.getStringExtra("name"), false, false);

        courseModuleId = intent.getStringExtra("id");
        modulePosition = intent.getIntExtra("module_position", -1);

        initList();

        // The loading dialog stays up until the first loadCourses callback dismisses it.
        progressHud.show();

        loadCourses(1);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.iv_to_top)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_to_top:
                scrollToTop();
                break;
        }
    }

    /**
     * 初始化列表控件
     */
    private void initList() {
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1. The 2 passed for load more only selects the
                // load-more path in loadCourses; it is not a page number.
                loadCourses(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourses(2);
            }
        });

        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first item gets 8dp above it and every item gets 8dp below, which gives 8dp
                // gaps and equal margins at the top and bottom of the list.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = DensityUtils.dp2px(8.0F);
                }
                outRect.bottom = DensityUtils.dp2px(8.0F);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // One helper lives as long as this listener and sets ivToTop's visibility after each
            // scroll.
            BusinessCollegeFragment.ScrollOffsetHelper scrollOffsetHelper = new BusinessCollegeFragment.ScrollOffsetHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollOffsetHelper.updateButtonVisibility(recyclerView, ivToTop);
            }
        });
        adapter = new ItemAdapter(courses);
        adapter.setOnItemClickListener(new ItemClickListener<BusinessCollegeItemBean>() {
            @Override
            public void onItemClick(int position, BusinessCollegeItemBean item) {
                onCourseClick(item, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        // Stops any fling first so it cannot carry the list away after the jump to the first item,
        // then hides the back-to-top button.
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        ivToTop.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载课程
     *
     * @param type 1 刷新、2 加载更多
     */
    private void loadCourses(final int type) {
        // The page before this call is saved so a failed request leaves page where it was. For
        // example, with pages 1–3 shown, load more sends page 4; if that fails, page goes back to
        // 3 and the next load more asks for 4 again. A refresh sets page to 0 and sends 1, and a
        // failed refresh also returns page to 3, matching the list still on screen.
        final int lastPage = page;
        Map<String, String> param = new TreeMap<>();
        if (type == 1) {
            page = 0;
        }
        param.put("page", String.valueOf(++page));
        param.put("course_module_id", courseModuleId);
        ApiManager.getInstance().getBusinessCollegeCourses(param, new ApiCallback<BasicResult<List<BusinessCollegeItemBean>>>() {
            @Override
            public void onSuccess(BasicResult<List<BusinessCollegeItemBean>> result) {
                progressHud.dismiss();
                // Both finishers run whichever kind of load started this request, so the caller's
                // type does not need checking here.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // On refresh the old rows are dropped only after a good response, so a failed
                    // refresh keeps the current list on screen.
                    if (type == 1) {
                        scrollToTop();
                        courses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    courses.addAll(result.results);
                    adapter.notifyDataSetChanged();

                    // has_next false turns off further load-more. A later response with has_next
                    // true turns it back on.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    // A code other than 200 counts as failure: page is rolled back and the
                    // server's message is shown, with the list left untouched.
                    page = lastPage;
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                page = lastPage;
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 课程列表列表项点击
     */
    void onCourseClick(@NonNull BusinessCollegeItemBean item, final int position) {
        // Routes by choose. 1 opens url in the web view and records learning. 2 needs a login: it
        // converts url first and records on success, or else starts the login flow. 3 and 4 open
        // the video player or the article page with the module and list positions. Any other value
        // does nothing.
        switch (item.choose) {
            case 1:
                WebViewActivity.open(this, item.url);
                recordLearn(item, position);
                break;
            case 2:
                if (LoginChecker.isLoggedIn()) {
                    openTransformedUrl(item, position);
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case 3:
                CourseVideoPlayActivity.start(this, item, modulePosition, position);
                break;
            case 4:
                BusinessCollegeArticleDetailActivity.start(this, item, modulePosition, position);
                break;
        }
    }

    /**
     * 打开转链后的URL
     */
    private void openTransformedUrl(final BusinessCollegeItemBean item, final int position) {
        // The dialog shown here is dismissed in handleTransform, whatever the result status.
        progressHud.show();
        transformPresenter.requestTransform(
                item.url,
                result -> handleTransform(item, position, result));
    }

    /**
     * 处理转链结果
     */
    private void handleTransform(BusinessCollegeItemBean item, int position, SettingsLoader.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // data is cast to TransformInfo, so a SUCCESS result must carry one. Statuses
                // other than SUCCESS and FAILURE only dismiss the dialog.
                WebViewActivity.open(this, ((TransformInfo) result.data).url);
                recordLearn(item, position);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * 记录学习课程行为
     */
    private void recordLearn(BusinessCollegeItemBean item, int position) {
        // The report has a null callback and its outcome is not checked, so learn_nums is raised
        // locally instead of being reloaded.
        Map<String, String> param = new TreeMap<>();
        param.put("course_id", item.course_id);
        param.put("operation_type", "1");
        ApiManager.getInstance().reportCourseOperation(param, null);

        item.learn_nums++;
        // This activity is registered itself, so it also receives this event in eventUpdateCourse.
        EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, position));
    }

    /**
     * 更新商学院课程列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateCourse(CollegeItemInfo info) {
        int position = info.subPosition;
        // Positions outside the current list are ignored; with 5 courses, a subPosition of 5 or -1
        // changes nothing.
        if (position >= 0 && position <= courses.size() - 1) {
            courses.set(position, info.item);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 响应登录或退出登录情况
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogin(LoginStateEvent e) {
        // Only a login reloads the list from page 1; a logout leaves it as it is.
        if (e.loggedIn) {
            loadCourses(1);
        }
    }

    /**
     * Renders the activity's courses list through the same reference it was given, so it keeps no
     * copy of the data.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private List<BusinessCollegeItemBean> items;
        private ItemClickListener<BusinessCollegeItemBean> clickListener;

        public ItemAdapter(List<BusinessCollegeItemBean> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_business_college_course_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setOnItemClickListener(ItemClickListener<BusinessCollegeItemBean> listener) {
            this.clickListener = listener;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView coverImage;
            TextView nameView;
            TextView learnView;
            TextView shareView;
            TextView likeView;
            TextView dateView;

            /**
             * Set on each bind, so the click listener, which is also replaced on each bind,
             * reports the row's current position and item after the holder is reused.
             */
            private int position;
            private BusinessCollegeItemBean item;

            public ItemViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_img);
                nameView = itemView.findViewById(R.id.tv_name);
                learnView = itemView.findViewById(R.id.tv_learn);
                shareView = itemView.findViewById(R.id.tv_share);
                likeView = itemView.findViewById(R.id.tv_like);
                dateView = itemView.findViewById(R.id.tv_date);
            }

            public void bind(int position, BusinessCollegeItemBean item) {
                this.position = position;
                this.item = item;

                // The cover image is cropped to fill and given 8dp rounded corners.
                Glide.with(coverImage.getContext())
                        .load(item.img)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F))))
                        .into(coverImage);

                nameView.setText(item.course_name);
                // Counts go through formatWan before display. The learn count is the one
                // recordLearn raises locally. is_like equal to 1 marks the like view as selected.
                learnView.setText(String.format("%s人已学习", BigDecimalUtils.formatWan(String.valueOf(item.learn_nums), 2)));
                shareView.setText(BigDecimalUtils.formatWan(String.valueOf(item.share_nums), 2));
                likeView.setText(BigDecimalUtils.formatWan(String.valueOf(item.like_nums), 2));
                likeView.setSelected(item.is_like == 1);
                dateView.setText(item.publish_date);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks before a listener is set are ignored.
                        if (clickListener != null)
                            clickListener.onItemClick(ItemViewHolder.this.position, ItemViewHolder.this.item);
                    }
                });
            }
        }
    }
}
