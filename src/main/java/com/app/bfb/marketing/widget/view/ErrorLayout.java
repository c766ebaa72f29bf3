/*
 * Builds an empty-data view entirely in code: a "no data" label with an image above it and an
 * outlined refresh button beneath it, placed by a ConstraintSet. Clicks on the button go through
 * onRetryClick to the listener set last, and are ignored while none is set.
 */
package com.app.bfb.marketing.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 空数据视图，点击刷新按钮时回调{@link OnRefreshListener2}
 */
public class ErrorLayout extends ConstraintLayout {
    public ErrorLayout(@NonNull Context context) {
        this(context, null);
    }

    public ErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvNoData = new TextView(context);
        tvNoData.setLayoutParams(layoutParams);
        tvNoData.setText(R.string.no_data);
        tvNoData.setTextColor(getResources().getColor(R.color._666666));
        // setTextSize(float) takes scaled pixels, so 14 here and 16 below follow the user's
        // font-size setting.
        tvNoData.setTextSize(14);
        tvNoData.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.mipmap.img_no_data), null, null);
        tvNoData.setCompoundDrawablePadding(SizeUtils.dp2px(24));
        tvNoData.setGravity(Gravity.CENTER);
        // ConstraintSet links children by id, so each child built in code gets a freshly generated
        // id before it is added.
        int idNoData = generateViewId();
        tvNoData.setId(idNoData);
        addView(tvNoData);
        TextView btnRefresh = new TextView(context);
        btnRefresh.setText(R.string.refresh);
        btnRefresh.setTextColor(getResources().getColor(R.color._FF3B30));
        btnRefresh.setTextSize(16);
        // Only a stroke is set, so the button is an outline with no fill; the 22dp corner radius
        // is more than half the 36dp height, which rounds both ends into a pill.
        GradientDrawable normal = new GradientDrawable();
        normal.setStroke(SizeUtils.dp2px(1), getResources().getColor(R.color._FF3B30));
        normal.setCornerRadius(SizeUtils.dp2px(22));
        btnRefresh.setBackground(normal);
        btnRefresh.setGravity(Gravity.CENTER);
        int idBtnRefresh = generateViewId();
        btnRefresh.setId(idBtnRefresh);
        btnRefresh.setOnClickListener(this::onRetryClick);
        addView(btnRefresh, new ViewGroup.LayoutParams(SizeUtils.dp2px(100), SizeUtils.dp2px(36)));
        ConstraintSet cs = new ConstraintSet();
        // clone must come after both addView calls so the set holds entries for the new children;
        // applyTo then writes the constraints back onto them.
        cs.clone(this);
        cs.connect(idNoData, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(idNoData, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(idNoData, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.connect(idNoData, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // With both top and bottom tied to the parent, a bias of 0.35 puts 35% of the spare height
        // above the label and lifts it above center; e.g. 1000px of spare height gives 350px above
        // and 650px below.
        cs.setVerticalBias(idNoData, 0.35f);
        cs.connect(idBtnRefresh, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // The button is centered horizontally and hangs 35dp below the label; it has no bottom
        // link, so it moves with the label.
        cs.connect(idBtnRefresh, ConstraintSet.TOP, idNoData, ConstraintSet.BOTTOM, SizeUtils.dp2px(35));
        cs.connect(idBtnRefresh, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.applyTo(this);
    }

    private void onRetryClick(View view) {
        if (null != listener) {
            listener.onRefresh();
        }
    }

    private OnRefreshListener2 listener;

    public interface OnRefreshListener2 {
        /**
         * 刷新
         */
        void onRefresh();
    }

    /**
     * This replaces any earlier listener; passing null turns clicks back into no-ops.
     */
    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }
}
