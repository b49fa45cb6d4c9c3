/*
 * Fills the viewing-history list. Rows whose historyId is "aa" act as section headings that show
 * contentId as their text, and all other rows show a cover, a title, the watched percentage and a
 * device icon. The stored data object is turned back into a bean by passing its toString output to
 * GsonUtil.fromJson, with ContentDto for resType 3 and ColumnListBean for resType 5.
 */
package com.bramerix.cbn4android.adapter.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.my.FootPrintItemBean;

import java.util.List;

public class FootPrintAdapter extends BaseQuickAdapter<FootPrintItemBean, BaseViewHolder> {

    public FootPrintAdapter(List<FootPrintItemBean> groupList) {
        super(R.layout.history_vidoe_adapter, groupList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootPrintItemBean item) {
        TextView vTitle = helper.getView(R.id.vTitle);

        LinearLayout vContent = helper.getView(R.id.vContent);
        ImageView hvideoImage = helper.getView(R.id.hvideoImage);
        TextView videoTitle = helper.getView(R.id.videoTitle);
        TextView videoProgram = helper.getView(R.id.videoProgram);
        ImageView videoType = helper.getView(R.id.videoType);

        // These are registered on every row, headings included, although a heading hides vContent.
        helper.addOnClickListener(R.id.vContent);
        helper.addOnLongClickListener(R.id.vContent);

        if("aa".equals(item.getHistoryId())){
            vTitle.setVisibility(View.VISIBLE);
            vContent.setVisibility(View.GONE);
            vTitle.setText(item.getContentId());
        }else{
            vTitle.setVisibility(View.GONE);
            vContent.setVisibility(View.VISIBLE);
            // The title and cover are reset first because the row may be recycled; a resType other
            // than 3 or 5 keeps these defaults.
            videoTitle.setText("");
            hvideoImage.setImageResource(R.mipmap.img_holder_vedio);

            if(item.getResType()==3){
                ContentDto itemBean = GsonUtil.fromJson(item.getData().toString(), ContentDto.class);
                ImageUtils.showRoundImage(itemBean.getContentImg(), ImageUtils.getRectImage(), hvideoImage, R.mipmap.img_holder_vedio, 0);
                if (!TextUtils.isEmpty(itemBean.getTitle())) {
                    videoTitle.setText(itemBean.getTitle());
                }
            }else if(item.getResType()==5){
                ColumnListBean columnListBean = GsonUtil.fromJson(item.getData().toString(), ColumnListBean.class);
                // The broad image is preferred and the tall image comes next; with neither, the
                // placeholder stays.
                if (!TextUtils.isEmpty(columnListBean.getImgBroad())) {
                    ImageUtils.showRoundImage(columnListBean.getImgBroad(), ImageUtils.getRectImage(), hvideoImage, R.mipmap.img_holder_vedio, 0);
                } else if (!TextUtils.isEmpty(columnListBean.getImgTall())) {
                    ImageUtils.showRoundImage(columnListBean.getImgTall(), ImageUtils.getRectImage(), hvideoImage, R.mipmap.img_holder_vedio, 0);
                }
                if (!TextUtils.isEmpty(columnListBean.getTitle())) {
                    videoTitle.setText(columnListBean.getTitle());
                }
            }

            // A viewPercent of 40 gives "观看至40%".
            videoProgram.setText("观看至"+item.getViewPercent()+"%");

            // deviceType is parsed as an integer, so a non-numeric value throws
            // NumberFormatException. A value of 3 selects icon_throwingscreen_history, and any
            // other number selects icon_phone_history.
            if(Integer.valueOf(item.getDeviceType())==3){
                videoType.setImageResource(R.mipmap.icon_throwingscreen_history);
            }else{
                videoType.setImageResource(R.mipmap.icon_phone_history);
            }
        }

    }
}
