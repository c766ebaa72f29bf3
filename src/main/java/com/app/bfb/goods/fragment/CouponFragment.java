/*
 * Shows one category's goods as a paged list with pull-to-refresh, load-more and a back-to-top
 * button. The parent ClassifyInnerFragment sets the category before loading and supplies the
 * platform through getMallId; loadGoods sends both, plus page number and size, to the goods API
 * and appends results into goodsList, which the adapter displays. The first load runs from
 * lazyLoad only when the page is visible, its view exists and dataLoaded2 is false; a successful
 * load sets the flag and resetList clears it, allowing another automatic load.
 */
package com.app.bfb.goods.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.recyclerview.NormalGoodsListItemDecoration;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.AppUtils2;
import unnamed.EventTracker;
import unnamed.ToastHelper;

public class CouponFragment extends LazyFragment{
    /**
     * Items asked for per page; the server's has_next flag, not this size, decides when load-more
     * stops.
     */
    private static final int PAGE_SIZE=10;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView topButton;
    public SeekAdapter adapter;
    /**
     * Number of the last page requested; 0 means none yet, since loadGoods increments before
     * sending.
     */
    private int pageNo=0;
    public List<GoodsInfo> goodsList=new ArrayList<>();
    private View rootView;
    private View emptyView;
    private MallClassifyInfo classifyInfo;
    public boolean viewCreated;
    /**
     * Set after any successful load and cleared by resetList; lazyLoad fetches only while it is
     * false.
     */
    public boolean dataLoaded2;

    @Override
    public void lazyLoad() {
        if (visible && viewCreated && !dataLoaded2) {
            // The progress dialog is shown only for these automatic loads; pull-to-refresh and
            // load-more rely on the refresh layout's own indicator.
            progressHud.show();
            loadGoods(2);
        }
    }

    public void reload(){
        lazyLoad();
    }

