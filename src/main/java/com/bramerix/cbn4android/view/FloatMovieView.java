/*
 * Shows a draggable floating thumbnail in the activity's window and, on tap, reopens the casting
 * control screen that matches the saved cast state. The constructor inflates the layout, builds
 * mWmParams and attaches the root view to the WindowManager at once. onTouch moves the window by
 * rewriting mWmParams.x/y and sets mDraging, which the click listener then reads to tell a tap
 * from a drag. showOnners reads state from AppSharePreferences and either posts a CloseWebActivity
 * event or starts ControllTvActivity, and always posts CloseCutLiveActivity. show, hide and
 * removeView control what is visible afterwards.
 */
package com.bramerix.cbn4android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.bean.closeactivity.CloseCutLiveActivity;
import com.bramerix.cbn4android.bean.closeactivity.CloseWebActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * This LinearLayout is never added to a window itself; the window content is mRootFloatView, so
 * layout and visibility changes must target mRootFloatView or its children.
 */
public class FloatMovieView extends LinearLayout implements View.OnTouchListener {
    // 定义浮动窗口布局
    private View mRootFloatView;
    // 悬浮窗View的参数
    private WindowManager.LayoutParams mWmParams;
    // 创建浮动窗口设置布局参数的对象
    private WindowManager mWindowManager;
    /**
     * show and hide toggle only this container, so the root window stays attached and keeps its
     * position while the thumbnail is hidden.
     */
    public RelativeLayout mFlFloatLogo;
    private ImageView mFloatImage;
    private Context mContext;
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Assigned only after init returns, so it is still null while init and createView run.
     */
    public Activity mFragmentActivity;
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Set to true by a move past the threshold and cleared only on ACTION_DOWN, so it still holds
     * this gesture's value when the click listener fires after ACTION_UP.
     */
    private boolean mDraging;

    public FloatMovieView(Activity context) {
        super(context);
        init(context);
        mFragmentActivity = context;
    }

    /**
     * After this runs the view is already on screen; there is no separate attach call.
     */
    private void init(Activity context) {
        mContext = context;
        mWindowManager = context.getWindowManager();
        // 取得屏幕宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so focus and key input stay with the activity window underneath.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP, x and y are the window's top-left offsets from the screen's top-left,
        // which the drag math in onTouch relies on.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Overwrites the height read from DisplayMetrics above with the display's getHeight value.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // x equal to the screen width puts the window's left edge at the right border of the
        // screen.
        mWmParams.x = mScreenWidth;
        // The division happens first, so a 1920 px height gives 1920 / 9 = 213, then 7 * 213 =
        // 1491 px from the top.
        mWmParams.y = 7 * (mScreenHeight / 9);
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        createView(context);
        // Must run after createView, because mRootFloatView is null until then.
        mWindowManager.addView(mRootFloatView, mWmParams);
    }

