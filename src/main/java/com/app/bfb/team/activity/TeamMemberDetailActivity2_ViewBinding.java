/*
 * Binds the views of a member-detail screen to fields of TeamMemberDetailActivity2 and connects
 * eight clickable views to its onViewClicked handler, following the Butter Knife Unbinder
 * contract. The constructor looks up each view by resource id inside a source view and assigns it
 * to the activity's field. For the seven copy buttons and the back button, it also installs a
 * debounced listener that forwards the clicked view. Each clickable view is kept in a private
 * field of this binding so unbind can detach its listener later. unbind may run only once, and it
 * leaves the activity's view fields null.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamMemberDetailActivity2_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it is null after unbind, which is how a second unbind
   * call is detected.
   */
  private TeamMemberDetailActivity2 target;

  /**
   * Clickable views are held here only so unbind can remove their listeners. Each is the same
   * object assigned to the matching target field, except viewBack, which has no field in the
   * activity.
   */
  private View viewCopyNickname;

  private View viewCopyMobile;

  private View viewCopyQq;

  private View viewCopyWechat;

  private View viewCopyMobileRecommend;

  private View viewCopyMobileSuperiorRecommend;

  private View viewCopyInviteCode;

  private View viewBack;

  @UiThread
  public TeamMemberDetailActivity2_ViewBinding(TeamMemberDetailActivity2 target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set; otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMemberDetailActivity2_ViewBinding(final TeamMemberDetailActivity2 target,
                                               View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, naming the field from the description string. A layout missing any of
    // these ids therefore fails here rather than at first use.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // A view that is both a field and a click target is fetched once untyped, then cast
    // separately, and kept in a binding field. The description names both uses so that a lookup
    // error reports them.
    view = Utils.findRequiredView(source, R.id.tv_copy_nickname, "field 'tvCopyNickname' and method 'onViewClicked'");
    target.tvCopyNickname = Utils.castView(view, R.id.tv_copy_nickname, "field 'tvCopyNickname'", TextView.class);
    viewCopyNickname = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the main thread, so a rapid double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onViewClicked with the clicked view, so that method
        // has to tell the buttons apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile, "field 'tvCopyMobile' and method 'onViewClicked'");
    target.tvCopyMobile = Utils.castView(view, R.id.tv_copy_mobile, "field 'tvCopyMobile'", TextView.class);
    viewCopyMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_qq, "field 'tvCopyQQ' and method 'onViewClicked'");
    target.tvCopyQQ = Utils.castView(view, R.id.tv_copy_qq, "field 'tvCopyQQ'", TextView.class);
    viewCopyQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_wechat, "field 'tvCopyWechat' and method 'onViewClicked'");
    target.tvCopyWechat = Utils.castView(view, R.id.tv_copy_wechat, "field 'tvCopyWechat'", TextView.class);
    viewCopyWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.ivHeadRecommend = Utils.findRequiredViewAsType(source, R.id.iv_head_recommend, "field 'ivHeadRecommend'", ImageView.class);
    target.tvNicknameRecommend = Utils.findRequiredViewAsType(source, R.id.tv_nickname_recommend, "field 'tvNicknameRecommend'", TextView.class);
    target.tvMobileRecommend = Utils.findRequiredViewAsType(source, R.id.tv_mobile_recommend, "field 'tvMobileRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile_recommend, "field 'tvCopyMobileRecommend' and method 'onViewClicked'");
    target.tvCopyMobileRecommend = Utils.castView(view, R.id.tv_copy_mobile_recommend, "field 'tvCopyMobileRecommend'", TextView.class);
    viewCopyMobileRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivHeadSuperiorRecommend = Utils.findRequiredViewAsType(source, R.id.iv_head_superior_recommend, "field 'ivHeadSuperiorRecommend'", ImageView.class);
    target.tvNicknameSuperiorRecommend = Utils.findRequiredViewAsType(source, R.id.tv_nickname_superior_recommend, "field 'tvNicknameSuperiorRecommend'", TextView.class);
    target.tvMobileSuperiorRecommend = Utils.findRequiredViewAsType(source, R.id.tv_mobile_superior_recommend, "field 'tvMobileSuperiorRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile_superior_recommend, "field 'tvCopyMobileSuperiorRecommend' and method 'onViewClicked'");
    target.tvCopyMobileSuperiorRecommend = Utils.castView(view, R.id.tv_copy_mobile_superior_recommend, "field 'tvCopyMobileSuperiorRecommend'", TextView.class);
    viewCopyMobileSuperiorRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountSum = Utils.findRequiredViewAsType(source, R.id.tv_count_sum, "field 'tvCountSum'", TextView.class);
    target.tvCountService = Utils.findRequiredViewAsType(source, R.id.tv_count_service, "field 'tvCountService'", TextView.class);
    target.tvCountVip = Utils.findRequiredViewAsType(source, R.id.tv_count_vip, "field 'tvCountVip'", TextView.class);
    target.tvCountUser = Utils.findRequiredViewAsType(source, R.id.tv_count_user, "field 'tvCountUser'", TextView.class);
    // Field names and ids differ here. The four tvSelfEstimate fields take the tv_self_income_*
    // views, and the four tvShopping fields below take the tv_self_count_* views, so renaming a
    // field or an id needs the matching change on the other side.
    target.tvSelfEstimateToday = Utils.findRequiredViewAsType(source, R.id.tv_self_income_today, "field 'tvSelfEstimateToday'", TextView.class);
    target.tvSelfEstimateYesterday = Utils.findRequiredViewAsType(source, R.id.tv_self_income_yesterday, "field 'tvSelfEstimateYesterday'", TextView.class);
    target.tvSelfEstimateThisMonth = Utils.findRequiredViewAsType(source, R.id.tv_self_income_month, "field 'tvSelfEstimateThisMonth'", TextView.class);
    target.tvSelfEstimateLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_self_income_last_month, "field 'tvSelfEstimateLastMonth'", TextView.class);
    target.tvShoppingToday = Utils.findRequiredViewAsType(source, R.id.tv_self_count_today, "field 'tvShoppingToday'", TextView.class);
    target.tvShoppingYesterday = Utils.findRequiredViewAsType(source, R.id.tv_self_count_yesterday, "field 'tvShoppingYesterday'", TextView.class);
    target.tvShoppingThisMonth = Utils.findRequiredViewAsType(source, R.id.tv_self_count_month, "field 'tvShoppingThisMonth'", TextView.class);
    target.tvShoppingLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_self_count_last_month, "field 'tvShoppingLastMonth'", TextView.class);
    target.tvEstimateToday = Utils.findRequiredViewAsType(source, R.id.tv_estimate_income_today, "field 'tvEstimateToday'", TextView.class);
    target.tvEstimateYesterday = Utils.findRequiredViewAsType(source, R.id.tv_estimate_income_yesterday, "field 'tvEstimateYesterday'", TextView.class);
    target.tvEstimateThisMonth = Utils.findRequiredViewAsType(source, R.id.tv_estimate_income_month, "field 'tvEstimateThisMonth'", TextView.class);
    target.tvEstimateLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_estimate_income_last_month, "field 'tvEstimateLastMonth'", TextView.class);
    // Bound as a ConstraintLayout; the layout element with this id must be one, or the type check
    // throws.
    target.cl_recommend_container = Utils.findRequiredViewAsType(source, R.id.cl_recommend_container, "field 'cl_recommend_container'", ConstraintLayout.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "field 'tvCopyInviteCode' and method 'onViewClicked'");
    target.tvCopyInviteCode = Utils.castView(view, R.id.tv_copy_invite_code, "field 'tvCopyInviteCode'", TextView.class);
    viewCopyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button is bound only for its click. No activity field receives it, so viewBack is
    // the sole reference used to clear its listener.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * CallSuper means a subclass overriding unbind must call this version so these fields and
   * listeners still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field lets the rest of the method use the
    // activity. A repeated call then finds this.target null and throws IllegalStateException
    // instead of clearing twice.
    TeamMemberDetailActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity holds no views after unbinding.
    target.ivHead = null;
    target.ivRole = null;
    target.tvNickname = null;
    target.tvCopyNickname = null;
    target.tvMobile = null;
    target.tvCopyMobile = null;
    target.tvQQ = null;
    target.tvCopyQQ = null;
    target.tvWechat = null;
    target.tvCopyWechat = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.ivHeadRecommend = null;
    target.tvNicknameRecommend = null;
    target.tvMobileRecommend = null;
    target.tvCopyMobileRecommend = null;
    target.ivHeadSuperiorRecommend = null;
    target.tvNicknameSuperiorRecommend = null;
    target.tvMobileSuperiorRecommend = null;
    target.tvCopyMobileSuperiorRecommend = null;
    target.tvCountSum = null;
    target.tvCountService = null;
    target.tvCountVip = null;
    target.tvCountUser = null;
    target.tvSelfEstimateToday = null;
    target.tvSelfEstimateYesterday = null;
    target.tvSelfEstimateThisMonth = null;
    target.tvSelfEstimateLastMonth = null;
    target.tvShoppingToday = null;
    target.tvShoppingYesterday = null;
    target.tvShoppingThisMonth = null;
    target.tvShoppingLastMonth = null;
    target.tvEstimateToday = null;
    target.tvEstimateYesterday = null;
    target.tvEstimateThisMonth = null;
    target.tvEstimateLastMonth = null;
    target.cl_recommend_container = null;
    target.tvInviteCode = null;
    target.tvCopyInviteCode = null;

    // Listeners are removed from the views themselves before the references are dropped. None of
    // these fields is null here, since the constructor either assigns each one or throws.
    viewCopyNickname.setOnClickListener(null);
    viewCopyNickname = null;
    viewCopyMobile.setOnClickListener(null);
    viewCopyMobile = null;
    viewCopyQq.setOnClickListener(null);
    viewCopyQq = null;
    viewCopyWechat.setOnClickListener(null);
    viewCopyWechat = null;
    viewCopyMobileRecommend.setOnClickListener(null);
    viewCopyMobileRecommend = null;
    viewCopyMobileSuperiorRecommend.setOnClickListener(null);
    viewCopyMobileSuperiorRecommend = null;
    viewCopyInviteCode.setOnClickListener(null);
    viewCopyInviteCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
