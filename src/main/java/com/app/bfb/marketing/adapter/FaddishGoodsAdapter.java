/*
 * Renders a RecyclerView feed of community posts. Each row shows the publisher, HTML body text, a
 * comment block and a nine-cell image grid, plus a product card with prices and commission when
 * the post carries exactly one product. Each row is a ViewHolder whose bind fills the views from
 * one CommunityItemDataInfo2 and stores that item and its position, so later clicks can report
 * them. Button clicks and grid image taps go to a single OnItemOperateListener set by the host.
 * The nested ImageAdapter reads the holder's current item to build grid cells, and it tags each
 * image view with its load result, which decides whether a tap counts.
 */
package com.app.bfb.marketing.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.widget.view.FaddishNineGridLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.DensityUtils;
import unnamed.ShopSpanFactory;
import unnamed.LoginChecker;
import unnamed.ItemClickListener;
import unnamed.BigDecimalUtils;

public class FaddishGoodsAdapter extends RecyclerView.Adapter<FaddishGoodsAdapter.ViewHolder> {
    /**
     * Backing list, kept as the same reference passed to the constructor; getItems returns that
     * same reference.
     */
    private List<CommunityItemDataInfo2> items;
    /**
     * Receives row actions; onClick checks it for null before each call.
     */
    private OnItemOperateListener operateListener;
    /**
     * Tag values stored on a grid ImageView under R.id.imageStart once Glide reports a result.
     * Only the two need to differ, and a missing tag means the load has not reported yet.
     */
    private int loadedTag = 1; //标识加载完成
    private int failedTag = 2;//标识加载失败

    public List<CommunityItemDataInfo2> getItems() {
        return items;
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.operateListener = listener;
    }

    public interface OnItemOperateListener {
        /**
         * isSquare is passed as true and index is the tapped image's position in the grid, while
         * position is the row position.
         */
        void onImageClick(int position, boolean isSquare, int index, CommunityItemDataInfo2 item);

        void onCopyText(int position, CommunityItemDataInfo2 item);

        void onCopyKl(int position, CommunityItemDataInfo2 item);

        void onShare(int position, CommunityItemDataInfo2 item);

        void onSavePictures(int position, CommunityItemDataInfo2 item);

        void onExtraAction(int position, CommunityItemDataInfo2 item);

        void onGoodsClick(int position, CommunityItemDataInfo2 item);

        void onCopyComment(int position, CommunityItemDataInfo2 item);
    }

