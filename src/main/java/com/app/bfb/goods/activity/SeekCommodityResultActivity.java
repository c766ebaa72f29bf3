/*
 * Shows search results for one keyword on the shopping source chosen by the integer form, reading
 * form and keyword from the launching intent. Filter bar callbacks, tab switches, new intents and
 * pull gestures all write the shared filter and paging fields and then call loadGoods. fetchGoods
 * turns those fields into a request to ApiManager.searchGoods and, on success, appends the
 * returned items to the goods list that SeekAdapter renders. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, so it gets login-state events between the two.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.widget.view.FilterBar3;
import com.app.bfb.goods.widget.view.FilterBarGoodsDouYin;
import com.app.bfb.goods.widget.view.FilterBarGoodsWeiPinHui;
import com.app.bfb.goods.widget.view.TabTitle2;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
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
import unnamed.AppUtils2;
import unnamed.AuthFailureReporter;
import unnamed.EventTracker;
import unnamed.LoginStateEvent;
import unnamed.SeekFormEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class SeekCommodityResultActivity extends BaseActivity {
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.app_bar_layout)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.tab_title)
  TabTitle2 mTabTitle;
  @BindView(R.id.top_btn)
  ImageView mTopBtn;
  @BindView(R.id.filterBar)
  FilterBar3 mFilterBar;
  @BindView(R.id.filterBarGoodsDouYin)
  FilterBarGoodsDouYin mFilterBarGoodsDouYin;
  @BindView(R.id.filterBarGoodsWeiPinHui)
  FilterBarGoodsWeiPinHui mFilterBarGoodsWeiPinHui;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  /**
   * Source code that selects the visible filter bar, the request "source" value, the auth branch
   * and scroll behaviour; applyFormVisibility handles 1, 2, 3, 5, 9, 11, 13 and 14.
   */
  private int form;
  /**
   * readIntent overwrites this default with the "SEEK" extra, so it becomes null when that extra
   * is absent.
   */
  private String keyword = "";
  private SeekAdapter adapter;
  /**
   * The same list instance is handed to SeekAdapter, so every add or clear here must be followed
   * by an adapter notify call.
   */
  private final List<GoodsInfo> goods = new ArrayList<>();
  /**
   * Inflated once in onCreate without attaching, then swapped in and out of the refresh layout by
   * updateEmptyView.
   */
  View emptyView;
  TextView emptyText;
  /**
   * Numeric sort code that sortValue turns into the request's "sort" string; 0 maps to an empty
   * string.
   */
  public int sortType = 0; // 排序方式
  public boolean hasCoupon; // 是否有券
  private String priceLow = "";
  private String priceHigh = "";
  public boolean onlyJdSelf; // 是否京东自营
  /**
   * Page last requested or returned; fetchGoods pre-increments it before each request and
   * overwrites it with the server's page_no on success.
   */
  private int pageNo = 1;
  /**
   * List id from the previous response, sent back only for form 3 requests once it is non-empty.
   */
  private String listId;
  /**
   * Echoed back to the server on the next request and reset to 0 on every refresh.
   */
  public int isNetworkCommodity = 0;

  public SeekCommodityResultActivity() {
  }

  /**
   * Only form and title are read back, by readIntent under the keys "form" and "SEEK".
   */
  public static void start(Context context, int form, String title, boolean update) {
    Intent intent = new Intent(context, SeekCommodityResultActivity.class);
    intent.putExtra("form", form);
    intent.putExtra("SEEK", title);
    intent.putExtra("deleteOperatePath", update);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    StatusBarUtils.setTransparentStatusBar(this);
    // The transparent status bar is set before super.onCreate, and ButterKnife.bind runs before
    // any bound view is used below.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_seek_commodity_result);
    ButterKnife.bind(this);
    View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
    if (statusBar != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Resources.getColor(int, Theme) needs API 23, so older devices take the single-argument
        // form, which here uses a different colour.
        statusBar.setBackgroundColor(getResources().getColor(R.color._F5F5F5, null));
      } else {
        statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
      }
    }
    StatusBarUtils.setLightStatusBar(this, true);
    // Must run before mTabTitle.setForm and mTvTitle.setText below, which read form and keyword.
    readIntent(getIntent());
    emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_commodity, mRefreshLayout, false);
    emptyView.setBackgroundColor(getResources().getColor(R.color._ffffff));
    emptyText = emptyView.findViewById(R.id.tv);
    emptyText.setText("没有找到相关的商品");
    emptyText.setTextColor(getResources().getColor(R.color._3F3F40));
    // Collapsing or expanding the app bar moves the filter bars, so their popup heights are
    // recomputed on every offset change.
    mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> {
      this.onAppBarOffsetChanged(appBarLayout, verticalOffset);
    });
    mTabTitle.setForm(form);
    mTabTitle.setOnTabSelectListener((tabIndex, tabForm) -> this.onTabSelected(tabIndex, tabForm));
    mTvTitle.setText(keyword);
    android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
    drawable.setColor(androidx.core.content.ContextCompat.getColor(this, R.color._ffffff));
    drawable.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
    // The eight values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
    // so only the two top corners are rounded by 12dp; the one drawable is shared by all three
    // filter bars.
    drawable.setCornerRadii(new float[] {SizeUtils.dp2px(12), SizeUtils.dp2px(12), SizeUtils.dp2px(12), SizeUtils.dp2px(12), 0, 0, 0, 0});
    mFilterBar.setCustomBackground(drawable);
    // Posted so the height is measured after the bar has been laid out; before that getHeight and
    // the screen location are still zero.
    mFilterBar.post(() -> this.updatePopupHeights());
    mFilterBar.setForm(form);
    mFilterBar.setOnFilterChangeListener((sortTypeResult, hasCouponResult, priceLowResult, priceHighResult, onlyJdSelfResult) -> {
      this.onFilterChanged(sortTypeResult, hasCouponResult, priceLowResult, priceHighResult, onlyJdSelfResult);
    });
    mFilterBarGoodsDouYin.setCustomBackground(drawable);
    mFilterBarGoodsDouYin.setOnFilterChangeListener(sortResult -> this.onGoodsFilterChanged(sortResult));
    mFilterBarGoodsWeiPinHui.setCustomBackground(drawable);
    mFilterBarGoodsWeiPinHui.setOnFilterChangeListener(sortResult -> this.onWeiPinHuiFilterChanged(sortResult));
    applyFormVisibility(form);
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Type 1 restarts from the first page and replaces the list.
        loadGoods(1);
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Type 2 requests the next page and appends it.
        loadGoods(2);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new SeekAdapter(this, goods); // 连接适配器与数据源，保证goods与adapter中的一致
    adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
      @Override
      public void onItemOperate(int position, Object json) {
        GoodsInfo model = (GoodsInfo) json;
      }

      @Override
      public void onItemClick(int position, Object json) {
        GoodsInfo model = (GoodsInfo) json;
        // Items whose itemSource is 3 get is_pdd_customer_search set on the list object itself
        // before the detail screen opens.
        if (model.itemSource == 3) {
          model.is_pdd_customer_search = 1;
        }
        AppJumpHelper.openGoodsDetail(SeekCommodityResultActivity.this, model);
      }
    });
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = manager == null ? 0 : manager.findFirstVisibleItemPosition();
        // The back-to-top button appears once the fifth row (position 4) is the first visible one;
        // INVISIBLE keeps its layout space.
        if (firstVisibleItem >= 4) {
          mTopBtn.setVisibility(View.VISIBLE);
        } else {
          mTopBtn.setVisibility(View.INVISIBLE);
        }
      }
    });
    progressHud.show();
    // The first page is requested before EventBus registration, so a login event can only trigger
    // a reload after this initial request has started.
    loadGoods(1);
    EventBus.getDefault().register(this);
    // Like the main bar, these popup heights are computed after layout by posting to each bar.
    mFilterBarGoodsWeiPinHui.post(() -> {
      this.updateWeiPinHuiPopupHeight();
    });
    mFilterBarGoodsDouYin.post(() -> {
      this.updateDouYinPopupHeight();
    });
    mFilterBarGoodsDouYin.selectDefaultSort();
    mFilterBarGoodsWeiPinHui.resetFilter();
  }

  private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    updatePopupHeights();
  }

  /**
   * Switching tab drops every filter back to its default and clears the list at once so results
   * from the old source are not shown while the new ones load; tabIndex is not used.
   */
  private void onTabSelected(int tabIndex, int tabForm) {
    form = tabForm;
    applyFormVisibility(form);
    sortType = 0;
    hasCoupon = false;
    priceLow = "";
    priceHigh = "";
    onlyJdSelf = false;
    progressHud.show();
    goods.clear();
    adapter.notifyDataSetChanged();
    loadGoods(1);
    if (form == 1) {
      EventTracker.trackEventWithParam("Search-All", "Goods-Type", "TaoBao");
    } else if (form == 2) {
      EventTracker.trackEventWithParam("Search-All", "Goods-Type", "JD");
    } else if (form == 3) {
      EventTracker.trackEventWithParam("Search-All", "Goods-Type", "PinDuoDuo");
    } else if (form == 9) {
      EventTracker.trackEventWithParam("Search-All", "Goods-Type", "DouYin");
    } else if (form == 5) {
      EventTracker.trackEventWithParam("Search-All", "Goods-Type", "VIPS");
    } else if (form == 11) {
      EventTracker.trackEventWithParam("Search-All", "Goods-Type", "KuaiShou");
    }
    // Logged on every tab switch, in addition to the per-source event above.
    EventTracker.trackEventWithParam("Manual-Search", "Source", "Home");
  }

  /**
   * Stores all five values from the main filter bar and reloads from page 1.
   */
  private void onFilterChanged(int sortTypeResult, boolean hasCouponResult, String priceLowResult, String priceHighResult, boolean onlyJdSelfResult) {
    sortType = sortTypeResult;
    hasCoupon = hasCouponResult;
    priceLow = priceLowResult;
    priceHigh = priceHighResult;
    onlyJdSelf = onlyJdSelfResult;
    progressHud.show();
    loadGoods(1);
  }

  /**
   * Only the sort changes; coupon, price and self-operated filters keep their current values.
   */
  private void onGoodsFilterChanged(int sortResult) {
    sortType = sortResult;
    progressHud.show();
    loadGoods(1);
  }

  private void onWeiPinHuiFilterChanged(int weiPinHuiSortResult) {
    sortType = weiPinHuiSortResult;
    progressHud.show();
    loadGoods(1);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.readIntent(intent);
    mTabTitle.setForm(form);
    mTvTitle.setText(keyword);
    applyFormVisibility(form);
    sortType = 0;
    hasCoupon = false;
    priceLow = "";
    priceHigh = "";
    onlyJdSelf = false;
    progressHud.show();
    goods.clear();
    adapter.notifyDataSetChanged();
    loadGoods(1);
  }

  @Override
  public void onBackPressed() {
    // The current source and the title text are posted before the activity finishes, so a
    // subscriber receives what was last shown.
    EventBus.getDefault().post(new SeekFormEvent(form, mTvTitle.getText().toString()));
    super.onBackPressed();
  }

  @OnClick({
    R.id.back_btn,
    R.id.top_btn,
    R.id.tv_title
  })
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.back_btn:
      this.onBackPressed();
      break;
    case R.id.top_btn:
      this.scrollToTop();
      break;
    case R.id.tv_title:
      // Tapping the title reopens the search screen pre-filled with the current source and text.
      SeekActivity.start(this, form, mTvTitle.getText().toString());
      break;
    }
  }

  private void readIntent(Intent intent) {
    // Source defaults to 1 when the extra is missing.
    form = intent.getIntExtra("form", 1);
    keyword = intent.getStringExtra("SEEK");
  }

  /**
   * Popup height is the space left below the bar; location[1] is the bar's top edge. Example:
   * screen 2400, top at 500, height 120 gives 1780, and a visible 130px navigation bar leaves
   * 1650.
   */
  private void updatePopupHeights() {
    int[] location = new int[2];
    mFilterBar.getLocationOnScreen(location);
    int screenHeight = ScreenUtils.getScreenHeight();
    int filterBarBottom = location[1];
    int filterBarHeight = mFilterBar.getHeight();
    int popupHeight = screenHeight - filterBarBottom - filterBarHeight;
    if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(this)) {
      int navBarHeight = BarUtils.getNavBarHeight();
      popupHeight -= navBarHeight;
    }
    mFilterBar.setPopupWindowHeight(popupHeight);
    // The other two bars are updated too, since app bar offset changes reach only this method.
    updateDouYinPopupHeight();
    updateWeiPinHuiPopupHeight();
  }

  /**
   * Same calculation as updatePopupHeights for this bar; any exception is caught and only printed.
   */
  private void updateDouYinPopupHeight() {
    try {
      int[] location = new int[2];
      mFilterBarGoodsDouYin.getLocationOnScreen(location);
      int screenHeight = ScreenUtils.getScreenHeight();
      int filterBarBottom = location[1];
      int filterBarHeight = mFilterBarGoodsDouYin.getHeight();
      int popupHeight = screenHeight - filterBarBottom - filterBarHeight;
      if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(this)) {
        int navBarHeight = BarUtils.getNavBarHeight();
        popupHeight -= navBarHeight;
      }
      mFilterBarGoodsDouYin.setPopupWindowHeight(popupHeight);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same calculation for the third filter bar, also catching and printing any exception.
   */
  private void updateWeiPinHuiPopupHeight() {
    try {
      int[] location = new int[2];
      mFilterBarGoodsWeiPinHui.getLocationOnScreen(location);
      int screenHeight = ScreenUtils.getScreenHeight();
      int filterBarBottom = location[1];
      int filterBarHeight = mFilterBarGoodsWeiPinHui.getHeight();
      int popupHeight = screenHeight - filterBarBottom - filterBarHeight;
      if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(this)) {
        int navBarHeight = BarUtils.getNavBarHeight();
        popupHeight -= navBarHeight;
      }
      mFilterBarGoodsWeiPinHui.setPopupWindowHeight(popupHeight);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sources not listed in the switch leave the bars' visibility as it was.
   */
  private void applyFormVisibility(int form) {
    switch (form) {
    case 1:
    case 2:
    case 3:
      mFilterBar.setForm(form);
      mFilterBar.setVisibility(View.VISIBLE);
      mFilterBarGoodsDouYin.setVisibility(View.GONE);
      mFilterBarGoodsWeiPinHui.setVisibility(View.GONE);
      break;
    case 5:
      mFilterBar.setVisibility(View.GONE);
      mFilterBarGoodsDouYin.setVisibility(View.GONE);
      mFilterBarGoodsWeiPinHui.setVisibility(View.VISIBLE);
      mFilterBarGoodsWeiPinHui.selectDefault();
      break;
    case 9:
    case 11:
      mFilterBar.setVisibility(View.GONE);
      mFilterBarGoodsDouYin.setVisibility(View.VISIBLE);
      mFilterBarGoodsDouYin.appendDefaultSort();
      mFilterBarGoodsWeiPinHui.setVisibility(View.GONE);
      break;
    case 14:
      mFilterBar.setForm(form);
      mFilterBar.setVisibility(View.VISIBLE);
      mFilterBarGoodsDouYin.setVisibility(View.GONE);
      mFilterBarGoodsWeiPinHui.setVisibility(View.GONE);
      mFilterBar.setCouponVisibility(View.GONE);
      break;
    case 13:
      mFilterBar.setVisibility(View.GONE);
      mFilterBarGoodsDouYin.setVisibility(View.GONE);
      mFilterBarGoodsWeiPinHui.setVisibility(View.GONE);
      break;
    }
    // Runs after the switch, so for form 14 the coupon option stays hidden, and only form 3 shows
    // it.
    if (form == 3) {
      mFilterBar.setCouponVisibility(View.VISIBLE);
    } else {
      mFilterBar.setCouponVisibility(View.GONE);
    }
    // The commission option is hidden only for form 11, which shares its filter bar with form 9.
    if (form == 11) {
      mFilterBarGoodsDouYin.setCommissionVisibility(View.GONE);
    } else {
      mFilterBarGoodsDouYin.setCommissionVisibility(View.VISIBLE);
    }
    try {
      ViewGroup.LayoutParams layoutParams = mTabTitle.getLayoutParams();
      if (layoutParams instanceof AppBarLayout.LayoutParams) {
        AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) layoutParams;
        // Without SCROLL_FLAG_SCROLL the tab title does not scroll off, so for form 13 it stays
        // pinned; other sources let it scroll away and return on any downward scroll.
        if (form == 13) {
          appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
          appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        // Setting the params back is what applies the changed scroll flags.
        mTabTitle.setLayoutParams(appBarParams);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 返回顶部
  private void scrollToTop() {
    // Both pending indicators are closed instantly so they do not fight the jump to the top.
    mRefreshLayout.finishRefresh(0);
    mRefreshLayout.finishLoadMore(0);
    // Posted so the jump happens after any pending layout, such as one from a list clear made just
    // before.
    mRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        // Stops any fling first, otherwise it would keep scrolling after the jump.
        mRecyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
          layoutManager.scrollToPositionWithOffset(0, 0);
        }
        mTopBtn.setVisibility(View.INVISIBLE);
        // The app bar is expanded too, so the tab title and filters come back into view.
        mAppBarLayout.setExpanded(true);
      }
    });
  }

  private void loadGoods(final int type) {
    fetchGoods(type);
  }

  /**
   * Parameters go into a TreeMap, so they are kept in key order. On refresh pageNo is set to 0 and
   * the pre-increment below sends page 1; after a response with page_no 3, load more sends 4.
   */
  private void fetchGoods(int type) {
    Map<String, String> params = new TreeMap<>();
    if (type == 1) {
      pageNo = 0;
      listId = "";
      isNetworkCommodity = 0;
    }
    // Booleans are sent as the strings "true" or "false".
    params.put("has_coupon", String.valueOf(hasCoupon));
    params.put("page_no", String.valueOf(++pageNo));
    params.put("keyword", keyword);
    // Default sort 0 is sent as an empty string.
    params.put("sort", sortValue(sortType));
    params.put("source", String.valueOf(form));
    // Only form 3 adds the customer-search flag, the check value and, from the second page on, the
    // list id.
    if (form == 3) {
      params.put("is_pdd_customer_search", String.valueOf(true));
      if (!TextUtils.isEmpty(listId)) {// 第二页开始会有list id(针对拼多多)
        params.put("list_id", listId);
      }
      params.put("check", "1");
    }
    // Unset price bounds are sent as empty strings, not omitted.
    params.put("price_low", priceLow);
    params.put("price_high", priceHigh);
    params.put("is_only_jd_self", String.valueOf(onlyJdSelf));
    params.put("is_network_commodity", String.valueOf(isNetworkCommodity));
    ApiManager.getInstance().searchGoods(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
      @Override
      public void onSuccess(final BasicResult<GoodsListInfo> result) {
        // Both refresh and load-more are finished whatever started the request.
        progressHud.dismiss();
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        if (result.meta.code == 200) {
          // Sets the application-wide initialized flag from if_see; every error path below sets it
          // to false.
          if (result.results.if_see == 1) {
            MainApplication.sInstance.setInitialized(true);
          } else {
            MainApplication.sInstance.setInitialized(false);
          }
          // Paging state comes from the response, so the next load more continues from the
          // server's page_no and list_id.
          listId = result.results.list_id;
          isNetworkCommodity = result.results.is_network_commodity;
          pageNo = result.results.page_no;
          // On refresh the old rows are cleared only now, so a failed refresh keeps the previous
          // results unless a tab switch or new intent already cleared them.
          if (type == 1) {
            scrollToTop();
            goods.clear();
            adapter.notifyDataSetChanged();
          }
          // Start index is taken before adding; with 20 rows and 20 new items this notifies
          // inserts at 20 to 39.
          int positionStart = goods.size();
          goods.addAll(result.results.shop_info);
          adapter.notifyItemRangeInserted(positionStart, result.results.shop_info.size());
          // When has_next is false, further load more is turned off.
          mRefreshLayout.setNoMoreData(!result.meta.has_next);
          if (!TextUtils.isEmpty(result.results.non_promotion_tops)) {
            ToastHelper.showToast(result.results.non_promotion_tops);
          }
        } else if (result.meta.code == -10004) {
          // 需要先完成对应平台的授权
          if (form == 3) {
            // If the app with this package is installed the schema_url opens through ACTION_VIEW,
            // otherwise mobile_url opens in the in-app web view.
            if (AppUtils2.isAppInstalled(SeekCommodityResultActivity.this, "com.xunmeng.pinduoduo")) {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url));
              startActivity(intent);
            } else {
              WebViewActivity.open(SeekCommodityResultActivity.this, result.results.mobile_url);
            }
          } else if (form == 1) {
            // For form 1 a login is shown first; the auth page opens only after it succeeds, and a
            // failure shows a toast and reports the code and message.
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
              @Override
              public void onSuccess(int loginResult, String openId, String nickname) {
                TbAuthActivity.start(SeekCommodityResultActivity.this, result.results.mobile_url, 1);
              }

              @Override
              public void onFailure(int code, String msg) {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                AuthFailureReporter.reportAuthFailure(code, msg);
              }
            });
          } else if (form == 5) {
            // Form 5 opens with the auth URL and mini-program details from the response; other
            // forms take no action on this code.
            AppJumpHelper.openVipshop(SeekCommodityResultActivity.this, result.results.mobileAuthUrl, result.results.wxMiniAppInfo.appSourceId, result.results.wxMiniAppInfo.pagePath);
          }
        } else {
          MainApplication.sInstance.setInitialized(false);
          ToastHelper.showToast(result.meta.msg);
          // A failed load more undoes the pre-increment so the next attempt requests the same
          // page.
          if (type == 2) {
            pageNo--;
          }
        }
        // Runs after every success-callback outcome, so the empty placeholder reflects the list
        // after any change.
        updateEmptyView();
      }

      @Override
      public void onFailure(String errMsg) {
        progressHud.dismiss();
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        MainApplication.sInstance.setInitialized(false);
        ToastHelper.showToast(errMsg);
        updateEmptyView();
        // Same rollback as the error-code path, here after a network failure.
        if (type == 2) {
          pageNo--;
        }
      }
    });
  }

  /**
   * Swaps the refresh layout's content view instead of toggling visibility, depending on whether
   * any rows are held.
   */
  private void updateEmptyView() {
    if (goods.isEmpty()) {
      mRefreshLayout.setRefreshContent(emptyView);
    } else {
      mRefreshLayout.setRefreshContent(mRecyclerView);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginStateChange(LoginStateEvent event) {
    if (event.loggedIn) {
      loadGoods(1);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    // Unregistering here pairs with the registration in onCreate, so no events reach a destroyed
    // activity.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Maps the numeric sort code to the request string; 4 and 13 both give coupon_desc, and 0 or any
   * unlisted code gives an empty string. Example: 6 gives price_desc.
   */
  private String sortValue(int sortType) {
    switch (sortType) {
    case 1:
      return "sales_asc"; // 销量从低到高
    case 2:
      return "sales_desc"; // 销量从高到低
    case 4:
    case 13:
      return "coupon_desc";
    case 14:
      return "coupon_asc";
    case 5:
      return "price_asc"; // 价格从低到高
    case 6:
      return "price_desc"; // 价格从高到低
    case 11:
      return "discount_asc"; // 折扣从低到高
    case 12:
      return "discount_desc"; // 折扣从高到低
    case 8:
      return "commission_desc"; // 佣金从高到低
    case 10:
      return "commission_rate_desc"; // 佣金比例
    default:
      return "";
    }
  }
}
