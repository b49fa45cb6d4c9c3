/*
 * Lists live-program appointments with a time, a program name and a channel name. Items that the
 * host flags with showTitle also show a day header built from the same start time. The cancel
 * button is only registered for item-child clicks, so cancelling is handled by the host.
 */
package com.bramerix.cbn4android.adapter.my;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.AppointmentBean;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

/**
 * 我的预约页面
 */

public class MyAppointmentAdapter extends BaseQuickAdapter<AppointmentBean, BaseViewHolder> {

    public MyAppointmentAdapter(List<AppointmentBean> data) {
        super(R.layout.item_appointment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentBean item) {
        TextView tvTitle = helper.getView(R.id.item_appointment_title_time);
        if (item.isShowTitle()) {
            tvTitle.setVisibility(View.VISIBLE);
            // The start time is passed to DateUtils as a string, both here for the day header and
            // below for the row's time text.
            tvTitle.setText(DateUtils.getToday(String.valueOf(item.getStartTime())));
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.item_appointment_cancel);
        helper.setText(R.id.item_appointment_time, DateUtils.getStrTime(String.valueOf(item.getStartTime())));
        helper.setText(R.id.item_appointment_name, item.getLiveName());
        helper.setText(R.id.item_appointment_from, item.getChannelName());
    }
}
