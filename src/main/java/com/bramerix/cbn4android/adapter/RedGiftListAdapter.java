/*
 * Binds each prize entry to a gift-list row, loading its image into the logo view and filling in
 * the name, a sponsor line and an exchange-deadline line.
 */
package com.bramerix.cbn4android.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.red.PrizeInfoBean;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

public class RedGiftListAdapter extends BaseQuickAdapter<PrizeInfoBean,BaseViewHolder> {

    public RedGiftListAdapter(List<PrizeInfoBean> data) {
        // Every row inflates adapter_gift_list, and the given list becomes the base adapter's
        // data.
        super(R.layout.adapter_gift_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeInfoBean item){
        ImageView cIvIcon = helper.getView(R.id.adapter_gift_logo);
        TextView cTvName = helper.getView(R.id.adapter_gift_title);
        TextView cTvFrom = helper.getView(R.id.adapter_gift_from);
        TextView cTvTime = helper.getView(R.id.adapter_gift_time);
        ImageUtils.showImage(item.getImg(), ImageUtils.getTopicDetailImage(),cIvIcon);
        // Name and sponsor are written only when non-empty, so an empty value leaves whatever text
        // the recycled row view already held.
        if (!TextUtils.isEmpty(item.getName())) cTvName.setText(item.getName());
        if (!TextUtils.isEmpty(item.getSponsor())) cTvFrom.setText("由《"+item.getSponsor()+"》提供");
        // The date is joined to an empty string to pass it as text to DateUtils.getDatetimes.
        // Unlike name and sponsor, the deadline line is set on every bind.
        cTvTime.setText("兑换截止："+ DateUtils.getDatetimes(""+item.getExchangeDate()));
    }
}
