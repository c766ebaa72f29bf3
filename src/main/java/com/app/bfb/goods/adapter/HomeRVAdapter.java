/*
 * Shows a list of GoodsInfo items in a RecyclerView grid, with one layout_item_commodity_grid cell
 * per item. The adapter holds the list and creates holders whose views ButterKnife looks up. On
 * each bind it hands the position and item to ViewHolder.bind, which fills the image, name,
 * coupon, prices, discount, sales count and share earnings. The holder remembers the last bound
 * position and item, so a tap on the cell root can report them to the adapter's ItemClickListener.
 * Login state and the application's initialized flag are read at bind time, so their changes only
 * show after a rebind.
 */
package com.app.bfb.goods.adapter;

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
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.BigDecimalUtils;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.ShopSpanFactory;

public class HomeRVAdapter extends RecyclerView.Adapter<HomeRVAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's list object and not on a copy.
     */
    private List<GoodsInfo> goods = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public HomeRVAdapter(List<GoodsInfo> goods) {
        this.goods = goods;
    }

    /**
     * Appends to the shared list. It does not notify the RecyclerView, so the caller has to
     * trigger the refresh.
     */
    public void addGoods(List<GoodsInfo> goods) {
        this.goods.addAll(goods);
    }

    /**
     * Replaces the contents of the same list object in place. Like addGoods, it sends no change
     * notification.
     */
    public void setGoods(List<GoodsInfo> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
    }

    /**
     * Returns the live list, so changes made through it alter what the adapter displays.
     */
    public List<GoodsInfo> getGoods() {
        return this.goods;
    }


    @NonNull
    @Override
    public HomeRVAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. parent is passed
        // so the root's layout params are resolved against it.
        return new HomeRVAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRVAdapter.ViewHolder holder, int position) {
        holder.bind(position, goods.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is then never called.
        return goods == null ? 0 : goods.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * This is a non-static inner class, so onViewClicked reads the adapter's current
     * itemClickListener at the moment of the tap. A listener set after holders exist still takes
     * effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_coupon_price)
        TextView tvCouponPrice;
        @BindView(R.id.tv_share_gain)
        TextView tvShareGain;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.statistics_tv)
        TextView statisticsTv;
        @BindView(R.id.ll_share_gain)
        LinearLayout llShareGainCon;
        /**
         * Position and item of the most recent bind, reported on click. A recycled holder
         * overwrites them when it is bound again.
         */
        private int position;
        private GoodsInfo goodsInfo;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bind(int position, GoodsInfo goodsInfo) {
            this.position = position;
            this.goodsInfo = goodsInfo;

            // Only the top corners are rounded, by 4dp with no margin. The square placeholder
            // shows while the image loads and also on error.
            Glide.with(ivImg.getContext()).load(goodsInfo.commodityImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)
                            .transform(new RoundedCornersTransformation(DensityUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP)))
                    .into(ivImg);
            tvName.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(),1));
            // A zero coupon hides the coupon tag. Otherwise the formatted amount is shown with the
            // 元券 suffix.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                tvCouponPrice.setVisibility(View.GONE);
            } else {
                tvCouponPrice.setVisibility(View.VISIBLE);
                tvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(goodsInfo.couponPrice))));
            }

            // setFlags replaces every paint flag with anti-aliasing plus strike-through, so the
            // original price is drawn crossed out.
            tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice))));
            // The original price is hidden only when the coupon is zero and hasDiscount is false.
            // Either one alone keeps it visible.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && !goodsInfo.hasDiscount()) {
                tvOriginalPrice.setVisibility(View.GONE);
            } else {
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }

            String price;
            // A non-zero group price takes priority over the after-coupon price.
            if (BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice)){
                price = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice()));
            }else{
                price = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            }
            // The price is split at the first dot so the integer part is drawn larger. For "12.50"
            // indexOf gives 2, so startPrice is "12." and endPrice is "50", rendered as ¥ at 12sp,
            // "12." at 18sp and "50" at 12sp. A price with no dot, or with a dot at index 0, is
            // drawn whole at 18sp.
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

            // A null or empty discount hides the tag. Otherwise the text gets the 折 suffix.
            if (TextUtils.isEmpty(goodsInfo.discount)) {
                tvDiscount.setVisibility(View.GONE);
            } else {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(String.format("%s折", goodsInfo.discount));
            }
            // The count is shown only when it is non-empty and greater than zero. INVISIBLE rather
            // than GONE keeps its layout space when hidden.
            if (!TextUtils.isEmpty((goodsInfo.saleVolume)) && BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") > 0) {
                statisticsTv.setVisibility(View.VISIBLE);
                statisticsTv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.statistics), BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)))));
            } else {
                statisticsTv.setVisibility(View.INVISIBLE);
            }
            // For source 1 the earnings are bound only once the application reports it is
            // initialized; until then the label is hidden. Every other source is bound straight
            // away.
            if (goodsInfo.itemSource == 1) {
                if(MainApplication.sInstance.isInitialized()){
                    bindShareGain(goodsInfo);
                }else{
                    tvShareGain.setVisibility(View.GONE);
                }
            } else {
                bindShareGain(goodsInfo);
            }
        }

        /**
         * Hides both the earnings label and its container when the commission is zero or no user
         * is logged in. Otherwise it shows both with the formatted commission placed in the
         * share_gain string.
         */
        private void bindShareGain(GoodsInfo goodsInfo) {
            if (BigDecimalUtils.isZero(goodsInfo.getCommission()) || !LoginChecker.isLoggedIn()) {
                tvShareGain.setVisibility(View.GONE);
                llShareGainCon.setVisibility(View.GONE);
            } else {
                if (LoginChecker.isLoggedIn()) {
                    llShareGainCon.setVisibility(View.VISIBLE);
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()))));
                } else {
                    llShareGainCon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Does nothing when no listener is set. Otherwise it reports the position and item
         * captured by the last bind, rather than asking the adapter.
         */
        @OnClick(R.id.cl_root)
        public void onViewClicked() {
            if(itemClickListener!=null){
                itemClickListener.onItemClick(position,goodsInfo);
            }
        }
    }

}
