/*
 * Shows a floating button pinned to the right edge of the activity's window that expands into a
 * full-width menu of text actions. The constructor inflates the layout and attaches it to the
 * WindowManager at once. Clicking the logo swaps it for the menu, widens the window and lets it
 * take focus. Clicking the pickup image, or touching anywhere on the root while the menu is open,
 * collapses it back. The shared onTouch on the logo, pickup and text views drags the window
 * vertically by rewriting mWmParams, and returns false so clicks still reach those views.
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
import android.widget.TextView;

import com.bramerix.cbn4android.R;

/**
 * As in the thumbnail view, the window content is mRootFloatView; this LinearLayout only owns the
 * listeners and params.
 */
public class FloatView extends LinearLayout implements View.OnTouchListener {
    // 定义浮动窗口布局
    private View mRootFloatView;
    // 定义浮动窗口中的组件
    public TextView mTvScan, mTvListen, mTvSearch, mTvChat, mTvComplete, mTvScissors, mTvShixin;
    // 悬浮窗View的参数
    private WindowManager.LayoutParams mWmParams;
    // 创建浮动窗口设置布局参数的对象
    private WindowManager mWindowManager;
    /**
     * mFlFloatLogo is the collapsed button and mFlMenu the expanded menu. Outside a gesture, at
     * most one of them is visible.
     */
    public LinearLayout mFlFloatLogo, mFlMenu;
    public ImageView mImgPickup;
    private Context mContext;
    private float mTouchStartX;
    private float mTouchStartY;
    public Activity mFragmentActivity;
    private int mScreenHeight;
    private int mScreenWidth;

