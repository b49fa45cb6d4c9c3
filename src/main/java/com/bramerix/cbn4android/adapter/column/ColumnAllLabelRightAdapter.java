/*
 * Renders the right-hand user list. Each row has an avatar, nickname, optional slogan, V badge and
 * follow button, styled the same way as the left list's selected row. Two extra views depend on
 * the item's level. R.id.view is shown for level 5 items except at adapter position 0. line_view
 * is shown for every level 5 item. Taps on the follow button come back as child clicks.
 */
package com.bramerix.cbn4android.adapter.column;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class ColumnAllLabelRightAdapter extends BaseQuickAdapter<AllLabelBean, BaseViewHolder> {

    public ColumnAllLabelRightAdapter(List<AllLabelBean> list) {
        super(R.layout.item_all_label_right, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AllLabelBean item) {
        ImageUtils.showCircleImage(item.getData().getUserIcon(),ImageUtils.getTopicDetailImage(),(ImageView) viewHolder.getView(R.id.user_logo));
        viewHolder.setText(R.id.title, item.getData().getNickname());
        TextView content = viewHolder.getView(R.id.content);
        View lineView = viewHolder.getView(R.id.line_view);
        TextView attenTion = viewHolder.getView(R.id.attention);
        View vip = viewHolder.getView(R.id.vip);
        String slogan = item.getData().getSlogan();
        // An empty or null slogan hides the content view instead of leaving blank space.
        if (!TextUtils.isEmpty(slogan)) {
            content.setVisibility(View.VISIBLE);
            content.setText(slogan);
        } else {
            content.setVisibility(View.GONE);
        }

        if (item.getData().isBugV()) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }

        // getUserId() must be non-null. A row for the current user always shows the "已关注" style,
        // regardless of the follow flag.
        if(item.getData().getUserId().equals(AppSharePreferences.getUserId())){
            attenTion.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_attention_unselect));
            attenTion.setText("已关注");
            attenTion.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
        }else {
            if (item.getData().getIsFollow() == 1) {
                //关注状态
                attenTion.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_attention_unselect));
                attenTion.setText("已关注");
                attenTion.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
            } else {
                //未关注
                attenTion.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_attention_select));
                attenTion.setText("关注");
                attenTion.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            }
        }
        viewHolder.addOnClickListener(R.id.attention);
        View view = viewHolder.getView(R.id.view);
        // A level 5 item at adapter position 0 gets no R.id.view. The same item at position 3, for
        // example, does show it. line_view below ignores position.
        if (viewHolder.getAdapterPosition() != 0) {
            if(item.getLevel() == 5){
                view.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
        if (item.getLevel() == 5) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }
}
