/*
 * Draws a horizontal range selector for video clipping: two handle bitmaps bound a selected span,
 * the area outside them is dimmed, white lines join the handles at top and bottom, and a green
 * play mark sweeps across the span while playback runs. Sizes and paints are built once, on the
 * first size change, from the measured size, and initVideoFrame should run before that so the
 * sweep duration uses the frame count. Dragging a handle clamps its position, keeps the span at
 * least a fifth of the view width and reports the new edges to the listener. changePlayMarkState
 * starts, resumes or pauses the sweep animator, and setPlayMarkDuration cancels it so the next
 * start uses the new duration.
 */
package com.bramerix.cbn4android.view.clipView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;

/**
 * Detail: 视频截取/帧采集VIEW
 */
public class VideoSeekBarView extends View {

    private Context mContext;

    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;

    /**
     * Left mark is the distance in px from the view's left edge to the left handle's outer side;
     * right mark is the same distance measured from the right edge, so the span, handles included,
     * runs from mLeftMarkWidth to mViewWidth - mRightMarkWidth.
     */
    private int mLeftMarkWidth;
    private int mRightMarkWidth;
    /**
     * Value passed to initVideoFrame; -1 means none has been given yet.
     */
    private int mFrame = -1;
    private int mBorderWidth;
    /**
     * x position of the play mark's left side, kept between the two handles' inner edges.
     */
    private int mPlayMark;
    private int mMarkWidth;
    private int mViewWidth;
    /**
     * Minimum span width, a fifth of the view width, set once in setUpParams.
     */
    private int SHORT_WIDTH;
    private int mViewHeight;
    private int mButtonWidth;
    private int mInitLeftAndRightMark;

    private Paint mPaintMark;
    private Paint mPaintMask;
    private Paint mPaintBorder;
    private Paint mPaintLeftButton;
    private Paint mPaintRightButton;

    /**
     * Which handle the current drag moves; set on ACTION_DOWN, and only one of the two is set true
     * there.
     */
    private boolean mIsLeftMove;
    private boolean mIsRightMove;
    private boolean mIsShowPlayMark;
    private boolean mIsSmallVideo;
    /**
     * Whether the current move heads inward and shrinks the span; recomputed on each move.
     */
    private boolean isScroll = true;
    /**
     * Sweep period in ms; the 5000 default is replaced in setUpParams, so it only applies if
     * playback starts before the first sizing.
     */
    private float mAnimatorDuration;
    private float leftX1,leftX2,rightX1,rightX2;

    private ValueAnimator mValueAnimator;
    private OnMarkMoveListener mOnMarkMoveListener;


    public interface OnMarkMoveListener {
        /**
         * Receives the view width and the span's left and right x positions in px, after each drag
         * step or minimum-width snap.
         */
        void onMarkMoveListener(int lineWidth, int left, int right);
    }

    public void setOnMarkMoveListener(OnMarkMoveListener onMarkMoveListener) {
        mOnMarkMoveListener = onMarkMoveListener;
    }

    public VideoSeekBarView(Context context) {
        this(context, null);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        mIsLeftMove = false;
        mIsRightMove = false;
        mIsShowPlayMark = true;
        mAnimatorDuration = 5000;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Setup runs only on the first sizing; later size changes keep the old width, marks and
        // SHORT_WIDTH.
        if (mViewHeight == 0 && mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            setUpParams();
        }
    }

