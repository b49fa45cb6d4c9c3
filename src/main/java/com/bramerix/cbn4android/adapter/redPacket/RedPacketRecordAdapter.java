package com.bramerix.cbn4android.adapter.redPacket;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.redPacket.RedPacketListBean;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

/**
 * The user's red packet record: received packets (sender and amount received) or sent ones
 * (amount and how many of the shares were taken), set by setType.
 */
public class RedPacketRecordAdapter extends BaseQuickAdapter<RedPacketListBean, BaseViewHolder> {
    /**
     * true: received packets; false: sent ones.
     */
    private boolean receive = true;

    public RedPacketRecordAdapter(List<RedPacketListBean> data) {
        super(R.layout.item_red_packet_list, data);
    }

    public void setType(boolean receive) {
        this.receive = receive;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketListBean item) {
        helper.getView(R.id.red_list_icon).setVisibility(View.GONE);
        helper.setText(R.id.red_list_name, receive ? item.getNickname() : (item.getDrawType() == 5 ? "拼手气红包" : "普通红包"));
        helper.setText(R.id.red_list_time, DateUtils.getStrTime(String.valueOf(receive ? item.getCreateTime() : item.getCreatedTime())));
        helper.setText(R.id.red_list_amount, String.format("%.2f元", item.getAmount()));
        helper.getView(R.id.red_list_tag).setVisibility(receive ? View.GONE : View.VISIBLE);
        helper.setText(R.id.red_list_tag, item.getReceiveNum() + "/" + item.getNum() + "个");
    }
}
