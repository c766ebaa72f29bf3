/*
 * Shows flash-sale time slots as a row of tabs over a ViewPager that holds one FlashSaleFragment
 * per slot. onCreate sets up the tab strip and requests the slot list. On success it fills the
 * shared timeLines list, builds a fresh pager adapter and selects the first slot with status 1.
 * The navigator adapter, the pager adapter and getTimeLine all read that one list. The fragments
 * map, keyed by pager position, lets the countdown, login events and updateTimeLines reach the
 * page shown at a given index.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.entities.FlashSaleInfo;
import com.app.bfb.goods.fragment.FlashSaleFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.LoginStateEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * Activity owning the slot list; pages get only their index and can read the matching slot through
 * getTimeLine.
 */
public class FlashSaleActivity extends BaseActivity {
    /**
     * PAGE_LIMIT and currentPage go out as the limit and page parameters of the time-line request.
     */
    private static final int PAGE_LIMIT = 10;
    private int currentPage = 1;
    /**
     * Both adapters read this field on every call, so assigning a new list in updateTimeLines is
     * what changes the tab and page counts.
     */
    private List<FlashSaleInfo.TimeLineBean> timeLines = new ArrayList<>();
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private FlashSalePagerAdapter pagerAdapter;
    /**
     * Set by page selection and by scheduleCountdown; updateTimeLines uses it to find which slot
     * was on screen before the list changed.
     */
    private int currentPosition;
    private CommonNavigator navigator;
    private boolean loading;
    /**
     * Cancelled and cleared in onDestroy when set.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown subscription; disposed before a new one is made and again in onDestroy, so at most
     * one countdown runs.
     */
    private Disposable disposable;
    /**
     * Entries are overwritten by position and never removed, so a key can outlive a page after the
     * list shrinks.
     */
    private SparseArray<FlashSaleFragment> fragments = new SparseArray<>();
    /**
     * Index of the slot the countdown targets; read when the countdown completes.
     */
    private int nextPosition;

