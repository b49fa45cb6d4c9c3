/*
 * Keeps the strip of already chosen contacts as a row of avatar heads. A tap on a head, or a call
 * to onActionDel, unchecks that ConnectCheckBean, removes it with the matching RecyclerView
 * notifications and then reports it through OnCheckChangeListener.onDelete so the caller can
 * update its other views. The list is public and is changed in place by add and both remove
 * methods.
 */
package com.bramerix.cbn4android.adapter.my;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckHolder> {

    public List<ConnectCheckBean> list;
    private OnCheckChangeListener mOnCheckChangeListener;

    public CheckListAdapter() {
        list = new ArrayList<>();
    }

    public void add(ConnectCheckBean entity) {
        list.add(entity);
        // Appends at the end, so the inserted position is the new last index, size minus one.
        notifyItemInserted(list.size() - 1);
    }

    public void remove(ConnectCheckBean connectCheckBean) {
        // Lookup goes through equals via indexOf; a bean not in the list is ignored and nothing is
        // notified.
        int index = list.indexOf(connectCheckBean);
        if (index < 0)
            return;
        remove(index);
    }

    public void remove(int index) {
        list.remove(index);
        notifyItemRemoved(index);
        // Rows after the removed one shift up, so they are rebound from index onward; removing
        // index 1 from five items rebinds from 1 with a count of 4.
        notifyItemRangeChanged(index, list.size());
    }

    /**
     * Removes the newest head, the last one in the list. The bean is unchecked before it is
     * removed and before the listener sees it, and an empty list does nothing.
     */
    public void onActionDel() {
        if (list.isEmpty())
            return;
        int pos = getItemCount() - 1;
        if (pos > -1) {
            ConnectCheckBean item = list.get(pos);
            item.setCheck(false);
            remove(item);
            if (mOnCheckChangeListener != null)
                mOnCheckChangeListener.onDelete(item);
        }
    }

    @Override
    public CheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckHolder holder = new CheckHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_item_head, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CheckHolder holder, int position) {
        final ConnectCheckBean connectBean = list.get(position);

        // Type 1 heads are drawn with showRoundImage and 2 as its last argument; every other type
        // is drawn with showCircleImage.
        if (connectBean.getType() == 1) {
            ImageUtils.showRoundImage(connectBean.getIcon(), ImageUtils.getUserHeadImage(), holder.select_img_head, 2);
        } else {
            ImageUtils.showCircleImage(connectBean.getIcon(), ImageUtils.getUserHeadImage(), holder.select_img_head);
        }

        // The click captures the bean, not the position, so after earlier removals it still
        // removes the right row by equality.
        holder.itemView.setOnClickListener((view) -> {
            connectBean.setCheck(false);
            remove(connectBean);
            if (mOnCheckChangeListener != null) {
                mOnCheckChangeListener.onDelete(connectBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing during layout.
        if (list == null)
            return 0;
        else
            return list.size();
    }

    public List<ConnectCheckBean> getList() {
        return list;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.mOnCheckChangeListener = listener;
    }

    public interface OnCheckChangeListener {

        void onDelete(ConnectCheckBean head);

    }

    public class CheckHolder extends RecyclerView.ViewHolder {

        ImageView select_img_head;

        public CheckHolder(View view) {
            super(view);
            select_img_head = (ImageView) view.findViewById(R.id.select_img_head);

        }
    }
}
