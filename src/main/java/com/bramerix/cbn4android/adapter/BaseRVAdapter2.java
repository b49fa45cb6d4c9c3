/*
 * Base for RecyclerView adapters that need item click and long-click callbacks. Subclasses call
 * notifyOnItemClick or notifyOnItemLongClick from their own view listeners. Each forwards to the
 * registered listener only when one is set, so events are dropped when none is set. Setting a
 * listener again replaces the previous one.
 */
package com.bramerix.cbn4android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRVAdapter2<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected OnItemClickListener clickListener;

    /**
     * 设置RecyclerView单击监听
     *
     * @param clickListener 单击监听接口
     */
    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * RecyclerView单击事件回调
     *  @param view 点击的控件
     * @param position 位置
     */
    protected void notifyOnItemClick(View view, int position) {
        // A null listener turns the click into a no-op instead of an exception.
        if (clickListener != null) clickListener.onItemClick(view,position);
    }

    /**
     * 单击事件回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    /**
     * This field is private, unlike clickListener, so subclasses can reach long clicks only
     * through notifyOnItemLongClick.
     */
    private OnItemLongClickListener longClickListener;

    /**
     * 设置RecyclerView长按监听
     *
     * @param longClickListener 长按监听接口
     */
    public void setOnLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * RecyclerView长按事件回调
     *
     * @param view 点击的控件
     * @param position 位置
     */
    protected void notifyOnItemLongClick(View view, int position) {
        if (longClickListener!=null) longClickListener.onItemLongClick(view,position);
    }

    /**
     * 长按事件回调接口
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
