/*
 * Lists points records on the same row layout as the coin list, filling only the title, date and
 * amount. The date goes through DateUtils.stampToDateString, and the score always gets a plus
 * sign, so 5 shows "+5积分".
 */
package com.bramerix.cbn4android.adapter.my;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.IntegralBean;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

public class MyIntegralAdapter extends BaseQuickAdapter<IntegralBean,
        BaseViewHolder> {

    public MyIntegralAdapter(List<IntegralBean> data) {
        super(R.layout.adapter_flower_gold_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralBean item) {
        helper.setText(R.id.item_flower_title, item.getName());
        helper.setText(R.id.item_flower_date, DateUtils.stampToDateString(item.getDate()));
        helper.setText(R.id.item_flower_num, "+" + item.getScore() + "积分");
    }
}
