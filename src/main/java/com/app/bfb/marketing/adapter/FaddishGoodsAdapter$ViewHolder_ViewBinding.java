/*
 * Binds one list row's views to the holder's fields and sends taps on seven of them to the
 * holder's onClick, then undoes all of it in unbind. The constructor looks up each id in the row's
 * root view, casts it where a typed field needs it, and writes it into the holder. The seven
 * clickable views are also kept in this object's own fields, so unbind can remove their listeners.
 * Clicks go through DebouncingOnClickListener, which drops a repeat tap that comes too soon after
 * the previous one. unbind may run only once per binding, because a second call throws.
 */
package com.app.bfb.marketing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.marketing.widget.view.FaddishNineGridLayout;

public class FaddishGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, and that null is how a second unbind is detected.
   */
  private FaddishGoodsAdapter.ViewHolder viewHolder;

  /**
   * Each clickable view is kept here as well as in the holder, because unbind needs it to detach
   * the listener after the holder's fields are nulled.
   */
  private View ivShareView;

  private View copyCommunityTextView;

  private View copyKLView;

  private View principalGoodsConstraintView;

  private View copyTextView;

  private View copyCommentView;

  private View savePicturesView;

  /**
   * Every id looked up here must exist in the row layout, and each must have the expected type;
   * otherwise the lookup throws, and the quoted field or method text is used in the error message.
   */
  @UiThread
  public FaddishGoodsAdapter$ViewHolder_ViewBinding(final FaddishGoodsAdapter.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;

    viewHolder.headImg = Utils.findRequiredViewAsType(view, R.id.head_img, "field 'headImg'", ImageView.class);
    viewHolder.officialPush = Utils.findRequiredViewAsType(view, R.id.official_push, "field 'officialPush'", TextView.class);
    viewHolder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
    // Clickable views are looked up once as plain Views, then cast for the typed holder field, so
    // the same instance gets both the field and the listener.
    View clickable = Utils.findRequiredView(view, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    viewHolder.ivShare = Utils.castView(clickable, R.id.ivShare, "field 'ivShare'", TextView.class);
    ivShareView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The holder receives the tapped view itself, so a single onClick serves all seven
        // clickable views.
        viewHolder.onClick(clicked);
      }
    });
    viewHolder.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
    viewHolder.activityLogo = Utils.findRequiredViewAsType(view, R.id.activityLogo, "field 'activityLogo'", ImageView.class);
    clickable = Utils.findRequiredView(view, R.id.copyCommunityText, "field 'copyCommunityText' and method 'onClick'");
    viewHolder.copyCommunityText = Utils.castView(clickable, R.id.copyCommunityText, "field 'copyCommunityText'", TextView.class);
    copyCommunityTextView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        viewHolder.onClick(clicked);
      }
    });
    viewHolder.faddishNineGridLayout = Utils.findRequiredViewAsType(view, R.id.faddishNineGridLayout, "field 'faddishNineGridLayout'", FaddishNineGridLayout.class);
    viewHolder.comment = Utils.findRequiredViewAsType(view, R.id.comment, "field 'comment'", TextView.class);
    viewHolder.img = Utils.findRequiredViewAsType(view, R.id.img, "field 'img'", ImageView.class);
    viewHolder.sellOutLayout = Utils.findRequiredViewAsType(view, R.id.sellOutLayout, "field 'sellOutLayout'", RelativeLayout.class);
    viewHolder.goodsTitle = Utils.findRequiredViewAsType(view, R.id.goods_title, "field 'goodsTitle'", TextView.class);
    viewHolder.useCouponPrice = Utils.findRequiredViewAsType(view, R.id.use_coupon_price, "field 'useCouponPrice'", TextView.class);
    viewHolder.useCouponPriceText = Utils.findRequiredViewAsType(view, R.id.use_coupon_price_text, "field 'useCouponPriceText'", TextView.class);
    viewHolder.couponPrice = Utils.findRequiredViewAsType(view, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    viewHolder.couponPriceText = Utils.findRequiredViewAsType(view, R.id.coupon_price_text, "field 'couponPriceText'", TextView.class);
    viewHolder.commission = Utils.findRequiredViewAsType(view, R.id.commission, "field 'commission'", TextView.class);
    viewHolder.commissionText = Utils.findRequiredViewAsType(view, R.id.commission_text, "field 'commissionText'", TextView.class);
    viewHolder.groupCoupon = Utils.findRequiredViewAsType(view, R.id.group_coupon, "field 'groupCoupon'", Group.class);
    clickable = Utils.findRequiredView(view, R.id.copyKL, "field 'copyKL' and method 'onClick'");
    viewHolder.copyKL = Utils.castView(clickable, R.id.copyKL, "field 'copyKL'", TextView.class);
    copyKLView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        viewHolder.onClick(clicked);
      }
    });
    // commentRelative and bottomLinear are stored as plain Views with no cast, so any view type
    // under these ids is accepted.
    viewHolder.commentRelative = Utils.findRequiredView(view, R.id.commentRelative, "field 'commentRelative'");
    viewHolder.bottomLinear = Utils.findRequiredView(view, R.id.bottomLinear, "field 'bottomLinear'");
    clickable = Utils.findRequiredView(view, R.id.principalGoodsConstraint, "field 'principalGoodsConstraint' and method 'onClick'");
    // principalGoodsConstraint is assigned uncast, unlike ivShare or copyKL, so the holder sees it
    // only as a View.
    viewHolder.principalGoodsConstraint = clickable;
    principalGoodsConstraintView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        viewHolder.onClick(clicked);
      }
    });
    viewHolder.tvShareNum = Utils.findRequiredViewAsType(view, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    viewHolder.tvPlatformTbFlag = Utils.findRequiredViewAsType(view, R.id.tv_platform_tb_flag, "field 'tvPlatformTbFlag'", TextView.class);
    viewHolder.tvPlatformJDFlag = Utils.findRequiredViewAsType(view, R.id.tv_platform_jd_flag, "field 'tvPlatformJDFlag'", TextView.class);
    viewHolder.tvPlatformVIPFlag = Utils.findRequiredViewAsType(view, R.id.tv_platform_vip_flag, "field 'tvPlatformVIPFlag'", TextView.class);
    viewHolder.tvPlatformDyFlag = Utils.findRequiredViewAsType(view, R.id.tv_platform_dy_flag, "field 'tvPlatformDyFlag'", TextView.class);
    // copyText, copyComment and savePictures are bound for clicks only and have no holder field;
    // the fields of this binding are the only references to them here.
    clickable = Utils.findRequiredView(view, R.id.copyText, "method 'onClick'");
    copyTextView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        viewHolder.onClick(clicked);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.copyComment, "method 'onClick'");
    copyCommentView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        viewHolder.onClick(clicked);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.savePictures, "method 'onClick'");
    savePicturesView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        viewHolder.onClick(clicked);
      }
    });
  }

  /**
   * Must be called on the main thread after the row is no longer used; callers of an override must
   * still call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    FaddishGoodsAdapter.ViewHolder viewHolder = this.viewHolder;
    // Example: a first unbind nulls this.viewHolder, so a second call reaches this check and
    // throws instead of clearing again.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the holder's fields so that any later call fails fast even if the clearing
    // below throws.
    this.viewHolder = null;

    viewHolder.headImg = null;
    viewHolder.officialPush = null;
    viewHolder.time = null;
    viewHolder.ivShare = null;
    viewHolder.titleText = null;
    viewHolder.activityLogo = null;
    viewHolder.copyCommunityText = null;
    viewHolder.faddishNineGridLayout = null;
    viewHolder.comment = null;
    viewHolder.img = null;
    viewHolder.sellOutLayout = null;
    viewHolder.goodsTitle = null;
    viewHolder.useCouponPrice = null;
    viewHolder.useCouponPriceText = null;
    viewHolder.couponPrice = null;
    viewHolder.couponPriceText = null;
    viewHolder.commission = null;
    viewHolder.commissionText = null;
    viewHolder.groupCoupon = null;
    viewHolder.copyKL = null;
    viewHolder.commentRelative = null;
    viewHolder.bottomLinear = null;
    viewHolder.principalGoodsConstraint = null;
    viewHolder.tvShareNum = null;
    viewHolder.tvPlatformTbFlag = null;
    viewHolder.tvPlatformJDFlag = null;
    viewHolder.tvPlatformVIPFlag = null;
    viewHolder.tvPlatformDyFlag = null;

    // Each anonymous listener holds the holder, so removing it lets a view that outlives the
    // binding stop referring to the holder.
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    copyCommunityTextView.setOnClickListener(null);
    copyCommunityTextView = null;
    copyKLView.setOnClickListener(null);
    copyKLView = null;
    principalGoodsConstraintView.setOnClickListener(null);
    principalGoodsConstraintView = null;
    copyTextView.setOnClickListener(null);
    copyTextView = null;
    copyCommentView.setOnClickListener(null);
    copyCommentView = null;
    savePicturesView.setOnClickListener(null);
    savePicturesView = null;
  }
}
