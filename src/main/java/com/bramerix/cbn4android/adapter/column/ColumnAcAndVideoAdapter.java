/*
 * Binds every row to the same fixed image resource. The String items only decide how many rows
 * appear; their content is never read.
 */
package com.bramerix.cbn4android.adapter.column;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;

import java.util.List;

/**
* 活动和视频适配器
* */
public class ColumnAcAndVideoAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public ColumnAcAndVideoAdapter(List<String> data) {
        super(R.layout.column_ac_video_adapter,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView videoImg = helper.getView(R.id.ac_video_img);
        videoImg.setImageResource(R.mipmap.bg_red_open);
    }
}
