/*
 * Builds the right-hand chat message row. It inflates a fixed layout of avatar, name, time, error
 * icon, badges and a content box, then on first measure moves one child declared in XML into that
 * box. The bubble background is chosen once at construction from a styled attribute. Callers drive
 * the row through MsgViewGroupInterface, toggling the name, badges, time and error; each setting
 * stays until it is changed.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;

public class RightMsgViewGroup extends RelativeLayout
        implements MsgViewGroupInterface {
    private ImageView mHead;
    private TextView mHeadBg;
    private TextView mName;
    private View mChildView;
    private RelativeLayout mContent;
    private TextView mTime;
    private ImageView mError;
    private boolean aShowMsgBg;
    private View mAdmin;
    private View mBigV;

    public RightMsgViewGroup(Context context) {
        this(context, null);
    }

    public RightMsgViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute is read before initView, which needs aShowMsgBg to pick the background.
     */
    public RightMsgViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray sharedValues = context.obtainStyledAttributes(attrs, R.styleable.MsgViewGroup);
        // It defaults to true, which shows the bubble background.
        aShowMsgBg = sharedValues.getBoolean(R.styleable.MsgViewGroup_show_msg_bg, true);
        sharedValues.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // The inflated layout becomes child 0, so getChildView expects one XML-declared child at
        // index 1.
        inflate(context, R.layout.view_right_msg, this);
        mHead = findViewById(R.id.iv_vrm_head);
        mHeadBg = findViewById(R.id.iv_vrm_head_bg);
        mName = findViewById(R.id.tv_vrm_name);
        mContent = findViewById(R.id.rl_vrm_content);
        mTime = findViewById(R.id.tv_vrm_time);
        mError = findViewById(R.id.iv_vrm_error);
        mAdmin = findViewById(R.id.iv_vrm_admin);
        mBigV = findViewById(R.id.iv_vrm_bigv);
        if (aShowMsgBg) {//显示消息背景
            mContent.setBackgroundResource(R.drawable.chat_right);
        } else {
            mContent.setBackground(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is moved before super.onMeasure so it is measured inside mContent in the same
        // pass.
        getChildView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void getChildView() {
        if (mChildView != null) {
            return;
        }
        // Only exactly one extra child is moved; with none or several, all stay direct children of
        // this layout.
        if (getChildCount() == 2) {
            mChildView = getChildAt(1);
            // A View can have only one parent, so it must be removed before mContent.addView.
            removeView(mChildView);
            mContent.addView(mChildView);
        }
    }

    @Override
    public void setUserInfo(String nickName, String thumbPath, String userType, int level) {
        // Only null hides the name; an empty string still shows an empty label.
        if (nickName == null) {
            mName.setVisibility(View.GONE);
        }else {
            mName.setVisibility(View.VISIBLE);
            mName.setText(nickName);
        }
        ImageUtils.showCircleImage(thumbPath, ImageUtils.getUserHeadImage(), mHead, R.mipmap.my_head);
        // A null userType hides the admin badge, the same as any value other than "1".
        if ("1".equals(userType)){//管理员
            mAdmin.setVisibility(VISIBLE);
        }else {
            mAdmin.setVisibility(GONE);
        }
        // Levels 4 to 7 show the badge; 3 and 8 hide it.
        if (level>3 && level<8){//bigV
            mBigV.setVisibility(VISIBLE);
        }else {
            mBigV.setVisibility(GONE);
        }
    }

    @Override
    public void setTime(String timeText) {
        mTime.setVisibility(View.VISIBLE);
        mTime.setText(timeText);
    }

    @Override
    public void goneTime() {
        mTime.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        mError.setVisibility(View.VISIBLE);
    }

    @Override
    public void goneError() {
        mError.setVisibility(View.GONE);
    }

    @Override
    public View getHeadView() {
        return mHead;
    }
}