    public void setClassifyInfo(MallClassifyInfo classifyInfo) {
        this.classifyInfo = classifyInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so the list and its scroll state
        // survive; on reuse it is detached from its old parent first, since Android refuses to add
        // a view that already has a parent.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.refresh_recycler_layout,container,false);
            viewCreated=true;
            initViews(rootView);
            // viewCreated is set before this call so lazyLoad can pass its check when the page is
            // already visible.
            lazyLoad();
        }else{
            final ViewGroup parent=(ViewGroup) rootView.getParent();
            if (parent!=null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        recyclerView=view.findViewById(R.id.recyclerView);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        topButton=view.findViewById(R.id.top_btn);
        // Inflated with the root as parent only for layout params; updateEmptyState swaps it in as
        // the refresh content when the list is empty.
        emptyView= LayoutInflater.from(context).inflate(R.layout.layout_no_commodity,(ViewGroup)view,false);
        adapter=new SeekAdapter(context,goodsList);
        recyclerView.addItemDecoration(new NormalGoodsListItemDecoration());
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                openGoodsAndTrack(position, (GoodsInfo) obj);
            }

            private void openGoodsAndTrack(int position, GoodsInfo goodsInfo) {
                AppJumpHelper.openGoodsDetail((BaseActivity) activity,goodsInfo);
                HashMap<String,String> params=new HashMap<>();
                params.put("Tab",classifyInfo.title);
                // Index is sent 1-based, so the first item reports 1.
                params.put("Index",String.valueOf(position+1));
                // Platform ids 1, 2 and 3 each log their own event name; any other id logs
                // nothing.
                switch (getPlatform()){
                    case 1:
                        EventTracker.trackEventWithParams("GoodList-TaoQuan",params);
                        break;
                    case 2:
                        EventTracker.trackEventWithParams("GoodList-JIngQuan",params);
                        break;
                    case 3:
                        EventTracker.trackEventWithParams("GoodList-PIngQuan",params);
                        break;
                }
            }

            @Override
            public void onItemOperate(int position, Object obj) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                int firstItem=layoutManager.findFirstVisibleItemPosition();
                // The button shows once the item at index 5 or later is the first visible one and
                // hides again above that.
                if (firstItem>=5){
                    topButton.setVisibility(View.VISIBLE);
                }else{
                    topButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadGoods(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadGoods(1);
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop(false);
            }
        });
    }

    public void scrollToTop(boolean reload){
        recyclerView.stopScroll();
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
        topButton.setVisibility(View.INVISIBLE);
        // With reload true, autoRefresh triggers onRefresh below, which reloads from page 1.
        if (reload){
            refreshLayout.autoRefresh();
        }
    }

    public int getPlatform(){
        // Requires this fragment to be a child of ClassifyInnerFragment, as the cast would
        // otherwise fail.
        return ((ClassifyInnerFragment)getParentFragment()).getMallId();
    }

    // loadMode 2 reloads from the first page, 1 loads the next page
    public void loadGoods(final int loadMode){
        // Saved so a failed or rejected request can roll pageNo back. Example: at page 3,
        // load-more sends page_no 4; on failure pageNo returns to 3 so the next try asks for 4
        // again. A reload from page 3 sends 1 and on failure also restores 3.
        final int lastPage = pageNo;
        Map<String,String> params=new TreeMap<>();
        if (loadMode==2){
            pageNo=0;
        }
        params.put("page_no",String.valueOf(++pageNo));
        params.put("page_size",String.valueOf(PAGE_SIZE));
        params.put("plate",toPlatformCode(getPlatform()));
        params.put("cid",classifyInfo.catid);
        ApiManager.getInstance().getGoodsList(params,new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                progressHud.dismiss();
                if (result.meta.code==200){
                    // The reply's if_see flag sets the application's initialized state (true only
                    // when it is 1); any error or failure sets it false.
                    MainApplication.sInstance.setInitialized(result.results.if_see==1);
                    dataLoaded2=true;
                    // A reload clears the list only when the reply arrives, so the old items stay
                    // on screen while the request is in flight.
                    if (loadMode==2){
                        scrollToTop(false);
                        goodsList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    goodsList.addAll(result.results.shop_info);
                    // New rows start where the old list ended. Example: 10 items plus 10 new gives
                    // size 20 and inserts 10 rows from position 10.
                    adapter.notifyItemRangeInserted(goodsList.size()-result.results.shop_info.size(),result.results.shop_info.size());
                    // Load-more is disabled when the server says there is no next page.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                    updateEmptyState();
                }else{
                    // For platform 3, code -10004 carries links from the server: schema_url is
                    // opened when the named app is installed, otherwise mobile_url opens in the
                    // in-app web view.
                    if (getPlatform()==3&&result.meta.code==-10004){
                        if (AppUtils2.isAppInstalled((BaseActivity)activity,"com.xunmeng.pinduoduo")){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url)));
                        }else{
                            WebViewActivity.open((BaseActivity) activity,result.results.mobile_url);
                        }
                        updateEmptyState();
                    }
                    MainApplication.sInstance.setInitialized(false);
                    ToastHelper.showToast(result.meta.msg);
                    pageNo = lastPage;
                }
                // Both finish calls run whichever action started the request, so neither indicator
                // is left spinning.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                MainApplication.sInstance.setInitialized(false);
                pageNo = lastPage;
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }
        });
    }

    public void resetList(){
        dataLoaded2=false;
        // The recycler view is put back as content in case the empty view had replaced it, and
        // load-more is re-enabled.
        refreshLayout.setRefreshContent(recyclerView);
        refreshLayout.setNoMoreData(false);
        goodsList.clear();
        adapter.notifyDataSetChanged();
    }

    private void updateEmptyState(){
        if (goodsList.isEmpty()){
            refreshLayout.setRefreshContent(emptyView);
        }else{
            refreshLayout.setRefreshContent(recyclerView);
        }
    }

    /**
     * Example: 2 gives "jd", 3 gives "pdd", and 1 or any other id gives "quan".
     */
    private String toPlatformCode(int platform){
        switch (platform){
            case 2:
                return "jd";
            case 3:
                return "pdd";
            case 1:
            default:
                return "quan";
        }
    }
}
