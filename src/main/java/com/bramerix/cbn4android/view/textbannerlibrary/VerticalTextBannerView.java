/*
 * Shows one line per notice in a ViewFlipper that slides the current line up out of view as the
 * next rises from below. setDatas appends to mDatas and to the flipper in the same order, and
 * rolling starts once there are two lines. createItem builds the icon and title, plus a share
 * button or a per-second CountDownTimer depending on the type. Running timers are held in mTimers
 * so desViewAnimator can cancel them along with the rolling; a timer that finishes removes itself
 * first. Clicks and countdown events go to optional listeners set by the screen.
 */
package com.bramerix.cbn4android.view.textbannerlibrary;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.column.OldSystemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of a live room, one line each, rolling upwards every few seconds. Type 1 is a
 * notice, type 3 an activity with a share button, type 100 a countdown: its seconds show before
 * the title and are reported each second, and when they run out the screen is asked to refresh.
 */
public class VerticalTextBannerView extends LinearLayout {

    /**
     * Any other type, type 1 included, gets the plain notice icon and no extra control.
     */
    private static final int TYPE_ACTIVITY = 3;
    private static final int TYPE_COUNTDOWN = 100;
    /**
     * Milliseconds each line stays before the next rolls in; the 500 ms slides fit inside it.
     */
    private static final int FLIP_INTERVAL = 3000;

    public ViewFlipper mViewFlipper;
    public List<OldSystemBean.DataBean> mDatas = new ArrayList<>();

    private final List<CountDownTimer> mTimers = new ArrayList<>();
    private ITextBannerItemClickListener mItemClickListener;
    private RefreshTextBannerView mRefreshTextBannerView;
    private UpdateCountTimer mUpdateCountTimer;
    private VerticalBannerShareClick mShareClick;

    public VerticalTextBannerView(Context context) {
        this(context, null);
    }

    public VerticalTextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setFlipInterval(FLIP_INTERVAL);
        // The incoming line moves from one own height below (Y offset 1) to its place, and the
        // outgoing one from its place to one height above, so lines move upwards.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        mViewFlipper.setInAnimation(in);
        mViewFlipper.setOutAnimation(out);
        addView(mViewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A countdown notice has run out.
     */
    public interface RefreshTextBannerView {
        void refreshData(OldSystemBean.DataBean dataBean);
    }

    /**
     * A countdown notice has this many seconds left.
     */
    public interface UpdateCountTimer {
        void updateCount(int infoId, int count);
    }

    public interface VerticalBannerShareClick {
        void shareClick(OldSystemBean.DataBean dataBean);
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setRefreshTextBannerView(RefreshTextBannerView refreshTextBannerView) {
        mRefreshTextBannerView = refreshTextBannerView;
    }

    public void setUpdateCountTimer(UpdateCountTimer updateCountTimer) {
        mUpdateCountTimer = updateCountTimer;
    }

    public void setVerticalBannerShareClick(VerticalBannerShareClick shareClick) {
        mShareClick = shareClick;
    }

    /**
     * Adds one notice; with more than one they roll.
     */
    public void setDatas(final OldSystemBean.DataBean dataBean) {
        // mDatas and the flipper's children grow together, so child i shows entry i; nothing here
        // removes either.
        mDatas.add(dataBean);
        mViewFlipper.addView(createItem(dataBean));
        // A single notice stays still; rolling begins with the second.
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    private View createItem(final OldSystemBean.DataBean dataBean) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(dataBean.getType() == TYPE_ACTIVITY ? R.mipmap.column_huodong : R.mipmap.column_notice);
        // 16 dp for the icon, halved to 8 dp of padding on each side of the title.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        item.addView(icon, new LayoutParams(size, size));
        final TextView title = new TextView(getContext());
        title.setSingleLine();
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setPadding(size / 2, 0, size / 2, 0);
        title.setText(dataBean.getTitle());
        // Width 0 with weight 1 gives the title only the space left after the icon and share
        // button, so a long single-line title is cut instead of pushing the button out.
        item.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (dataBean.getType() == TYPE_ACTIVITY) {
            TextView share = new TextView(getContext());
            share.setText("分享");
            share.setTextColor(Color.parseColor("#CC1042"));
            share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareClick != null) {
                        mShareClick.shareClick(dataBean);
                    }
                }
            });
            item.addView(share, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else if (dataBean.getType() == TYPE_COUNTDOWN) {
            // The count is in seconds; the 1000L factor makes the product a long, so a large count
            // does not overflow an int.
            CountDownTimer timer = new CountDownTimer(dataBean.getCount() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up so the first tick shows the full count: 4990 ms left gives (4990 +
                    // 999) / 1000 = 5, not 4.
                    int seconds = (int) ((millisUntilFinished + 999) / 1000);
                    // Built from the bare title each time, so the new seconds prefix replaces the
                    // old one.
                    title.setText(seconds + "s " + dataBean.getTitle());
                    if (mUpdateCountTimer != null) {
                        mUpdateCountTimer.updateCount(dataBean.getInfoId(), seconds);
                    }
                }

                @Override
                public void onFinish() {
                    // Dropped from the list so desViewAnimator does not cancel a timer that has
                    // already finished.
                    mTimers.remove(this);
                    if (mRefreshTextBannerView != null) {
                        mRefreshTextBannerView.refreshData(dataBean);
                    }
                }
            };
            // Added before start: with a count of 0, start calls onFinish at once, which removes
            // the timer; the other order would leave it in the list.
            mTimers.add(timer);
            timer.start();
        }
        // Covers the whole line; a tap on the share button goes to that button's own listener.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(dataBean);
                }
            }
        });
        return item;
    }

    /**
     * Stops the rolling and every countdown.
     */
    public void desViewAnimator() {
        // The lines and data stay, and countdown titles keep their last value; cancelled timers
        // never call onFinish, so no refresh is asked for.
        mViewFlipper.stopFlipping();
        for (CountDownTimer timer : mTimers) {
            timer.cancel();
        }
        mTimers.clear();
    }
}
