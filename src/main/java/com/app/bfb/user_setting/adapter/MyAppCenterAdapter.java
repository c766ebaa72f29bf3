/*
 * Shows a list of MyAppsBean entries in a RecyclerView, one inflated row per entry, and passes a
 * tapped entry to an optional listener. onCreateViewHolder inflates the row, and ButterKnife binds
 * its views in the ViewHolder constructor. onBindViewHolder fills the row through ViewHolder.bind
 * and sets a click handler. The adapter keeps the list reference it was given, not a copy, so the
 * caller's later changes to that list are what gets read.
 */
package com.app.bfb.user_setting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bfb.R;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextChecker;

public class MyAppCenterAdapter extends RecyclerView.Adapter {

    List<MyAppsBean> items = new ArrayList<>();
    private OnItemOperateListener listener;

    /**
     * A null list is accepted: getItemCount then reports zero, so no row is ever bound.
     */
    public MyAppCenterAdapter(List<MyAppsBean> items) {
        this.items = items;
    }

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_app_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position, items.get(position));
        ((ViewHolder) holder).itemView.setOnClickListener(v -> {
            // The listener is read at click time, so a listener set after binding still gets taps.
            // The entry is looked up with the position captured when the row was bound.
            if (listener != null) {
                listener.onItemOperate(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_sub_title)
        TextView tvSubTitle;
        private MyAppsBean app;
        private int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the icon from imgNew in one of three ways. A value containing "http" is fetched as
         * a URL, with a placeholder and error image. A numeric value is parsed and loaded as a
         * resource id. Any other value leaves the previous image in place. An exception, such as
         * from a null imgNew, is printed, and the title and subtitle are then left unset.
         */
        public void bind(int position, MyAppsBean app) {
            this.position = position;
            this.app = app;
            try {
                if (app.imgNew.contains("http")) {
                    Glide.with(ivImg).load(app.imgNew)
                            .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square_corners_10).error(R.mipmap.img_holder_square_corners_10))
                            .into(ivImg);
                } else if (TextChecker.isNumeric((Object) app.imgNew)) {
                    Glide.with(ivImg).load(Integer.parseInt(app.imgNew)).into(ivImg);
                }
                tvTitle.setText(app.title);
                // An empty or null subtitle is written as an empty string, so a recycled row
                // doesn't keep the previous entry's subtitle.
                if (!TextUtils.isEmpty(app.secondTitle)) {
                    tvSubTitle.setText(app.secondTitle);
                } else {
                    tvSubTitle.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for a tapped row. It receives the bound entry object itself.
     */
    public interface OnItemOperateListener {
        void onItemOperate(MyAppsBean app);
    }
}