    /**
     * The list is kept without copying, so callers that change it must notify the adapter
     * themselves.
     */
    public FaddishGoodsAdapter(List<CommunityItemDataInfo2> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faddish_goods_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommunityItemDataInfo2 item = items.get(position);
        holder.bind(position, item);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds one row's views, bound by ButterKnife from the inflated layout. item and position are
     * replaced on every bind, so clicks report the row currently shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.official_push)
        TextView officialPush;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.bottomLinear)
        View bottomLinear;
        @BindView(R.id.faddishNineGridLayout)
        FaddishNineGridLayout faddishNineGridLayout;
        @BindView(R.id.ivShare)
        TextView ivShare;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.copyCommunityText)
        TextView copyCommunityText;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.commentRelative)
        View commentRelative;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.copyKL)
        TextView copyKL;
        @BindView(R.id.goods_title)
        TextView goodsTitle;
        @BindView(R.id.use_coupon_price_text)
        TextView useCouponPriceText;
        @BindView(R.id.use_coupon_price)
        TextView useCouponPrice;
        @BindView(R.id.coupon_price_text)
        TextView couponPriceText;
        @BindView(R.id.coupon_price)
        TextView couponPrice;
        @BindView(R.id.group_coupon)
        Group groupCoupon;
        @BindView(R.id.commission)
        TextView commission;
        @BindView(R.id.sellOutLayout)
        RelativeLayout sellOutLayout;
        @BindView(R.id.commission_text)
        TextView commissionText;
        @BindView(R.id.principalGoodsConstraint)
        View principalGoodsConstraint;
        @BindView(R.id.activityLogo)
        ImageView activityLogo;
        @BindView(R.id.tv_platform_jd_flag)
        TextView tvPlatformJDFlag;
        @BindView(R.id.tv_platform_tb_flag)
        TextView tvPlatformTbFlag;
        @BindView(R.id.tv_platform_vip_flag)
        TextView tvPlatformVIPFlag;
        @BindView(R.id.tv_share_num)
        TextView tvShareNum;
        @BindView(R.id.tv_platform_dy_flag)
        TextView tvPlatformDyFlag;
        private CommunityItemDataInfo2 item;
        private int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before bind, since every annotated field stays null until ButterKnife
            // assigns it.
            ButterKnife.bind(this, itemView);

        }

        @SuppressLint("SetTextI18n")
        void bind(int position, CommunityItemDataInfo2 item) {
            this.item = item;
            this.position = position;
            officialPush.setText(item.publish_name);
            time.setText(item.publish_time);
            titleText.setText(Html.fromHtml(item.content));
            // Avatar is cropped with a 16dp radius on all corners and zero margin; the same
            // placeholder is used while loading and on error.
            Glide.with(headImg).load(item.avatar).apply(new RequestOptions().placeholder(R.mipmap.ic_faddish_goods_title).error(R.mipmap.ic_faddish_goods_title)).transform(new RoundedCornersTransformation(DensityUtils.dp2px(16.0F), 0, RoundedCornersTransformation.CornerType.ALL)).into(headImg);
            // These visibilities are set on every bind, so a recycled holder does not keep them
            // from another row.
            copyCommunityText.setVisibility(View.GONE);
            bottomLinear.setVisibility(View.VISIBLE);
            comment.setText(Html.fromHtml(item.commits));
            // A new grid adapter is built per bind. As an inner class it reads images and goods
            // through this holder's item field, which was assigned just above.
            ImageAdapter imageAdapter = new ImageAdapter();
            faddishNineGridLayout.setAdapter(imageAdapter);
            // The grid adapter calls back with (image index, empty string), so item1 is the index
            // and position1 the string; onGridItemClick uses only the index.
            imageAdapter.setOnItemClickListener((item1, position1) -> onGridItemClick(item1, position1));
            imageAdapter.notifyDataSetChanged();

            // Zero or several goods hide the product card. copyKL becomes INVISIBLE rather than
            // GONE, so it keeps its space in the layout.
            if (item.goods.size() != 1) {
                principalGoodsConstraint.setVisibility(View.GONE);
                copyKL.setVisibility(View.INVISIBLE);
            } else if (item.goods.size() == 1) {
                principalGoodsConstraint.setVisibility(View.VISIBLE);
                copyKL.setVisibility(View.VISIBLE);
                Glide.with(img).load(item.goods.get(0).commodityImg).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square_corners_10).error(R.mipmap.img_holder_square_corners_10)).into(img);
                goodsTitle.setText(ShopSpanFactory.createIconText(item.goods.get(0).commodityName, item.goods.get(0).itemSource, item.goods.get(0).isTMall(), 2));
                useCouponPrice.setText("¥ " + BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(0).getUseCouponPrice())));
                couponPrice.setText("¥ " + BigDecimalUtils.formatPrice(String.valueOf(item.goods.get(0).couponPrice)));
                // A zero coupon hides the coupon group and labels the price 特价; otherwise the
                // coupon amount shows and the price is labelled 券后价. For example, couponPrice 0
                // takes the first branch.
                if (BigDecimalUtils.isZero(item.goods.get(0).couponPrice)) {
                    groupCoupon.setVisibility(View.GONE);
                    useCouponPriceText.setText("特价");
                } else {
                    groupCoupon.setVisibility(View.VISIBLE);
                    useCouponPriceText.setText("券后价");
                }
                // For source 1 the commission depends on login. Logged in with the application
                // initialized shows the real value through setCommission, logged in but not
                // initialized hides both commission views, and logged out shows ¥ 0. Every other
                // source goes straight to setCommission.
                if (item.goods.get(0).itemSource == 1) {
                    if (LoginChecker.isLoggedIn()) {
                        if (MainApplication.sInstance.isInitialized()) {
                            setCommission(String.valueOf(item.goods.get(0).getCommission()));
                        } else {
                            commission.setVisibility(View.INVISIBLE);
                            commissionText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        commission.setText("¥ 0");
                        commission.setVisibility(View.VISIBLE);
                        commissionText.setVisibility(View.VISIBLE);
                    }
                } else {
                    setCommission(String.valueOf(item.goods.get(0).getCommission()));
                }
            }

            // formatWan gets 2 as its second argument, and the share suffix is appended to its
            // result.
            String shareNum = BigDecimalUtils.formatWan(String.valueOf(item.share_count), 2) + "人已分享";
            tvShareNum.setText(shareNum);

            /**
             * 标签
             */
            //设置标签
            if (item.goods.isEmpty()) {
                // With no goods every platform flag is hidden; otherwise the first product's
                // itemSource picks which flag to show.
                tvPlatformTbFlag.setVisibility(View.GONE);
                tvPlatformJDFlag.setVisibility(View.GONE);
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else if (item.goods.get(0).itemSource == 1) {
                tvPlatformTbFlag.setVisibility(View.VISIBLE);
                tvPlatformTbFlag.setText("#淘宝");

                tvPlatformJDFlag.setVisibility(View.GONE);
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else if (item.goods.get(0).itemSource == 2) {
                tvPlatformTbFlag.setVisibility(View.GONE);
                tvPlatformJDFlag.setVisibility(View.VISIBLE);
                tvPlatformJDFlag.setText("#京东");
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else if (item.goods.get(0).itemSource == 3) {
                tvPlatformTbFlag.setVisibility(View.GONE);
                // Source 3 shows its label through the JD flag view with its own text, just as
                // source 11 below uses the Taobao flag view.
                tvPlatformJDFlag.setVisibility(View.VISIBLE);
                tvPlatformJDFlag.setText("#拼多多");
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else if (item.goods.get(0).itemSource == 5) {
                tvPlatformTbFlag.setVisibility(View.GONE);
                tvPlatformJDFlag.setVisibility(View.GONE);
                // Sources 5 and 9 only change visibility here, so those views keep whatever text
                // they already hold.
                tvPlatformVIPFlag.setVisibility(View.VISIBLE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else if (item.goods.get(0).itemSource == 11) {
                tvPlatformTbFlag.setVisibility(View.VISIBLE);
                tvPlatformTbFlag.setText("#快手");

                tvPlatformJDFlag.setVisibility(View.GONE);
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else if (item.goods.get(0).itemSource == 9) {
                tvPlatformTbFlag.setVisibility(View.GONE);
                tvPlatformJDFlag.setVisibility(View.GONE);
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.VISIBLE);
            }

            // Any itemSource not listed above leaves the four flags as they were. A non-empty
            // activity image then overrides the platform flags, hiding all four and showing the
            // logo instead.
            if (item.activity_img != null && item.activity_img.length()>0){
                activityLogo.setVisibility(View.VISIBLE);
                Glide.with(activityLogo).load(item.activity_img).into(activityLogo);

                tvPlatformTbFlag.setVisibility(View.GONE);
                tvPlatformJDFlag.setVisibility(View.GONE);
                tvPlatformVIPFlag.setVisibility(View.GONE);
                tvPlatformDyFlag.setVisibility(View.GONE);
            } else {
                activityLogo.setVisibility(View.GONE);
            }
        }

        /**
         * Parameter item is the tapped image index and url is not used; the row's stored position
         * and item are reported with isSquare true.
         */
        private void onGridItemClick(int item, String url) {
            operateListener.onImageClick(position, true, item, this.item);
        }

        /**
         * ButterKnife routes clicks from these view ids here. copyText and copyCommunityText share
         * one action, and each case skips the call when no listener is set.
         */
        @OnClick({R.id.copyText, R.id.copyCommunityText, R.id.copyKL, R.id.ivShare, R.id.principalGoodsConstraint, R.id.savePictures, R.id.copyComment})
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.copyText:
                case R.id.copyCommunityText:
                    if (operateListener != null) {
                        operateListener.onCopyText(position, item);
                    }
                    break;
                case R.id.copyKL:
                    if (operateListener != null) {
                        operateListener.onCopyKl(position, item);
                    }
                    break;
                case R.id.ivShare:
                    if (operateListener != null) {
                        operateListener.onShare(position, item);
                    }
                    break;
                case R.id.savePictures:
                    if (operateListener != null) {
                        operateListener.onSavePictures(position, item);
                    }
                    break;
                case R.id.principalGoodsConstraint:
                    if (operateListener != null) {
                        operateListener.onGoodsClick(position, item);
                    }
                    break;
                case R.id.copyComment:
                    if (operateListener != null) {
                        operateListener.onCopyComment(position, item);
                    }
                    break;
                default:
                    break;
            }
        }

        @SuppressLint("SetTextI18n")
        private void setCommission(String commissionString) {
            // commissionString comes from String.valueOf of a numeric commission, so parseDouble
            // reads it back. Zero hides label and amount with INVISIBLE to keep layout space; for
            // example 0.0 hides both, while 3.5 shows ¥ plus formatMoney of "3.5".
            if (BigDecimalUtils.isZero(Double.parseDouble(commissionString))) {
                commission.setVisibility(View.INVISIBLE);
                commissionText.setVisibility(View.INVISIBLE);
            } else {
                commission.setVisibility(View.VISIBLE);
                commissionText.setVisibility(View.VISIBLE);
                commission.setText("¥ " + BigDecimalUtils.formatMoney(commissionString));
            }
        }

        /**
         * Feeds the nine-grid layout from the enclosing holder's item, so its count and contents
         * follow whichever row was bound last.
         */
        class ImageAdapter extends BaseAdapter {

            private ItemClickListener<String> itemClickListener;

            private ImageAdapter() {}

            @Override
            public Object getItem(int position) {
                return getImage(position);
            }

            @Override
            public int getCount() {
                // One grid cell per entry in item.image.
                return item.image.size();
            }

            public CommunityItemDataInfo2.Image getImage(int i) {
                return item.image.get(i);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressLint({"ViewHolder"})
            public View getView(int i, View convertView, ViewGroup parent) {
                // Ignores convertView and inflates a fresh cell on each call, so no load tag or
                // sold-out state carries over from an earlier cell.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.faddish_goods_img2, parent, false);
                ImageView imageView = view.findViewById(R.id.img);
                TextView text = view.findViewById(R.id.text);
                View sellOut = view.findViewById(R.id.sellOutLayout);
                imageView.setOnClickListener(v -> onImageViewClick(i, v));
                // The listener only records the outcome as a view tag and returns false, so Glide
                // still places the image or the error placeholder itself.
                Glide.with(imageView).load(item.image.get(i).img)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                imageView.setTag(R.id.imageStart, failedTag);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return handleReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            //图片加载成功
                            public boolean handleReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageView.setTag(R.id.imageStart, loadedTag);
                                return false;
                            }
                        })
                        .into(imageView);
                // With several goods, cell i pairs with goods entry i: its sold-out overlay
                // follows that entry's goods_status and its price label is shown. This needs at
                // least as many goods as images.
                if (item.goods.size() > 1) {
                    if (item.goods.get(i).goods_status){
                        sellOut.setVisibility(View.GONE);
                    }else {
                        sellOut.setVisibility(View.VISIBLE);
                    }
                    text.setVisibility(View.VISIBLE);
                    // Example: if formatMoney returns 12.5 the text is ¥12.5. The ¥ is set at 10dp
                    // (the true argument means dip units) and the remaining four characters at
                    // 12dp.
                    String formatMoney = "¥" + BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(i).getUseCouponPrice()));
                    Spannable spannable = new SpannableString(formatMoney);
                    spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(12, true), 1, formatMoney.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    text.setText(spannable);
                } else {
                    // With zero or one product, the overlay follows that product's status (hidden
                    // when there is none) and the price label is hidden.
                    if (item.goods.isEmpty() || item.goods.get(0).goods_status){
                        sellOut.setVisibility(View.GONE);
                    }else {
                        sellOut.setVisibility(View.VISIBLE);
                    }
                    text.setVisibility(View.GONE);
                }
                return view;
            }

            /**
             * With exactly one product, a tap counts only after the image has loaded, judged by
             * the tag; a failed or pending load ignores the tap. Otherwise every tap is forwarded.
             * The listener gets the cell index and an empty string.
             */
            private void onImageViewClick(int i, View v) {
                if (item.goods.size() == 1) {
                    Object tag = v.getTag(R.id.imageStart);
                    if (tag != null && ((int) tag) == loadedTag) {
                        itemClickListener.onItemClick(i, "");
                    }
                } else {
                    itemClickListener.onItemClick(i, "");
                }
            }

            /**
             * Set in bind right after the adapter is attached to the grid.
             */
            public void setOnItemClickListener(ItemClickListener<String> listener) {
                this.itemClickListener = listener;
            }
        }
    }
}
