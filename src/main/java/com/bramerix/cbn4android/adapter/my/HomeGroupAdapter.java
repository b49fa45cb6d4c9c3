/*
 * Binds group entries to cards that show a head image, title, optional signature, member count and
 * a join button. The isMe flag, fixed at construction, decides for the whole list whether the join
 * button appears, while each item's isJoin value picks the button's style, label and text colour.
 * Taps on the card and on the join button are only registered here, so the screen listening for
 * item-child clicks decides what they do.
 */
package com.bramerix.cbn4android.adapter.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.group.HomeGroupBean;

import java.util.List;

public class HomeGroupAdapter extends BaseQuickAdapter<HomeGroupBean
        , BaseViewHolder> {

    /**
     * Set once in the constructor; true hides the join button on every row.
     */
    private boolean isMe;

    public HomeGroupAdapter(List<HomeGroupBean> datas, boolean isMe) {
        super(R.layout.home_group_item, datas);
        this.isMe = isMe;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeGroupBean item) {
        TextView groupJoin = (TextView) helper.getView(R.id.group_join);
        ImageView groupHead = (ImageView) helper.getView(R.id.group_head);
        TextView groupName = (TextView) helper.getView(R.id.group_name);
        TextView groupSign = (TextView) helper.getView(R.id.group_signature);
        TextView groupNum = (TextView) helper.getView(R.id.group_num);
        if (isMe) {
            groupJoin.setVisibility(View.GONE);
        } else {
            groupJoin.setVisibility(View.VISIBLE);
        }
        //是否加入 1已加入群
        if (item.getIsJoin() == 1) {
            groupJoin.setBackground(mContext.getDrawable(R.drawable.shape_attention_unselect));
            groupJoin.setText("已加群");
            groupJoin.setTextColor(mContext.getResources().getColor(R.color.color_9296A8));
        } else {
            groupJoin.setBackground(mContext.getDrawable(R.drawable.shape_attention_select));
            groupJoin.setText("加入群");
            groupJoin.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        }

        ImageUtils.showRoundImage(item.getInfo().getHeadImg(), ImageUtils.getMiddleImage(), groupHead, 2);
        // An empty title leaves the text the recycled view last showed, while an empty signature
        // hides its view instead.
        if (!TextUtils.isEmpty(item.getInfo().getTitle())) {
            groupName.setText(item.getInfo().getTitle());
        }
        if (!TextUtils.isEmpty(item.getInfo().getSignature())) {
            groupSign.setVisibility(View.VISIBLE);
            groupSign.setText(item.getInfo().getSignature());
        } else {
            groupSign.setVisibility(View.GONE);
        }
        // The count is joined to the member suffix, so a count of 12 shows "12个成员".
        groupNum.setText(item.getInfo().getGroupUserNum() + "个成员");

        helper.addOnClickListener(R.id.group_root);
        helper.addOnClickListener(R.id.group_join);
    }


}
