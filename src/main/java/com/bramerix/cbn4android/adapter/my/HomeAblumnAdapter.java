/*
 * Binds a list of album entries to rows from one item layout: an entry flagged by isMe shows the
 * ha_no placeholder block, and any other entry shows its picture as a rounded image. Row taps are
 * only registered through ha_root, so the hosting screen handles them through the library's
 * item-child click listener.
 */
package com.bramerix.cbn4android.adapter.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.UserAblumnBean;

import java.util.List;

/**
 * 图片相册adapter
 */

public class HomeAblumnAdapter extends BaseQuickAdapter<UserAblumnBean
        , BaseViewHolder> {

    public HomeAblumnAdapter(List<UserAblumnBean> datas) {
        super(R.layout.home_ablumn_adapter_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAblumnBean item) {
        LinearLayout haNo = (LinearLayout) helper.getView(R.id.ha_no);
        ImageView haImage = (ImageView) helper.getView(R.id.ha_image);
        // Both views are set on every bind because a recycled row keeps the visibility of the
        // entry it showed before.
        if (item.isMe()) {
            haNo.setVisibility(View.VISIBLE);
            haImage.setVisibility(View.GONE);
        } else {
            haNo.setVisibility(View.GONE);
            haImage.setVisibility(View.VISIBLE);
            ImageUtils.showRoundImage(item.getImg(), ImageUtils.getMiddleImage(), haImage, 0);
        }
        helper.addOnClickListener(R.id.ha_root);
    }


}
