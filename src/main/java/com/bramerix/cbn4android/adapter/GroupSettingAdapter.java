/*
 * Binds group members for a settings screen through BaseQuickAdapter. The base class inflates
 * setting_group_item for each row and calls convert with that row's GroupUserBean. Each row shows
 * an owner badge, a V badge for non-user entries, and an image that is either an add icon, a
 * delete icon or the user's round avatar.
 */
package com.bramerix.cbn4android.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.group.GroupUserBean;

import java.util.List;

//群设置Adapter
public class GroupSettingAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {

    public GroupSettingAdapter(List<GroupUserBean> data) {
        super(R.layout.setting_group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserBean groupUserBean) {
        ImageView imageView = helper.getView(R.id.gIcon);
        ImageView imageView_group = helper.getView(R.id.gOwer);
        ImageView imageView_v = helper.getView(R.id.gV);
        //IsRoomOwner == 1 是群主
        if (groupUserBean.getIsRoomOwner() == 1) {
            // Both badges are set in both branches because BaseQuickAdapter reuses row views.
            imageView_group.setVisibility(View.VISIBLE);
        } else {
            imageView_group.setVisibility(View.GONE);
        }
        //不是用户标V
        if (!groupUserBean.isUser()) {
            imageView_v.setVisibility(View.VISIBLE);
        } else {
            imageView_v.setVisibility(View.GONE);
        }
        // User ids "add" and "del" mark the action entries. equals is called on the literal, so a
        // null user id falls through to the avatar branch.
        if ("add".equals(groupUserBean.getUserId())) {
            imageView.setImageResource(R.mipmap.group_add);
        } else if ("del".equals(groupUserBean.getUserId())) {
            imageView.setImageResource(R.mipmap.group_del);
        } else {
            //给用户头像赋值
            ImageUtils.showCircleImage(groupUserBean.getUserIcon(), ImageUtils.getUserHeadImage(), imageView, R.mipmap.my_head);
        }
        // Registers the image as a child view, so taps on it reach the item-child click listener
        // set on this adapter.
        helper.addOnClickListener(R.id.gIcon);
    }

}
