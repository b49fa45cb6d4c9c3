/*
 * Fills a grid of group members from GroupUserBean rows. Rows whose userId is the literal "add" or
 * "del" show a fixed action icon and no name. All other rows show the alias, falling back to the
 * nickname, with a circular avatar. An owner badge shows when isRoomOwner is 1, and gV shows when
 * isUser() is false. Taps on gIcon go to the host as child clicks.
 */
package com.bramerix.cbn4android.adapter.column;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.group.GroupUserBean;

import java.util.List;

public class GroupUserAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {

    public GroupUserAdapter(List<GroupUserBean> data) {
        super(R.layout.group_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserBean item) {
        ImageView gIcon = helper.getView(R.id.gIcon);
        ImageView gOwer = helper.getView(R.id.gOwer);
        TextView gName = helper.getView(R.id.gName);
        ImageView gV = helper.getView(R.id.gV);
        // The owner and gV checks run before the add/del test, so the action cells follow these
        // flags too.
        if (item.getIsRoomOwner() == 1) {
            gOwer.setVisibility(View.VISIBLE);
        } else {
            gOwer.setVisibility(View.GONE);
        }
        if (!item.isUser()) {
            gV.setVisibility(View.VISIBLE);
        } else {
            gV.setVisibility(View.GONE);
        }
        // The literal is on the left of equals, so a null userId skips both action branches and
        // lands in the member branch.
        if ("add".equals(item.getUserId())) {
            gName.setVisibility(View.GONE);
            gIcon.setImageResource(R.mipmap.group_add);
        } else if ("del".equals(item.getUserId())) {
            gName.setVisibility(View.GONE);
            gIcon.setImageResource(R.mipmap.group_del);
        } else {
            gName.setVisibility(View.VISIBLE);
            // A non-empty alias wins; with an empty or null alias the nickname is shown.
            gName.setText(!TextUtils.isEmpty(item.getAlias()) ? item.getAlias() : item.getNickname());
            // my_head is the placeholder while the avatar loads or when it fails.
            ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getUserHeadImage(), gIcon, R.mipmap.my_head);
        }
        helper.addOnClickListener(R.id.gIcon);
    }
}
