package com.bramerix.cbn4android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base adapter for lists of T holding optional click and long-click listeners, like
 * adapter.BaseRVAdapter2. Subclasses call notifyOnItemClick and notifyOnItemLongClick (or the
 * clickListener) from their own view handlers.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    protected void notifyOnItemClick(View view, int position) {
        if (clickListener != null) clickListener.onItemClick(view, position);
    }

    protected void notifyOnItemLongClick(View view, int position) {
        if (longClickListener != null) longClickListener.onItemLongClick(view, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
