/*
 * Shows income for four periods in a ViewPager, with one MyIncomeFragment per page index and a
 * CommonNavigator tab bar above it. Each tab shows a label from PERIOD_TITLES and the matching
 * estimate, which getEstimate takes from the shared income field. That field starts as a fresh
 * LastMonthIncome and is replaced when the summary request returns on the main thread. The
 * navigator then rebuilds its tabs so the new figures appear. The statement link fetches a URL
 * through IncomeApi and opens it in WebViewActivity.
 */
package com.app.bfb.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.fragment.MyIncomeFragment;
import com.app.bfb.wallet.widget.view.MyIncomePagerTitleView;
import com.app.bfb.web_view.WebViewActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiManager;
import unnamed.IncomeApi;
import unnamed.RequestParams;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 我的收益：今日/昨日/本月/上月四个时段（标签上显示预估收益），每页一个 MyIncomeFragment 展示该时段按平台的收益
 */
public class MyIncomeActivity extends BaseActivity {

    /**
     * Its length sets both the adapter's page count and the navigator's tab count, so pages and
     * tabs stay aligned at four.
     */
    private static final String[] PERIOD_TITLES = {"今日预估", "昨日预估", "本月预估", "上月预估"};

    private ViewPager viewPager;
    private CommonNavigator navigator;
    /**
     * Not final, because onIncomeSummary swaps in the server object; getEstimate always reads
     * whichever object is current.
     */
    private LastMonthIncome income = new LastMonthIncome();
    private final IncomeApi incomeApi = new IncomeApi();
    /**
     * Kept so onDestroy can cancel the summary request.
     */
    private Disposable incomeDisposable;

    /**
     * @param position 0 今日，1 昨日，2 本月，3 上月
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyIncomeActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_statement).setOnClickListener(v -> openStatement());
        viewPager = findViewById(R.id.viewPager);
        // The adapter is set and the indicator bound before the start page is chosen, so
        // setCurrentItem moves the tab highlight too; ViewPager clamps an out-of-range position to
        // the first or last page.
        viewPager.setAdapter(new PeriodPagerAdapter());
        initIndicator();
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        loadIncomeSummary();
    }

    @Override
    public void onDestroy() {
        if (incomeDisposable != null) {
            incomeDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        navigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the width instead of letting them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return PERIOD_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyIncomePagerTitleView titleView = new MyIncomePagerTitleView(context);
                // Tabs built before the summary arrives read from the initial object; after
                // notifyDataSetChanged, the rebuilt tabs read the loaded values.
                titleView.setTvTitle(getEstimate(index));
                titleView.setText(PERIOD_TITLES[index]);
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the selected tab.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private String getEstimate(int index) {
        switch (index) {
            case 0:
                return income.today_estimate;
            case 1:
                return income.yesterday_estimate;
            case 2:
                return income.month_estimate;
            // Index 3 and any other value fall through to the last-month estimate.
            default:
                return income.last_month_estimate;
        }
    }

    private void loadIncomeSummary() {
        RequestParams params = new RequestParams.Builder()
                .setCacheMode(3)
                .setSaveFlag(1)
                .build();
        incomeDisposable = ApiManager.getInstance().fetchLastMonthIncome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(this::onIncomeSummary, Throwable::printStackTrace);
    }

    private void onIncomeSummary(BasicInfo<LastMonthIncome> info) {
        // A code other than 200, or missing data, leaves the previous figures untouched.
        if (info.code == 200 && info.data != null) {
            income = info.data;
            // A null yesterday value becomes "0" so that tab shows a number; other null fields are
            // left as they are.
            if (income.yesterday_estimate == null) {
                income.yesterday_estimate = "0";
            }
            // Rebuilds every tab through getTitleView, which is how the new estimates reach the
            // views.
            navigator.notifyDataSetChanged();
        }
    }

    private void openStatement() {
        progressHud.show();
        incomeApi.fetchIncomeUrl(result -> {
            progressHud.dismiss();
            // On success, result.data is cast to String and handed to WebViewActivity.open as the
            // page to show.
            if (result.status == IncomeApi.Result.Status.SUCCESS) {
                WebViewActivity.open(this, (String) result.data);
            } else {
                ToastHelper.showToast(result.message);
            }
        });
    }

    /** 当前时段：0 今日，1 昨日，2 本月，3 上月 */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    class PeriodPagerAdapter extends FragmentPagerAdapter {

        PeriodPagerAdapter() {
            // Uses the activity's fragment manager; FragmentPagerAdapter calls getItem only for a
            // position with no fragment already attached, so newInstance is not called again on
            // every swipe.
            super(getSupportFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return MyIncomeFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return PERIOD_TITLES.length;
        }
    }
}
