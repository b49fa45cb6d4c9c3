/*
 * Binds chat-list rows: the avatar style depends on the item type, and the name, last message and
 * time text are shown. Flags on the item toggle a new-message indicator and a verified badge.
 */
package com.bramerix.cbn4android.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.MyChatListBean;

import java.util.ArrayList;

public class ChatListAdapter extends BaseQuickAdapter<MyChatListBean, BaseViewHolder> {

    public ChatListAdapter(ArrayList<MyChatListBean> list) {
        super(R.layout.item_private_chat, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyChatListBean item) {

        // Type 1 gets a circular avatar at the user-head size; every other type gets a large crop
        // with corners rounded by 4.
        if (item.getType() == 1) {
            ImageUtils.showCircleImage(item.getIcon(), ImageUtils.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_ipc_head), R.mipmap.my_head);
        } else {
            ImageUtils.showRoundImage(item.getIcon(), ImageUtils.getCutBigImage(), (ImageView) helper.getView(R.id.iv_ipc_head), 4);
        }


        ((TextView) helper.getView(R.id.tv_ipc_name)).setText(item.getName());
        ((TextView) helper.getView(R.id.tv_ipc_msg)).setText(item.getMsg());
        ((TextView) helper.getView(R.id.tv_ipc_time)).setText(item.getTimeString());


        // Both views are set to VISIBLE or GONE on every bind, so a recycled row never keeps the
        // previous item's indicator or badge.
        helper.getView(R.id.iv_ipc_indicator).setVisibility(item.isNewMsg() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.iv_ipc_bigv).setVisibility(item.isBigV() ? View.VISIBLE : View.GONE);


    }
}
