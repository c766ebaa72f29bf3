package com.app.bfb.base.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list row that finds its views once and is then bound to items of type T. */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public abstract void initViews(View itemView);

    public abstract void bind(int position, T item);
}
