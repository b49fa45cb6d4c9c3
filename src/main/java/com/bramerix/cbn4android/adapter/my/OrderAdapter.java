/*
 * Shows the user's orders in two layouts chosen by each UserOrderBean's item type: 1 for an order
 * of goods or a prize, 2 for a card. Each item holds its details as a JSON string in data, which
 * convert parses into the bean for that type. A type 1 order then parses its goods field a second
 * time, as goods info or as prize details depending on the order's own type.
 */
package com.bramerix.cbn4android.adapter.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.GoodsInfoBean;
import com.bramerix.cbn4android.bean.OrderDetailsBean;
import com.bramerix.cbn4android.bean.PrizeDetailBean;
import com.bramerix.cbn4android.bean.my.UserOrderBean;

import java.util.List;

/**
 * 订单列表
 */

public class OrderAdapter extends BaseMultiItemQuickAdapter<UserOrderBean, BaseViewHolder> {

    public OrderAdapter(List<UserOrderBean> data) {
        // addItemType maps each item type value to the layout the multi-item base inflates for it.
        super(data);
        // 2: 卡片, 1: 商品订单
        addItemType(2, R.layout.item_order_card);
        addItemType(1, R.layout.item_order_commodity);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderBean item) {

        if (item.getItemType() == 1) {
            ImageView mIcon = helper.getView(R.id.iv_iol_icon);
            TextView mName = helper.getView(R.id.iv_iol_name);
            TextView mDoc = helper.getView(R.id.iv_iol_doc);
            TextView mTime = helper.getView(R.id.iv_iol_time);
            TextView mNum = helper.getView(R.id.iv_iol_num);
            TextView mMoney = helper.getView(R.id.iv_iol_money);
            TextView mPrizeTips = helper.getView(R.id.tv_ioc_prize_tips);
            OrderDetailsBean orderBean = GsonUtil.fromJson(item.getData(), OrderDetailsBean.class);
            // Date and total are shown for both order types, and the total gets the yuan sign, so
            // realPay 12.5 shows "合计：¥12.5".
            mTime.setText("下单日期：" + orderBean.getDate());
            mMoney.setText("合计：" + "¥" + orderBean.getRealPay());
            // Order type 1 is a goods purchase with its own quantity; any other type is shown as a
            // prize with quantity 1 and the prize tip visible.
            if (orderBean.getType() == 1) {
                GoodsInfoBean bean = GsonUtil.fromJson(orderBean.getGoods(), GoodsInfoBean.class);
                // If parsing yields null, the image, name and description keep what the recycled
                // row last showed.
                if (bean != null) {
                    ImageUtils.showImage(bean.getImg(), ImageUtils.getTopicDetailImage(), mIcon);
                    mName.setText(bean.getTitle());
                    mDoc.setText(bean.getDes());

                }
                mNum.setText("数量：" + orderBean.getNum());
                mPrizeTips.setVisibility(View.GONE);
            } else {
                PrizeDetailBean bean = GsonUtil.fromJson(orderBean.getGoods(), PrizeDetailBean.class);
                if (bean != null) {
                    ImageUtils.showImage(bean.getImg(), ImageUtils.getTopicDetailImage(), mIcon);
                    mName.setText(bean.getName());
                    mDoc.setText(bean.getDesc());

                }
                mPrizeTips.setVisibility(View.VISIBLE);
                mNum.setText("数量：1");
            }
        } else if (item.getItemType() == 2) {
            ImageView mIcon = helper.getView(R.id.tv_ioc_card_bg);
            TextView mName = helper.getView(R.id.tv_ioc_card_name);
            ImageView mSign = helper.getView(R.id.tv_ioc_card_image);

            // Card data is parsed into UserOrderBean.DataBean; its logo goes into the small image
            // view and its background image into the large one, each with a different size preset.
            UserOrderBean.DataBean bean = GsonUtil.fromJson(item.getData(), UserOrderBean.DataBean.class);
            if (bean != null) {
                mName.setText(bean.getName());
                ImageUtils.showImage(bean.getBgLogo(), ImageUtils.getTopicDetailImage(), mSign);
                ImageUtils.showImage(bean.getBgImg(), ImageUtils.getQRLinkImage(), mIcon);
            }

        }

    }
}
