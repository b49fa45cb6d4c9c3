/*
 * Left-aligned chat message row. It inflates view_lift_msg into itself, which holds an avatar, a
 * name, admin and badge icons, a time, an error icon and a content container. The show_msg_bg
 * attribute is read before inflation and decides whether the container gets the chat_left bubble
 * and which margins it uses. On the first measure, the child declared in XML is moved into that
 * container. Callers then fill the row through the MsgViewGroupInterface setters.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;

public class LiftMsgViewGroup extends RelativeLayout implements MsgViewGroupInterface{

    private View mChildView;
    private ImageView mHead;
    private TextView mName;
    private View mAdmin;
    private View mBigV;
    private ImageView mError;
    private TextView mTime;
    private TextView mHeadBg;
    private RelativeLayout mContent;
    /**
     * Read from show_msg_bg in the three-argument constructor before initView runs, because
     * initView branches on it.
     */
    private boolean aShowMsgBg;

    public LiftMsgViewGroup(Context context) {
        this(context, null);
    }

    public LiftMsgViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiftMsgViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MsgViewGroup);
        // It defaults to true when the attribute is absent.
        aShowMsgBg = array.getBoolean(R.styleable.MsgViewGroup_show_msg_bg, true);
        array.recycle();
        initView(context);
    }

    private void initView(Context context) {

        View.inflate(context, R.layout.view_lift_msg, this);
        mHead = (ImageView) findViewById(R.id.iv_vlm_head);
        mHeadBg = (TextView) findViewById(R.id.iv_vlm_head_bg);
        mName = (TextView) findViewById(R.id.tv_vlm_name);
        mContent = (RelativeLayout) findViewById(R.id.rl_vlm_content);
        mTime = (TextView) findViewById(R.id.tv_vlm_time);
        mError = (ImageView) findViewById(R.id.iv_vlm_error);
        mAdmin = findViewById(R.id.iv_vlm_admin);
        mBigV = findViewById(R.id.iv_vlm_bigv);

        // With the bubble, the margins are dp_57 left, no top, 60dp right and dp_6 bottom. Without
        // it, the left margin shrinks to dp_46 and a -5dp top margin pulls the content up.
        if (aShowMsgBg) {
            mContent.setBackgroundResource(R.drawable.chat_left);
            LayoutParams layoutParams = (LayoutParams) mContent.getLayoutParams();
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_57), 0, DpPxUtil.dip2px(context, 60), getResources().getDimensionPixelSize(R.dimen.dp_6));
        } else {
            mContent.setBackground(null);
            LayoutParams layoutParams = (LayoutParams) mContent.getLayoutParams();
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_46), DpPxUtil.dip2px(context, -5), DpPxUtil.dip2px(context, 60), getResources().getDimensionPixelSize(R.dimen.dp_6));
        }

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children written inside this view in XML are added only after the constructor returns,
        // so the move into mContent happens here. It must come before super.onMeasure so the moved
        // child is measured in its new parent.
        getChildView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Moves the child declared in XML into the message content area
    private void getChildView() {
        if (mChildView != null) {
            return;
        }
        // Acts only when there are exactly two children, taking index 1 as the XML child. With any
        // other count nothing moves and mChildView stays null, so this check runs again on every
        // measure.
        if (getChildCount() == 2) {
            mChildView = getChildAt(1);
            removeView(mChildView);
            mContent.addView(mChildView);
        }
    }

    public void setUserInfo(String name, String head, String userType, int bigv) {
        // Only a null name hides the label; any other string is shown.
        if (name == null) {
            mName.setVisibility(GONE);
        } else {
            mName.setVisibility(VISIBLE);
            mName.setText(name);
        }

        ImageUtils.showCircleImage(head, ImageUtils.getUserHeadImage(), mHead, R.mipmap.my_head);
        // The admin icon shows only for userType "1"; null or any other value hides it.
        if ("1".equals(userType)) {
            mAdmin.setVisibility(VISIBLE);
        } else {
            mAdmin.setVisibility(GONE);
        }
        // The badge shows for bigv 4 to 7 inclusive; for example, 3 and 8 both hide it.
        if (bigv > 3 && bigv < 8) {
            mBigV.setVisibility(VISIBLE);
        } else {
            mBigV.setVisibility(GONE);
        }
    }

    public void setTime(String time) {
        mTime.setVisibility(VISIBLE);
        mTime.setText(time);
    }

    public void goneTime() {
        mTime.setVisibility(GONE);
    }

    public void showError() {
        mError.setVisibility(VISIBLE);
    }

    public void goneError() {
        mError.setVisibility(GONE);
    }

    public View getHeadView() {
        return mHead;
    }


}
