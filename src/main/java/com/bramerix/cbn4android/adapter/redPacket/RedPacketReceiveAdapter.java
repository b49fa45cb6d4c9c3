package com.bramerix.cbn4android.adapter.redPacket;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveListBean;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

/**
 * Who received a red packet: avatar, name, time and amount, with the luckiest one marked.
 */
public class RedPacketReceiveAdapter extends BaseQuickAdapter<RedPacketReceiveListBean, BaseViewHolder> {

    public RedPacketReceiveAdapter(List<RedPacketReceiveListBean> data) {
        super(R.layout.item_red_packet_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketReceiveListBean item) {
        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getUserHeadImage(), helper.getView(R.id.red_list_icon), R.mipmap.my_head);
        helper.setText(R.id.red_list_name, item.getNickname());
        helper.setText(R.id.red_list_time, DateUtils.getStrTime(String.valueOf(item.getDrawTime())));
        helper.setText(R.id.red_list_amount, item.getAmount() + "元");
        helper.getView(R.id.red_list_tag).setVisibility(item.getLuckKing() == 1 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.red_list_tag, "手气最佳");
    }
}
