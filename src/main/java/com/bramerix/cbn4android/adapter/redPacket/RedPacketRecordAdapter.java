package com.bramerix.cbn4android.adapter.redPacket;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.redPacket.RedPacketListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A user's red packets of a year: received ones show the sender and the amount drawn; sent ones
 * show the total and how many of the packets were drawn.
 */
public class RedPacketRecordAdapter extends BaseQuickAdapter<RedPacketListBean, BaseViewHolder> {

    private boolean received;

    public RedPacketRecordAdapter(List<RedPacketListBean> data) {
        super(R.layout.item_red_packet_record, data);
    }

    /**
     * true for the received list, false for the sent one.
     */
    public void setType(boolean received) {
        this.received = received;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketListBean item) {
        DecimalFormat money = new DecimalFormat("0.00");
        SimpleDateFormat date = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        if (received) {
            helper.setText(R.id.record_title, item.getNickname() + "的红包");
            helper.setText(R.id.record_amount, money.format(item.getAmount()) + "花币");
            helper.setText(R.id.record_num, "");
        } else {
            helper.setText(R.id.record_title, "红包");
            helper.setText(R.id.record_amount, money.format(item.getAmountAll()) + "花币");
            helper.setText(R.id.record_num, "已领取" + item.getReceiveNum() + "/" + item.getNum() + "个");
        }
        // createTime is in seconds.
        helper.setText(R.id.record_time, date.format(new Date(item.getCreateTime() * 1000L)));
    }
}
