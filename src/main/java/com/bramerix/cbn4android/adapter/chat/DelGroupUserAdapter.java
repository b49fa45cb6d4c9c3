/*
 * Shows group members to pick from, each with an avatar, a name (alias first) and a check icon. In
 * single mode the check icon is hidden and a tap hands the member straight to the listener. In
 * multi mode a tap toggles the member's check flag and reports it, with the limit read from
 * maxSize. A row can also be refreshed from outside by its user id, which clears that member's
 * check first.
 */
package com.bramerix.cbn4android.adapter.chat;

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
import com.bramerix.cbn4android.bean.group.GroupUserBean;

import java.util.List;

/**
 * 群成员选择适配类
 */
public class DelGroupUserAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {
    private CheckChanageLister checkChanageLister;
    private boolean isSingle = false;//是否是创建单聊
    private int maxSize = 0;//已选人数，达到9时不能再选

    public DelGroupUserAdapter(List<GroupUserBean> list, boolean isSingle) {
        super(R.layout.lately_adapter_item, list);
        this.isSingle = isSingle;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupUserBean item) {
        ImageView llCheck = helper.getView(R.id.llCheck);//是否选中
        ImageView llHead = helper.getView(R.id.llHead);//头像
        TextView llName = helper.getView(R.id.llName);//姓名
        LinearLayout latelyRoot = helper.getView(R.id.latelyRoot);//根布局
        //如果是单选的话 就隐藏单选框控件
        if (isSingle) {
            llCheck.setVisibility(View.GONE);
        } else {
            llCheck.setVisibility(View.VISIBLE);
        }

        ImageUtils.showCircleImage(item.getUserIcon(), ImageUtils.getUserHeadImage(), llHead, R.mipmap.my_head);
        llName.setText(!TextUtils.isEmpty(item.getAlias()) ? item.getAlias() : item.getNickname());
        // The icon is set from the item on every bind, so recycled rows show their own member's
        // state.
        if (item.isCheck()) {
            llCheck.setImageResource(R.mipmap.clip_check);
        } else {
            llCheck.setImageResource(R.drawable.unselect_oval);
        }

        // isSingle and maxSize are read when the tap happens, so setSingle and setMaxSize affect
        // existing rows at once, while the check icon's visibility updates only on the next bind.
        latelyRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根布局点击事件
                if (isSingle) {
                    //单聊直接将参数通过回调返回
                    if (checkChanageLister != null) {
                        checkChanageLister.clickSingleLister(item);
                    }
                } else {
                    //群聊  就在这里处理
                    if (checkChanageLister != null) {
                        // Only exactly 9 blocks new checks. At 9, a checked member can still be
                        // unchecked and reported, while an unchecked one gets the toast and no
                        // change. The return skips the toggle below.
                        if (maxSize == 9) {
                            if (item.isCheck()) {
                                item.setCheck(false);
                                llCheck.setImageResource(R.drawable.unselect_oval);
                                checkChanageLister.cclickMultileLister(item);
                            } else {
                                TipToast.shortTip("最多只能选择9个");
                            }
                            return;
                        }
                        // Below the limit the flag flips both ways, and the icon is updated
                        // directly without notifying the adapter. If no listener is set, a tap
                        // does nothing in either mode.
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
        });
    }


    /**
     * 刷新指定的一条
     */
    public void notifyItemChanged(ConnectCheckBean connectCheckBean) {
        // A result of -1 means no row matched, so nothing is refreshed.
        int poistionById = getPoistionById(connectCheckBean);
        if (poistionById > -1) {
            notifyItemChanged(poistionById);
        }
    }

    /**
     * 根据id获取当前postion位置
     */
    private int getPoistionById(ConnectCheckBean connectCheckBean) {
        for (int i = 0; i < getData().size(); i++) {
            // Only beans of type 2 can match, and only the first row with that user id is used.
            // Its check is cleared before the refresh, so the rebind draws it unselected.
            if (connectCheckBean.getType() == 2 && getData().get(i).getUserId().equals(connectCheckBean.getId())) {
                getData().get(i).setCheck(false);
                return i;
            }
        }
        return -1;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * The adapter never changes this value itself, so the caller must pass the current selected
     * count after each change for the limit check in the click handler to hold.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 设置监听
     */
    public void setCheckChanageLister(CheckChanageLister checkChanageLister) {
        this.checkChanageLister = checkChanageLister;
    }

    /**
     * clickSingleLister receives the tapped member in single mode. cclickMultileLister is called
     * after the member's check flag has already been updated.
     */
    public interface CheckChanageLister {
        void clickSingleLister(GroupUserBean user);//点击单条回调

        void cclickMultileLister(GroupUserBean user);//多点的点击事件
    }
}
