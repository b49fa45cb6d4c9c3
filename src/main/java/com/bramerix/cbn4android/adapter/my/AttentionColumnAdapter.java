/*
 * Binds each followed ColumnBean to an attention_column_item row showing the column logo as a
 * circle and the column name, with only the cancel view reported back through the library's
 * child-click callback.
 */
package com.bramerix.cbn4android.adapter.my;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.column.ColumnBean;

import java.util.List;

public class AttentionColumnAdapter extends BaseQuickAdapter<ColumnBean, BaseViewHolder> {

    public AttentionColumnAdapter(List<ColumnBean> groupList) {
        super(R.layout.attention_column_item, groupList);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ColumnBean item) {
        TextView attentionCancel = helper.getView(R.id.attention_cancel);
        ImageView attentionColumnIcon = helper.getView(R.id.attentionColumnIcon);
        TextView attentionColumnName = helper.getView(R.id.attentionColumnName);

        // The logo URL, the topic-detail image setting and R.mipmap.my_head all go to
        // ImageUtils.showCircleImage, which draws into the icon view.
        ImageUtils.showCircleImage(item.getLogo(), ImageUtils.getTopicDetailImage(), attentionColumnIcon,R.mipmap.my_head);
        // The name is set when non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(item.getName())) {
            attentionColumnName.setText(item.getName());
        } else {
            attentionColumnName.setText("");
        }

        // No other child ids are registered, so a tap elsewhere on the row reaches only the
        // adapter's ordinary item-click listener.
        helper.addOnClickListener(R.id.attention_cancel);
    }
}
