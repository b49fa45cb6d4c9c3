/*
 * Renders the left-hand user list, where one position is highlighted as selected. The selected row
 * shows the avatar, follow button and V badge on a darker background with no padding. Every other
 * row shows only a grey title on another background with 12dp top and bottom padding. The follow
 * button reads "已关注" when the user is the current user or is already followed, and "关注" otherwise.
 * Taps on it are reported as child clicks.
 */
package com.bramerix.cbn4android.adapter.column;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.List;

public class ColumnAllLabelLeftAdapter extends BaseQuickAdapter<AllLabelBean, BaseViewHolder> {
    //当前选中的位置，默认选中第一个
    private int selectPosition = 0;

    /**
     * Read once in the constructor from R.dimen.dp_12 as pixels and truncated to int. It pads
     * unselected rows.
     */
    private final int dp12;

    public ColumnAllLabelLeftAdapter(List<AllLabelBean> list, Context context) {
        super(R.layout.item_all_label_left, list);
        dp12 = (int) context.getResources().getDimension(R.dimen.dp_12);
    }

    /**
     * 设置选择位置
     *
     * @param selectPosition
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AllLabelBean item) {
        ImageView userLogo = viewHolder.getView(R.id.user_logo);
        TextView title = viewHolder.getView(R.id.title);
        TextView attenTion = viewHolder.getView(R.id.attention);
        ImageView vip = viewHolder.getView(R.id.vip);
        ImageUtils.showCircleImage(item.getData().getUserIcon(),ImageUtils.getTopicDetailImage(),userLogo);
        LinearLayout parent = viewHolder.getView(R.id.parent);
        title.setText(item.getData().getNickname());
        //设置字体颜色
        if (selectPosition == viewHolder.getAdapterPosition()) {//选中状态
            userLogo.setVisibility(View.VISIBLE);
            attenTion.setVisibility(View.VISIBLE);
            title.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            if (item.getData().isBugV()) {
                vip.setVisibility(View.VISIBLE);
            } else {
                vip.setVisibility(View.GONE);
            }
            parent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_12121D));
            int dp0 = 0;
            parent.setPadding(dp0, dp0, dp0, dp0);
        } else {//未选中状态
            // Unselected rows hide the badge even for V users; the badge is shown only on the
            // selected row.
            vip.setVisibility(View.GONE);
            userLogo.setVisibility(View.GONE);
            attenTion.setVisibility(View.GONE);
            parent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_151821));
            title.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
            parent.setPadding(0, dp12, 0, dp12);
        }

        // getUserId() is dereferenced here, so every bean's user id must be non-null. When it
        // equals the stored current user id, the button always reads "已关注", whatever isFollow
        // says.
        if(item.getData().getUserId().equals(AppSharePreferences.getUserId())){
            attenTion.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_attention_unselect));
            attenTion.setText("已关注");
            attenTion.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
        }else {
            // An isFollow of exactly 1 means followed. Any other value, including 0, shows the
            // grey-text "关注" button style.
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
    }
}
