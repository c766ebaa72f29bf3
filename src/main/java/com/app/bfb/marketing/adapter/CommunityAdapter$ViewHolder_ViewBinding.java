/*
 * Connects one community list item's inflated layout to its CommunityAdapter.ViewHolder by looking
 * up each child view by resource id and storing it in the matching holder field. The constructor
 * also wires eleven clickable views to the holder's single onClick handler, and it keeps its own
 * references to those views. unbind later uses those references to detach the listeners and null
 * every holder field. The constructor must run once per item view before the holder's fields are
 * read, and unbind may run at most once afterwards.
 */
package com.app.bfb.marketing.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.marketing.widget.view.FaddishNineGridLayout;

/**
 * Doubles as the Unbinder for the holder, so whoever created the binding keeps this object and
 * calls unbind when the item view is no longer needed.
 */
public class CommunityAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses null here to detect that the
     * bindings were already cleared.
     */
    private CommunityAdapter.ViewHolder holder;
    /**
     * These eleven fields hold the views that got click listeners, so unbind can remove those
     * listeners even though five of the views are never stored in the holder.
     */
    private View shareView;
    private View copyCommunityView;
    private View horizontalView;
    private View verticalView;
    private View copyKLView;
    private View principalGoodsView;
    private View copyTextView;
    private View copyText2View;
    private View copyCommentView;
    private View savePicturesView;
    private View savePictures2View;

    @UiThread
    public CommunityAdapter$ViewHolder_ViewBinding(CommunityAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
        // the given class, and the quoted string names the field in that error. A layout missing
        // any of these ids therefore fails when the item is bound, not later.
        viewHolder.headImg = Utils.findRequiredViewAsType(view, R.id.head_img, "field 'headImg'", ImageView.class);
        viewHolder.officialPush = Utils.findRequiredViewAsType(view, R.id.official_push, "field 'officialPush'", TextView.class);
        viewHolder.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
        // Lookup and cast are split here because the same view is needed three times: as a typed
        // holder field, as an untyped reference kept for unbind, and as the target of a click
        // listener.
        View ivShare = Utils.findRequiredView(view, R.id.ivShare, "field 'ivShare' and method 'onClick'");
        viewHolder.ivShare = Utils.castView(ivShare, R.id.ivShare, "field 'ivShare'", TextView.class);
        this.shareView = ivShare;
        // The ButterKnife debouncing listener drops a second click that arrives before the main
        // thread re-enables clicks, so a quick double tap reaches the holder once. The clicked
        // view is passed on so the one shared handler receives whichever view was tapped.
        ivShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The anonymous listener captures viewHolder, so the view keeps the holder
                // reachable until unbind clears the listener.
                viewHolder.onClick(view);
            }
        });
        viewHolder.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
        viewHolder.activityLogo = Utils.findRequiredViewAsType(view, R.id.activityLogo, "field 'activityLogo'", ImageView.class);
        View copyCommunityText = Utils.findRequiredView(view, R.id.copyCommunityText, "field 'copyCommunityText' and method 'onClick'");
        viewHolder.copyCommunityText = Utils.castView(copyCommunityText, R.id.copyCommunityText, "field 'copyCommunityText'", TextView.class);
        this.copyCommunityView = copyCommunityText;
        copyCommunityText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        View ivHorizontal = Utils.findRequiredView(view, R.id.iv_horizontal, "field 'ivHorizontal' and method 'onClick'");
        viewHolder.ivHorizontal = Utils.castView(ivHorizontal, R.id.iv_horizontal, "field 'ivHorizontal'", ImageView.class);
        this.horizontalView = ivHorizontal;
        ivHorizontal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        View ivVertical = Utils.findRequiredView(view, R.id.iv_vertical, "field 'ivVertical' and method 'onClick'");
        viewHolder.ivVertical = Utils.castView(ivVertical, R.id.iv_vertical, "field 'ivVertical'", ImageView.class);
        this.verticalView = ivVertical;
        ivVertical.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        // From here through groupCoupon the views are bound for display only, with no listener, so
        // unbind only nulls them in the holder.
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
        // A ConstraintLayout Group controls the visibility of several referenced views together,
        // so the holder can show or hide the coupon views through this one field.
        viewHolder.groupCoupon = Utils.findRequiredViewAsType(view, R.id.group_coupon, "field 'groupCoupon'", Group.class);
        View copyKL = Utils.findRequiredView(view, R.id.copyKL, "field 'copyKL' and method 'onClick'");
        viewHolder.copyKL = Utils.castView(copyKL, R.id.copyKL, "field 'copyKL'", TextView.class);
        this.copyKLView = copyKL;
        copyKL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        // Stored as a plain View with no type check, so any view class with this id is accepted.
        viewHolder.commentRelative = Utils.findRequiredView(view, R.id.commentRelative, "field 'commentRelative'");
        viewHolder.bottomLinear = Utils.findRequiredView(view, R.id.bottomLinear, "field 'bottomLinear'");
        // The whole principal goods container is clickable and is kept untyped, unlike the text
        // and image views above, which are cast.
        View principalGoodsConstraint = Utils.findRequiredView(view, R.id.principalGoodsConstraint, "field 'principalGoodsConstraint' and method 'onClick'");
        viewHolder.principalGoodsConstraint = principalGoodsConstraint;
        this.principalGoodsView = principalGoodsConstraint;
        principalGoodsConstraint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        viewHolder.tvShareNum = Utils.findRequiredViewAsType(view, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
        viewHolder.bottomTool = Utils.findRequiredViewAsType(view, R.id.bottom_tool, "field 'bottomTool'", ConstraintLayout.class);
        // From here on the description mentions only the method, because copyText, copyText2,
        // copyComment, savePictures and savePictures2 have no holder field. These views are
        // reachable only through this object's fields, and their clicks go to the same onClick as
        // the rest.
        this.copyTextView = Utils.findRequiredView(view, R.id.copyText, "method 'onClick'");
        this.copyTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        this.copyText2View = Utils.findRequiredView(view, R.id.copyText2, "method 'onClick'");
        this.copyText2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        this.copyCommentView = Utils.findRequiredView(view, R.id.copyComment, "method 'onClick'");
        this.copyCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        this.savePicturesView = Utils.findRequiredView(view, R.id.savePictures, "method 'onClick'");
        this.savePicturesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
        this.savePictures2View = Utils.findRequiredView(view, R.id.savePictures2, "method 'onClick'");
        this.savePictures2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onClick(view);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The holder is read into a local and the field is nulled before any clearing, so a second
        // unbind call always takes the throw path below.
        CommunityAdapter.ViewHolder viewHolder = this.holder;
        if (viewHolder != null) {
            this.holder = null;
            // Nulling the holder's view fields stops the holder from keeping the item's views
            // alive after release. It also makes any later use of these fields fail as a null
            // reference instead of touching a stale view.
            viewHolder.headImg = null;
            viewHolder.officialPush = null;
            viewHolder.time = null;
            viewHolder.ivShare = null;
            viewHolder.titleText = null;
            viewHolder.activityLogo = null;
            viewHolder.copyCommunityText = null;
            viewHolder.ivHorizontal = null;
            viewHolder.ivVertical = null;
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
            viewHolder.bottomTool = null;
            // Each listener is removed before its reference is dropped, so the captured holder is
            // no longer reachable from views that may outlive this binding. These calls assume
            // every click view was found in the constructor, which findRequiredView guarantees.
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.copyCommunityView.setOnClickListener(null);
            this.copyCommunityView = null;
            this.horizontalView.setOnClickListener(null);
            this.horizontalView = null;
            this.verticalView.setOnClickListener(null);
            this.verticalView = null;
            this.copyKLView.setOnClickListener(null);
            this.copyKLView = null;
            this.principalGoodsView.setOnClickListener(null);
            this.principalGoodsView = null;
            this.copyTextView.setOnClickListener(null);
            this.copyTextView = null;
            this.copyText2View.setOnClickListener(null);
            this.copyText2View = null;
            this.copyCommentView.setOnClickListener(null);
            this.copyCommentView = null;
            this.savePicturesView.setOnClickListener(null);
            this.savePicturesView = null;
            this.savePictures2View.setOnClickListener(null);
            this.savePictures2View = null;
            return;
        }
        // Reached only when holder is already null, which means unbind has run before; a repeated
        // call is reported as an error and is not ignored.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