    /**
     * Builds the handle bitmaps, paints and sizes; it needs mViewWidth already set because
     * SHORT_WIDTH is derived from it.
     */
    private void setUpParams() {
        // 获取截取start/end图标
        Bitmap leftBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.btn_seek_bar_left);
        int bitmap_w = leftBitmap.getWidth();
        int bitmap_h = leftBitmap.getHeight();
        float w_scale = 1F;
        // Only the height is scaled, to the dp_62 dimension; the width keeps the icon's own size,
        // which mButtonWidth relies on.
        float h_scale = mContext.getResources().getDimension(R.dimen.dp_62) / bitmap_h;
        Matrix left_matrix = new Matrix();
        left_matrix.postScale(w_scale, h_scale);
        mLeftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, bitmap_w, bitmap_h, left_matrix, true);
        mPaintLeftButton = new Paint();
        Bitmap rightBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.btn_seek_bar_right);
        Matrix right_matrix = new Matrix();
        right_matrix.postScale(w_scale, h_scale);
        // The right icon is cut using the left icon's width and height, so it must be at least
        // that large.
        mRightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, bitmap_w, bitmap_h, right_matrix, true);
        mPaintRightButton = new Paint();

        mBorderWidth = DpPxUtil.dip2px(mContext, 2);
        mMarkWidth = DpPxUtil.dip2px(mContext, 4);
        mButtonWidth = bitmap_w;
        mInitLeftAndRightMark = DpPxUtil.dip2px(mContext, 0);
        mLeftMarkWidth = mInitLeftAndRightMark;
        // Example: a 1000 px wide view gives a 200 px minimum span.
        SHORT_WIDTH = mViewWidth / 5;
        Log.d("videoSeekBar", "setUpParams: " + SHORT_WIDTH);
        mPaintBorder = new Paint();
        mPaintBorder.setColor(getResources().getColor(android.R.color.white));
        mPaintBorder.setStyle(Paint.Style.FILL);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        mPaintBorder.setAntiAlias(true);

        mPaintMark = new Paint();
        mPaintMark.setColor(0xFF32DCA3);

        mPaintMask = new Paint();
        mPaintMask.setColor(0x80000000);

        // The play mark starts at the left handle's inner edge.
        mPlayMark = mLeftMarkWidth + mButtonWidth;
        initRightMaskAndDuration();
        invalidate();
    }

    private void initRightMaskAndDuration() {
        // The right mark is reset to the inset only once a frame count is known; otherwise it
        // keeps its current value.
        if (mFrame != -1) {
                mRightMarkWidth = mInitLeftAndRightMark;
        }
        // Duration is mFrame times 1000 ms, doubled for non-small videos: 30 gives 30000 or 60000
        // ms.
        if (mIsSmallVideo) {
            mAnimatorDuration = mFrame * 1000;
        } else {
            mAnimatorDuration = mFrame * 1000 * 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mLeftBitmap, mLeftMarkWidth, 0, mPaintLeftButton);
        // The right handle is drawn so its outer side ends at mViewWidth - mRightMarkWidth; the
        // lines below run between the two handles' inner edges.
        canvas.drawBitmap(mRightBitmap, mViewWidth - mRightMarkWidth - mButtonWidth, 0, mPaintRightButton);
        // Lines sit half a stroke in from the top and bottom so the whole stroke stays inside the
        // view.
        canvas.drawLine(mLeftMarkWidth + mButtonWidth, mBorderWidth / 2, mViewWidth - mRightMarkWidth - mButtonWidth, mBorderWidth / 2, mPaintBorder);
        canvas.drawLine(mLeftMarkWidth + mButtonWidth, mViewHeight - mBorderWidth / 2, mViewWidth - mRightMarkWidth - mButtonWidth, mViewHeight - mBorderWidth / 2, mPaintBorder);
        // The masks dim everything outside the handles.
        canvas.drawRect(0, 0, mLeftMarkWidth, mViewHeight, mPaintMask);
        canvas.drawRect(mViewWidth - mRightMarkWidth, 0, mViewWidth, mViewHeight, mPaintMask);
        // The play mark shows while its sweep runs, not before playback starts.
        if (mIsShowPlayMark && mValueAnimator != null && mValueAnimator.isStarted()) {
            canvas.drawRect(mPlayMark, 0, mPlayMark + mMarkWidth, mViewHeight, mPaintMark);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture so later move events arrive here; a touch
                // outside both handles falls through to the superclass.
                if (isActionInLeftButton(event.getX(), event.getY())) {
                    leftX1 = event.getX();
                    mIsLeftMove = true;
                    mIsRightMove = false;
                    return true;
                } else if (isActionInRightButton(event.getX(), event.getY())) {
                    mIsRightMove = true;
                    mIsLeftMove = false;
                    rightX1 = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(mIsLeftMove && !mIsRightMove) {
                    leftX2 = event.getX();
                    // isScroll is true only when the touch is right of the current left mark,
                    // meaning the selection is shrinking.
                    if(leftX2 - mLeftMarkWidth <= 0) {
                        isScroll = false;
                    } else {
                        isScroll = true;
                    }
                    // When the span is already at or below SHORT_WIDTH and the drag is inward, the
                    // handle snaps so the span equals SHORT_WIDTH and the touch position is not
                    // applied. Example: width 1000, SHORT_WIDTH 200, right mark 300, left mark
                    // 520, touch at 600: the span is 180, so the left mark becomes 1000 - 300 -
                    // 200 = 500.
                    if (mViewWidth - mRightMarkWidth - mLeftMarkWidth <= SHORT_WIDTH && isScroll) {
                        TipToast.shortTip("片段最短为60s");
                        mLeftMarkWidth = mViewWidth - mRightMarkWidth - SHORT_WIDTH;
                        if (mOnMarkMoveListener != null) {
                            mOnMarkMoveListener.onMarkMoveListener(mViewWidth, mLeftMarkWidth, mViewWidth - mRightMarkWidth);
                        }
                        invalidate();
                        return false;
                    }
                }
                if(mIsRightMove && !mIsLeftMove) {
                    rightX2 = event.getX();
                    // For the right handle, inward means being left of the current right mark, so
                    // the sign test is reversed.
                    if(rightX2 - (mViewWidth - mRightMarkWidth) >= 0) {
                        isScroll = false;
                    } else {
                        isScroll = true;
                    }
                    // Same rule for the right handle: with width 1000, left mark 300 and
                    // SHORT_WIDTH 200, the right mark snaps to 1000 - 300 - 200 = 500.
                    if (mViewWidth - mRightMarkWidth - mLeftMarkWidth <= SHORT_WIDTH && isScroll) {
                        TipToast.shortTip("片段最短为60s");
                        mRightMarkWidth = mViewWidth - mLeftMarkWidth - SHORT_WIDTH;
                        if (mOnMarkMoveListener != null) {
                            mOnMarkMoveListener.onMarkMoveListener(mViewWidth, mLeftMarkWidth, mViewWidth - mRightMarkWidth);
                        }
                        invalidate();
                        return false;
                    }
                }


                // Outward drags, and inward ones while the span is still wider than the minimum,
                // reach here and move the handle to the clamped touch position.
                if(mIsLeftMove && !mIsRightMove) {
                    mLeftMarkWidth = limitLeftMark((int) event.getX());
                    if (mOnMarkMoveListener != null) {
                        mOnMarkMoveListener.onMarkMoveListener(mViewWidth, mLeftMarkWidth, mViewWidth - mRightMarkWidth);
                    }
                    invalidate();
                    return true;
                } else if(mIsRightMove && !mIsLeftMove) {
                    mRightMarkWidth = limitRightMark((int) event.getX());
                    if (mOnMarkMoveListener != null) {
                        mOnMarkMoveListener.onMarkMoveListener(mViewWidth, mLeftMarkWidth, mViewWidth - mRightMarkWidth);
                    }
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isActionInLeftButton(float x, float y) {
        // Hit area is the handle bitmap's width over the full view height.
        return x <= mLeftMarkWidth + mButtonWidth && x >= mLeftMarkWidth && 0 <= y && y <= mViewHeight;
    }

    private boolean isActionInRightButton(float x, float y) {
        return x <= mViewWidth - mRightMarkWidth && x >= mViewWidth - mRightMarkWidth - mButtonWidth && 0 <= y && y <= mViewHeight;
    }

    private void animatePlay() {
        // Animates 0 to 1 linearly and repeats forever; each frame maps the fraction onto the
        // current span, so dragging a handle during playback changes the sweep range at once.
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration((int) mAnimatorDuration);
        mValueAnimator.setTarget(VideoSeekBarView.this);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();
                mPlayMark = calculatePlayIndex(per);
                invalidate();
            }
        });
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.start();
    }

    private int calculatePlayIndex(float percentage) {
        // Example: width 1000, left and right marks 100, button 40: the sweep runs from 140 to
        // 860, and 0.5 gives 140 + 360 = 500.
        return mLeftMarkWidth + mButtonWidth + (int) ((mViewWidth - mRightMarkWidth - mButtonWidth - (mLeftMarkWidth + mButtonWidth)) * percentage);
    }

    /**
     * Keeps the left mark between the inset and a point left of the right handle. Example: width
     * 1000, right mark 0, button 40, inset 0 gives a maximum of 960.
     */
    private int limitLeftMark(int position) {
        if (position < mInitLeftAndRightMark) {
            position = mInitLeftAndRightMark;
        } else if (position > mViewWidth - mRightMarkWidth - mButtonWidth - mInitLeftAndRightMark * 2) {
            position = mViewWidth - mRightMarkWidth - mButtonWidth - mInitLeftAndRightMark * 2;
        }
        return position;
    }

    /**
     * Converts a touch x into a distance from the right edge, so x 700 in a 1000 px view gives
     * 300. Touches past the right limit give the inset, and touches left of the left handle's
     * inner edge give mViewWidth minus that edge.
     */
    private int limitRightMark(int position) {
        if (position > mViewWidth - mInitLeftAndRightMark) {
            position = mInitLeftAndRightMark;
        } else if (position < mLeftMarkWidth + mButtonWidth + mInitLeftAndRightMark * 2) {
            position = mViewWidth - (mLeftMarkWidth + mButtonWidth + mInitLeftAndRightMark * 2);
        } else {
            position = mViewWidth - position;
        }

        return position;
    }

    public void changePlayMarkState(boolean isPlaying) {
        if (isPlaying) {
            // A new animator is built when none exists or the last one was cancelled by
            // setPlayMarkDuration; otherwise a paused one resumes where it stopped.
            if (mValueAnimator == null || !mValueAnimator.isStarted()) {
                animatePlay();
            } else {
                mValueAnimator.resume();
            }
            mIsShowPlayMark = true;
        } else {
            if (mValueAnimator != null) {
                // Pausing keeps the animator started, so the flag below is what hides the mark in
                // onDraw.
                mValueAnimator.pause();
            }
            mIsShowPlayMark = false;
        }
        invalidate();
    }

    public void setPlayMarkDuration(float duration) {
        if (mValueAnimator != null) {
            // Cancelling leaves the animator not started, so the next changePlayMarkState(true)
            // builds a new one with this duration.
            mValueAnimator.cancel();
        }
        if (mIsSmallVideo) {
            // duration is in seconds: 30 gives 30000 ms, or 60000 ms for non-small videos.
            mAnimatorDuration = duration * 1000;
        } else {
            mAnimatorDuration = duration * 1000 * 2;
        }
    }

    /**
     * Only stored here; it takes effect in setUpParams on the first sizing, so it should be called
     * before layout.
     */
    public void initVideoFrame(int frame, boolean isSmallVideo) {
        mFrame = frame;
        mIsSmallVideo = isSmallVideo;
    }
}
