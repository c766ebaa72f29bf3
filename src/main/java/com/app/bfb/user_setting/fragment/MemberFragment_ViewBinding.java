/*
 * Looks up the member screen's views inside an inflated layout, stores them in the fragment's
 * fields, and wires twenty-one of them to one shared click handler; unbind reverses all of it. The
 * constructor must run before the fragment uses any of those fields. Unbind must come after the
 * fragment's last use, since it nulls every field the constructor set and detaches every listener.
 * The private View fields exist only so unbind can reach the clicked views again, including those
 * that have no field on the fragment.
 */
package com.app.bfb.user_setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment from construction until unbind; a null target marks the binding as already
 * released.
 */
public class MemberFragment_ViewBinding implements Unbinder {
  private MemberFragment target;

  /**
   * Each View field below keeps a view that was given a click listener, so unbind can remove that
   * listener; the fragment may have no field for that view, or one of a narrower type, which is
   * why these references are kept here as well.
   */
  private View setPortraitView;

  private View myWechaView;

  private View extractView;

  private View backgroundView;

  private View upgradeConstraintView;

  private View balanceConstraintView;

  private View setImgView;

  private View teamManagementView;

  private View bindingAlipayView;

  private View allOrderView;

  private View copyLayoutView;

  private View invitationTvLayoutView;

  private View todayIncomeLayoutView;

  private View yesterdayIncomeLayoutView;

  private View monthIncomeLayoutView;

  private View lastMonthIncomeLayoutView;

  private View newGuideView;

  private View inviteFriendView;

  private View monthIncomeEstimateLayoutView;

  private View lastMonthIncomeEstimateLayoutView;

  private View msgImg1View;

