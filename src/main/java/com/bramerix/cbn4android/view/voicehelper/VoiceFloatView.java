/*
 * Shows a draggable voice button in its own window through the activity's WindowManager. A finger
 * drag moves the button, and on release it slides to the nearer side edge. Its icon, or whether it
 * shows at all, depends on the current platform and the ControlUtils flags. Static fields keep the
 * last resting position and the orientation reported through switchScreenFloatView, so a new
 * instance or a rebuilt layout reuses the spot the user chose. The window is added 200 ms after
 * construction, and later orientation changes remove and re-add it with recomputed layout params.
 */
package com.bramerix.cbn4android.view.voicehelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.voicehelper.base.BaseView;

public class VoiceFloatView implements BaseView, View.OnTouchListener {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private Activity mActivity;
    private View mRootFloatView;
    private int mScreenWidth;
    private int mScreenHeight;

    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Set to 0 in init and never changed, so the vertical clamp in updateViewPosition only limits
     * to the range 0 to screen height minus view height.
     */
    private int mStatusBarHeight;
    private float mOriginalX;
    private float mOriginalY;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private ImageView mVoieFloatIV;
    /**
     * Set during a drag so that the click that may follow the same gesture is ignored.
     */
    private boolean isNotResponseOnclick;
    private VoiceFloatViewListener listener;
    private MoveAnimator mMoveAnimator;
    /**
     * Static, so it tells whether any instance has already been built in this process, not just
     * this one.
     */
    private static boolean isFirstAddFloatView = false;//判断是不是第一次显示
    /**
     * Last resting position, written by MoveAnimator and read by getParams when the layout is
     * rebuilt.
     */
    private static int mCurrentOrginalX;//记录移动后的X坐标
    private static int mCurrentOrginalY;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only through switchScreenFloatView; getParams and MoveAnimator treat the value 2 as a
     * special case.
     */
    private static int mOrientation; //记录横屏竖屏屏幕转向

    public VoiceFloatView(Activity activity) {
        mActivity = activity;
        init(activity);
    }

    @Override
    public void detachView() {
        // Only hides the view; it stays added to the window manager, so attchView can show it
        // again without re-adding.
        if (mRootFloatView != null) {
            mRootFloatView.setVisibility(View.GONE);
        }
    }

    @Override
    public void attchView() {
        // Made visible first, then hidden again if check type is 6 or if volume is usable while
        // voice control is off; the other flag combinations choose between the two icons.
        if (mRootFloatView != null) {
            mRootFloatView.setVisibility(View.VISIBLE);
            if(AppSharePreferences.getCurrentPlat()!=null){
                if(AppSharePreferences.getCurrentPlat().getCheckType()==6){
                    mRootFloatView.setVisibility(View.GONE);
                }else{
                    if(ControlUtils.isUsableVolume && ControlUtils.isVoiceControl){
                        setIcon(R.mipmap.icon_voice_widget);
                    }else if(ControlUtils.isUsableVolume && !ControlUtils.isVoiceControl){
                        mRootFloatView.setVisibility(View.GONE);
                    }else if(!ControlUtils.isUsableVolume && ControlUtils.isVoiceControl){
                        setIcon(R.mipmap.icon_voice_widget_enable);
                    }else if(!ControlUtils.isUsableVolume && !ControlUtils.isVoiceControl){
                        setIcon(R.mipmap.icon_voice_widget_enable);
                    }
                }

            }else{
                setIcon(R.mipmap.icon_voice_widget);
            }
        }
    }

    /**
     *  横屏竖屏 显示此悬浮按钮 样式修改
     * @param orientation orientation 0 横屏   1反向竖屏  2正向竖屏
     */
    public void resetVoiceView(int orientation) {
        // Rebuilds the layout params for the new orientation and re-adds the view so that the new
        // position and size take effect.
        if (mRootFloatView != null) {
            mWindowManager.removeViewImmediate(mRootFloatView);
        }
        getParams(orientation);
        mWindowManager.addView(mRootFloatView, mWmParams);
    }

    public  void setIcon(int id){
        mVoieFloatIV.setImageResource(id);
    }
    /**
     * 移除该view
     */
    public void removeView() {
        // The animator is stopped first so that a pending frame cannot call updateViewLayout on a
        // view that has just been removed.
        mMoveAnimator.stop();
        if (mWindowManager != null && mRootFloatView != null) {
            mWindowManager.removeViewImmediate(mRootFloatView);
        }
    }

