/*
 * Adds Scroller-driven animation and position helpers to a RecyclerView. smoothScrollBy,
 * autoAdjustScroll and smoothToCenter each start mScroller and request a redraw. Each later
 * computeScroll advances the scroller and moves the list by the gap between the stored last
 * coordinate (mLastx, mLasty) and the current one, so those fields must be seeded with the start
 * value before a scroll begins. moveToPosition brings an item to the top. When the item lies past
 * the visible range, it sets a flag that onScrolled reads once to finish the alignment after the
 * new layout.
 */
package com.bramerix.baselibrary.wedget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

/**
 * RecyclerView that runs its own Scroller and applies the change frame by frame in
 * computeScroll. Several methods cast the layout manager, so it must be a LinearLayoutManager.
 */
public class TvVerticalRecycleView extends RecyclerView {


    private static final String TAG = TvVerticalRecycleView.class.getSimpleName();
    /**
     * Created by init in every constructor; its final X and Y are where the next smoothScrollBy
     * starts, so successive calls chain.
     */
    private Scroller mScroller;
    private int mTargetPos; //scroll item
    /**
     * Last scroller coordinates already applied; computeScroll scrolls by their difference from
     * the current ones and then stores the current ones, so each frame applies only the new step.
     */
    private int mLasty = 0;
    private int mLastx = 0;
    /**
     * Pixels per millisecond used by autoAdjustScroll; while it is 0 that method passes no
     * duration and the Scroller default applies.
     */
    private float mPxPerMillsec = 0;
    /**
     * Target position of moveToPosition; onScrolled reads it only while move is true and clears
     * move after one use.
     */
    private int mIndex = 0;
    private int firstVItem = 0;
    private boolean move = false;


    public TvVerticalRecycleView(Context context) {
        super(context);
        init(context);
    }

