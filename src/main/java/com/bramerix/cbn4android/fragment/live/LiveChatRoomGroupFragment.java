/*
 * Adds a captain strip to the chat room fragment it extends. showCaptain fills the LinearLayout
 * ll_lcf_group_leader with one inflated row per captain, tinted with the activity's tab colour,
 * and marks the current user as admin when their id matches a captain. A soft-keyboard listener
 * hides the strip while the keyboard is open and shows it again on close, but only if it holds
 * rows. showCaptain does nothing until initView has found the strip.
 */
package com.bramerix.cbn4android.fragment.live;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.column.CaptainMemberBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.SoftKeyBoardListener;
import com.bramerix.cbn4android.utils.StringUtils;

import java.util.List;

/**
 * Description : 群组Fragment
 */

public class LiveChatRoomGroupFragment extends LiveChatRoomFragment {

    private LinearLayout mLeaderListView;
    private boolean mVisibleHint;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLeaderListView = (LinearLayout) view.findViewById(R.id.ll_lcf_group_leader);
        // Starts with no children, so the child count checked in keyBoardHide stays zero until
        // showCaptain adds rows.
        mLeaderListView.removeAllViews();
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mLeaderListView.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                // With no rows the strip stays gone after the keyboard closes.
                if (mLeaderListView.getChildCount() != 0) {
                    mLeaderListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Copy read by getMyUserVisibleHint; it holds the last value passed here and is false
        // until the first call.
        mVisibleHint = isVisibleToUser;
    }

    public boolean getMyUserVisibleHint() {
        return mVisibleHint;
    }

    public void showCaptain(List<CaptainMemberBean> list) {
        if (mLeaderListView == null) return;
        // An empty list leaves the strip's visibility unchanged.
        if (list.size() > 0) {
            mLeaderListView.setVisibility(View.VISIBLE);
        }

        for (CaptainMemberBean bean : list) {
            // mIsAdmin is inherited, and this loop never sets it back to false, so one matching
            // captain is enough: with captain ids 7 then 12 and a stored user id of 12, it is
            // false after the first row and true after the second.
            if (!mIsAdmin) {
                mIsAdmin = AppSharePreferences.getUserId().equals(bean.getUserId());
            }
            View item = View.inflate(mContext, R.layout.item_group_leader, null);
            TextView item_tv = (TextView) item.findViewById(R.id.tv_lcf_team_leader);
            GradientDrawable tv_drawable = (GradientDrawable) item_tv.getBackground();
            // Color.parseColor throws IllegalArgumentException if getTabColor's result is not a
            // colour string it accepts.
            tv_drawable.setColor(Color.parseColor(StringUtils.getTabColor(mActivity.gColor)));

            ImageView headView = (ImageView) item.findViewById(R.id.iv_igl_head);
            ImageUtils.showCircleImage(bean.getUserIcon(), ImageUtils.getCutBigImage(), headView);

            View tvBg = item.findViewById(R.id.tv_igl_bg);
            // mutate() gives this row's background its own state, so the stroke change does not
            // alter other views built from the same drawable resource.
            GradientDrawable gDrawable = (GradientDrawable) tvBg.getBackground().mutate();
            gDrawable.setStroke(DpPxUtil.dip2px(mContext, 1.5f), Color.parseColor(StringUtils.getTabColor(mActivity.gColor)));
            mLeaderListView.addView(item);
        }
    }

    public void setGroupTitle(String title) {
        this.mGroupTitle = title;
    }

    /**
     * groupMemberSize is inherited state that this method only exposes.
     */
    public int getMembers() {
        return groupMemberSize;
    }

}
