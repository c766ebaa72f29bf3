/*
 * Shows a paged, pull-to-refresh list of course modules from the server and draws each module by
 * its type: a banner, a row of round icons, or a horizontal course strip. Every tap on an item
 * goes through onModuleClick, which uses the item's choose value to open a web page, a link first
 * resolved through the host MainActivity, a video page or an article page. moduleList is the same
 * list object the adapter reads, and pageNumber carries the page between refresh and load-more
 * requests. While the view exists, the fragment listens on the default EventBus: CollegeItemInfo
 * events replace one item in place, and login changes start a refresh. ScrollOffsetHelper
 * estimates how far the list has scrolled so the back-to-top button can be shown or hidden.
 */
package com.app.bfb.marketing.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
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

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.marketing.activity.BusinessCollegeCourseListActivity;
import com.app.bfb.marketing.activity.CourseVideoPlayActivity;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.entities.BusinessCollegeModuleBean;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.BusinessCollegeArticleDetailActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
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
import unnamed.IntValueHolder;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.SettingsLoader;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 商学院课程页面
 */
public class BusinessCollegeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These view fields are only assigned in onViewCreated, so the methods that use them
     * (scrollToTop, refresh, the event handlers) assume the view has been created.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView toTopView;//回到顶部
    ImageView publicityMaterialView;//宣传物料按钮

    /**
     * The adapter holds the moduleList reference itself, so list content changes by mutating
     * moduleList and then calling a notify method.
     */
    private ModuleAdapter adapter;

    //页码
    private int pageNumber = 1;
    /**
     * Cleared on refresh and appended to on load-more; eventUpdateCourse also replaces entries
     * inside each module's item list.
     */
    private List<BusinessCollegeModuleBean> moduleList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_college_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Not every layout has a status bar placeholder view, so the colouring is skipped when
        // none is found.
        View mStatusBarView = StatusBarUtils.findStatusBarView(view);
        if (mStatusBarView != null) {
            // The two-argument getColor exists only from API 23. Older versions use the deprecated
            // form, and the two branches also use different colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mStatusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                //这里需要查找 android M颜色获取方式
                mStatusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightStatusBar(getActivity(), true);

        publicityMaterialView = view.findViewById(R.id.iv_publicity_material);
        publicityMaterialView.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        toTopView = view.findViewById(R.id.iv_to_top);
        toTopView.setOnClickListener(this);

        // Refresh always restarts from page 1. Load-more advances pageNumber before the request,
        // and loadModules moves it back if that page fails.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadModules(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the call so loadModules sends the next page; for example,
                // after page 1 is shown, this sends page 2.
                pageNumber++;
                loadModules(2);
            }
        });

        // The adapter is attached before the first loadModules call so the callback always has an
        // adapter to notify.
        adapter = new ModuleAdapter(moduleList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // One helper per listener, so its cache of item heights lasts across all scroll events
            // of this list.
            ScrollOffsetHelper scrollHelper = new ScrollOffsetHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //recyclerView滑动距离
                scrollHelper.updateButtonVisibility(recyclerView, toTopView);
            }

        });

        //事件监听
        EventBus.getDefault().register(this);

        // The progress HUD is shown only for this first load; both loadModules callbacks dismiss
        // it. loadPublicityConfig runs in parallel and does not touch it.
        progressHud.show();
        loadModules(1);
        loadPublicityConfig();
    }

    /**
     * Pairs with the register call in onViewCreated. Both subscribers touch views and the adapter,
     * so they must stop receiving events once the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        //取消事件监听
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the back-to-top and publicity buttons have this listener.
        switch (v.getId()) {
            case R.id.iv_to_top:
                scrollToTop();
                break;
            case R.id.iv_publicity_material:
                // Only posts an IntValueHolder with value 3 on the default bus; this fragment has
                // no subscriber for that type.
                EventBus.getDefault().post(new IntValueHolder(3));
                break;
        }
    }

    public void scrollToTop() {
        // Stopping a running fling first keeps it from carrying the list away from the top right
        // after the jump.
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // An offset of 0 puts the top of item 0 flush with the top edge, rather than just
            // bringing it into view.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // The button is hidden at once instead of waiting for the scroll listener to recompute the
        // offset.
        toTopView.setVisibility(View.INVISIBLE);
    }

    /**
     * autoRefresh fires the listener's onRefresh, so this ends in loadModules(1) with the list
     * already back at the top.
     */
    public void refresh() {
        scrollToTop();
        refreshLayout.autoRefresh();
    }

    /**
     * @param refreshType 1 刷新，2 加载更多
     */
    private void loadModules(final int refreshType) {
        // Sends only the page number. Type 1 resets it to 1 first; type 2 uses the value
        // onLoadMore already incremented.
        Map<String, String> p = new HashMap<>();
        if (refreshType == 1) {
            pageNumber = 1;
        }
        p.put("page", String.valueOf(pageNumber));
        ApiManager.getInstance().fetchCollegeModules(p, new ApiCallback<BasicResult<List<BusinessCollegeModuleBean>>>() {

            @Override
            public void onSuccess(BasicResult<List<BusinessCollegeModuleBean>> t) {
                // Both indicators are finished whatever the request type, so whichever one is
                // running stops.
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (t.meta.code == 200) {
                    // On refresh the old modules are dropped before the new page is appended; on
                    // load-more the page is added after the existing ones.
                    if (refreshType == 1) {
                        moduleList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    moduleList.addAll(t.results);
                    adapter.notifyDataSetChanged();
                    // When the server reports no next page, further load-more is disabled until
                    // the next refresh.
                    refreshLayout.setNoMoreData(!t.meta.has_next);
                } else {
                    // A failed refresh keeps the old list and shows nothing. A failed load-more
                    // shows the message and steps pageNumber back, so a retry asks for the same
                    // page again: 3 fails, becomes 2, and the next load-more sends 3.
                    if (refreshType == 2) {
                        ToastHelper.showToast(t.meta.msg);
                        pageNumber--;
                    }
                }
            }

            @Override
            public void onFailure(String exception) {
                // Same rollback as a non-200 reply, but the toast shows the failure string;
                // refresh failures stay silent.
                progressHud.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (refreshType == 2) {
                    pageNumber--;
                    ToastHelper.showToast(exception);
                }
            }
        });
    }

    /**
     * @param course_module_position 一级位置
     *                               subPosition 二级位置
     */
    void onModuleClick(BusinessCollegeModuleBean bean, int course_module_position, int subPosition) {
        // subPosition indexes the module's item list. Both positions are passed on so a later
        // CollegeItemInfo event can find this item again. choose values other than 1 to 4 do
        // nothing.
        BusinessCollegeItemBean itemBean = bean.list.get(subPosition);
        switch (itemBean.choose) {
            case 1://链接
                // A plain link opens at once with no login check, and then counts as learned.
                WebViewActivity.open(activity, itemBean.url);
                //调用学习接口
                recordLearn(itemBean, course_module_position, subPosition);
                break;
            case 2://内部课程
                // An internal course needs a logged-in user. Otherwise a verification step starts
                // and nothing is recorded or opened.
                if (!LoginChecker.isLoggedIn()) {
                    AppJumpHelper.preloadVerify(activity);
                    return;
                }
                openCourse(itemBean, course_module_position, subPosition);
                break;
            case 3://视频课
                // Video and article items hand the item and both positions to their own activity;
                // no learning record is sent from here.
                CourseVideoPlayActivity.start(activity, bean.list.get(subPosition), course_module_position, subPosition);
                break;
            case 4://图文课
                BusinessCollegeArticleDetailActivity.start(activity, bean.list.get(subPosition), course_module_position, subPosition);
                break;
        }
    }

    private void openCourse(BusinessCollegeItemBean bean, int course_module_position, int subPosition) {
        // The HUD shown here is dismissed in onTransformed.
        progressHud.show();
        // The cast assumes this fragment is always hosted by MainActivity; under any other host it
        // throws ClassCastException.
        MainActivity activity = (MainActivity) this.activity;
        //1.请求数据
        activity.transformLauncher.requestTransform(bean.url, result -> onTransformed(bean, course_module_position, subPosition, result));
    }

    /**
     * 转化链接
     *
     * @param course_module_position 一级位置
     *                               subPosition 二级位置
     */
    private void onTransformed(BusinessCollegeItemBean bean, int course_module_position, int subPosition, SettingsLoader.Result result) {
        // Resolves the callback from the host's transform launcher. The HUD is dismissed for every
        // status, but only SUCCESS opens the returned URL and records learning, and only FAILURE
        // shows a message.
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                WebViewActivity.open(getActivity(), ((TransformInfo) result.data).url);
                //接口请求
                recordLearn(bean, course_module_position, subPosition);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    private void recordLearn(BusinessCollegeItemBean bean, int course_module_position, int subPosition) {
        // Sends course_id with operation_type 1. The null callback means the result is never
        // checked.
        Map<String, String> p = new TreeMap<>();
        p.put("course_id", bean.course_id);
        //1记录学习记录
        p.put("operation_type", "1");
        ApiManager.getInstance().reportCourseOperation(p, null);

        // The count is raised locally and the item is posted with its positions. This fragment's
        // own eventUpdateCourse receives the post and redraws that module row, so the new count
        // shows without a reload.
        bean.learn_nums++;
        EventBus.getDefault().post(new CollegeItemInfo(bean, course_module_position, subPosition));
    }

    /**
     * 加载宣传物料配置信息
     */
    private void loadPublicityConfig() {
        // Asks for the show_publicity_material setting. Only a 200 reply changes the button: 0
        // hides it and any other value shows it. On failure the button keeps its layout
        // visibility.
        Map<String, String> p = new TreeMap<>();
        p.put("name", "show_publicity_material");
        ApiManager.getInstance().getConfiguration(p, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> t) {
                if (t.meta.code == 200) {
                    publicityMaterialView.setVisibility(
                            t.results.show_publicity_material == 0 ? View.INVISIBLE : View.VISIBLE
                    );
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    /**
     * Renders one row per module, and each module type has its own view holder.
     */
    public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
        private List<BusinessCollegeModuleBean> modules;

        ModuleAdapter(List<BusinessCollegeModuleBean> modules) {
            this.modules = modules;
        }

        @Override
        public int getItemViewType(int position) {
            // module_type is used directly as the view type: 1 is a banner, 2 an icon row, 3 a
            // course strip, and any other value gets an empty view.
            return modules.get(position).module_type;
        }

        @NonNull
        @Override
        public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == 1) {
                return new BannerModuleViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_business_college_banner,
                        parent,
                        false));

            } else if (viewType == 2) {
                // The icon row is built in code at a fixed 97dp height; its columns are only added
                // in bind.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(97.0F)
                ));
                return new GridModuleViewHolder(linearLayout);

            } else if (viewType == 3) {
                return new CourseModuleViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.item_business_college_course,
                        parent,
                        false));

            } else {
                // Unknown module types get a bare View with an empty bind, so new server types
                // show as blank rows instead of failing.
                return new ModuleViewHolder(new View(context)) {//未知类型显示空视图
                    @Override
                    public void bind(BusinessCollegeModuleBean module, int course_module_position) {
                    }
                };
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
            holder.bind(modules.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return modules == null ? 0 : modules.size();
        }

        public abstract class ModuleViewHolder extends RecyclerView.ViewHolder {
            /**
             * Every holder binds through the same bind(module, position) call, so onBindViewHolder
             * needs no type checks.
             */
            ModuleViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public abstract void bind(BusinessCollegeModuleBean module, int course_module_position);
        }

        public class CourseModuleViewHolder extends ModuleViewHolder {

            private final TextView nameView;
            private final RecyclerView itemsView;
            private final TextView moreView;

            /**
             * Stored on each bind so that listeners, which read them through
             * CourseModuleViewHolder.this, always use the module currently bound to this recycled
             * holder.
             */
            private BusinessCollegeModuleBean module;
            private int course_module_position;

            CourseModuleViewHolder(@NonNull View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(R.id.tv_course_module_name);
                this.moreView = itemView.findViewById(R.id.tv_more);
                this.itemsView = itemView.findViewById(R.id.recyclerView);
                itemsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Gives the first course card a 14dp left inset and every card an 8dp right gap.
                itemsView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect,
                                               @NonNull View view,
                                               @NonNull RecyclerView parent,
                                               @NonNull RecyclerView.State state) {
                        if (parent.getChildLayoutPosition(view) == 0) {
                            outRect.left = DensityUtils.dp2px(14.0F);
                        }
                        outRect.right = DensityUtils.dp2px(8.0F);
                    }
                });
            }

            @Override
            public void bind(BusinessCollegeModuleBean module, int course_module_position) {
                // Each bind also sets a new ItemAdapter over module.list, so an item replaced in
                // that list shows once the row is rebound.
                this.module = module;
                this.course_module_position = course_module_position;
                nameView.setText(module.course_module_name);
                // The "more" link appears only when the module has more than three items: four
                // items show it, three hide it.
                if (module.list.size() > 3) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full course list with the module's name, id and its position
                        // in moduleList.
                        BusinessCollegeCourseListActivity.start(activity, CourseModuleViewHolder.this.module.course_module_name, CourseModuleViewHolder.this.module.course_module_id, CourseModuleViewHolder.this.course_module_position);
                    }
                });

                //设置课程列表
                itemsView.setAdapter(new ItemAdapter(module.list));
            }

            class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

                /**
                 * Item list of one module, shared with that module, not copied.
                 */
                private List<BusinessCollegeItemBean> items;

                ItemAdapter(List<BusinessCollegeItemBean> items) {
                    this.items = items;
                }

                @NonNull
                @Override
                public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new ViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(
                                    R.layout.item_business_college_course_sub_item,
                                    parent,
                                    false
                            )
                    );
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                    holder.bind(items.get(position), position);
                }

                @Override
                public int getItemCount() {
                    return items == null ? 0 : items.size();
                }

                public class ViewHolder extends RecyclerView.ViewHolder {
                    private final ImageView imageView;
                    private final TextView nameView;
                    private final TextView learnView;

                    /**
                     * Kept so the click listener reports the position bound most recently.
                     */
                    private BusinessCollegeItemBean item;
                    private int position;

                    ViewHolder(@NonNull View itemView) {
                        super(itemView);
                        imageView = itemView.findViewById(R.id.iv_img);
                        nameView = itemView.findViewById(R.id.tv_course_name);
                        learnView = itemView.findViewById(R.id.tv_learn);
                    }

                    /**
                     * Loads the image with a center crop and 5dp rounded corners. The learner line
                     * is built with SpanUtils, where setFontSize applies only to the span appended
                     * just before it, so only the " 人已学习" suffix gets size 10.
                     */
                    public void bind(BusinessCollegeItemBean item, int position) {
                        this.item = item;
                        this.position = position;

                        //图片内容
                        Glide.with(imageView)
                                .load(item.img)
                                .apply(new RequestOptions().transform(
                                        new CenterCrop(),
                                        new RoundedCorners(DensityUtils.dp2px(5.0F))
                                ))
                                .into(imageView);
                        //课程名称
                        nameView.setText(item.course_name);
                        //学习数字
                        SpanUtils.with(learnView)
                                .append(BigDecimalUtils.formatWan(String.valueOf(item.learn_nums), 2))
                                .append(" 人已学习")
                                .setFontSize(10, true)
                                .create();

                        //设置点击响应
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item's position in module.list becomes onModuleClick's
                                // subPosition.
                                onModuleClick(CourseModuleViewHolder.this.module, CourseModuleViewHolder.this.course_module_position, ViewHolder.this.position);
                            }
                        });
                    }
                }
            }
        }

        public class GridModuleViewHolder extends ModuleViewHolder {
            private BusinessCollegeModuleBean module;
            private int course_module_position;

            GridModuleViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public void bind(BusinessCollegeModuleBean module, int course_module_position) {
                // Holders are recycled, so all old columns are removed before new ones are added;
                // otherwise a rebind would pile one module's columns on top of the previous
                // module's.
                this.module = module;
                this.course_module_position = course_module_position;
                //将原来布局清空
                ((ViewGroup) itemView).removeAllViews();

                Context context = itemView.getContext();
                // One column per item, each with width 0 and weight 1, so they share the row
                // equally: four items each take a quarter.
                for (int i = 0; i < module.list.size(); i++) {
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

                    //配置子项
                    //图片部分
                    {
                        // A 42dp image, centred, 16dp below the top of its column, cropped to a
                        // circle.
                        ImageView imageView = new ImageView(context);
                        {
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                    DensityUtils.dp2px(42.0F),
                                    DensityUtils.dp2px(42.0F)
                            );
                            p.gravity = Gravity.CENTER_HORIZONTAL;
                            p.topMargin = DensityUtils.dp2px(16.0F);
                            layout.addView(imageView, p);
                        }
                        //加载图片
                        Glide.with(imageView)
                                .load(module.list.get(i).img)
                                .apply(new RequestOptions())
                                .transform(new CircleCrop()).into(imageView);
                    }

                    //名称
                    {
                        // A 12-size grey name, centred 6dp under the icon; font padding is off so
                        // that gap stays exact.
                        TextView textView = new TextView(context);
                        textView.setIncludeFontPadding(false);
                        textView.setTextSize(12);
                        textView.setTextColor(context.getResources().getColor(R.color._666666));

                        {
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            p.gravity = Gravity.CENTER_HORIZONTAL;
                            p.topMargin = DensityUtils.dp2px(6.0F);
                            layout.addView(textView, p);
                        }
                        //赋值
                        textView.setText(module.list.get(i).course_name);
                    }

                    //绑定点击响应点击
                    layout.setOnClickListener(new View.OnClickListener() {
                        // The index of the tapped column in its row is used as subPosition. This
                        // works because the columns are added in item order and the row holds
                        // nothing else.
                        @Override
                        public void onClick(View v) {
                            //点击
                            onModuleClick(
                                    GridModuleViewHolder.this.module,
                                    GridModuleViewHolder.this.course_module_position,
                                    ((ViewGroup) v.getParent()).indexOfChild(v)
                            );
                        }
                    });

                    //装入
                    ((ViewGroup) itemView).addView(layout);
                }

            }
        }

        public class BannerModuleViewHolder extends ModuleViewHolder {
            private final BGABanner banner;

            private BusinessCollegeModuleBean module;
            private int course_module_position;

            BannerModuleViewHolder(@NonNull View itemView) {
                super(itemView);
                banner = itemView.findViewById(R.id.banner);
            }

            @Override
            public void bind(BusinessCollegeModuleBean module, int course_module_position) {
                // Stored so the banner delegate always uses the module last bound to this holder.
                this.module = module;
                this.course_module_position = course_module_position;

                // Each banner page is assumed to be a LinearLayout whose first child is the
                // ImageView. A null model loads a null URL.
                banner.setAdapter((BGABanner.Adapter<LinearLayout, BusinessCollegeItemBean>) (banner, itemView, model, position) -> {
                    ImageView imageView = (ImageView) itemView.getChildAt(0);
                    String imgUrl = model == null ? null : model.img;
                    Glide.with(itemView.getContext())
                            .load(imgUrl)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(8.0F))))
                            .into(imageView);
                });

                //绑定图片代理点击
                banner.setDelegate((BGABanner.Delegate) (banner, itemView, model, position) -> {
                    //点击事件
                    onModuleClick(
                            BannerModuleViewHolder.this.module,
                            BannerModuleViewHolder.this.course_module_position,
                            position
                    );
                });

                // Pages are inflated from layout_college_banner, one per item in module.list; the
                // null third argument gives no tip texts. The delegate's position is the item's
                // index in module.list.
                banner.setData(R.layout.layout_college_banner, module.list, null);
            }
        }
    }

    /**
     * Estimates the list's scroll distance by adding up the heights of the items above the first
     * visible one.
     */
    public static class ScrollOffsetHelper {

        /**
         * A height is cached only when an item has been first visible; positions never cached read
         * as 0, so after a long jump the offset comes out lower.
         */
        private SparseIntArray heights = new SparseIntArray();

        /**
         * 显示回到顶部按钮
         */
        public void updateButtonVisibility(RecyclerView mRecyclerView, ImageView mToTopImg) {
            // The button shows once about one screen height has scrolled: a height of 1600 and an
            // offset of 1700 show it. An offset of 0 always hides it.
            int itemPosition = computeScrollOffset(mRecyclerView);
            if (itemPosition >= mRecyclerView.getHeight() && itemPosition != 0) {
                mToTopImg.setVisibility(View.VISIBLE);
            } else {
                mToTopImg.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * 计算recyclerView滑动的距离
         */
        int computeScrollOffset(RecyclerView mRecyclerView) {
            // Returns 0 when there is no layout manager or no first visible view.
            int offset = 0;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                View firstVisibleItem = linearLayoutManager.findViewByPosition(position);
                if (firstVisibleItem != null) {
                    int itemHeight = firstVisibleItem.getHeight();
                    // The current first item's height is cached before summing, so growing rows
                    // are picked up the next time they lead.
                    heights.put(position, itemHeight);
                    int itemTop = firstVisibleItem.getTop();
                    int itemPosition = position;
                    int totalHeight = 0;
                    for (int i = 0; i < itemPosition; i++) {
                        totalHeight += heights.get(i);
                    }
                    // Worked example: items 0 and 1 cached at 300 and 500, with item 2 first and
                    // its top at -120, gives 800 - (-120) = 920.
                    offset = totalHeight - itemTop;
                }
            }
            return offset;
        }
    }

    /**
     * 接收课程更新
     *
     * @param info 课程更新实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateCourse(CollegeItemInfo info) {
        // Both indices are checked against the current data, so an event that arrives after a
        // refresh has shrunk the list is dropped instead of throwing.
        int position = info.position;
        int subPosition = info.subPosition;

        if (position < 0 || position > moduleList.size() - 1) return;
        //noinspection ConstantConditions
        BusinessCollegeModuleBean module = moduleList.get(position);
        // The event's item replaces the stored one, and only that module row is notified. For
        // events from recordLearn this is the same object, already incremented.
        if (subPosition < 0 || subPosition > module.list.size() - 1) return;
        //noinspection ConstantConditions
        module.list.set(subPosition, info.item);
        //noinspection ConstantConditions
        adapter.notifyItemChanged(position);
    }

    /**
     * 登录状态变化时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogin(LoginStateEvent loginStateEvent)
    {
        // Reloads from page 1 through the refresh listener, so login-dependent data is fetched
        // again.
        refreshLayout.autoRefresh();
    }
}
