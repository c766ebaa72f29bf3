/*
 * Binds a list of community posts into RecyclerView rows. Each row shows the publisher, time, HTML
 * content, share count, avatar and an optional activity logo, plus either one sized image or a
 * nine-image grid, with goods prices in grid mode. getItemViewType picks a variant from gridMode
 * and the first image's shape, and onBindViewHolder passes it with the item to ViewHolder.bind,
 * which shows or hides children of one shared layout. Glide listeners tag image views with
 * successTag or failTag under R.id.imageStart, and click handlers read that tag before acting.
 * Every user action goes to the OnItemOperateListener with the row position and item.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.widget.view.FaddishNineGridLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.BigDecimalUtils;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.ShopSpanFactory;

/**
 * RecyclerView adapter whose rows all use the community_item layout; the view type only decides
 * which image area bind makes visible.
 */
public class CommunityAdapter extends RecyclerView.Adapter {
    /**
     * View type for a single image wider than it is tall; it is shown in ivHorizontal at full
     * content width.
     */
    private static final int TYPE_HORIZONTAL = 1;
    /**
     * View type for a single image whose height is at least its width; it is shown in ivVertical
     * at a fixed width.
     */
    private static final int TYPE_VERTICAL = 2;
    /**
     * View type for the nine-grid layout, used for every row in grid mode and for rows whose image
     * count is not exactly one.
     */
    private static final int TYPE_GRID = 3;
    private List<CommunityItemDataInfo2> items;
    /**
     * Values stored under the R.id.imageStart tag by the Glide listeners; click handlers compare
     * against successTag to tell a loaded image from a failed one.
     */
    private int successTag = 1;
    private int failTag = 2;
    /**
     * Fixed at construction; it switches both the view type and the whole bind branch, and it
     * picks which share callback ivShare fires.
     */
    private boolean gridMode;
    /**
     * May stay unset; ViewHolder.onClick checks it for null before each callback.
     */
    private OnItemOperateListener onItemOperateListener;

    public CommunityAdapter(List<CommunityItemDataInfo2> items, boolean gridMode) {
        this.items = items;
        this.gridMode = gridMode;
    }

