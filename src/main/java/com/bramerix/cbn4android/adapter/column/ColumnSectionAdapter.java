/*
 * Drives a sectioned list with one layout for item rows and one for headers. A header row shows
 * MySection.header, and its more view opens YouLookActivity with the operateId given at
 * construction and that header. An item row reads a ColumnBannerBean from MySection.t and parses
 * its data by resType into one of three beans. It then fills the image, name and desc, and reports
 * taps on parent as child clicks.
 */
package com.bramerix.cbn4android.adapter.column;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.YouLookActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.column.ColumnBannerBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.MySection;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;

import java.util.List;

public class ColumnSectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    /**
     * Set once in the constructor; every header's more button passes this same id.
     */
    private String operateId;

    public ColumnSectionAdapter(List data, String operateId) {
        // BaseSectionQuickAdapter takes the item layout first and the section-header layout
        // second.
        super(R.layout.adapter_column_operation, R.layout.adapter_section_column_operation, data);
        this.operateId = operateId;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.header, item.header);
        // A new listener replaces the old one on each bind, so a reused header view always opens
        // with its current header text.
        helper.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouLookActivity.actionStart(mContext, operateId,item.header);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        ColumnBannerBean bean = item.t;
        ImageView ivOperation = helper.getView(R.id.column_operation_iv);
        // Type 5 takes its image from imgBroad, and both it and type 18 fill desc from their desc
        // field.
        if (bean.getResType() == 5) {
            ColumnListBean list = GsonUtil.fromJson(bean.getData().toString(), ColumnListBean.class);
            ImageUtils.showRoundImage(list.getImgBroad(), ImageUtils.getContentBigImage(), ivOperation, R.mipmap.img_holder_vedio, 4);
            helper.setText(R.id.name, list.getTitle());
                helper.setText(R.id.desc, list.getDesc());
        } else if (bean.getResType() == 3) {
            ContentDto list = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
            ImageUtils.showRoundImage(list.getContentImg(), ImageUtils.getContentBigImage(), ivOperation, R.mipmap.img_holder_vedio, 4);
            helper.setText(R.id.name, list.getTitle());
            // For content rows the desc line shows the content field, not a separate description.
            helper.setText(R.id.desc, list.getContent());
        } else if (bean.getResType() == 18) {
            UserLiveThemeBean list = GsonUtil.fromJson(bean.getData().toString(), UserLiveThemeBean.class);
            ImageUtils.showRoundImage(list.getCover(), ImageUtils.getContentBigImage(), ivOperation, R.mipmap.img_holder_vedio, 4);
            helper.setText(R.id.name, list.getTitle());
            helper.setText(R.id.desc, list.getDesc());
        }
        // Taps on parent reach the host through the item-child-click listener, where the host
        // reads the bean by position.
        helper.addOnClickListener(R.id.parent);
    }
}
