/*
 * Shows album images in a grid with selection check marks. The constructor's isMe decides whether
 * check marks appear. An item whose own isMe() is true is a placeholder cell that shows ua_no
 * instead of an image and never shows a check. Tapping a check flips that item's selection and
 * icon at once, then calls CheckClickLister so the host can react. Taps on uaRoot are reported as
 * child clicks.
 */
package com.bramerix.cbn4android.adapter.column;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.my.UserAblumnBean;

import java.util.List;

public class UserAlbumAdapter extends BaseQuickAdapter<UserAblumnBean, BaseViewHolder> {
    /**
     * Adapter-wide flag for showing check marks, separate from each item's own isMe().
     */
    private boolean isMe;
    /**
     * Optional; null until setCheckClickLister is called, and then taps only change the item.
     */
    private CheckClickLister checkClickLister;

    public UserAlbumAdapter(List<UserAblumnBean> data, boolean isMe) {
        super(R.layout.user_album_item_adapter, data);
        this.isMe = isMe;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAblumnBean item) {
        LinearLayout noImg = helper.getView(R.id.ua_no);
        ImageView image = helper.getView(R.id.ua_image);
        ImageView check = helper.getView(R.id.ua_check);
        if (isMe) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        // Runs after the isMe check, so a placeholder item hides its check even when the adapter
        // flag shows checks.
        if (item.isMe()) {
            check.setVisibility(View.GONE);
            noImg.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        } else {
            noImg.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            ImageUtils.showRoundImage(item.getImg(), ImageUtils.getMiddleImage(), image, 0);
        }
        // The icon is taken from the stored state on every bind, so a recycled holder shows this
        // item's selection.
        if (item.isSelect()) {
            check.setImageResource(R.mipmap.group_check);
        } else {
            check.setImageResource(R.drawable.unselect_oval);
        }
        // A new listener that captures this item and check view replaces the old one on each bind.
        // The icon is swapped using the old value before setSelect flips it, so a selected item
        // turns unselect_oval and its flag becomes false.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelect()) {
                    check.setImageResource(R.drawable.unselect_oval);
                } else {
                    check.setImageResource(R.mipmap.group_check);
                }
                item.setSelect(!item.isSelect());
                // The callback runs after the flag has flipped, so the host sees the new state
                // when it reads the list.
                if (checkClickLister != null) {
                    checkClickLister.checkChange();
                }
            }
        });
        helper.addOnClickListener(R.id.uaRoot);
    }

    /**
     * A single callback with no arguments; the host must read isSelect from its own data list to
     * learn what changed.
     */
    public interface CheckClickLister {
        void checkChange();
    }

    /**
     * The listener can be set at any time; onClick reads the field when tapped, so it applies
     * without a rebind.
     */
    public void setCheckClickLister(CheckClickLister lister) {
        this.checkClickLister = lister;
    }
}
