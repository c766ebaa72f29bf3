/*
 * Shows search-result GoodsInfo items in a RecyclerView list, with one layout_item_commodity row
 * per item. Each holder gets the adapter's Context and the current OnItemOperateListener when it
 * is created. On bind it fills the image, name, shop, coupon, prices, discount, sales count and
 * earnings. Because the holder is an inner class, bind also reads the adapter's list to look at
 * the previous item and decide whether to show the networkCommodity view above the row. A tap on
 * the row root reports the last bound position and item to the listener.
 */
package com.app.bfb.goods.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.entities.GoodsInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.BigDecimalUtils;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.ShopSpanFactory;

public class SeekAdapter extends RecyclerView.Adapter<SeekAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference. The adapter has no method of its own to change it.
     */
    private List<GoodsInfo> goods;
    /**
     * Passed to every holder and used for its Glide image loads.
     */
    private Context context;

    private OnItemOperateListener onItemOperateListener;

    public SeekAdapter(Context context, List<GoodsInfo> goods) {
        this.context = context;
        this.goods = goods;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is copied into the holder here, so setOnItemOperateListener has to be
        // called before holders are created. A later call does not reach holders that already
        // exist.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity, parent, false), context, onItemOperateListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, goods.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goods == null ? 0 : goods.size();
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.onItemOperateListener = onItemOperateListener;
    }


    /**
     * This is a non-static class, so bind can read the adapter's goods list at position - 1.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.network_commodity)
        View networkCommodity;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.shop_tv)
        TextView shopTv;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.statistics_tv)
        TextView statisticsTv;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        @BindView(R.id.tv_dy_share)
        TextView tvDyShareGain;
        @BindView(R.id.dy_ll_container)
        LinearLayout dyContainer;
        private Context context;
        /**
         * Fixed at construction from the adapter's value at that moment.
         */
        private OnItemOperateListener onItemOperateListener;

        private int position;
        private GoodsInfo goodsInfo;

        public ViewHolder(View view, Context context, OnItemOperateListener onItemOperateListener) {
            super(view);
            this.context = context;
            this.onItemOperateListener = onItemOperateListener;
            ButterKnife.bind(this, view);
        }

        public void bind(int position, GoodsInfo goodsInfo) {
            this.position = position;
            this.goodsInfo = goodsInfo;
            // networkCommodity marks the start of each run of flagged items. At position 0 it
            // shows when that item is flagged; elsewhere it shows only when the item is flagged
            // and the previous one is not. With flags [0, 1, 1, 0, 1] it is visible at positions 1
            // and 4.
            if(position==0){
                if(goodsInfo.is_network_commodity==1){
                    networkCommodity.setVisibility(View.VISIBLE);
                }else{
                    networkCommodity.setVisibility(View.GONE);
                }
            }else{
                if(goodsInfo.is_network_commodity==1&&goods.get(position-1).is_network_commodity!=1){
                    networkCommodity.setVisibility(View.VISIBLE);
                }else{
                    networkCommodity.setVisibility(View.GONE);
                }
            }
            // Removes every </span> and only the opening tag <span class=H>, then writes the
            // result back into the item. Later binds of the same item therefore skip this step.
            if(goodsInfo.commodityName.contains("span class=")){
                String regex="<span class=H>|</span>";
                goodsInfo.commodityName=goodsInfo.commodityName.replaceAll(regex, "");
            }
            tvName.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(),3));
            // The coupon text is set even for a zero coupon. The visibility check further down
            // hides it in that case.
            tvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(goodsInfo.couponPrice))));
            String price;
            // A non-zero group price takes priority over the after-coupon price.
            if (BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice)){
                price =BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice()));
            }else{
                price =BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            }

            // Splits at the first dot so the integer part and the dot are drawn at 18sp and the
            // decimals at 12sp. For example, "9.90" becomes "9." and "90".
            if (price.indexOf('.') > 0){
                String startPrice = price.substring(0, price.indexOf('.') + 1);
                String endPrice = price.substring(price.indexOf('.') + 1);
                SpanUtils.with(tvPrice)
                        .append("¥").setFontSize(12,true)
                        .append(startPrice).setFontSize(18,true)
                        .append(endPrice).setFontSize(12,true)
                        .create();
            }else{
                SpanUtils.with(tvPrice)
                        .append("¥").setFontSize(12,true)
                        .append(price).setFontSize(18,true)
                        .create();
            }
            // setFlags replaces every paint flag with anti-aliasing plus strike-through.
            tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice))));
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                tvCouponPrice.setVisibility(View.GONE);
            } else {
                tvCouponPrice.setVisibility(View.VISIBLE);
            }
            // The original price is hidden only when there is neither a coupon nor a discount.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && !goodsInfo.hasDiscount()) {
                tvOriginalPrice.setVisibility(View.GONE);
            } else {
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(goodsInfo.discount)) {
                tvDiscount.setVisibility(View.GONE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(String.format("%s折", goodsInfo.discount));
            }
            shopTv.setText(goodsInfo.shopName);
            // The count is shown only when it is non-empty and above zero. INVISIBLE keeps the
            // row's layout space when it is hidden.
            if (!TextUtils.isEmpty((goodsInfo.saleVolume)) && BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") > 0) {
                statisticsTv.setVisibility(View.VISIBLE);
                statisticsTv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.statistics), BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)))));
            } else {
                statisticsTv.setVisibility(View.INVISIBLE);
            }
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // bitmap. All four corners get 4dp.
            Glide.with(context)
                    .load(goodsInfo.commodityImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square_corners_10)
                            .error(R.mipmap.img_holder_square_corners_10)
                            .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(4.0F))))
                    .into(ivImg);
            // For source 1 the earnings bind waits until the application is initialized, and
            // dyContainer is always hidden.
            if (goodsInfo.itemSource == 1) {
                if(MainApplication.sInstance.isInitialized()){
                    bindShareGain(goodsInfo);
                }else{
                    tvShareGain.setVisibility(View.GONE);
                }
                dyContainer.setVisibility(View.GONE);
            } else {
                // Earnings are bound first so that the source-9 branch below can override
                // tvShareGain afterwards.
                bindShareGain(goodsInfo);
                if (goodsInfo.itemSource == 9) {
                    // With commission type 1, dyContainer shows directCommission and tvShareGain
                    // is hidden. This hiding has to come after the bindShareGain call above, or
                    // that call could leave the label visible.
                    if (goodsInfo.commissionType == 1) {
                        dyContainer.setVisibility(View.VISIBLE);
                        tvDyShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.directCommission))));
                        tvShareGain.setVisibility(View.GONE);
                    } else {
                        dyContainer.setVisibility(View.GONE);
                        bindShareGain(goodsInfo);
                    }
                } else {
                    dyContainer.setVisibility(View.GONE);
                    bindShareGain(goodsInfo);
                }
            }
        }

        /**
         * Hides the earnings label when the commission is zero or no user is logged in.
         * dyContainer is left as the caller set it.
         */
        private void bindShareGain(GoodsInfo goodsInfo) {
            if (BigDecimalUtils.isZero(goodsInfo.getCommission()) || !LoginChecker.isLoggedIn()) {
                tvShareGain.setVisibility(View.GONE);
            } else {
                tvShareGain.setVisibility(View.VISIBLE);
                tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()))));
            }
        }

        /**
         * Only the root id is wired, so the switch has a single case. A null listener makes the
         * tap do nothing.
         */
        @OnClick({R.id.root})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.root: //商品
                    if (onItemOperateListener != null)
                        onItemOperateListener.onItemClick(position, goodsInfo);
                    break;
            }
        }

    }


    /**
     * Extends ItemClickListener with onItemOperate, which takes the same position and item pair.
     * The holders here only ever call onItemClick.
     */
    public interface OnItemOperateListener<T> extends ItemClickListener<T> {
        void onItemOperate(int position, T data);
    }
}