    private void createView(Context context) {
        mRootFloatView = LayoutInflater.from(context).inflate(R.layout.layout_float_movie_view, null);
        mFlFloatLogo = mRootFloatView.findViewById(R.id.float_parent);
        mFloatImage = mRootFloatView.findViewById(R.id.float_movie_image);
        mRootFloatView.setOnTouchListener(this);
        mRootFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drag that ends over the view must not count as a tap, and
                // DoubleUtils.isFastLongDoubleClick filters out taps that come too quickly after a
                // previous one.
                if (!mDraging && !DoubleUtils.isFastLongDoubleClick()) {
                    showOnners();
                }
            }
        });
        // 计算宽度和高度
        mRootFloatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * The WebActivity check comes first and wins over any cast type. Otherwise the short, long and
     * live flags are tested in that order, and the first true one picks the screen. If none is
     * set, or the saved DTO for that type is missing, no screen is opened.
     */
    public void showOnners() {
        ThrowScreenLocalBean throwScreenData = AppSharePreferences.getLocalThrowScreenData();
        // In the web case the only action is posting CloseWebActivity; no control screen is
        // started.
        if (AppSharePreferences.getLastActivitName().contains("WebActivity")) {
            CloseWebActivity closeWebActivity = new CloseWebActivity();
            EventBus.getDefault().post(closeWebActivity);
        } else {
            if (throwScreenData.isShortThrowScreen()) {
                //短视频投屏
                ContentDto contentDto = AppSharePreferences.getThrowContentDto();
                if (throwScreenData != null && contentDto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromSV
                            (getContext(),
                                    throwScreenData.getPageType(),
                                    contentDto,
                                    throwScreenData.getCategoryName()
                                    , throwScreenData.getCategoryId()
                                    , true,
                                    false,
                                    true);
                }
            } else if (throwScreenData.isLongThrowScreen()) {
                //长视频投屏
                MovieDetailDto movieDetailDto = AppSharePreferences.getThrowMovieDetaionDto();
                if (throwScreenData != null && movieDetailDto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromLV(getContext(),
                            movieDetailDto,
                            throwScreenData.getPageType(), true, false);
                }
            } else if (throwScreenData.isLiveThrowScreen()) {
                //直播投屏
                LiveDto liveDto = AppSharePreferences.getThrowLiveDto();
                if (throwScreenData != null && liveDto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromLive(getContext(),
                            throwScreenData.getPageType(), liveDto,
                            throwScreenData.getCategoryName(), true);
                }
            }
        }
        // Posted on every path, including the web branch and the paths where no screen was
        // started.
        CloseCutLiveActivity closeCutLiveActivity = new CloseCutLiveActivity();
        EventBus.getDefault().post(closeCutLiveActivity);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // These are raw screen coordinates. They are combined with the view-relative start offsets
        // so that the touched point stays under the finger.
        int newX = (int) event.getRawX();
        int newY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Restores full opacity and re-applies the params at the start of every gesture.
                mWmParams.alpha = 1.0F;
                // 更新悬浮窗位置
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // 防抖动(如果手指移动，说明是拖动)
                if (Math.abs(mTouchStartX - x) > 3
                        || Math.abs(mTouchStartY - y) > 3) {
                    mDraging = true;
                    // For example, raw X 600 and a start offset of 40 put the window's left edge
                    // at 560.
                    mWmParams.x = (int) (newX - mTouchStartX);
                    mWmParams.y = (int) (newY - mTouchStartY);
                    // 更新悬浮窗位置
                    mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                // Only the offsets are cleared here. mDraging keeps its value so the click
                // listener that runs next can still see it.
                mTouchStartX = mTouchStartY = 0;
                break;
            default:
                break;
        }
        return false; // 此处必须返回false，否则OnClickListener获取不到监听
    }

    /**
     * 显示浮动窗口
     */
    public void show() {
        // Only a GONE logo is made visible again; any other state is left unchanged.
        if (mFlFloatLogo != null && mFlFloatLogo.getVisibility() == View.GONE) {
            mFlFloatLogo.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏浮动窗口
     */
    public void hide() {
        if (mFlFloatLogo != null) {
            mFlFloatLogo.setVisibility(GONE);
        }
    }

    /**
     * 移除整个浮动窗口
     */
    public void removeView() {
        if (mWindowManager != null && mRootFloatView != null) {
            // Detaches the root at once. Only init adds it to the window, so after this call show
            // cannot bring it back and a new instance is needed.
            mWindowManager.removeViewImmediate(mRootFloatView);
        }
    }

    /**
     * 悬浮窗口，失去焦点
     */
    public void setViewLayoutNotFocus() {
        // Acts only while the logo is visible, restoring FLAG_NOT_FOCUSABLE and pushing the params
        // to the window.
        if (mWindowManager != null && mRootFloatView != null && mWmParams != null) {
            if (mFlFloatLogo != null && mFlFloatLogo.getVisibility() == VISIBLE) {
                mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
            }
        }
    }


    public void setImageView(String imgUrl) {
        // Loading of imgUrl into mFloatImage is left to ImageUtils.showImage, with
        // ImageUtils.getFoloatVideoImage() passed as its second argument.
        ImageUtils.showImage(imgUrl, ImageUtils.getFoloatVideoImage(), mFloatImage);
    }
}