    public TvVerticalRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvVerticalRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller == null) {
            return;
        }
        // Returns false once the animation has finished, which ends the redraw loop; while true,
        // postInvalidate schedules another computeScroll.
        if (mScroller.computeScrollOffset()) {
            Log.d(TAG, "getCurrX = " + mScroller.getCurrY());
            // Example: mLasty 100 and current Y 130 give scrollBy(0, -30).
            scrollBy(mLastx - mScroller.getCurrX(), mLasty - mScroller.getCurrY()); //scrollBy 相对位置偏移
            mLastx = mScroller.getCurrX();
            mLasty = mScroller.getCurrY();
            postInvalidate();
        }


    }

    /**
     * A target of 0 on an axis gives no motion on that axis; otherwise the distance is the target
     * minus the scroller's final value, e.g. fx 300 with final X 100 gives dx 200.
     */
    public void smoothScrollTo(int fx, int fy, int duration) {
        int dx = 0;
        int dy = 0;
        if (fx != 0) {
            dx = fx - mScroller.getFinalX();
        }
        if (fy != 0) {
            dy = fy - mScroller.getFinalY();
        }
        Log.i(TAG, "fx:" + fx + "  getfinalx:" + mScroller.getFinalX() + "  dx:" + dx);
        smoothScrollBy(dx, dy, duration);
    }

    /**
     * Without a positive duration, Scroller uses its default of 250 ms. invalidate() triggers
     * computeScroll, which applies the X and Y motion.
     */
    public void smoothScrollBy(int dx, int dy, int duration) { //距离 持续时间，duration 不大于 0 时使用默认时长
        // Starts from the previous animation's end point; mLastx is set to match, so the first
        // frame moves only by the new delta.
        mLastx = mScroller.getFinalX();
        if (duration > 0) {
            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, duration);
        } else {
            mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        }
        invalidate();
    }

    /***
     * @param position 选中item的位置
     */
    public void checkAutoAdjust(int position) {
        int childCount = this.getChildCount();
        int firstVisiblePosition = ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        Log.d(TAG, "childcount:" + childCount + "  position:" + position + "  firstvisiableposition:"
                + firstVisiblePosition + "  lastvisiableposition:" + lastVisiblePosition);
        // 如果是最左边的push to right 如果是最后的push to left
        if (position == firstVisiblePosition + 1 || position == firstVisiblePosition) {//最左
            // Taken when position is the first visible item or the one after it, e.g. first
            // visible 5 with position 5 or 6; positions between the two edge pairs cause no
            // scroll.
            leftScrollBy(position, firstVisiblePosition);
        } else if (position == lastVisiblePosition - 1 || position == lastVisiblePosition) {//最右
            rightScrollBy(position, lastVisiblePosition);
        }

    }

    /***
     * @param position 滑动到倒数第二个滑到最右
     * @param lastVisiblePosition 最后一个可见item的位置
     */
    private void rightScrollBy(int position, int lastVisiblePosition) {
        // currentDistance is how far the last attached child's right edge extends past this view's
        // width, e.g. right 1100 in a 1000 px view gives 100.
        View child = this.getChildAt(this.getChildCount() - 1);
        if (child != null) {
            int right = child.getRight();
            int currentDistance = right - this.getWidth();
            Log.d(TAG, "rightChild right:" + right + " dx:" + currentDistance);
            int rightDistance = 0;
            // The animation ends at minus the child's width for the last visible item, and at 0
            // for the second-to-last one.
            if (position == lastVisiblePosition) {//倒数第一个的时候
                rightDistance = child.getWidth() * -1;
            }
            Log.d(TAG, "startright:" + currentDistance + " endright:" + rightDistance);
            autoAdjustScroll(currentDistance, rightDistance);
        }

    }

    /***
     * @param position  滑到倒数第二个滑到最左
     * @param firstVisiblePosition 第一个可见item的位置
     */
    private void leftScrollBy(int position, int firstVisiblePosition) {
        // The animation starts at the first child's left edge and ends at 0, or at the child's
        // width when position is the first visible item.
        View leftChild = this.getChildAt(0);
        if (leftChild != null) {
            int left = leftChild.getLeft();
            int rightBorder = 0;
            Log.d(TAG, "leftChild left:" + left);
            if (position == firstVisiblePosition) {
                rightBorder = leftChild.getWidth();
            }
            Log.d(TAG, "startleft:" + left + " endleft" + rightBorder);
            autoAdjustScroll(left, rightBorder);
        }
    }

    private void autoAdjustScroll(int startLeft, int endLeft) {
        int duration = 0;
        if (mPxPerMillsec != 0) {
            // Distance over speed, e.g. 200 px at 0.5 px/ms gives 400 ms; a result of 0 falls back
            // to the Scroller default.
            duration = (int) (Math.abs(endLeft - startLeft) / mPxPerMillsec);
        }
        Log.d(TAG, "duration:" + duration);
        // Seeds the last coordinates with the start values so the first computeScroll applies only
        // the motion since the start; vertical motion stays 0.
        mLastx = startLeft;
        mLasty = 0;
        if (duration > 0) {
            mScroller.startScroll(startLeft, 0, endLeft - startLeft, 0, duration);
        } else {
            mScroller.startScroll(startLeft, 0, endLeft - startLeft, 0);
        }
        postInvalidate();

    }

    /**
     * 将选中的item滚动到垂直居中位置
     */
    public void smoothToCenter(int position) {
        int height = getHeight();
        int count = getChildCount();
        int firstpositoin = ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();
        int lastpositoin = ((LinearLayoutManager) this.getLayoutManager()).findLastVisibleItemPosition();
        int maxcount = ((LinearLayoutManager) getLayoutManager()).getItemCount();
        Log.i(TAG, "count:" + maxcount);
        // Clamps position into 0..itemCount-1, e.g. 12 with 10 items gives 9.
        mTargetPos = Math.max(0, Math.min(maxcount - 1, position));

        Log.i(TAG, "firstposition:" + firstpositoin + "   lastposition:" + lastpositoin + "   position:" + position + "   mTargetPos:" + mTargetPos);

        // Index among attached children, relative to the first visible item; if the target is not
        // attached, getChildAt returns null, all four bounds stay 0 and neither branch below
        // starts a scroll.
        View childview = getChildAt(mTargetPos - firstpositoin);
        View childviewfirst = getChildAt(0);
        View chiidViewLast = getChildAt(count - 1);
        int towardsChildHeight = 0;
        int needDowntop = 0;
        int needDowsBottom = 0;
        int needUptop = 0;
        int needUpBottom = 0;
        if (childview != null) {
            needDowntop = childview.getTop();
            needUpBottom = childview.getBottom();
            int childHeight = childview.getHeight();
            int centerHeight = height / 2;
            towardsChildHeight = childHeight / 2;
            // Top and bottom a centered child would have, e.g. height 1000 and child 200 give 400
            // and 600.
            needUptop = centerHeight - towardsChildHeight;
            needDowsBottom = centerHeight + towardsChildHeight;

        }

        /***
         * top 向下移动到顶部临界值  ，向上移动到底部临界值
         * */
        mLastx = 0;

        // A child below center animates its top to needUptop over 600 ms, and a child above center
        // animates its bottom to needDowsBottom; a child already centered matches neither.
        if (needDowntop > needUptop) {
            mLasty = needDowntop;

            // When position/2 is even and position is not 0, the end is 40 px further, e.g. 4
            // gives 2 % 2 == 0 and adds 40, while 2 gives 1 and does not.
            if ((position / 2) % 2 == 0 && position != 0) {
                mScroller.startScroll(0, needDowntop, 0, needUptop - needDowntop + 40, 600);
            } else {
                mScroller.startScroll(0, needDowntop, 0, needUptop - needDowntop, 600);
            }
            postInvalidate();

        } else if (needUpBottom < needDowsBottom) {
            mLasty = needUpBottom;
            mScroller.startScroll(0, needUpBottom, 0, needDowsBottom - needUpBottom, 600);
            postInvalidate();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // n is the target's index among attached children; if it falls outside them, no extra
        // scroll happens and the flag is still cleared.
        if (move) {
            move = false;
            firstVItem = getFirstVisiblePosition();
            int n = mIndex - firstVItem;
            if (0 <= n && n < this.getChildCount()) {
                int top = this.getChildAt(n).getTop();
                this.scrollBy(0, top);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    public int moveToPosition(int position) {
        int firstItem = getFirstVisiblePosition();
        int lastItem = getLastVisiblePosition();
        // Stored for onScrolled, which finishes the far case after scrollToPosition has laid the
        // item out.
        mIndex = position;
        //然后区分情况
        if (position <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            this.scrollToPosition(position);
        } else if (position <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = this.getChildAt(position - firstItem).getTop();
            // The item is already attached, so scrolling by its top offset moves it to the top
            // edge, e.g. top 240 gives scrollBy(0, 240).
            this.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            this.scrollToPosition(position);
            // scrollToPosition only brings the item into view, so onScrolled does the top
            // alignment on the next scroll callback.
            move = true;
        }
        return position;
    }

    public int getFirstVisiblePosition() {
        // With no children this returns 0, the same value as a real first position.
        if (getChildCount() == 0) {
            return 0;
        }
        // Layout position of the first attached child, which may be only partly on screen.
        return getChildLayoutPosition(getChildAt(0));

    }

    public int getLastVisiblePosition() {
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        // Layout position of the last attached child; like the first-position helper, this returns
        // 0 when there are no children.
        return getChildLayoutPosition(getChildAt(count - 1));
    }


}
