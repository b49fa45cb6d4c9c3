/*
 * Fills each online-user row with a circular avatar, an optional big-V badge, the user's name and
 * a slogan. Rows come from the BaseQuickAdapter data list and use item_online_user.
 */
package com.bramerix.cbn4android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.Contans;
import com.bramerix.cbn4android.bean.OnlineUserBean;

import java.util.List;

/**
 * 用户列表适配器
 */

public class OnlineUserListAdapter extends BaseQuickAdapter<OnlineUserBean, BaseViewHolder> {
    public OnlineUserListAdapter(List<OnlineUserBean> data) {
        super(R.layout.item_online_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineUserBean item) {
        // The avatar uses the user-head placeholder, with R.mipmap.my_head as the last argument.
        ImageUtils.showCircleImage(item.getIcon(), ImageUtils.getUserHeadImage(), ((ImageView) helper.getView(R.id.iv_iou_icon)), R.mipmap.my_head);
        helper.getView(R.id.iv_iou_bigv).setVisibility(Contans.isBigV(item.getUserType()) ? View.VISIBLE : View.GONE);
        ((TextView) helper.getView(R.id.tv_iou_name)).setText(item.getName());
        String slogan = item.getSlogan();
        TextView view = (TextView) helper.getView(R.id.tv_iou_slogan);
        // getSlogan must not return null, because length() is called on it directly. Visibility is
        // set in both branches because rows are recycled, so an empty slogan hides the view while
        // any other slogan shows it again.
        if (slogan.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(slogan);
        }
    }
}
