/*
 * Lays controls over a NiceVideoPlayer and turns full-screen swipes into seeking, brightness or
 * volume changes, leaving every visual to subclasses through the abstract show and hide hooks. The
 * player pushes state and mode changes in. Subclasses call startUpdateProgressTimer and
 * cancelUpdateProgressTimer, which drive updateProgress once a second on the view's own message
 * queue. onTouch keeps per-gesture state: ACTION_DOWN records the start point and clears the three
 * mode flags, the first move that travels 80 px picks one mode for the rest of the gesture, and
 * ACTION_UP or ACTION_CANCEL commits a seek or just hides the overlay. Gestures are ignored until
 * setNiceVideoPlayer has supplied a player.
 */
package com.bramerix.cbn4android.view.player;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The views laid over a NiceVideoPlayer. The player tells it each play state and mode; it polls
 * the progress once a second while asked to, and in full screen turns swipes into a new position
 * (horizontal), brightness (vertical, left half) or volume (vertical, right half).
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    private static final long PROGRESS_INTERVAL = 1000;
    /**
     * Distance in pixels, measured from the down point, that a move must cover before a swipe mode
     * is picked; MotionEvent coordinates are in pixels.
     */
    private static final int THRESHOLD = 80;

    protected NiceVideoPlayer mNiceVideoPlayer;

    private boolean mGestureEnabled = true;
    private boolean mProgressTimerRunning;
    /**
     * Re-posts itself every PROGRESS_INTERVAL while the flag is set; clearing the flag ends the
     * chain even for a run that was already dequeued when removeCallbacks ran.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mProgressTimerRunning) {
                updateProgress();
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangeBrightness;
    /**
     * Values captured when the mode was picked; each move computes from these plus the total delta
     * since the down point, so changes do not pile up from event to event.
     */
    private long mGestureDownPosition;
    private float mGestureDownBrightness;
    private int mGestureDownVolume;
    /**
     * Clamped target of a position swipe, sought to on release.
     */
    private long mNewPosition;

    public NiceVideoPlayerController(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    void setGestureEnabled(boolean gestureEnabled) {
        mGestureEnabled = gestureEnabled;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    public abstract ImageView imageView();

    /**
     * The video's length in milliseconds, shown before it plays.
     */
    public abstract void setLenght(long length);

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look before playing.
     */
    protected abstract void reset();

    protected abstract void updateProgress();

    /**
     * Whether position swipes are offered (a live stream has no position to move to).
     */
    protected abstract boolean isLiveControl();

    protected abstract boolean isShowSeekBar();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    /**
     * A tap on the controller; controllers that show or hide their menu on a tap override it.
     */
    protected void checkListener() {
    }

    protected void startUpdateProgressTimer() {
        // Cancelling first means repeated starts leave only one pending post and one chain.
        cancelUpdateProgressTimer();
        mProgressTimerRunning = true;
        postDelayed(mProgressTask, PROGRESS_INTERVAL);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressTimerRunning = false;
        removeCallbacks(mProgressTask);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the view's own touch handling, and so its clicks, carry on
        // untouched outside full screen.
        if (!mGestureEnabled || mNiceVideoPlayer == null || !mNiceVideoPlayer.isFullScreen()) {
            return false;
        }
        if (!(mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused())) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // A new gesture forgets the previous mode.
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                mNeedChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                // The mode is chosen once per gesture. Horizontal is tested first, so a diagonal
                // move past 80 px on both axes becomes a seek. If seeking isn't offered, such a
                // move picks nothing, because the vertical test sits in the else branch;
                // brightness or volume can then be picked only while |deltaX| stays under 80.
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    if (Math.abs(deltaX) >= THRESHOLD) {
                        if (!isLiveControl() && isShowSeekBar()) {
                            // Stops the ticker so updateProgress does not overwrite the preview
                            // drawn by showChangePosition; it is restarted on release.
                            cancelUpdateProgressTimer();
                            mNeedChangePosition = true;
                            mGestureDownPosition = mNiceVideoPlayer.getCurrentPosition();
                        }
                    } else if (Math.abs(deltaY) >= THRESHOLD) {
                        // The side is taken from where the finger went down, not where it is now.
                        if (mDownX < getWidth() * 0.5f) {
                            mNeedChangeBrightness = true;
                            mGestureDownBrightness = currentBrightness();
                        } else {
                            mNeedChangeVolume = true;
                            mGestureDownVolume = mNiceVideoPlayer.getVolume();
                        }
                    }
                }
                if (mNeedChangePosition) {
                    long duration = mNiceVideoPlayer.getDuration();
                    // A full view-width swipe spans the whole duration. Example: duration 600000
                    // ms, width 1000 px, deltaX 250 gives +150000 ms; from 100000 the target is
                    // 250000, and the progress is 100f*250000/600000 = 41. Math.max(1, width)
                    // avoids dividing by zero before layout.
                    long newPosition = (long) (mGestureDownPosition + duration * deltaX / Math.max(1, getWidth()));
                    mNewPosition = Math.max(0, Math.min(duration, newPosition));
                    int progress = duration == 0 ? 0 : (int) (100f * mNewPosition / duration);
                    showChangePosition(duration, progress);
                }
                if (mNeedChangeBrightness) {
                    // An upward swipe (negative deltaY) brightens, and a third of the height
                    // covers the whole 0–1 range. Example: height 1000, start 0.5, deltaY −200
                    // gives 0.5+0.6 = 1.1, clamped to 1. The floor is 0.01.
                    float brightness = Math.max(0.01f, Math.min(1f,
                            mGestureDownBrightness - deltaY * 3 / Math.max(1, getHeight())));
                    // Brightness is set on the hosting window only. When no Activity is found,
                    // only the overlay changes.
                    Activity activity = NiceUtil.scanForActivity(getContext());
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = brightness;
                        activity.getWindow().setAttributes(params);
                    }
                    showChangeBrightness((int) (100 * brightness));
                }
                if (mNeedChangeVolume) {
                    int maxVolume = mNiceVideoPlayer.getMaxVolume();
                    // Uses the same third-of-height scale, in volume steps. Example: max 15, start
                    // 5, height 1000, deltaY −100 gives 5+4.5 = 9.5, truncated to 9 and shown as
                    // 100*9/15 = 60.
                    int newVolume = Math.max(0, Math.min(maxVolume,
                            (int) (mGestureDownVolume - maxVolume * deltaY * 3 / Math.max(1, getHeight()))));
                    mNiceVideoPlayer.setVolume(newVolume);
                    showChangeVolume(maxVolume == 0 ? 0 : 100 * newVolume / maxVolume);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Returning true after a swipe keeps the view's own onTouchEvent from seeing the
                // release, so it is not also taken as a click. ACTION_CANCEL commits just as a
                // release does.
                if (mNeedChangePosition) {
                    mNiceVideoPlayer.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (mNeedChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mNeedChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
        }
        return false;
    }

    private float currentBrightness() {
        Activity activity = NiceUtil.scanForActivity(getContext());
        // A negative screenBrightness means the window follows the system setting with no
        // override, so the gesture then starts from 0.5.
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 0.5f : brightness;
    }
}
