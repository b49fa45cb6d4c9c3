/*
 * Binds prize items to good_adapter_item rows, where exchangeStatus picks the background colour,
 * the date line, the action button and the ended badge. Status 0 shows the "去兑换" button with the
 * exchange deadline, 1 the "查看" button with the exchange date, and 2 the ended badge with the
 * deadline. Taps on the icon and the button are passed on as child clicks for the owner to handle.
 */
package com.bramerix.cbn4android.adapter.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.PrizeDetailBean;
import com.bramerix.cbn4android.utils.DateUtils;

import java.util.List;

/**
 * 商品
 */
public class GoodAdapter extends BaseQuickAdapter<PrizeDetailBean, BaseViewHolder> {

    /**
     * Used only to look up the background colours.
     */
    private Context mContext;

    public GoodAdapter(List<PrizeDetailBean> groupList, Context cactivity) {
        super(R.layout.good_adapter_item, groupList);
        mContext = cactivity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, PrizeDetailBean item) {
        RelativeLayout good_ll = helper.getView(R.id.good_ll);
        RelativeLayout goodBottom = helper.getView(R.id.goodBottom);
        ImageView goodIcon = helper.getView(R.id.goodIcon);
        TextView goodName = helper.getView(R.id.goodName);
        ImageView isEnd = helper.getView(R.id.isEnd);
        TextView goodTo = helper.getView(R.id.goodTo);
        TextView goodTime = helper.getView(R.id.goodTime);
        TextView goodDes = helper.getView(R.id.goodDes);

        // Statuses 0 and 1 use color_191928; every other status, 2 included, uses color_308F8F8F.
        if (item.getExchangeStatus() == 0 || item.getExchangeStatus() == 1) {
            good_ll.setBackgroundColor(mContext.getResources().getColor(R.color.color_191928));
            goodBottom.setBackgroundColor(mContext.getResources().getColor(R.color.color_191928));
        } else {
            good_ll.setBackgroundColor(mContext.getResources().getColor(R.color.color_308F8F8F));
            goodBottom.setBackgroundColor(mContext.getResources().getColor(R.color.color_308F8F8F));
        }
        ImageUtils.showImage(item.getImg(), ImageUtils.getTopicDetailImage(), goodIcon);
        if (!TextUtils.isEmpty(item.getName())) {
            goodName.setText(item.getName());
        } else {
            goodName.setText("");
        }
        if (!TextUtils.isEmpty(item.getIntro())) {
            goodDes.setText(item.getIntro());
        } else {
            goodDes.setText("");
        }

        // Statuses 0 and 2 print the deadline from exchangeDate, and all other statuses print
        // convertDate. Each number becomes a string by appending "" before DateUtils.getDatetimes
        // formats it, and the sponsor name is wrapped in 《》 and followed by a blank line.
        if (item.getExchangeStatus() == 0 || item.getExchangeStatus() == 2) {
            goodTime.setText("由《" + item.getSponsor() + "》提供\n\n兑换截止：" + DateUtils.getDatetimes(item.getExchangeDate() + ""));
        } else {
            goodTime.setText("由《" + item.getSponsor() + "》提供\n\n兑换日期：" + DateUtils.getDatetimes(item.getConvertDate() + ""));
        }
        if (item.getExchangeStatus() == 0) {
            goodTo.setVisibility(View.VISIBLE);
            isEnd.setVisibility(View.GONE);
            goodTo.setText("去兑换");
        } else if (item.getExchangeStatus() == 1) {
            goodTo.setVisibility(View.VISIBLE);
            isEnd.setVisibility(View.GONE);
            goodTo.setText("查看");
        } else if (item.getExchangeStatus() == 2) {
            goodTo.setVisibility(View.GONE);
            isEnd.setVisibility(View.VISIBLE);
        }

        // The icon is tappable only for statuses 0 and 1, while goodTo is always registered, even
        // when status 2 hides it.
        if (item.getExchangeStatus() == 0 || item.getExchangeStatus() == 1) {
            helper.addOnClickListener(R.id.goodIcon);
        }
        helper.addOnClickListener(R.id.goodTo);
    }
}
