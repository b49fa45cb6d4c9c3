/*
 * Plays one URL with Android's MediaPlayer drawing into a TextureView, and reports each state and
 * mode change to the attached NiceVideoPlayerController. Callers set the source with setUp and a
 * controller, then call start or start(position). start registers this player with
 * NiceVideoPlayerManager, takes audio focus, creates the MediaPlayer and the texture view, and
 * prepares asynchronously; onPrepared starts playback and seeks. The MediaPlayer callbacks and the
 * public calls go through changeState, which also sums playing time for reportPlayTime. Full
 * screen moves mContainer, which holds the video and the controller, into the activity's content
 * view and back. releasePlayer frees everything and returns to idle.
 */
package com.bramerix.cbn4android.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * The app's video player: Android's MediaPlayer drawing into a TextureView, with a controller
 * on top that shows each play state and play mode. The player that starts becomes the
 * NiceVideoPlayerManager's current one.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * State values sent to the controller; hasMedia treats idle, preparing and error as having no
     * duration or position to read.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Playing, but waiting for data; leaves to playing when the buffer is filled.
     */
    public static final int STATE_BUFFERING_PLAYING = 5;
    /**
     * Paused while waiting for data; leaves to paused when the buffer is filled.
     */
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    /**
     * Player kinds the screens ask for; both play through Android's MediaPlayer here.
     */
    public static final int TYPE_IJK = 111;

    private final Context mContext;
    /**
     * Black frame holding the texture view at index 0 with the controller above it; this whole
     * frame is what moves for full screen.
     */
    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;
    private VideoTextureView mTextureView;
    /**
     * Kept while the texture view is detached, so a re-attached view is handed the same texture in
     * onSurfaceTextureAvailable; released only in releasePlayer.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    /**
     * Only stored; the open path below does not read it.
     */
    private int mPlayerType;
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;

    private String mUrl;
    private Map<String, String> mHeaders;
    private int mBufferPercentage;
    /**
     * Milliseconds to seek to once prepared; 0 means from the start. It stays set across starts
     * until restart from completed or error clears it.
     */
    private long skipToPosition;
    /**
     * False while the screen is in the background: a player that gets prepared then stays paused.
     */
    private boolean mFront = true;

    private IPlayTime mPlayTimeListener;
    /**
     * elapsedRealtime at the moment the state last became playing.
     */
    private long mPlayingSince;
    /**
     * Playing time not yet reported; reportPlayTime hands it out in whole seconds and zeroes it.
     */
    private long mPlayedMillis;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(0xFF000000);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Told how many seconds were played each time a playback ends (completed, stopped or
     * released).
     */
    public interface IPlayTime {
        void excute(int time);
    }

    public void setPlayTimeListener(IPlayTime playTimeListener) {
        mPlayTimeListener = playTimeListener;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        // The controller must be non-null; it is reset and linked before it is shown.
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * As setController; noGesture turns off the full-screen swipes for position, volume and
     * brightness.
     */
    public void setController(NiceVideoPlayerController controller, boolean noGesture) {
        setController(controller);
        controller.setGestureEnabled(!noGesture);
    }

    public void setFront(boolean front) {
        mFront = front;
    }

    public void start() {
        // Only an idle player starts, that is a new one or one after releasePlayer.
        if (mCurrentState != STATE_IDLE) {
            LogUtil.d("start() only starts an idle player, state " + mCurrentState);
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        // Audio focus is requested only when the manager is null, which holds on the first start
        // and after releasePlayer.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (mTextureView == null) {
            mTextureView = new VideoTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
        // Removing first keeps the view from being added twice; index 0 keeps it under the
        // controller.
        mContainer.removeView(mTextureView);
        mContainer.addView(mTextureView, 0, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        openMediaPlayer();
    }

    /**
     * Starts from the position in milliseconds.
     */
    public void start(long position) {
        skipToPosition = position;
        start();
    }

    private void openMediaPlayer() {
        setKeepScreenOn(true);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mMediaPlayer.setDataSource(mContext.getApplicationContext(), Uri.parse(mUrl), mHeaders);
            // On the first start the surface does not exist yet, because the texture view was only
            // just attached; onSurfaceTextureAvailable hands it over when it appears.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            // Any IOException or RuntimeException above skips this and goes to error instead.
            changeState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtil.d("cannot open " + mUrl + ": " + e);
            changeState(STATE_ERROR);
            setKeepScreenOn(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // On the first surface a Surface is built for the MediaPlayer; later callbacks come from a
        // re-attached view, which gets the kept texture so the picture continues.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(mSurfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Kept while the view moves to and from full screen; freed in releasePlayer.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The controller sees prepared, then playing. In the background (mFront false) the player
        // pauses right after starting, so the state ends at paused.
        changeState(STATE_PREPARED);
        mp.start();
        if (skipToPosition != 0) {
            mp.seekTo((int) skipToPosition);
        }
        changeState(STATE_PLAYING);
        if (!mFront) {
            pause();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mTextureView != null) {
            mTextureView.adaptVideoSize(width, height);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        changeState(STATE_COMPLETED);
        // changeState above has already added the last playing stretch, so this only reports and
        // zeroes it. Example: 65 s played reports 65.
        reportPlayTime();
        setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // -38 is MediaPlayer's "called in a wrong state" and does not stop the playback.
        if (what != -38) {
            changeState(STATE_ERROR);
            reportPlayTime();
            setKeepScreenOn(false);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering keeps the paused or playing sense of the state, so buffering end can
            // return to the matching one.
            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                changeState(STATE_BUFFERING_PAUSED);
            } else {
                changeState(STATE_BUFFERING_PLAYING);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == STATE_BUFFERING_PLAYING) {
                changeState(STATE_PLAYING);
            } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                changeState(STATE_PAUSED);
            }
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercentage = percent;
    }

    public void pause() {
        // In any other state this does nothing.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_BUFFERING_PAUSED);
        }
    }

    /**
     * Resumes a paused player, or plays a completed or failed one again from the start.
     */
    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            skipToPosition = 0;
            // reset returns the MediaPlayer to its idle state so a data source can be set again.
            mMediaPlayer.reset();
            openMediaPlayer();
        } else {
            LogUtil.d("restart() does nothing in state " + mCurrentState);
        }
    }

    public void seekTo(long pos) {
        // Seeking needs loaded media; the position is cast to int milliseconds.
        if (mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING
                && mCurrentState != STATE_ERROR) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    public void setVolume(int volume) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public int getVolume() {
        return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    int getMaxVolume() {
        return mAudioManager == null ? 0 : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the state as the caller knows it (e.g. completed when a clip reaches its end) and tells
     * the controller.
     */
    public void setCurrentState(int state) {
        // Goes through changeState, so playing-time accounting and the controller both see it.
        changeState(state);
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    /**
     * Sets the play mode without moving the view, for a host that lays the player out itself.
     */
    public void setModeNormal(int mode) {
        // Does not move the container and does not tell the controller.
        mCurrentMode = mode;
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    /**
     * The position in milliseconds the next start seeks to.
     */
    public long skipToPosition() {
        return skipToPosition;
    }

    public long getDuration() {
        return mMediaPlayer != null && hasMedia() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && hasMedia() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * The frame on screen now, or null before the first frame.
     */
    public Bitmap getCurrentFrames() {
        // getBitmap needs an available surface, hence the null before one exists.
        return mTextureView == null || !mTextureView.isAvailable() ? null : mTextureView.getBitmap();
    }

    private boolean hasMedia() {
        return mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING && mCurrentState != STATE_ERROR;
    }

    /**
     * Full screen: the player's content moves into the activity's content view, landscape,
     * without action bar and status bar.
     */
    public void enterFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) return;
        // Without an activity the container stays in place but the mode still becomes full screen.
        Activity activity = NiceUtil.scanForActivity(mContext);
        if (activity != null) {
            NiceUtil.hideActionBar(mContext);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            // Moves the container only while it is still a child of this view, so a second call
            // does not move it again.
            if (mContainer.getParent() == this) {
                removeView(mContainer);
                contentView.addView(mContainer, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        changeMode(MODE_FULL_SCREEN);
    }

    /**
     * Full-screen mode in place, for a host view that already fills the screen.
     */
    public void EnterFullScreen() {
        // Only changes the mode and tells the controller; nothing moves and the orientation stays.
        changeMode(MODE_FULL_SCREEN);
    }

    /**
     * Back from full screen into this view, portrait; false when not in full screen.
     */
    public boolean exitFullScreen() {
        if (mCurrentMode != MODE_FULL_SCREEN) return false;
        Activity activity = NiceUtil.scanForActivity(mContext);
        if (activity != null) {
            NiceUtil.showActionBar(mContext);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Takes the container back from whatever parent it has now.
        if (mContainer.getParent() != this) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        changeMode(MODE_NORMAL);
        return true;
    }

    /**
     * Stops the playback; the player goes back to idle, the controller keeps its look.
     */
    public void stop() {
        releasePlayer();
    }

    /**
     * Frees the MediaPlayer, the surface and the audio focus; the player goes back to idle.
     */
    public void releasePlayer() {
        // Reported first, while the state may still be playing, so the last stretch is counted.
        reportPlayTime();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            // Detaching the view triggers onSurfaceTextureDestroyed while the texture is still
            // set, so the texture is released below rather than by the view.
            mContainer.removeView(mTextureView);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mBufferPercentage = 0;
        setKeepScreenOn(false);
        // Set directly, not through changeState, so the controller is not told and keeps its look.
        mCurrentState = STATE_IDLE;
    }

    /**
     * releasePlayer, out of full screen (unless the mode was set to normal first), and the
     * controller back to its look before playing.
     */
    public void release() {
        // exitFullScreen moves the container back before the player is freed.
        if (isFullScreen()) {
            exitFullScreen();
        }
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }

    private void changeState(int state) {
        // Leaving playing adds the stretch; entering it starts a new one. Example: playing at 10
        // 000 ms, paused at 25 000 ms adds 15 000.
        if (mCurrentState == STATE_PLAYING && state != STATE_PLAYING) {
            mPlayedMillis += SystemClock.elapsedRealtime() - mPlayingSince;
        } else if (state == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
            mPlayingSince = SystemClock.elapsedRealtime();
        }
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private void changeMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }

    private void reportPlayTime() {
        // Still playing: the stretch so far is counted and a new one starts now, so it is not
        // counted twice.
        if (mCurrentState == STATE_PLAYING) {
            mPlayedMillis += SystemClock.elapsedRealtime() - mPlayingSince;
            mPlayingSince = SystemClock.elapsedRealtime();
        }
        // Fractions of a second are dropped: 15 900 ms reports 15 and the 900 ms are lost with the
        // reset.
        int seconds = (int) (mPlayedMillis / 1000);
        mPlayedMillis = 0;
        if (seconds > 0 && mPlayTimeListener != null) {
            mPlayTimeListener.excute(seconds);
        }
    }

    /**
     * TextureView that keeps the video's aspect ratio inside the space it gets.
     */
    private static class VideoTextureView extends TextureView {
        private int mVideoWidth;
        private int mVideoHeight;

        VideoTextureView(Context context) {
            super(context);
        }

        void adaptVideoSize(int videoWidth, int videoHeight) {
            if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With an unspecified measure spec the video size is used; otherwise the size offered
            // by the parent.
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // Shrinks the side that would overflow. Example: space 1080x1920, video 1920x1080:
                // 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 = 607.
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
