/*
 * Lists programme entries, each with a title, a date and time range, and one action button whose
 * label depends on the current time and the reservation flag. Binding picks one of four states:
 * ended, live, not reserved or reserved. A button click maps the label back to that state. It then
 * opens the lookback screen, does nothing while the programme is live, or sends a reservation or
 * cancellation request through RetrofitManager. A successful request flips the label and the
 * item's isSchedule flag, shows a tip dialog and notifies the UpdateAttentionStatus listener.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

//历史节目列表的Adapter
public class HistoricalTVListAdapter extends RecyclerView.Adapter<HistoricalTVListAdapter.HistoricalHolder> {
    /**
     * Replaced as a whole by setData; getmColumnListBeans returns this same list.
     */
    private List<ColumnListBean> mColumnListBeans;
    private Context context;
    private UpdateAttentionStatus updateAttentionStatus;

    /**
     * Swaps in the new list and redraws every row; a null list shows no rows.
     */
    public void setData(List<ColumnListBean> mColumnListBeans){
        this.mColumnListBeans = mColumnListBeans;
        notifyDataSetChanged();
    }
    public HistoricalTVListAdapter(Context context, List<ColumnListBean> live) {
        this.mColumnListBeans = live;
        this.context = context;
    }

    @Override
    public HistoricalHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HistoricalHolder(LayoutInflater.from(context).inflate(R.layout.item_live_historical, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HistoricalHolder holder, int i) {
        ColumnListBean columnListBean = mColumnListBeans.get(i);
        holder.lcTitle.setText(columnListBean.getTitle());
        // Start and end times are turned into strings for the DateUtils calls and parsed back with
        // Long.valueOf for the comparisons below.
        String stime = columnListBean.getStartTime() + "";
        String etime = columnListBean.getEndTime() + "";
        //拼接日期
        String curentData = DateUtils.currentDate(stime);
        //开始和结束时间转为时间字符串
        String newtime = DateUtils.getStrTime(stime);
        String newetime = DateUtils.getStrTime(etime);
        holder.lcTime.setText(curentData+"  "+newtime + "-" + newetime);
        // Current time in whole seconds, the unit the comparisons below use for start and end.
        long now = System.currentTimeMillis()/1000;

        // Example with start 1000 and end 2000: now 2500 is ended, now 1500 is live, and now 500
        // falls through to the reservation flag. Both bounds are strict, so a now equal to the
        // start or the end also falls through to the reservation flag.
        if(now>Long.valueOf(etime)){
            //已经播放过的
            holder.lcBtu.setText("回看");
            holder.lcTitle.setTextColor(context.getResources().getColor(R.color.color_C1C6D7));
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setBackgroundResource(R.drawable.live_yuyue);
        }else if(now<Long.valueOf(etime)&&now>Long.valueOf(stime)){
            //正在播放
            holder.lcBtu.setText("播放中");
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_cc1042));
            holder.lcTitle.setTextColor(context.getResources().getColor(R.color.color_cc1042));
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_cc1042));
            holder.lcBtu.setBackgroundResource(R.drawable.live_zhibo);
        }else if(columnListBean.getIsSchedule()==0){
            //还没播放过并且没有预约
            holder.lcBtu.setText("预约");
            // Restores the layout's own title colour saved in the holder, since a recycled holder
            // may still have the grey or red colour of an ended or live row.
            holder.lcTitle.setTextColor(holder.defaultTitleColors);
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setBackgroundResource(R.drawable.live_yuyue);
        }else{
            //取消预约
            holder.lcBtu.setText("取消预约");
            holder.lcTitle.setTextColor(holder.defaultTitleColors);
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcBtu.setBackgroundResource(R.drawable.live_yuyue);
        }
        holder.lcBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int btnStatue = -1;
                // The state is read back from the label rather than recomputed from the time, so a
                // label changed by a successful request below decides what the next click does.
                String s = holder.lcBtu.getText().toString();
                //判断回看，播放，预约、取消预约四种状态
                switch (s){
                    case "回看":
                        btnStatue = 0;
                        break;
                    case "播放中":
                        btnStatue = 1;
                        break;
                    case "预约":
                        btnStatue = 2;
                        break;
                    case "取消预约":
                        btnStatue = 3;
                        break;
                }
                // btnStatue stays -1 for any other label, and no case runs.
                switch (btnStatue){
                    case 0:
                        //已经播放的视频点击事件
                        LookBackCoulmnActivity.jumpLookBackCoulmnActivity(context,String.valueOf(columnListBean.getColumnItemId()),0,0,"",AppSharePreferences.getCheckType());
                        break;
                    case 1:
                        //正在播放的视频点击事件

                        break;
                    case 2:
                        //点击预约事件
                        RetrofitManager.getInstance().
                                createReq(HttpService.class).
                                addLiveSchedule(5,(columnListBean.getColumnItemId())+"",columnListBean.getColumnId()+"",AppSharePreferences.getCheckType()).
                                compose(TransformUtils.defaultSchedulers()).
                                subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        // Only status code 0 counts as success; any other code
                                        // leaves the label and the flag as they were. Only the
                                        // text changes here; the colours and background stay as
                                        // bound, and they already match the reserved state.
                                        if (baseData.getStatusCode() == 0) {
                                            holder.lcBtu.setText("取消预约");
                                            columnListBean.setIsSchedule(1);
                                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("已预约成功");
                                            // Showing the dialog needs a FragmentManager, so it is
                                            // shown only when the context is a FragmentActivity.
                                            if(context instanceof FragmentActivity){
                                                tipMessageFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"tipMessageFragmentDialog");
                                            }
                                            // Passes the updated item so the listener gets the new
                                            // isSchedule value.
                                            if(updateAttentionStatus != null){
                                                updateAttentionStatus.attentionStatus(columnListBean);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onHttpError(Throwable e) {}
                                });
                        break;
                    case 3:
                        //点击取消预约事件
                        RetrofitManager.getInstance().
                                createReq(HttpService.class).
                                delUserLiveSchedule(5,(columnListBean.getColumnItemId())+"",AppSharePreferences.getCheckType())
                                .compose(TransformUtils.defaultSchedulers()).
                                subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData t) {
                                        if (t.getStatusCode() == 0) {
                                            holder.lcBtu.setText("预约");
                                            // Resetting isSchedule to 0 keeps a later rebind in
                                            // the not-reserved state.
                                            columnListBean.setIsSchedule(0);
                                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("已取消预约");
                                            if(context instanceof FragmentActivity){
                                                tipMessageFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"tipMessageFragmentDialog");
                                            }
                                            if(updateAttentionStatus != null){
                                                updateAttentionStatus.attentionStatus(columnListBean);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable e) {
                                        // Unlike a failed reservation, a failed cancellation shows
                                        // a tip dialog.
                                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("取消预约失败");
                                        if(context instanceof FragmentActivity){
                                            tipMessageFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"tipMessageFragmentDialog");
                                        }
                                    }
                                });
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mColumnListBeans == null ? 0 : mColumnListBeans.size();
    }


    public class HistoricalHolder extends RecyclerView.ViewHolder {
        TextView lcBtu;
        TextView lcTime;
        TextView lcTitle;
        /**
         * The title colours are read from the inflated layout before any bind changes them, so
         * non-ended rows can restore them.
         */
        ColorStateList defaultTitleColors;

        public HistoricalHolder(View itemView) {
            super(itemView);
            lcBtu =  itemView.findViewById(R.id.ilh_tv_btn);
            lcTime =  itemView.findViewById(R.id.ilh_tv_time);
            lcTitle =  itemView.findViewById(R.id.ilh_tv_title);
            defaultTitleColors = lcTitle.getTextColors();
        }
    }

    /**
     * Optional; while it is null, reservation changes are not reported.
     */
    public void setUpdateAttentionStatus(UpdateAttentionStatus updateAttentionStatus){
        this.updateAttentionStatus = updateAttentionStatus;
    }

    public interface  UpdateAttentionStatus{
        void attentionStatus(ColumnListBean columnListBean);
    }

    /**
     * Returns the held list itself, not a copy, so edits to it change what the adapter shows on
     * the next bind.
     */
    public List<ColumnListBean> getmColumnListBeans() {
        return mColumnListBeans;
    }
}