    public FloatView(Activity context) {
        super(context);
        init(context);
        // Assigned only after init returns, so it is null during init and createView.
        mFragmentActivity = context;
    }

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
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // RIGHT gravity makes x an offset measured from the right edge, so x = 0 puts the button
        // flush against it.
        mWmParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // Overwrites the DisplayMetrics height with the display's getHeight value.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mWmParams.x = 0;
        // Starts halfway down the screen; for example, a 1920 px height gives y = 960.
        mWmParams.y = mScreenHeight / 2;
        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;
        createView(context);
        // Requires createView to have run, because it sets mRootFloatView.
        mWindowManager.addView(mRootFloatView, mWmParams);
    }

    private void createView(Context context) {
        mRootFloatView = LayoutInflater.from(context).inflate(R.layout.layout_float_view, null);
        mFlFloatLogo = mRootFloatView.findViewById(R.id.pj_float_view);
        mFlMenu = mRootFloatView.findViewById(R.id.ll_menu);
        mImgPickup = mRootFloatView.findViewById(R.id.pj_float_pickup);
        mTvChat = mRootFloatView.findViewById(R.id.tv_float_chat);
        mTvScissors = mRootFloatView.findViewById(R.id.tv_float_scissors);
        mTvComplete = mRootFloatView.findViewById(R.id.tv_float_complete);
        mTvSearch = mRootFloatView.findViewById(R.id.tv_float_search);
        mTvShixin = mRootFloatView.findViewById(R.id.tv_float_shixin);
        mTvScan = mRootFloatView.findViewById(R.id.tv_float_scan);
        mTvListen = mRootFloatView.findViewById(R.id.tv_float_listen);

        // While the menu is open, any touch on the root collapses it to the logo and restores wrap
        // width and FLAG_NOT_FOCUSABLE. Returning false lets the touch continue to child
        // listeners.
        mRootFloatView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mFlMenu.getVisibility() == View.VISIBLE) {
                    mFlMenu.setVisibility(View.GONE);
                    mFlFloatLogo.setVisibility(View.VISIBLE);
                    mRootFloatView.setPadding(0, 0, 0, 0);
                    mWmParams.width = LayoutParams.WRAP_CONTENT;
                    mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                }
                return false;
            }
        });
        // Each of these views shares the drag handler below, so a drag started on any of them
        // moves the window.
        mTvScan.setOnTouchListener(this);
        mTvListen.setOnTouchListener(this);
        mTvSearch.setOnTouchListener(this);
        mTvChat.setOnTouchListener(this);
        mTvComplete.setOnTouchListener(this);
        mTvScissors.setOnTouchListener(this);
        mFlFloatLogo.setOnTouchListener(this);
        // Expanding needs full width for the menu. Replacing FLAG_NOT_FOCUSABLE with
        // FLAG_LOCAL_FOCUS_MODE leaves the window focusable while the menu is open.
        mFlFloatLogo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mFlFloatLogo.setVisibility(View.GONE);
                mFlMenu.setVisibility(View.VISIBLE);
                mWmParams.width = LayoutParams.MATCH_PARENT;
                mWmParams.flags = WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE;
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
            }
        });
        mImgPickup.setOnTouchListener(this);
        mImgPickup.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mFlMenu.setVisibility(View.GONE);
                mFlFloatLogo.setVisibility(View.VISIBLE);
                // Padding is zeroed together with the width and flags, so that the collapsed state
                // matches the one set by the root touch listener.
                mRootFloatView.setPadding(0, 0, 0, 0);
                mWmParams.width = LayoutParams.WRAP_CONTENT;
                mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
            }
        });

        // 计算宽度和高度
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int newX = (int) event.getRawX();
        int newY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mWmParams.alpha = 1.0F;
                // 更新悬浮窗位置
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement is tested. A purely horizontal drag that keeps Y within 1
                // px of the start does not move the window.
                float y = event.getY();
                // 防抖动(如果手指移动，说明是拖动)
                if (Math.abs(mTouchStartY - y) > 1) {
                    // x is computed as the start offset minus the raw X.
                    mWmParams.x = (int) (mTouchStartX - newX);
                    // y subtracts twice the touch offset; for example, raw Y 800 with an offset of
                    // 30 gives y = 740.
                    mWmParams.y = (int) (newY - mTouchStartY * 2);
                    // 更新悬浮窗位置
                    mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Re-anchors the logo to the right inside its parent before the params are
                // re-applied.
                refreshFloatMenu();
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
                break;
            default:
                break;
        }
        return false; // 此处必须返回false，否则OnClickListener获取不到监听
    }

    private void refreshFloatMenu() {
        // The cast assumes the logo's parent is a LinearLayout; any other parent layout would
        // throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        mFlFloatLogo.setLayoutParams(params);
    }


    /**
     * 显示浮动窗口
     */
    public void show() {
        // Only visibility changes here; mWmParams width and flags keep whatever values they had.
        if (mFlMenu != null && mFlMenu.getVisibility() == View.VISIBLE) {
            mFlMenu.setVisibility(GONE);
        }
        if (mFlFloatLogo != null && mFlFloatLogo.getVisibility() == View.GONE) {
            mFlFloatLogo.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏浮动窗口
     */
    public void hide() {
        // Hides both states, leaving an empty window that stays attached.
        if (mFlFloatLogo != null) {
            mFlFloatLogo.setVisibility(GONE);
        }
        if (mFlMenu != null) {
            mFlMenu.setVisibility(GONE);
        }
    }

    /**
     * 移除整个浮动窗口
     */
    public void removeView() {
        if (mWindowManager != null && mRootFloatView != null) {
            // Detaches the root synchronously. Only init adds it to the window, so a new instance
            // is needed to show it again.
            mWindowManager.removeViewImmediate(mRootFloatView);
        }
    }

    /**
     * 悬浮窗口，失去焦点
     */
    public void setViewLayoutNotFocus() {
        if (mWindowManager != null && mRootFloatView != null && mWmParams != null) {
            // Acts only in the collapsed state, when the logo is visible.
            if (mFlFloatLogo != null && mFlFloatLogo.getVisibility() == VISIBLE) {
                mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mWindowManager.updateViewLayout(mRootFloatView, mWmParams);
            }
        }
    }
}
