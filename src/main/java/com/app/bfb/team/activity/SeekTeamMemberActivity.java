/*
 * Hosts a two-tab member search: a keyword EditText above a ViewPager of SeekTeamMemberFragment
 * pages, with a MagicIndicator tab strip bound to the pager. The keyboard search action and the
 * search button call search(true). Selecting a page calls search(false), so the current keyword is
 * quietly sent again when the user switches tabs. search() trims the text and posts a KeywordEvent
 * on the default EventBus carrying the keyword and the pager's current index; a blank keyword
 * posts nothing. SEARCH_OPTIONS sets the page count for both the pager adapter and the navigator,
 * so the two stay in step.
 */
package com.app.bfb.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.team.fragment.SeekTeamMemberFragment;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

import unnamed.KeywordEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 收益团队成员搜索：“搜个人”“搜团队”两页（SeekTeamMemberFragment，type 0/1），
 * 搜索词以 KeywordEvent 发给当前页
 */
public class SeekTeamMemberActivity extends BaseActivity {

    /**
     * Tab titles. The array length is the page count for both adapters, and each index is also the
     * position passed to SeekTeamMemberFragment.newInstance.
     */
    private static final String[] SEARCH_OPTIONS = {"搜个人", "搜团队"};

    @BindView(R.id.et_seek)
    EditText etSeek;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.page_vp)
    ViewPager mViewPager;

    /**
     * Starts the screen with no extras, so it always opens with an empty keyword.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SeekTeamMemberActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Transparency is requested before super.onCreate. The status-bar view lookup below runs
        // only after setContentView and ButterKnife.bind, against the inflated decor view.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_team_member);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) exists from API 23. Older versions use the one-argument form,
            // and the bar is painted black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // 结果列表在各搜索页里，本页的列表区域不用
        refreshLayout.setVisibility(View.GONE);

        // Only the keyboard search action is consumed (returns true). Every other action returns
        // false, so the EditText keeps its default handling.
        etSeek.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
                return true;
            }
            return false;
        });
        mViewPager.setAdapter(new SearchPagerAdapter());
        // Switching tabs re-runs the search with fromUser false. A non-blank keyword is posted
        // again for the newly selected index; a blank one is dropped without a toast.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                search(false);
            }
        });
        initIndicator();
    }

    /**
     * Builds the tab strip with one title per SEARCH_OPTIONS entry and a fixed-width red
     * underline, then ties the strip to mViewPager.
     */
    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the full width instead of sizing each one
        // to its text.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return SEARCH_OPTIONS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(SEARCH_OPTIONS[index]);
                titleView.setTextSize(15);
                titleView.setNormalColor(getResources().getColor(R.color._666666));
                titleView.setSelectedColor(getResources().getColor(R.color._333333));
                // Tapping a title only moves the pager. The search follows from onPageSelected,
                // which fires only when the page actually changes.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width below rather than the title
                // width. A 3dp radius on a 3dp-high line gives fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(16));
                indicator.setLineHeight(SizeUtils.dp2px(3));
                indicator.setRoundRadius(SizeUtils.dp2px(3));
                indicator.setColors(getResources().getColor(R.color._FE0000));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection callbacks to the indicator; without this,
        // swipes would not move the underline.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Both ids share one handler. The search button behaves like the keyboard action, including
     * the toast for an empty keyword.
     */
    @OnClick({R.id.back_btn, R.id.tv_search})
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        } else if (view.getId() == R.id.tv_search) {
            search(true);
        }
    }

    // fromUser: 用户点了搜索（空搜索词时提示）；切换页面时只在已有搜索词时搜索
    private void search(boolean fromUser) {
        String keyword = etSeek.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            if (fromUser) {
                ToastHelper.showToast("请输入搜索内容");
            }
            return;
        }
        // The index is 0 on 搜个人 and 1 on 搜团队. For example, searching "abc" on the second tab posts
        // KeywordEvent("abc", 1).
        EventBus.getDefault().post(new KeywordEvent(keyword, mViewPager.getCurrentItem()));
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the support fragment manager, so
     * getItem runs once per position. After that, new keywords reach a page only through
     * KeywordEvent.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {

        SearchPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The keyword passed here is whatever the field holds when the page is first created.
            // For the first page that is the empty text at startup.
            return SeekTeamMemberFragment.newInstance(position, etSeek.getText().toString().trim());
        }

        @Override
        public int getCount() {
            return SEARCH_OPTIONS.length;
        }
    }
}
