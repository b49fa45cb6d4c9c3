/*
 * Floating, draggable badge that an activity places over its content frame, starting at the top
 * right, and that opens ControllTvActivity from saved preferences when tapped. The constructor
 * inflates the badge layout into this view and finds the activity's content container, and
 * addFMovieViews attaches the view there. onMeasure caches the view and screen sizes that
 * onTouchEvent uses to clamp drags. A drag flag set during touch suppresses the click that would
 * otherwise follow. showOnners reads the saved state and chooses which controller screen to open.
 */
package com.bramerix.cbn4android.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.ScreenUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ControllTvActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.ThrowScreenLocalBean;
import com.bramerix.cbn4android.bean.closeactivity.CloseCutLiveActivity;
import com.bramerix.cbn4android.bean.closeactivity.CloseWebActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.player.NiceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates the floating layout into itself and places itself in the activity content frame,
 * top-right, so its own touch handling drags it.
 */
public class FMovieView extends LinearLayout {
    /**
     * downX and downY hold the ACTION_DOWN position in this view's own coordinates, and move
     * offsets are measured from them.
     */
    private float downY;
    private FrameLayout.LayoutParams params;
    private View mRootFloatView;
    private ImageView mFloatImage;
    /**
     * Set once a move passes the 10-pixel threshold and reset on each ACTION_DOWN. The click
     * listener reads it to skip the click that ends a drag.
     */
    private boolean mDraging;
    public RelativeLayout mFlFloatLogo;
    private float mTouchStartX,mTouchStartY;
    private float downX;
    //屏幕的高
    private int screenHeight;
    //控件的宽与高
    private int width, height;
    private int lastX, lastY;
    //屏幕宽度
    private int screenWidth;
    private Context mContext;
    public Activity mFragmentActivity;
    private ViewGroup contentView;                   //activity content root
    /**
     * mFragmentActivity is assigned only after init returns, so init must not read it.
     */
    public FMovieView(Activity activity) {
        super(activity);
        init(activity);
        mFragmentActivity=activity;
    }

    private void init(Activity context) {
        mContext=context;
        createView(context);
        contentView = (ViewGroup) NiceUtil.scanForActivity(context).findViewById(android.R.id.content);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top-right gravity sets only the starting position; later drags move the view through
        // layout() and leave these params unchanged.
        params.gravity = Gravity.TOP|Gravity.RIGHT;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are refreshed on every measure pass, so drag clamping uses the current view
        // and screen dimensions.
        width = this.getMeasuredWidth();//这里取的是控件的高和宽
        height = this.getMeasuredHeight();
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        screenHeight = ScreenUtils.getScreenHeight(mContext);
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The super call keeps the framework's press and click handling, which is how the click
        // listener set on this view fires on ACTION_UP.
        super.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDraging=false;
                downX=motionEvent.getX();
                downY=motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("kid","ACTION_MOVE");
                //手指相对按下位置的偏移
                float curX = motionEvent.getX() - downX;
                float curY = motionEvent.getY() - downY;
                // Movement within 10 pixels on both axes counts as a tap, so slight finger jitter
                // never starts a drag.
                if (Math.abs(curX) > 10 || Math.abs(curY) > 10) {
                    Log.e("kid","Drag");
                    mDraging=true;
                    // The offset is taken in view-local coordinates and added to the current left
                    // and top on each event. For example, a left of 100 and a curX of 15 give a
                    // new left of 115.
                    int left = (int) (getLeft() + curX);
                    int right = left + width;
                    int top = (int) (getTop() + curY);
                    int bottom = top + height;

                    // Clamps to the screen. With width 120 and screenWidth 1080, a computed left
                    // of 1000 gives a right of 1120, so right becomes 1080 and left 960.
                    if (left < 0) {
                        left = 0;
                        right = left + width;
                    } else if (right > screenWidth) {
                        right = screenWidth;
                        left = right - width;
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + height;
                    } else if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - height;
                    }
                    layout(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
    private void createView(Context context) {
        // Inflated into this layout, which inflate returns, so the added view is this one; measured
        // unspecified so its size is known before it is added.
        mRootFloatView= LayoutInflater.from(context).inflate(R.layout.layout_float_movie_view,this);
        mFlFloatLogo = (RelativeLayout) mRootFloatView.findViewById(R.id.float_parent);
        mFloatImage= (ImageView) mRootFloatView.findViewById(R.id.float_movie_image);
        mRootFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored right after a drag, or when DoubleUtils reports a repeat click
                // that came too fast.
                if(!mDraging&&!DoubleUtils.isFastLongDoubleClick()){
                    showOnners();
                }

            }
        });

        mRootFloatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
    public void showOnners() {
        ThrowScreenLocalBean throwScreenLocalBean = AppSharePreferences.getLocalThrowScreenData();

        // If the last recorded activity name contains WebActivity, only a close event is posted.
        // Otherwise the saved mode picks the short, long or live entry point, and each needs its
        // own saved DTO. CloseCutLiveActivity is posted in both cases.
        if (AppSharePreferences.getLastActivitName().contains("WebActivity")){
            EventBus.getDefault().post(new CloseWebActivity());
        }else {

            // The modes are checked in the order short, long, live, so the first flag that is set
            // wins. If none is set, nothing opens.
            if (throwScreenLocalBean.isShortThrowScreen()) {
                ContentDto contentdto = AppSharePreferences.getThrowContentDto();
                if (throwScreenLocalBean != null && contentdto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromSV(getContext(),throwScreenLocalBean.getPageType(), contentdto, throwScreenLocalBean.getCategoryName(),throwScreenLocalBean.getCategoryId(),true,false,true);
                }

            } else if (throwScreenLocalBean.isLongThrowScreen()) {
                MovieDetailDto movieDetaildto = AppSharePreferences.getThrowMovieDetaionDto();
                if (throwScreenLocalBean != null && movieDetaildto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromLV(getContext(), movieDetaildto, throwScreenLocalBean.getPageType(), true,false);
                }
            } else if (throwScreenLocalBean.isLiveThrowScreen()) {
                LiveDto liveDto = AppSharePreferences.getThrowLiveDto();
                if (throwScreenLocalBean != null && liveDto != null) {
                    ControllTvActivity.jumpToControllTvActivityFromLive(getContext(), throwScreenLocalBean.getPageType(), liveDto, throwScreenLocalBean.getCategoryName(), true);
                }
            }
        }
        EventBus.getDefault().post(new CloseCutLiveActivity());
    }
    public void addFMovieViews() {
        // Removing first keeps the view from being added while it still has a parent, which
        // addView rejects with an exception.
        if(contentView.getChildCount()>0){
            contentView.removeView(mRootFloatView);
        }
        contentView.addView(mRootFloatView,params);
    }

    public void show(){
        // Only float_parent is toggled, so the view stays attached to the content frame while
        // hidden.
        if(mFlFloatLogo!=null&&mFlFloatLogo.getVisibility()==GONE){
            mFlFloatLogo.setVisibility(VISIBLE);
        }
    }
    public void hide(){
        if(mFlFloatLogo!=null){
            mFlFloatLogo.setVisibility(GONE);
        }
    }

    public void setImageView(String higImageUrl) {
        ImageUtils.showImage(higImageUrl,ImageUtils.getFoloatVideoImage(),mFloatImage);
    }

    public void removeView() {

    }
}
