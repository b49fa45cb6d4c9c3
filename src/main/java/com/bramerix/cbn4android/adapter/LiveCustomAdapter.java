/*
 * Lists AttentionLive schedule entries, each showing a start–end time range, a name, and a button
 * whose label and colors depend on where the current time falls relative to the entry. When a
 * playing row is bound, the adapter posts the row's name on the default EventBus, and it also
 * posts the next row's start time if there is a next row. These posts repeat on every bind of a
 * playing row. For upcoming rows, the button books or cancels a schedule on the server and flips
 * the element's isScheduled flag on a success status. When the context is a FragmentActivity, it
 * also shows a tip dialog.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLiveCustomBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshLiveName;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveCustomAdapter extends RecyclerView.Adapter<LiveCustomAdapter.CusHolder> {
    /**
     * Shared with the click callbacks, which change isScheduled on elements after binding.
     */
    private List<AttentionLive> liveCusDtos;
    private Context context;

    public LiveCustomAdapter(List<AttentionLive> liveCusDtos, Context context) {
        this.liveCusDtos = liveCusDtos;
        this.context = context;
    }

    @Override
    public CusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CusHolder(LayoutInflater.from(context).inflate(R.layout.live_custom_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final CusHolder holder, final int position) {
        // Each epoch value is turned into a string and formatted by DateUtils, and the two results
        // are joined with a dash.
        holder.lcTime.setText(DateUtils.getStrTime("" + liveCusDtos.get(position).getStartTime()) + "—" + DateUtils.getStrTime("" + liveCusDtos.get(position).getEndTime()));

        if (!TextUtils.isEmpty(liveCusDtos.get(position).getName())) {
            holder.lcTitle.setText(liveCusDtos.get(position).getName());
        } else {
            holder.lcTitle.setText("");
        }

        // Start and end are epoch seconds, hence the division by 1000. A row counts as ended when
        // now is past the end, playing when now is between start and end inclusive, and upcoming
        // when now is before the start.
        if (System.currentTimeMillis() / 1000 > liveCusDtos.get(position).getEndTime()) {//结束
            holder.lcBtu.setText("已结束");
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_595C6A));
            holder.lcBtu.setBackground(context.getResources().getDrawable(R.drawable.live_huikan));
            holder.lcTitle.setTextColor(context.getResources().getColor(R.color.color_C1C6D7));
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_9296A8));
        } else if (liveCusDtos.get(position).getStartTime() <= System.currentTimeMillis() / 1000 && System.currentTimeMillis() / 1000 <= liveCusDtos.get(position).getEndTime()) {//正在播放
            holder.lcBtu.setText("播放中");
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_cc1042));
            holder.lcBtu.setBackground(context.getResources().getDrawable(R.drawable.live_zhibo));
            holder.lcTitle.setTextColor(context.getResources().getColor(R.color.color_cc1042));
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_cc1042));
            // Subscribers receive the name of the entry that is playing now.
            EventBus.getDefault().post(new RefreshLiveName(liveCusDtos.get(position).getName()));

            // The last row has no successor, so it posts no start-time event; this bound check
            // keeps get(position + 1) inside the list.
            if (position + 1 < liveCusDtos.size()) {
                EventBus.getDefault().post(new RefreshLiveCustomBean(liveCusDtos.get(position + 1).getStartTime()));
            }
        } else if (System.currentTimeMillis() / 1000 < liveCusDtos.get(position).getStartTime()) {//预约
            // Only a flag value of 1 shows the cancel label, and any other value offers booking.
            if (liveCusDtos.get(position).getIsScheduled() == 1) {
                holder.lcBtu.setText("取消预约");
            } else {
                holder.lcBtu.setText("预约");

            }
            holder.lcBtu.setBackground(context.getResources().getDrawable(R.drawable.live_yuyue));
            holder.lcBtu.setTextColor(context.getResources().getColor(R.color.color_9296A8));
            holder.lcTitle.setTextColor(context.getResources().getColor(R.color.color_C1C6D7));
            holder.lcTime.setTextColor(context.getResources().getColor(R.color.color_9296A8));
        }

        holder.lcBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is checked again at click time, so tapping a row that has since started
                // or ended does nothing.
                if (System.currentTimeMillis() / 1000 < liveCusDtos.get(position).getStartTime()) {
                    if (liveCusDtos.get(position).getIsScheduled() == 1) {
                        // The cancel request sends 0, the live program id and the stored check
                        // type. On status code 0 it resets the label and flag on this holder.
                        RetrofitManager.getInstance()
                                .createReq(HttpService.class)
                                .delUserLiveSchedule(0, liveCusDtos.get(position).getLiveProgramId(), AppSharePreferences.getCheckType())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        if (baseData.getStatusCode() == 0) {
                                            holder.lcBtu.setText("预约");
                                            liveCusDtos.get(position).setIsScheduled(0);
                                            TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("已取消预约");
                                            // The tip dialog needs a support FragmentManager, so
                                            // with any other context the result is applied without
                                            // a message.
                                            if (context instanceof FragmentActivity) {
                                                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "tipMessageFragmentDialog");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(Throwable t) {
                                        // A failed cancel request shows a failure tip, and the
                                        // row's label and flag stay as they were.
                                        TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("取消预约失败");
                                        if (context instanceof FragmentActivity) {
                                            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "tipMessageFragmentDialog");
                                        }
                                    }
                                });
                    } else {
                        // The booking request sends 0, the live program id, the channel id and the
                        // check type. On status code 0 it sets the cancel label and flag 1.
                        RetrofitManager.getInstance()
                                .createReq(HttpService.class)
                                .addLiveSchedule(0, liveCusDtos.get(position).getLiveProgramId(), liveCusDtos.get(position).getChannelId(), AppSharePreferences.getCheckType())
                                .compose(TransformUtils.defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        if (baseData.getStatusCode() == 0) {
                                            holder.lcBtu.setText("取消预约");
                                            liveCusDtos.get(position).setIsScheduled(1);
                                            TipMessageFragmentDialog dialog = TipMessageFragmentDialog.newInstance("已预约成功");
                                            if (context instanceof FragmentActivity) {
                                                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "tipMessageFragmentDialog");
                                            }
                                        }
                                    }

                                    // A failed booking request changes nothing and shows no
                                    // message.
                                    @Override
                                    public void onHttpError(Throwable t) {

                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return liveCusDtos == null ? 0 : liveCusDtos.size();
    }

    public class CusHolder extends RecyclerView.ViewHolder {
        TextView lcBtu;
        TextView lcTime;
        TextView lcTitle;

        /**
         * Looks up the button, time and title views once per inflated row.
         */
        public CusHolder(View view) {
            super(view);
            lcBtu = (TextView) view.findViewById(R.id.lcBtu);
            lcTime = (TextView) view.findViewById(R.id.lcTime);
            lcTitle = (TextView) view.findViewById(R.id.lcTitle);
        }
    }
}
