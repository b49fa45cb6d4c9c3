// Stand-in for the CIBN player SDK's cn.cibntv.paysdk.CIBNVideoView: shows no picture (no stream or decoder here) and, as the user has not paid, plays each channel only for its trial, which the player enforces.
package cn.cibntv.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.cibntv.paysdk.Listener.CIBNPlayerListener;

import java.util.HashMap;
import java.util.Map;

public class CIBNVideoView extends FrameLayout {
    /** Length of a channel's free trial. */
    static final long TRIAL_MS = 5 * 60 * 1000;
    private static final long TICK_MS = 1000;
    /** Trial time left per channel; it is not given back while the app runs. */
    private static final Map<String, Long> trialLeft = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CIBNPlayerListener listener;
    private String channelId;
    private boolean prepared;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long left = useTrial(channelId, TICK_MS);
            if (listener != null) {
                listener.currUpdate(TRIAL_MS - left);
                listener.trialCountDown(left);
            }
            if (left <= 0) {
                playing = false;
                if (listener != null) {
                    listener.trialCompletion();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public CIBNVideoView(Context context) {
        super(context);
    }

    public CIBNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CIBNVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCIBNPlayerListener(CIBNPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the channel to play; the player gets ready for it on the main thread and says so. A channel whose trial is
     * used up ends there: the player reports the trial's end at once and plays nothing.
     */
    public void setCarouselDataResource(String channelId, String type) {
        stopTicking();
        this.channelId = channelId;
        prepared = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CIBNVideoView.this.channelId == null) {
                    return;
                }
                prepared = true;
                if (listener == null) {
                    return;
                }
                if (useTrial(CIBNVideoView.this.channelId, 0) <= 0) {
                    listener.trialCompletion();
                } else {
                    listener.isprepared();
                    listener.ffStart();
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays when ready. The pay service has no purchase for this user (none can be made here),
     * so only the channel's trial time plays; once it is used up, start reports the trial's end
     * and plays nothing.
     */
    public void start() {
        if (!prepared || playing) {
            return;
        }
        long left = useTrial(channelId, 0);
        if (left <= 0) {
            if (listener != null) {
                listener.trialCompletion();
            }
            return;
        }
        playing = true;
        if (listener != null) {
            listener.start();
            if (left == TRIAL_MS) {
                listener.trialStart();
            }
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        stopTicking();
        if (listener != null) {
            listener.pause();
        }
    }

    public void stop() {
        stopTicking();
        prepared = false;
        if (listener != null) {
            listener.stop();
        }
    }

    public void reset() {
        stopTicking();
        prepared = false;
        channelId = null;
        if (listener != null) {
            listener.reset();
        }
    }

    public void release() {
        stopTicking();
        prepared = false;
        if (listener != null) {
            listener.onRelease();
        }
    }

    public void playerDestroy() {
        stopTicking();
        prepared = false;
        channelId = null;
        listener = null;
    }

    private void stopTicking() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /** Takes used milliseconds off the channel's trial and returns what is left. */
    private static synchronized long useTrial(String channelId, long used) {
        Long left = trialLeft.get(channelId);
        long now = Math.max(0, (left == null ? TRIAL_MS : left) - used);
        trialLeft.put(channelId, now);
        return now;
    }
}