  /**
   * Binds against source, which must already contain every id below; a missing id makes the lookup
   * throw IllegalStateException naming the field or method from its description string, so the
   * layout and this list must change together. Runs on the UI thread because it attaches listeners
   * to live views.
   */
  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    // Plain field bindings use findRequiredViewAsType, which finds and casts in one call, so a
    // view of the wrong class fails during binding rather than later in the fragment.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    View view;
    // Views that are both a field and a click source are found first as a plain View and cast
    // separately, so the same uncast reference can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.set_portrait, "field 'setPortrait' and method 'onViewClicked'");
    target.setPortrait = Utils.castView(view, R.id.set_portrait, "field 'setPortrait'", ImageView.class);
    setPortraitView = view;
    // Each listener captures the final target and forwards the clicked view, so onViewClicked
    // receives, for example, the set_portrait ImageView itself and must branch on its id; the
    // debouncing base class drops a repeat click that arrives before the previous one has been
    // released on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // nickName and userId are display-only and get no listener, so only the unbind pass touches
    // them again.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_wecha, "field 'myWecha' and method 'onViewClicked'");
    target.myWecha = Utils.castView(view, R.id.my_wecha, "field 'myWecha'", TextView.class);
    myWechaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // alipayHint, customFlipper and the layouts below bind as their declared classes, including
    // the project's own CustomFlipper; a class mismatch with the layout throws here.
    target.alipayHint = Utils.findRequiredViewAsType(source, R.id.alipayHint, "field 'alipayHint'", RelativeLayout.class);
    target.customFlipper = Utils.findRequiredViewAsType(source, R.id.customFlipper, "field 'customFlipper'", CustomFlipper.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.userIdLayout = Utils.findRequiredViewAsType(source, R.id.userIdLayout, "field 'userIdLayout'", LinearLayout.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.predictDayIncome = Utils.findRequiredViewAsType(source, R.id.predictDayIncome, "field 'predictDayIncome'", TextView.class);
    target.yesterdayMonthIncome = Utils.findRequiredViewAsType(source, R.id.yesterdayMonthIncome, "field 'yesterdayMonthIncome'", TextView.class);
    target.predictMonthIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthIncome, "field 'predictMonthIncome'", TextView.class);
    target.lastMonthEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthEstimateTv, "field 'lastMonthEstimateTv'", TextView.class);
    target.predictMonthEstimateIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthEstimateIncome, "field 'predictMonthEstimateIncome'", TextView.class);
    target.lastMonthIncomeEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthIncomeEstimateTv, "field 'lastMonthIncomeEstimateTv'", TextView.class);
    // Tapping extract, for instance, calls onViewClicked with this TextView, the same object that
    // is then stored in extractView.
    view = Utils.findRequiredView(source, R.id.extract, "field 'extract' and method 'onViewClicked'");
    target.extract = Utils.castView(view, R.id.extract, "field 'extract'", TextView.class);
    extractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.anchor_2 = Utils.findRequiredViewAsType(source, R.id.anchor_2, "field 'anchor_2'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'", TextView.class);
    target.tvPartake = Utils.findRequiredViewAsType(source, R.id.tv_partake, "field 'tvPartake'", TextView.class);
    // The layout id view1 feeds the field named background; no cast is needed because that field
    // is declared as a plain View.
    view = Utils.findRequiredView(source, R.id.view1, "field 'background' and method 'onViewClicked'");
    target.background = view;
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upgradeConstraint, "field 'upgradeConstraint' and method 'onViewClicked'");
    target.upgradeConstraint = Utils.castView(view, R.id.upgradeConstraint, "field 'upgradeConstraint'", ConstraintLayout.class);
    upgradeConstraintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balanceConstraint, "field 'balanceConstraint' and method 'onViewClicked'");
    // castView expects a LinearLayout for this id; if the layout gives balanceConstraint another
    // class, binding throws here.
    target.balanceConstraint = Utils.castView(view, R.id.balanceConstraint, "field 'balanceConstraint'", LinearLayout.class);
    balanceConstraintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llApps = Utils.findRequiredViewAsType(source, R.id.ll_apps, "field 'llApps'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.balanceHintRightArrowImg = Utils.findRequiredViewAsType(source, R.id.balanceHintRightArrow, "field 'balanceHintRightArrowImg'", ImageView.class);
    target.balanceHint = Utils.findRequiredViewAsType(source, R.id.balanceHint, "field 'balanceHint'", TextView.class);
    // From here on each view is bound only for clicks: the fragment gets no field, so the View
    // kept here is the only handle unbind has to remove the listener.
    view = Utils.findRequiredView(source, R.id.set_img, "method 'onViewClicked'");
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_management, "method 'onViewClicked'");
    teamManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindingAlipay, "method 'onViewClicked'");
    bindingAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'onViewClicked'");
    allOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyLayout, "method 'onViewClicked'");
    copyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitationTvLayout, "method 'onViewClicked'");
    invitationTvLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four income layouts below and the two estimate layouts further down follow the same
    // click-only pattern, each routed to the one shared handler.
    view = Utils.findRequiredView(source, R.id.todayIncomeLayout, "method 'onViewClicked'");
    todayIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yesterdayIncomeLayout, "method 'onViewClicked'");
    yesterdayIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeLayout, "method 'onViewClicked'");
    monthIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeLayout, "method 'onViewClicked'");
    lastMonthIncomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newGuide, "method 'onViewClicked'");
    newGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteFriend, "method 'onViewClicked'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeEstimateLayout, "method 'onViewClicked'");
    monthIncomeEstimateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeEstimateLayout, "method 'onViewClicked'");
    lastMonthIncomeEstimateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // msg_img_1 is the last of the twenty-one click sources; its listener, like the others, stays
    // attached until unbind.
    view = Utils.findRequiredView(source, R.id.msg_img_1, "method 'onViewClicked'");
    msgImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases in two passes, fragment fields first and then listeners; the listeners must be
   * cleared because each one holds the target, which would otherwise stay reachable from the
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberFragment target = this.target;
    // A second unbind throws instead of touching views that are already gone; target is cleared
    // before any field, so a repeated call is caught even if the work below fails partway.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, twenty-nine in all; a field added to the
    // constructor needs a matching line in this list.
    target.mRefreshLayout = null;
    target.setPortrait = null;
    target.nickName = null;
    target.userId = null;
    target.myWecha = null;
    target.alipayHint = null;
    target.customFlipper = null;
    target.constraintLayout = null;
    target.userIdLayout = null;
    target.balance = null;
    target.predictDayIncome = null;
    target.yesterdayMonthIncome = null;
    target.predictMonthIncome = null;
    target.lastMonthEstimateTv = null;
    target.predictMonthEstimateIncome = null;
    target.lastMonthIncomeEstimateTv = null;
    target.extract = null;
    target.anchor_2 = null;
    target.scrollView = null;
    target.tvUpgradeTitle = null;
    target.tvPartake = null;
    target.background = null;
    target.ivMedal = null;
    target.upgradeConstraint = null;
    target.balanceConstraint = null;
    target.llApps = null;
    target.recyclerView = null;
    target.balanceHintRightArrowImg = null;
    target.balanceHint = null;

    // Each stored click view has its listener removed before the reference is dropped; this list
    // must match the twenty-one views given listeners in the constructor, or unbind hits a
    // NullPointerException or leaves a listener behind.
    setPortraitView.setOnClickListener(null);
    setPortraitView = null;
    myWechaView.setOnClickListener(null);
    myWechaView = null;
    extractView.setOnClickListener(null);
    extractView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    upgradeConstraintView.setOnClickListener(null);
    upgradeConstraintView = null;
    balanceConstraintView.setOnClickListener(null);
    balanceConstraintView = null;
    setImgView.setOnClickListener(null);
    setImgView = null;
    teamManagementView.setOnClickListener(null);
    teamManagementView = null;
    bindingAlipayView.setOnClickListener(null);
    bindingAlipayView = null;
    allOrderView.setOnClickListener(null);
    allOrderView = null;
    copyLayoutView.setOnClickListener(null);
    copyLayoutView = null;
    invitationTvLayoutView.setOnClickListener(null);
    invitationTvLayoutView = null;
    todayIncomeLayoutView.setOnClickListener(null);
    todayIncomeLayoutView = null;
    yesterdayIncomeLayoutView.setOnClickListener(null);
    yesterdayIncomeLayoutView = null;
    monthIncomeLayoutView.setOnClickListener(null);
    monthIncomeLayoutView = null;
    lastMonthIncomeLayoutView.setOnClickListener(null);
    lastMonthIncomeLayoutView = null;
    newGuideView.setOnClickListener(null);
    newGuideView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    monthIncomeEstimateLayoutView.setOnClickListener(null);
    monthIncomeEstimateLayoutView = null;
    lastMonthIncomeEstimateLayoutView.setOnClickListener(null);
    lastMonthIncomeEstimateLayoutView = null;
    msgImg1View.setOnClickListener(null);
    msgImg1View = null;
  }
}
