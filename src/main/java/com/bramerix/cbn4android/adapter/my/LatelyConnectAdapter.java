/*
 * Lists recent contacts with a round head image and a name, in either single-pick or multi-pick
 * mode. In single mode a row tap goes straight to the listener. In multi mode the tap toggles the
 * item's check flag, redraws the check icon in place and then reports the item, and new checks are
 * refused once the host has set maxSize to 9. The host keeps the adapter in step by calling
 * setMaxSize, and by calling notifyItemChanged with a ConnectCheckBean, which unchecks and redraws
 * the matching user row.
 */
package com.bramerix.cbn4android.adapter.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.group.ConnectCheckBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;

import java.util.List;

/**
 * 最近联系人
 */

public class LatelyConnectAdapter extends BaseQuickAdapter<ConnectFriendBean, BaseViewHolder> {

    /**
     * Chosen at construction and changeable through setSingle; true hides the check icon and turns
     * row taps into single-pick callbacks.
     */
    private boolean isSingle;

    /**
     * The host implements clickSingleLister for taps in single mode and cclickMultileLister for
     * each change of an item's check flag in multi mode.
     */
    public interface CheckChanageLister {
        void clickSingleLister(ConnectFriendBean item);

        void cclickMultileLister(ConnectFriendBean item);
    }

    private CheckChanageLister checkChanageLister;
    /**
     * The tap handler only compares this with 9, so any other value, including the default 0, lets
     * new checks through.
     */
    private int maxSize = 0;

    public LatelyConnectAdapter(List<ConnectFriendBean> list, boolean isSingle) {
        super(R.layout.lately_adapter_item, list);
        this.isSingle = isSingle;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConnectFriendBean item) {
        final ImageView llCheck = (ImageView) helper.getView(R.id.llCheck);
        ImageView llHead = (ImageView) helper.getView(R.id.llHead);
        TextView llName = (TextView) helper.getView(R.id.llName);
        LinearLayout latelyRoot = (LinearLayout) helper.getView(R.id.latelyRoot);

        if (isSingle) {
            llCheck.setVisibility(View.GONE);
        } else {
            llCheck.setVisibility(View.VISIBLE);
        }

        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getUserHeadImage(),
                llHead, R.mipmap.my_head);
        // The friend alias is shown when it is non-empty; otherwise the nickname is shown.
        llName.setText(TextUtils.isEmpty(item.getAliasFriend())
                ? item.getNickname()
                : item.getAliasFriend());

        if (item.isCheck()) {
            llCheck.setImageResource(R.mipmap.clip_check);
        } else {
            llCheck.setImageResource(R.drawable.unselect_oval);
        }

        // The listener captures this bind's item and check view, so a tap updates the model and
        // the icon directly without a rebind.
        latelyRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingle) {
                    // With no listener set, taps in either mode do nothing, and in multi mode the
                    // check flag is not toggled either.
                    if (checkChanageLister != null) {
                        checkChanageLister.clickSingleLister(item);
                    }
                } else {
                    if (checkChanageLister != null) {
                        // At the cap of 9, a tap on a checked row still unchecks and reports it,
                        // while a tap on an unchecked row only shows a toast and changes nothing.
                        if (maxSize == 9) {
                            if (item.isCheck()) {
                                item.setCheck(false);
                                llCheck.setImageResource(R.drawable.unselect_oval);
                                checkChanageLister.cclickMultileLister(item);
                            } else {
                                TipToast.shortTip("最多只能选择9个");
                                return;
                            }
                        } else {
                            // Below the cap, the flag is flipped first, so the icon and the
                            // callback both see the new state.
                            item.setCheck(!item.isCheck());
                            if (item.isCheck()) {
                                llCheck.setImageResource(R.mipmap.clip_check);
                            } else {
                                llCheck.setImageResource(R.drawable.unselect_oval);
                            }
                            checkChanageLister.cclickMultileLister(item);
                        }
                    }
                }
            }
        });
    }

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * Overloads the base notifyItemChanged(int); a bean that matches no row changes nothing.
     */
    public void notifyItemChanged(ConnectCheckBean item) {
        int positionById = getPoistionById(item);
        if (positionById > -1) {
            notifyItemChanged(positionById);
        }
    }

    /**
     * Only a bean of type 2 is matched, by comparing its id with each row's userId. The first
     * match is unchecked before its index is returned, so the redraw shows the unchecked icon.
     * Returns -1 when nothing matches.
     */
    private int getPoistionById(ConnectCheckBean item) {
        for (int i = 0; i < getData().size(); i++) {
            if (item.getType() == 2) {
                if (getData().get(i).getUserId().equals(item.getId())) {
                    getData().get(i).setCheck(false);
                    return i;
                }
            }
        }
        return -1;
    }

    public void setCheckChanageLister(CheckChanageLister checkChanageLister) {
        this.checkChanageLister = checkChanageLister;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
