/*
 * Lists coin trade records with a description, a date, a signed amount and, for trade type 4, a
 * review status badge. The first character of the amount string decides the sign shown, and type 4
 * also gets its own amount colour.
 */
package com.bramerix.cbn4android.adapter.my;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.TradeListBean;

import java.util.List;

/**
 * 花币金币
 */

public class MyFlowerGoldAdapter extends BaseQuickAdapter<TradeListBean, BaseViewHolder> {

    public MyFlowerGoldAdapter(List<TradeListBean> data) {
        super(R.layout.adapter_flower_gold_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TradeListBean item) {
        helper.setText(R.id.item_flower_title, item.getTradeDesc());
        helper.setText(R.id.item_flower_date, item.getDate());
        TextView tvNum = helper.getView(R.id.item_flower_num);
        TextView tvStatus = helper.getView(R.id.item_flower_type);
        // The amount must be non-empty, because its first character decides the sign.
        String plus = item.getAmount().substring(0, 1);
        if (item.getTradeType() == 4) {
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_5ea80e));
        } else {
            tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
        }
        // A leading minus is kept as it is, so "-20" shows "-20花币"; any other amount gets a plus
        // sign, so "20" becomes "+20花币".
        if ("-".equals(plus)) {
            tvStatus.setVisibility(View.GONE);
            tvNum.setText(item.getAmount() + "花币");
        } else {
            tvStatus.setVisibility(View.GONE);
            tvNum.setText("+" + item.getAmount() + "花币");
        }
        // Only type 4 shows the status badge. Statuses 0 and 1 share one background and 2 uses the
        // failure background; any other value leaves the badge's text and background unchanged.
        if (item.getTradeType() == 4) {
            tvStatus.setVisibility(View.VISIBLE);
            switch (item.getCheckStatus()) {
                case 0:
                    tvStatus.setText("审核中");
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_adapter_flower));
                    break;
                case 1:
                    tvStatus.setText("审核通过");
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_adapter_flower));
                    break;
                case 2:
                    tvStatus.setText("审核失败");
                    tvStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_adapter_flower_lose));
                    break;
            }
        }
        // Row taps go to the host's item-child click listener.
        helper.addOnClickListener(R.id.flowerRoot);
    }

}
