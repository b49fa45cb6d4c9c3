/*
 * Renders each ConnectCheckBean as a single image in the check_share_item layout of a
 * BaseQuickAdapter list. The shape of the image is chosen from the item's type.
 */
package com.bramerix.cbn4android.adapter.group;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;

import java.util.List;

/**
 * @desc 邀请联系人头像
 */
public class ContactShareAdapter extends BaseQuickAdapter<ConnectCheckBean,BaseViewHolder> {

    public ContactShareAdapter(@Nullable List<ConnectCheckBean> data) {
        super(R.layout.check_share_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConnectCheckBean item) {
        // Type 1 gets a rounded-corner image with a radius argument of 2. Every other type is
        // cropped to a circle.
        if (item.getType() == 1){
            ImageUtils.showRoundImage(item.getIcon(), ImageUtils.getMiddleImage(),(ImageView) helper.getView(R.id.checkImg), 2);
        }else {
            ImageUtils.showCircleImage(item.getIcon(), ImageUtils.getMiddleImage(),(ImageView) helper.getView(R.id.checkImg));
        }

    }
}
