/*
 * Shows one banner image per BannerLinkTitleBean, clipped to 800 by 320. The first position gets a
 * dp_14 left margin and the others none, and every item keeps a dp_8 right margin.
 */
package com.bramerix.cbn4android.adapter.column;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.BannerLinkTitleBean;

import java.util.List;

public class FunctionColumnOperationAdapter extends BaseQuickAdapter<BannerLinkTitleBean, BaseViewHolder> {

    public FunctionColumnOperationAdapter(List<BannerLinkTitleBean> data) {
        super(R.layout.adapter_column_operation_function, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerLinkTitleBean item) {
        ImageView imProgram = helper.getView(R.id.head);
        // The cast requires head to sit inside a RelativeLayout; another parent type would throw
        // ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imProgram.getLayoutParams();
        // Both branches set both margins because the params object belongs to a reused view.
        // Without resetting leftMargin to 0, a holder that once showed position 0 would keep the
        // indent.
        if (helper.getAdapterPosition() == 0) {
            params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dp_14);
            params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.dp_8);
        } else {
            params.leftMargin = 0;
            params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.dp_8);
        }
        imProgram.setLayoutParams(params);
        // The bitmap request is sized by generateClipParam(800, 320) whatever the view's size.
        ImageUtils.showImage(item.getImg(), ImageUtils.generateClipParam(800, 320), imProgram);
    }
}
