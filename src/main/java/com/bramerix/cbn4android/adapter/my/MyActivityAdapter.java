/*
 * Shows a user's activities as cards with a picture, a title and an ended marker. Each
 * AttentionBean holds its payload as an object whose string form is parsed as JSON into one of two
 * bean types chosen by resType: 10 for an activity list entry and 6 for a column activity. Both
 * branches apply the same display rules and differ only in which image field they load.
 */
package com.bramerix.cbn4android.adapter.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.ActvitiesListBean;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;

import java.util.List;

public class MyActivityAdapter extends BaseQuickAdapter<AttentionBean
        , BaseViewHolder> {


    public MyActivityAdapter(List<AttentionBean> datas) {
        super(R.layout.ac_list_adapter, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AttentionBean item) {
        ImageView acImg = (ImageView) helper.getView(R.id.acImg);
        ImageView acEnd = (ImageView) helper.getView(R.id.acEnd);
        TextView acBack = (TextView) helper.getView(R.id.acBack);
        TextView acTitle = (TextView) helper.getView(R.id.acTitle);

        // Items with any other resType are not bound here, so their views keep what the recycled
        // row showed before.
        if (item.getResType() == 10) {
            // The payload is turned back into text with toString() before it is parsed.
            ActvitiesListBean bean = GsonUtil.fromJson(item.getData().toString(), ActvitiesListBean.class);
            ImageUtils.showImage(bean.getShowImg(), ImageUtils.getContentBigImage(), acImg);
            // The clock is divided by 1000 to compare in seconds, so endTime is read as seconds;
            // with endTime 1000 and a clock of 1,500,000 ms, 1500 > 1000 shows the ended image and
            // label.
            if (System.currentTimeMillis() / 1000 > bean.getEndTime()) {
                acEnd.setVisibility(View.VISIBLE);
                acBack.setVisibility(View.VISIBLE);
            } else {
                acEnd.setVisibility(View.GONE);
                acBack.setVisibility(View.GONE);
            }
            // Both the top area and the card body are registered for item-child clicks, and the
            // host tells them apart by view id.
            helper.addOnClickListener(R.id.acReTop);
            helper.addOnClickListener(R.id.acRe);
            // An empty title clears the text left in the recycled view.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                acTitle.setText(bean.getTitle());
            } else {
                acTitle.setText("");
            }
        } else if (item.getResType() == 6) {
            ColumnActivityBean bean = GsonUtil.fromJson(item.getData().toString(), ColumnActivityBean.class);
            // Type 6 loads imgBroad where type 10 loads showImg.
            ImageUtils.showImage(bean.getImgBroad(), ImageUtils.getContentBigImage(), acImg);
            if (System.currentTimeMillis() / 1000 > bean.getEndTime()) {
                acEnd.setVisibility(View.VISIBLE);
                acBack.setVisibility(View.VISIBLE);
            } else {
                acEnd.setVisibility(View.GONE);
                acBack.setVisibility(View.GONE);
            }
            helper.addOnClickListener(R.id.acReTop);
            helper.addOnClickListener(R.id.acRe);
            // Same rule as the type 10 branch: an empty title clears the old text.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                acTitle.setText(bean.getTitle());
            } else {
                acTitle.setText("");
            }
        }
    }


}