    public void setListener(VoiceFloatViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            // Records where the finger touched the view and where the window was, so that later
            // moves are measured from this point.
            case MotionEvent.ACTION_DOWN:
                isNotResponseOnclick = false;
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                changeOriginalTouchParams(event);
                // Cancels any edge slide that is still running, so it does not fight the finger.
                mMoveAnimator.stop();
                break;

            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag when it exceeds 3 px on either axis. The button follows
                // every move either way.
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();
                // 如果移动量大于3才移动
                if (Math.abs(mTouchStartX - mMoveStartX)
                        > 3
                        || Math.abs(mTouchStartY - mMoveStartY)
                        > 3) {
                    isNotResponseOnclick = true;
                }
                // Places the window at its start position plus the raw screen distance the finger
                // has moved.
                updateViewPosition(event);
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);

                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                break;
            default:
                break;
        }

        // Returning false lets the view's own handling still deliver the click, which the click
        // listener filters with isNotResponseOnclick.
        return false;
    }

    private void init(Activity activity) {
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = 0;
        // getParams runs before the flag is set, so the first instance in the process starts at
        // the default spot (right edge, 261 dp above the bottom), and later instances reuse the
        // stored position.
        getParams(100);
        if (!isFirstAddFloatView) {
            isFirstAddFloatView = true;
        }
        createView(activity);
        // The add is delayed by 200 ms on the main thread; resetVoiceView and removeView expect
        // this add to have already happened.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindowManager.addView(mRootFloatView, mWmParams);
            }
        },200L);
    }

    /**
     * @param orientation 0 横屏   1反向竖屏  2正向竖屏
     */
    private void getParams(int orientation) {
        mWindowManager = mActivity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay()
                .getMetrics(metrics);
        // For orientations 0 and 1 the display width and height are swapped; any other value, such
        // as the 100 passed from init, uses them as reported.
        if (orientation == 0) {
            mScreenWidth = metrics.heightPixels;
            mScreenHeight = metrics.widthPixels;
        } else if (orientation == 1) {
            mScreenWidth = metrics.heightPixels;
            mScreenHeight = metrics.widthPixels;
            //反向竖屏 通过横屏逻辑调整悬浮按钮位置
        } else {
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so key input keeps going to the activity under the button.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The position follows the static mOrientation, not the parameter: when it is 2 the button
        // goes to the right edge, 90 dp above the vertical middle, and this spot is not stored.
        if (mOrientation == 2) {
            //转到竖屏
            mWmParams.x = mScreenWidth;
            mWmParams.y = mScreenHeight / 2 - NiceUtil.dp2px(mActivity,90);

        } else {
            if (!isFirstAddFloatView) {
                mWmParams.x = mScreenWidth;
                mWmParams.y = mScreenHeight - NiceUtil.dp2px(mActivity, 261);
                //悬浮按钮初始位置
                mCurrentOrginalX = mScreenWidth;
                mCurrentOrginalY = mScreenHeight - NiceUtil.dp2px(mActivity, 261);
            } else {
                //非首次
                mWmParams.x = mCurrentOrginalX;
                mWmParams.y = mCurrentOrginalY;
            }
        }

        //横竖屏切换后需要更新
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void createView(Context context) {
        mRootFloatView = LayoutInflater.from(context)
                .inflate(R.layout.voice_float_layout, null);
        mVoieFloatIV = (ImageView) mRootFloatView.findViewById(R.id.voice_float_iv_helper);
        if(AppSharePreferences.getCurrentPlat()!=null){
            if(ControlUtils.isVoiceControl){
                setIcon(R.mipmap.icon_voice_widget);
            }else{
                setIcon(R.mipmap.icon_voice_widget_enable);
            }
        }else{
            setIcon(R.mipmap.icon_voice_widget);
        }

        mRootFloatView.setOnTouchListener(this);

        mRootFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotResponseOnclick && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void move(float w, float v) {
        // Compound assignment to the int fields truncates the float step, e.g. 75 + (-37.5)
        // becomes 37.
        mWmParams.x += w;
        mWmParams.y += v;
        mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
    }

    private void updateViewPosition(MotionEvent event) {
        // Example: window x 500, touch down at raw x 600, finger now at raw x 450, so x becomes
        // 500 + 450 − 600 = 350.
        mWmParams.x = (int) (mOriginalX + event.getRawX() - mOriginalRawX);

        float tempY = mOriginalY + event.getRawY() - mOriginalRawY;
        // Keeps the button between the top and screen height minus its own height; x is not
        // clamped here.
        if (tempY < mStatusBarHeight) {
            tempY = 0;
        }
        if (tempY > mScreenHeight - mRootFloatView
                .getHeight() - mStatusBarHeight) {
            tempY = mScreenHeight - mRootFloatView
                    .getHeight() - mStatusBarHeight;
        }
        mWmParams.y = (int) tempY;
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        // Must run on ACTION_DOWN, before any ACTION_MOVE, because updateViewPosition computes
        // offsets from these values.
        mOriginalX = mWmParams.x;
        mOriginalY = mWmParams.y;
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
    }

    private void moveToEdge() {
        // Only x changes: the target y is the current y, and the target x is 0 (left) or the
        // screen width (right).
        float moveDistance = isNearestLeft() ? 0 : mScreenWidth;
        mMoveAnimator.start(moveDistance, mWmParams.y);
    }

    private boolean isNearestLeft() {
        // Example: with width 1080 the middle is 540, so x 539 snaps left and x 540 snaps right.
        int middle = mScreenWidth / 2;
        if (mWmParams.x < middle) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Slides the window toward a target, one main-thread frame per post, finishing 400 ms after
     * start.
     */
    private class MoveAnimator implements Runnable {

        private Handler handler =
                new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;

            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Each frame moves a fraction of the remaining distance given by the elapsed time,
            // e.g. from x 100 to 0, at 100 ms progress is 0.25, a step of −25 to 75; once 400 ms
            // pass progress is 1 and the window lands on the target.
            float progress = Math.min(
                    1, (float) (System.currentTimeMillis() - startingTime)
                            / 400);

            float deltaX = (this.destinationX - mWmParams.x) * progress;
            float deltaY = (this.destinationY - mWmParams.y) * progress;

            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }

            // While mOrientation is 2 the resting position is not stored, so the fixed portrait
            // spot does not overwrite the user's saved spot.
            if (mOrientation == 2) {
                return;
            }
            //记录当前位置 主要用于切换系统屏幕转向时  记录用户手动位置
            mCurrentOrginalX = mWmParams.x;
            mCurrentOrginalY = mWmParams.y;
        }

        private void stop() {
            // Removes only posts still queued; a frame that is already running finishes.
            handler.removeCallbacks(this);
        }
    }

    //记录横竖屏切换
    public static void switchScreenFloatView(int orientation) {
        LogUtils.i("VoiceFloatView切换话筒显示位置" + orientation);
        // Only stored here; it takes effect the next time getParams rebuilds the layout.
        mOrientation = orientation;
    }

    public interface VoiceFloatViewListener {
        void onClick(View view);
    }
}
