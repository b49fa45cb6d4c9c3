/*
 * Binds chat-room columns. Each row shows a circular room icon with a default head image, the
 * title and a heat count. Taps on the row root are reported through BaseQuickAdapter's child-click
 * listener.
 */
package com.bramerix.cbn4android.adapter.photo;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.RoomInfoDto;

import java.util.List;

public class PhotoColumnAdapter extends BaseQuickAdapter<RoomInfoDto, BaseViewHolder> {
    public PhotoColumnAdapter(List<RoomInfoDto> data) {
        super(R.layout.photo_column_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfoDto item) {
        ImageView img = helper.getView(R.id.columnIcon);
        TextView name = helper.getView(R.id.columnName);
        TextView num = helper.getView(R.id.columnTotal);
        ImageUtils.showCircleImage(item.getChatRoomIcon(), ImageUtils.getTopicDetailImage(), img, R.mipmap.my_head);
        // An empty title clears the recycled row's text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            name.setText(item.getTitle());
        } else {
            name.setText("");
        }
        // Shows the total count after the "热度" label.
        num.setText("热度  " + item.getTotalNum());
        // Taps on the root go to the adapter's child-click listener rather than its item-click
        // listener.
        helper.addOnClickListener(R.id.columnRoot);
    }
}
