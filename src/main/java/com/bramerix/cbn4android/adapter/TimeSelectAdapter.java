/*
 * Shows a fixed row of six duration choices, from 15 to 120 seconds, as 45dp squares with 7dp side
 * margins, and highlights the one at selectIndex. Clicks are only reported through BaseRVAdapter's
 * notifyOnItemClick, and the adapter never changes the selection itself. The highlight moves only
 * after setSelectIndex is called and the rows are bound again.
 */
package com.bramerix.cbn4android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ScreenUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseRVAdapter;

public class TimeSelectAdapter extends BaseRVAdapter {

    /**
     * The item count comes from this array's length, so each label is one row; the labels are
     * display text only.
     */
    private String[] seconds = new String[]{"15秒", "30秒", "45秒", "60秒", "90秒", "120秒"};

    /**
     * Starts at 0, so the first choice, 15 seconds, is highlighted until it is changed.
     */
    private int selectIndex = 0;

    @Override
    public TimeSlectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_time_select, null);
        // The view is inflated with no parent, so its layout params are set here. Each item is 45
        // by 45 dp, converted to pixels for the device.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ScreenUtils.dipConvertPx(viewGroup.getContext(), 45), ScreenUtils.dipConvertPx(viewGroup.getContext(), 45));
        layoutParams.leftMargin = ScreenUtils.dipConvertPx(viewGroup.getContext(), 7);
        layoutParams.rightMargin = ScreenUtils.dipConvertPx(viewGroup.getContext(), 7);
        view.setLayoutParams(layoutParams);
        return new TimeSlectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TimeSlectViewHolder timeSlectViewHolder = (TimeSlectViewHolder) viewHolder;
        timeSlectViewHolder.tvTimeSlect.setText(seconds[position]);
        // The background is set in both branches so a reused holder drops an old highlight.
        if (selectIndex == position) {
            timeSlectViewHolder.tvTimeSlect.setBackgroundResource(R.drawable.bg_blue_time_select_shape);
        } else {
            timeSlectViewHolder.tvTimeSlect.setBackgroundResource(R.drawable.bg_time_select_shape);
        }
        timeSlectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the clicked view and the bound position on to the listener registered
                // through the base adapter.
                notifyOnItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return seconds.length;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Stores the index without notifying the RecyclerView, so rows redraw only when they are bound
     * again. A value outside 0 to 5 highlights no row.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Holds the single label view of one duration choice.
     */
    static class TimeSlectViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimeSlect;

        public TimeSlectViewHolder(View itemView) {
            super(itemView);
            tvTimeSlect = (TextView) itemView.findViewById(R.id.tvTimeSlect);
        }
    }
}
