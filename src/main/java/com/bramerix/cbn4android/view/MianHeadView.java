/*
 * ImageView that turns its own touches into a tap, a long press or a cancel, and reports them
 * through one MainViewOnTouchClick listener. ACTION_DOWN sets STATE_PRESS and posts message 100
 * with a one-second delay. If that message arrives, the handler switches to STATE_LONG_PRESS and
 * fires the long-press callback. ACTION_UP or ACTION_CANCEL removes any pending message, reports
 * according to the state reached, and returns to STATE_IDLE.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MianHeadView extends ImageView {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PRESS = 2;
    public static final int STATE_LONG_PRESS = 3;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the view.
     */
    private Handler mHeadViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                state = STATE_LONG_PRESS;
                if (mainViewOnTouchLongClick != null) {
                    mainViewOnTouchLongClick.mainViewTouchLongClickLister();
                }
            }
        }
    };
    private int state = STATE_IDLE;


    public MianHeadView(Context context) {
        this(context, null);
    }

    public MianHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MianHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state = STATE_PRESS;
                // Long press fires after one second unless the finger is lifted first
                mHeadViewHandler.sendEmptyMessageDelayed(100,1000);
                break;
            case MotionEvent.ACTION_UP:
                mHeadViewHandler.removeMessages(100);
                // For example, lifting after 400 ms finds STATE_PRESS and reports a click. Lifting
                // after 1.2 s finds STATE_LONG_PRESS and reports mainViewClickCancle instead.
                if (state == STATE_PRESS) {
                    if (mainViewOnTouchLongClick != null) {
                        mainViewOnTouchLongClick.mainViewClickLister();
                    }
                } else {
                    if (mainViewOnTouchLongClick != null) {
                        mainViewOnTouchLongClick.mainViewClickCancle();
                    }
                }
                state = STATE_IDLE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mHeadViewHandler.removeMessages(100);
                // A cancelled short press reports nothing; only a press that has already become a
                // long press gets mainViewClickCancle.
                if (state == STATE_LONG_PRESS && mainViewOnTouchLongClick != null) {
                    mainViewOnTouchLongClick.mainViewClickCancle();
                }
                state = STATE_IDLE;
                break;
        }
        // Consumes every event, including ACTION_MOVE, which is ignored, so moving the finger does
        // not stop the long press.
        return true;
    }

    private MainViewOnTouchClick mainViewOnTouchLongClick;

    public void setMainViewOnTouchLongClick(MainViewOnTouchClick onTouchLongClick) {
        this.mainViewOnTouchLongClick = onTouchLongClick;
    }

    public interface MainViewOnTouchClick {
        void mainViewClickLister();

        void mainViewTouchLongClickLister();

        void mainViewClickCancle();
    }
}