    /**
     * Starts this screen with a boolean extra stored under the key deleteOperatePath.
     */
    public static void start(Context context, boolean deleteOperatePath) {
        Intent starter = new Intent(context, FlashSaleActivity.class);
        starter.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        // On API 23 and up the status bar is tinted with the theme-aware getColor overload; older
        // versions use the one-argument form.
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "淘抢购", false, false);
        initIndicator();
        // The progress indicator stays up until loadTimeLines gets a success or failure callback,
        // both of which dismiss it.
        progressHud.show();
        loadTimeLines();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Builds the tab strip; it starts empty because timeLines is empty until the first response
     * arrives.
     */
    private void initIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return timeLines.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Inflated without a parent, so the size comes from the explicit 75 by 50 dp
                // layout params set below.
                View rootView = LayoutInflater.from(context).inflate(R.layout.tab_flash_sale, null);
                TextView tvTime = rootView.findViewById(R.id.tv_time);
                TextView tvStatus = rootView.findViewById(R.id.tv_status);
                titleView.setContentView(rootView, new FrameLayout.LayoutParams(DensityUtils.dp2px(75.0F), DensityUtils.dp2px(50.0F)));
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tab gets a red background with white text; deselected tabs
                        // revert to a dark gray background with white_60 text.
                        rootView.setBackgroundColor(getResources().getColor(R.color._FF4D4F));
                        tvTime.setTextColor(getResources().getColor(R.color._ffffff));
                        tvStatus.setTextColor(getResources().getColor(R.color._ffffff));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        rootView.setBackgroundColor(Color.parseColor("#2F2F2F"));
                        tvTime.setTextColor(getResources().getColor(R.color.white_60));
                        tvStatus.setTextColor(getResources().getColor(R.color.white_60));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; ViewPagerHelper then keeps the tab
                        // selection in step with the page.
                        mViewPager.setCurrentItem(position);
                    }
                });
                // Text is read once when the title view is built; the unchanged-list branch of
                // updateTimeLines rewrites it in place later.
                tvTime.setText(timeLines.get(position).time);
                tvStatus.setText(getStatusText(timeLines.get(position).status));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so the selected tab is shown only by its colors.
                return null;
            }

        });
        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Kept current so updateTimeLines knows which slot the user is on.
                currentPosition = i;
            }
        });
    }

    private void loadTimeLines() {
        // Parameters go into a TreeMap, so they are held sorted by key; time is the current hour,
        // e.g. 14:00 at 14:37.
        Map<String, String> params = new TreeMap<>();
        params.put("time", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":00");
        params.put("today", "1");
        params.put("page", String.valueOf(currentPage));
        params.put("limit", String.valueOf(PAGE_LIMIT));
        ApiManager.getInstance().getFlashSaleTimeLine(params, new ApiCallback<BasicInfo<FlashSaleInfo>>() {
            @Override
            public void onSuccess(BasicInfo<FlashSaleInfo> info) {
                progressHud.dismiss();
                // Any code other than 200 leaves the old list and pages unchanged and only shows
                // the message.
                if (info.code == 200) {
                    timeLines.clear();
                    timeLines.addAll(info.data.timeLine);
                    navigator.notifyDataSetChanged();
                    // A new adapter is set on each success, which makes the pager build its pages
                    // again from the new list.
                    pagerAdapter = new FlashSalePagerAdapter(getSupportFragmentManager());
                    mViewPager.setAdapter(pagerAdapter);
                    mViewPager.setCurrentItem(findOngoingIndex());
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMessage);
            }
        });

    }

    /**
     * Returns the first index whose status is 1, or 0 when none matches or the list is empty;
     * statuses -1, -1, 1, 2 give 2.
     */
    private int findOngoingIndex() {
        int index = 0;
        for (int i = 0; i < timeLines.size(); i++) {
            if (timeLines.get(i).status == 1) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Page count follows timeLines; shiftItemIds plus POSITION_NONE let a changed list rebuild
     * every page.
     */
    class FlashSalePagerAdapter extends FragmentPagerAdapter {
        private long itemIdOffset = 0;

        public FlashSalePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment receives only its position, so it depends on the list order at the time
            // it is shown.
            FlashSaleFragment fragment = FlashSaleFragment.newInstance(position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment already in the FragmentManager instead
            // of calling getItem, so recording here keeps the map pointing at the attached
            // instance.
            Object item = super.instantiateItem(container, position);
            fragments.put(position, (FlashSaleFragment) item);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter names each fragment by this id, so a new offset makes it look
            // for new names and call getItem rather than reuse old fragments.
            return itemIdOffset + position;
        }

        // Moves the item ids past the old range so the fragments get recreated
        public void shiftItemIds(int offset) {
            // Must run while timeLines is still the old list: with 5 old pages, offset 1 and
            // itemIdOffset 0 the offset becomes 6, so new ids start at 6, past the old 0 to 4.
            itemIdOffset += getCount() + offset;
        }

        @Override
        public int getCount() {
            return timeLines.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every notifyDataSetChanged drops and re-instantiates all pages instead of keeping
            // them by position.
            return POSITION_NONE;
        }
    }

    /**
     * currentTime is epoch seconds as a string; picks the first slot whose hour is later than now
     * and counts down to it. With slots 10:00, 12:00, 15:00 at 13:20, index 2 is next,
     * currentPosition becomes 1 and the target is 15:00 today.
     */
    private void scheduleCountdown(String currentTime, List<FlashSaleInfo.TimeLineBean> timeLines2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Long.parseLong(currentTime) * 1000));
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        long nextTimeInMillis = 0;
        String nextTime = "";
        nextPosition = 0;
        boolean isToday = false;
        for (int i = 0; i < timeLines2.size(); i++) {
            FlashSaleInfo.TimeLineBean timeLineBean = timeLines2.get(i);
            // Only the hour part of each slot is compared, so a slot at the current hour counts as
            // already started.
            int time = Integer.parseInt(timeLineBean.time.split(":")[0]);
            if (currentHour < time) {
                nextTime = timeLineBean.time;
                isToday = true;
                currentPosition = i - 1;
                nextPosition = i;
                break;
            }
        }

        if (isToday) {
            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), Integer.parseInt(nextTime.split(":")[0]), Integer.parseInt(nextTime.split(":")[1]), 0);
            nextTimeInMillis = nextCalendar.getTimeInMillis();
        } else {
            // No later session today: count down to the first session of tomorrow
            String firstTime = timeLines2.get(0).time;
            // With no later slot today the last slot is treated as current and the first slot
            // tomorrow becomes the target.
            currentPosition = timeLines2.size() - 1;
            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.setTime(new Date(Long.parseLong(currentTime) * 1000));
            nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Calendar nextCalendar2 = Calendar.getInstance();
            nextCalendar2.set(nextCalendar.get(Calendar.YEAR), nextCalendar.get(Calendar.MONTH), nextCalendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(firstTime.split(":")[0]), Integer.parseInt(firstTime.split(":")[1]), 0);
            nextTimeInMillis = nextCalendar2.getTimeInMillis();
        }
        // Milliseconds from the server-given now to the target slot start.
        long remainingTime = nextTimeInMillis - calendar.getTimeInMillis();
        if (disposable != null) {
            disposable.dispose();
        }
        // interval emits immediately and then once a second; take ends after n emissions, about n
        // minus 1 seconds later. With 90500 ms left, 90 plus 2 gives 92 emissions, the last at 91
        // s, just after the slot opens.
        disposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take((remainingTime / 1000) + 2)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // If the target page is already showing, selecting it again would change
                        // nothing, so its fragment is refreshed directly; otherwise the pager
                        // moves to it.
                        if (mViewPager.getCurrentItem() == nextPosition) {
                            FlashSaleFragment fragment = fragments.get(nextPosition);
                            fragment.refresh();
                        } else {
                            mViewPager.setCurrentItem(nextPosition);
                        }
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                });

    }

    /**
     * A changed list rebuilds every page and tries to stay on the same slot; an unchanged list
     * only rewrites tab texts. The old list must be non-empty and currentPosition valid in it.
     */
    public void updateTimeLines(List<FlashSaleInfo.TimeLineBean> newTimeLines) {
        if (isListChanged(timeLines, newTimeLines)) {
            // Captured before the list is replaced so the same slot can be found in the new list
            // by equals.
            FlashSaleInfo.TimeLineBean currentBean = timeLines.get(currentPosition);
            // Shifted before the list is replaced, because shiftItemIds reads the old count.
            pagerAdapter.shiftItemIds(1);
            this.timeLines = newTimeLines;
            navigator.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            int newPosition = timeLines.indexOf(currentBean);
            // Slot no longer present: jump to the ongoing slot, or index 0.
            if (newPosition == -1) {
                mViewPager.setCurrentItem(findOngoingIndex());
            } else {
                // Same index means setCurrentItem would not trigger a page change, so the page at
                // that index is refreshed explicitly.
                if (newPosition == currentPosition) {
                    fragments.get(newPosition).refresh();
                } else {
                    mViewPager.setCurrentItem(newPosition);
                }
            }
        } else {
            // Lists are equal element by element, so pages are kept and only each tab's time and
            // status text is rewritten on the existing title views.
            timeLines = newTimeLines;
            for (int i = 0; i < newTimeLines.size(); i++) {
                CommonPagerTitleView titleView = (CommonPagerTitleView) navigator.getPagerTitleView(i);
                TextView tvTime = titleView.findViewById(R.id.tv_time);
                TextView tvStatus = titleView.findViewById(R.id.tv_status);
                tvTime.setText(timeLines.get(i).time);
                tvStatus.setText(getStatusText(timeLines.get(i).status));
            }
        }

    }

    /**
     * Lets pages read their slot by position from the current list.
     */
    public FlashSaleInfo.TimeLineBean getTimeLine(int position) {
        return timeLines.get(position);
    }

    /**
     * Order matters: the same slots in another order count as changed, and a size difference
     * returns true before any comparison.
     */
    private boolean isListChanged(List<FlashSaleInfo.TimeLineBean> oldList, List<FlashSaleInfo.TimeLineBean> newList) {
        if (oldList.size() != newList.size()) {
            return true;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (!oldList.get(i).equals(newList.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on the main thread; only the fragment at the pager's current item reacts, others are
     * left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        for (int i = 0; i < fragments.size(); i++) {
            // SparseArray keys are pager positions, so keys are read with keyAt rather than
            // assuming 0 to size minus 1.
            int key = fragments.keyAt(i);
            FlashSaleFragment fragment = fragments.get(key);
            boolean isCurrentFragment = key == mViewPager.getCurrentItem();
            if (isCurrentFragment) {
                // On login the page reloads its data; on logout it only redraws its list through
                // the fragment's adapter field.
                if (event.loggedIn) {
                    fragment.loadData();
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Maps status -1, 1 and 2 to their label text; any other status gets an empty label.
     */
    private String getStatusText(int status) {
        String text;
        switch (status) {
            case -1:
                text = "已开抢";
                break;
            case 1:
                text = "进行中";
                break;
            case 2:
                text = "即将开抢";
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

}
