/*
 * Binds each RedPacketReceiveListBean into item_red_packet_receive through BaseQuickAdapter's
 * convert callback, which runs once per row bind.
 */
package com.bramerix.cbn4android.adapter.redPacket;

import android.view.View;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Who drew from a red packet: avatar, name, time of the draw, amount, and a mark on the luckiest
 * draw.
 */
public class RedPacketReceiveAdapter extends BaseQuickAdapter<RedPacketReceiveListBean, BaseViewHolder> {

    public RedPacketReceiveAdapter(List<RedPacketReceiveListBean> data) {
        super(R.layout.item_red_packet_receive, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketReceiveListBean item) {
        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getUserHeadImage(),
                helper.getView(R.id.receive_head), R.mipmap.user_head);
        helper.setText(R.id.receive_name, item.getNickname());
        // drawTime is in seconds.
        helper.setText(R.id.receive_time, new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date(item.getDrawTime() * 1000)));
        // The amount is appended as Java prints the number, with no fixed decimal places.
        helper.setText(R.id.receive_amount, item.getAmount() + "花币");
        // Only the value 1 shows the luck mark; any other value hides it, which also clears the
        // mark on recycled rows.
        helper.getView(R.id.receive_luck).setVisibility(item.getLuckKing() == 1 ? View.VISIBLE : View.GONE);
    }
}
