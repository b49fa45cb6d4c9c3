// Stand-in for SwipeBackLayout: SwipeBackLayout (drag the screen from its edge to slide it away and close the activity).
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tracks a touch that starts within 20 dp of an enabled edge and takes it over once it moves past
 * touch slop, more sideways than up or down. It then shifts the content with the finger. On
 * release, a drag past 30% of the width or a fast enough outward fling slides the content off and
 * finishes the activity with no transition. Otherwise, or on cancel, the content springs back.
 * Unlike the library, it draws no edge shadow and no scrim while dragging.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;

    /** A drag past this part of the width, or a fling, closes the activity. */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private final int edgeSize;
    private final int touchSlop;
    private final float minFlingVelocity;

    private int trackingEdge;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        minFlingVelocity = MIN_FLING_VELOCITY_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                trackingEdge = edgeAt(downX);
                break;
            case MotionEvent.ACTION_MOVE:
                if (trackingEdge != 0 && !dragging) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    boolean inward = trackingEdge == EDGE_LEFT ? dx > touchSlop : dx < -touchSlop;
                    if (inward && Math.abs(dx) > Math.abs(dy)) {
                        startDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackingEdge = 0;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                downX = event.getX();
                downY = event.getY();
                trackingEdge = edgeAt(downX);
                return trackingEdge != 0;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && trackingEdge != 0 && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event);
                }
                if (dragging) {
                    velocityTracker.addMovement(event);
                    float offset = event.getX() - downX;
                    offset = trackingEdge == EDGE_LEFT ? Math.max(0, offset) : Math.min(0, offset);
                    contentView.setTranslationX(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    finishDrag(event.getActionMasked() == MotionEvent.ACTION_UP, velocity);
                }
                trackingEdge = 0;
                return true;
            default:
                return dragging;
        }
    }

    private int edgeAt(float x) {
        if ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize) {
            return EDGE_LEFT;
        }
        if ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void finishDrag(boolean released, float velocity) {
        int width = getWidth();
        float offset = contentView.getTranslationX();
        boolean fling = trackingEdge == EDGE_LEFT ? velocity > minFlingVelocity : velocity < -minFlingVelocity;
        boolean close = released && (Math.abs(offset) > width * SCROLL_THRESHOLD || fling);
        if (close) {
            float target = trackingEdge == EDGE_LEFT ? width : -width;
            contentView.animate().translationX(target).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }).start();
        } else {
            contentView.animate().translationX(0).start();
        }
    }
}