    public List<CommunityItemDataInfo2> getItems() {
        return items;
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (gridMode) {
            return TYPE_GRID;
        }
        // Outside grid mode, zero or several images fall back to the grid type, so only a single
        // image uses the sized views.
        if (items.get(position).image.size() != 1) {
            return TYPE_GRID;
        }
        // Strict comparison: 800x600 gives TYPE_HORIZONTAL, while a square 600x600 image gives
        // TYPE_VERTICAL.
        return items.get(position).image.get(0).width > items.get(position).image.get(0).height ? TYPE_HORIZONTAL : TYPE_VERTICAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; viewType is passed along but bind receives the
        // type again on each call.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_item, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position, getItemViewType(position), items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the methods that index items are not reached.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.official_push)
        TextView officialPush;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title_text)
        TextView titleText;
        @BindView(R.id.commentRelative)
        View commentRelative;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.goods_title)
        TextView goodsTitle;
        @BindView(R.id.use_coupon_price_text)
        TextView useCouponPriceText;
        @BindView(R.id.coupon_price_text)
        TextView couponPriceText;
        @BindView(R.id.commission_text)
        TextView commissionText;
        @BindView(R.id.use_coupon_price)
        TextView useCouponPrice;
        @BindView(R.id.commission)
        TextView commission;
        @BindView(R.id.bottom_tool)
        ConstraintLayout bottomTool;
        @BindView(R.id.tv_share_num)
        TextView tvShareNum;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.bottomLinear)
        View bottomLinear;
        @BindView(R.id.principalGoodsConstraint)
        View principalGoodsConstraint;
        @BindView(R.id.iv_horizontal)
        ImageView ivHorizontal;
        @BindView(R.id.iv_vertical)
        ImageView ivVertical;
        @BindView(R.id.group_coupon)
        Group groupCoupon;
        @BindView(R.id.coupon_price)
        TextView couponPrice;
        @BindView(R.id.ivShare)
        TextView ivShare;
        @BindView(R.id.copyCommunityText)
        TextView copyCommunityText;
        @BindView(R.id.copyKL)
        TextView copyKL;
        @BindView(R.id.faddishNineGridLayout)
        FaddishNineGridLayout faddishNineGridLayout;
        @BindView(R.id.activityLogo)
        ImageView activityLogo;
        @BindView(R.id.sellOutLayout)
        RelativeLayout sellOutLayout;
        /**
         * Set on each bind so click handlers and the nested ImageAdapter act on the item this
         * recycled holder shows now, not the one it was created for.
         */
        private CommunityItemDataInfo2 item;
        private int viewType;
        private int position;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bind(int position, int viewType,CommunityItemDataInfo2 item) {
            this.item = item;
            this.viewType = viewType;
            this.position = position;
            officialPush.setText(item.publish_name);
            time.setText(item.publish_time);
            titleText.setText(Html.fromHtml(item.content));
            //活动图
            if(item.activity_img != null){
                activityLogo.setVisibility(View.VISIBLE);
                Glide.with(activityLogo).load(item.activity_img).into(activityLogo);
            }else {
                activityLogo.setVisibility(View.GONE);
            }

            // The share count goes through BigDecimalUtils.formatWan with 2 as the second
            // argument, and the label suffix is appended to the result.
            String s = BigDecimalUtils.formatWan(String.valueOf(item.share_count), 2);
            tvShareNum.setText(s + "人已分享");
            // The avatar uses the same mipmap as placeholder and error image and is cropped with a
            // 16dp radius on all corners.
            Glide.with(headImg).load(item.avatar).apply(new RequestOptions().placeholder(R.mipmap.ic_faddish_goods_title).error(R.mipmap.ic_faddish_goods_title)).transform(new RoundedCornersTransformation(DensityUtils.dp2px(16.0F), 0, RoundedCornersTransformation.CornerType.ALL)).into(headImg);
            // Grid mode hides both single-image views and bottomTool, and shows the nine-grid and
            // bottomLinear with the HTML comment text.
            if (gridMode) {
                copyCommunityText.setVisibility(View.GONE);
                ivHorizontal.setVisibility(View.GONE);
                ivVertical.setVisibility(View.GONE);
                faddishNineGridLayout.setVisibility(View.VISIBLE);
                bottomLinear.setVisibility(View.VISIBLE);
                bottomTool.setVisibility(View.GONE);
                comment.setText(Html.fromHtml(item.commits));
                // A new ImageAdapter is created per bind; it reads the holder's item field, so
                // item must already be assigned above.
                ImageAdapter imageAdapter = new ImageAdapter();
                faddishNineGridLayout.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener((imagePosition, t) -> onGridImageClick(imagePosition, t));
                imageAdapter.notifyDataSetChanged();
                // More than one goods hides the goods card and makes copyKL INVISIBLE, which keeps
                // its space. With no goods neither branch runs, so these views keep whatever
                // visibility they already had.
                if (item.goods.size() > 1) {
                    principalGoodsConstraint.setVisibility(View.GONE);
                    copyKL.setVisibility(View.INVISIBLE);

                } else if (item.goods.size() == 1) {
                    principalGoodsConstraint.setVisibility(View.VISIBLE);
                    copyKL.setVisibility(View.VISIBLE);
                    // Only the first goods entry is shown in the card, with a square placeholder
                    // while the image loads.
                    Glide.with(img).load(item.goods.get(0).commodityImg).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square_corners_10).error(R.mipmap.img_holder_square_corners_10)).into(img);
                    goodsTitle.setText(ShopSpanFactory.createIconText(item.goods.get(0).commodityName, item.goods.get(0).itemSource, item.goods.get(0).isTMall(), 1));
                    useCouponPrice.setText("¥" + BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(0).getUseCouponPrice())));
                    couponPrice.setText("¥" + BigDecimalUtils.formatPrice(String.valueOf(item.goods.get(0).couponPrice)));
                    // A zero coupon price hides the coupon group and switches the price label
                    // text; otherwise the coupon group is shown with the other label.
                    if (BigDecimalUtils.isZero(item.goods.get(0).couponPrice)) {
                        groupCoupon.setVisibility(View.GONE);
                        useCouponPriceText.setText("特价");
                    } else {
                        groupCoupon.setVisibility(View.VISIBLE);
                        useCouponPriceText.setText("券后价");
                    }
                    // Goods with itemSource 1 show commission only when logged in and the
                    // application reports it is initialized; logged in but not initialized hides
                    // it, and logged out shows a fixed ¥0. Other sources always go through
                    // showCommission.
                    if (item.goods.get(0).itemSource == 1) {
                        if (LoginChecker.isLoggedIn()) {
                            if (MainApplication.sInstance.isInitialized()) {
                                showCommission(String.valueOf(item.goods.get(0).getCommission()));
                            } else {
                                commission.setVisibility(View.INVISIBLE);
                                commissionText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            commission.setText("¥0");
                            commission.setVisibility(View.VISIBLE);
                            commissionText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showCommission(String.valueOf(item.goods.get(0).getCommission()));
                    }
                }
            } else {
                // List mode shows bottomTool instead of bottomLinear; copyCommunityText is hidden
                // in both modes.
                copyCommunityText.setVisibility(View.GONE);
                bottomLinear.setVisibility(View.GONE);
                bottomTool.setVisibility(View.VISIBLE);
                if (viewType == TYPE_HORIZONTAL) {
                    ivHorizontal.setVisibility(View.VISIBLE);
                    ivVertical.setVisibility(View.GONE);
                    faddishNineGridLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = ivHorizontal.getLayoutParams();
                    // Width is the screen width minus twice (12dp + 10dp), and height keeps the
                    // image ratio. Example at density 3 with a 1080px screen: 1080 - 2*(36+30) =
                    // 948px, so an 800x600 image gets 948/800*600 = 711px.
                    layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - ((SizeUtils.dp2px(12) + SizeUtils.dp2px(10)) * 2)) * 1.0f / this.item.image.get(0).width * this.item.image.get(0).height);
                    ivHorizontal.setLayoutParams(layoutParams);
                    // The listener only records the load result on the view; returning false from
                    // both callbacks lets Glide still set the drawable or the error image.
                    Glide.with(ivHorizontal).load(this.item.image.get(0).img).apply(new RequestOptions().placeholder(R.mipmap.img_holder_horizontal_corners_10).error(R.mipmap.img_holder_horizontal_corners_10)).listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Casts the untyped resource and delegates to the typed helper below,
                            // which stores successTag.
                            return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed load stores failTag, so onClick ignores taps on the error
                            // placeholder.
                            ivHorizontal.setTag(R.id.imageStart, failTag);
                            return false;
                        }

                        public boolean onImageReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ivHorizontal.setTag(R.id.imageStart, successTag);
                            return false;
                        }
                    }).into(ivHorizontal);
                } else if (viewType == TYPE_VERTICAL) {
                    ivHorizontal.setVisibility(View.GONE);
                    ivVertical.setVisibility(View.VISIBLE);
                    faddishNineGridLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = ivVertical.getLayoutParams();
                    // Vertical images use a fixed 190dp width and scale height by the image ratio.
                    // Example at density 3: 570px wide, so a 600x900 image gets 570/600*900 =
                    // 855px.
                    layoutParams.height = (int) (SizeUtils.dp2px(190) * 1.0f / this.item.image.get(0).width * this.item.image.get(0).height);
                    ivVertical.setLayoutParams(layoutParams);
                    Glide.with(ivVertical).load(this.item.image.get(0).img).apply(new RequestOptions().placeholder(R.mipmap.img_holder_vertical_corners_10).error(R.mipmap.img_holder_vertical_corners_10)).listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            ivVertical.setTag(R.id.imageStart, failTag);
                            return false;
                        }

                        public boolean onImageReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ivVertical.setTag(R.id.imageStart, successTag);
                            return false;
                        }
                    }).into(ivVertical);
                } else if (viewType == TYPE_GRID) {
                    ivHorizontal.setVisibility(View.GONE);
                    ivVertical.setVisibility(View.GONE);
                    faddishNineGridLayout.setVisibility(View.VISIBLE);
                    ImageAdapter imageAdapter = new ImageAdapter();
                    faddishNineGridLayout.setAdapter(imageAdapter);
                    imageAdapter.setOnItemClickListener((imagePosition, t) -> onImageItemClick(imagePosition, t));
                    imageAdapter.notifyDataSetChanged();
                } else {
                    ivHorizontal.setVisibility(View.GONE);
                    ivVertical.setVisibility(View.GONE);
                    faddishNineGridLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Always reports grid as true; position is the tapped image index, while this.position is
         * the row.
         */
        private void onGridImageClick(int position, String t) {
            onItemOperateListener.onImageClick(this.position, true, position, item);
        }

        /**
         * Reports the adapter-wide gridMode flag, so the listener can tell grid rows in list mode
         * from grid-mode rows.
         */
        private void onImageItemClick(int position, String t) {
            onItemOperateListener.onImageClick(this.position, gridMode, position, item);
        }

        /**
         * One handler serves every clickable child; the view id picks the callback, and each
         * callback gets the row position and item stored by bind.
         */
        @OnClick({R.id.copyComment, R.id.copyText2, R.id.copyCommunityText, R.id.ivShare, R.id.copyText, R.id.principalGoodsConstraint, R.id.iv_horizontal, R.id.iv_vertical, R.id.savePictures, R.id.savePictures2, R.id.copyKL})
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_horizontal:
                case R.id.iv_vertical:
                    // A single image opens only after its load succeeded; the image index is
                    // always 0 and grid false because only one image is shown.
                    if (onItemOperateListener != null && view.getTag(R.id.imageStart) != null && (int) view.getTag(R.id.imageStart) == successTag) {
                        onItemOperateListener.onImageClick(this.position, false, 0, item);
                        return;
                    }
                    return;
                case R.id.copyText:
                case R.id.copyCommunityText:
                case R.id.copyText2:
                    if (onItemOperateListener != null) {
                        onItemOperateListener.onCopyTextClick(this.position, item);
                    }
                    break;
                case R.id.copyComment:
                    if (onItemOperateListener != null) {
                        onItemOperateListener.onCopyCommentClick(this.position, item);
                    }
                    break;
                case R.id.ivShare:
                    if (onItemOperateListener != null) {
                        // The same share button calls a different callback depending on the
                        // adapter's mode.
                        if (gridMode) {
                            onItemOperateListener.onShareGridClick(this.position, item);
                        } else {
                            onItemOperateListener.onShareClick(this.position, item);
                        }
                    }
                    break;
                case R.id.principalGoodsConstraint:
                    if (onItemOperateListener != null) {
                        onItemOperateListener.onGoodsClick(this.position, item);
                    }
                    break;
                case R.id.copyKL:
                    //复制口令
                    if (onItemOperateListener != null && item.goods.size() == 1 && item.goods.get(0).goods_status) {
                        onItemOperateListener.onCopyGoodsClick(this.position, item);
                    }
                    break;
                case R.id.savePictures:
                    if (onItemOperateListener != null) {
                        onItemOperateListener.onSaveClick(this.position, item);
                    }
                    break;
                case R.id.savePictures2:
                    if (onItemOperateListener != null) {
                        onItemOperateListener.onSavePicturesClick(this.position, item);
                    }
                    break;
                default:
                    break;
            }
        }

        @SuppressLint("SetTextI18n")
        private void showCommission(String commissionStr) {
            if (BigDecimalUtils.isZero(Double.parseDouble(commissionStr))) {
                commission.setVisibility(View.INVISIBLE);
                commissionText.setVisibility(View.INVISIBLE);
            } else {
                commission.setVisibility(View.VISIBLE);
                commissionText.setVisibility(View.VISIBLE);
                commission.setText("¥" + BigDecimalUtils.formatMoney(commissionStr));
            }
        }

        /**
         * BaseAdapter that feeds the nine-grid from the holder's current item; it reads item at
         * call time, so a rebind changes what it returns.
         */
        class ImageAdapter extends BaseAdapter {
            private ItemClickListener<String> itemClickListener;

            @Override
            public int getCount() {
                // One cell per image in the bound item; an empty image list gives an empty grid.
                return item.image.size();
            }

            public CommunityItemDataInfo2.Image getImage(int position) {
                return item.image.get(position);
            }

            @Override
            public Object getItem(int position) {
                return getImage(position);
            }

            @Override
            public long getItemId(int position) {
                // Cell ids are their positions, which matches the fixed order of the image list.
                return position;
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell view is inflated on every call and convertView is not reused, which
                // is why the ViewHolder lint warning is suppressed.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faddish_goods_img2, parent, false);
                ImageView imageView = view.findViewById(R.id.img);
                TextView text = view.findViewById(R.id.text);
                View sellOutView = view.findViewById(R.id.sellOutLayout);
                // The click passes the cell's image index and the clicked view, so onImageClicked
                // can read this cell's load tag.
                imageView.setOnClickListener(t -> onImageClicked(position, t));
                Glide.with(imageView).load(item.image.get(position).img).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)).listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Each cell keeps its own load result in the same R.id.imageStart tag used
                        // by the single-image views.
                        imageView.setTag(R.id.imageStart, failTag);
                        return false;
                    }

                    public boolean onImageReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setTag(R.id.imageStart, successTag);
                        return false;
                    }
                }).into(imageView);
                // In grid mode with several goods, the image at index i is matched to goods entry
                // i: the sell-out overlay shows when its goods_status is false, and the price
                // label is shown.
                if (gridMode) {
                    if (item.goods.size() > 1) {
                        if (item.goods.get(position).goods_status) {
                            sellOutView.setVisibility(View.GONE);
                        } else {
                            sellOutView.setVisibility(View.VISIBLE);
                        }
                        text.setVisibility(View.VISIBLE);
                        String price = "¥" + BigDecimalUtils.formatMoney(String.valueOf(item.goods.get(position).getUseCouponPrice()));
                        SpannableString spannableString = new SpannableString(price);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                        // The ¥ sign gets 10dp text and the rest of the price 12dp (the true
                        // argument means dip units); for "¥12.50" the span covers index 0, then
                        // indexes 1 to 6.
                        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 1, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        text.setText(spannableString);
                    } else {
                        // With one goods entry (or none), every cell takes its sell-out state from
                        // the first goods and shows no price label.
                        if (item.goods.get(0).goods_status) {
                            sellOutView.setVisibility(View.GONE);
                        } else {
                            sellOutView.setVisibility(View.VISIBLE);
                        }
                        text.setVisibility(View.GONE);
                    }
                } else {
                    // Outside grid mode cells show no price, and the sell-out overlay keeps the
                    // visibility it was inflated with.
                    text.setVisibility(View.GONE);
                }
                return view;
            }

            // With a single goods item, the image only reacts once it has loaded successfully
            private void onImageClicked(int position, View v) {
                if (item.goods.size() == 1) {
                    if (v.getTag(R.id.imageStart) != null && (int) v.getTag(R.id.imageStart) == successTag) {
                        itemClickListener.onItemClick(position, "");
                    }
                } else {
                    // With zero or several goods, taps pass through without checking the load tag;
                    // the listener gets the image index and an empty string.
                    itemClickListener.onItemClick(position, "");
                }
            }


            /**
             * bind sets this right after setAdapter, before notifyDataSetChanged asks for cells.
             */
            public void setOnItemClickListener(ItemClickListener<String> itemClickListener) {
                this.itemClickListener = itemClickListener;
            }
        }
    }

    /**
     * Callbacks for each row action; each receives the adapter position captured at bind time and
     * the bound item.
     */
    public interface OnItemOperateListener {
        /**
         * parentPosition is the row and position is the image index within it; grid tells whether
         * the tap came from a nine-grid or a single image.
         */
        void onImageClick(int parentPosition, boolean grid, int position, CommunityItemDataInfo2 item);

        void onCopyTextClick(int position, CommunityItemDataInfo2 item);

        void onShareClick(int position, CommunityItemDataInfo2 item);

        void onShareGridClick(int position, CommunityItemDataInfo2 item);

        void onGoodsClick(int position, CommunityItemDataInfo2 item);

        void onCopyGoodsClick(int position, CommunityItemDataInfo2 item);

        void onSaveClick(int position, CommunityItemDataInfo2 item);

        void onCopyCommentClick(int position, CommunityItemDataInfo2 item);
        void onSavePicturesClick(int position, CommunityItemDataInfo2 item);
    }
}
