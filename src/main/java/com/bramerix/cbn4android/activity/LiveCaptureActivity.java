/*
 * Lets the user mark a clip inside a 300-second window of a live stream (playType 1) or an
 * on-demand video (playType 2), preview it, and pass the chosen range to ImageSelectedActivity.
 * onCreate binds the views, then initData reads the launch intent. For live it builds time-bounded
 * m3u8 URLs and fetches thumbnails in the background by parsing the playlist's .ts lines. For
 * on-demand it picks a window dStartTime..dEndTime around the play offset and builds frame URLs
 * directly. The seek bar callbacks write mStart and mEnd as seconds from the window start, and the
 * play and next buttons read them; the player is released on stop and on destroy.
 */
package com.bramerix.cbn4android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.view.CutVideoSeekBar;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class LiveCaptureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Selection offsets in seconds from the start of the window; the defaults 0 and 300 cover the
     * whole window, matching the 300000 ms end label set in initData, and cNext treats an
     * untouched mEnd of 300 specially.
     */
    private int mStart = 0;
    private int mEnd = 300;
    private int playType;
    private String liveUrl;
    private RelativeLayout playRel;
    private ImageView topBack;
    private TextView playLength;
    /**
     * The cStart click uses 1 to mean "seek to the selection start and play" and 2 to mean "toggle
     * pause and resume"; every seek bar callback and onStop put it back to 1.
     */
    private int playStatus = 1;//1未播放，2播放
    private ImageView cStart;
    private TextView cNext;
    private TextView captureStart;
    private TextView captureEnd;
    public CutVideoSeekBar videoSeekBar;
    private TxVideoPlayerController controller;
    private NiceVideoPlayer playerStandard;
    private List<String> imgList;//缩略图的的图片网址列表
    private String playUrl;
    private String chanlTitle;
    private int chanlId;
    private int programId;
    private String programName;
    private String chanlName;
    private String sourceId;
    private String programIds;
    private String programNames;
    /**
     * On-demand window bounds in seconds within the whole video, set only for playType 2; the seek
     * bar offsets are added to dStartTime to get absolute positions.
     */
    private int dStartTime;
    private int dEndTime;
    private String cutLiveImgUrl;
    private int curPast;
    private long cru;
    private Disposable mImgDisposable;

    //用于展示用户选择的播放长度
    private View mCurrentView;
    /**
     * A one-second countdown whose ticks do nothing; onFinish hides whatever mCurrentView holds,
     * so the playLength label vanishes one second after the last scroll, and resetTimer restarts
     * the countdown on each scroll so it stays visible while dragging.
     */
    private CountDownTimer timer = new CountDownTimer(1000, 10) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (null != mCurrentView) {
                mCurrentView.setVisibility(View.GONE);
                mCurrentView = null;
            }
        }
    };
    private int startTime;
    /**
     * For playType 1, the absolute start second of the played window; cNext adds the selection
     * offsets to it to build the request URL.
     */
    private int nextStart;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_capture);
        findViews();
        initData();
        addListener();
    }

    /**
     * 获取上个界面接收的数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Without an intent nothing is set up and the player is never given a URL.
        if (intent != null) {
            playType = intent.getIntExtra("playType", 0);
            liveUrl = intent.getStringExtra("liveUrl");
            //如果是看点
            if (playType == 1) {
                programId = getIntent().getIntExtra("programId", 0);
                curPast = getIntent().getIntExtra("curPast", 0);
                cru = getIntent().getLongExtra("cru", 0);
                startTime = getIntent().getIntExtra("startTime", 0);
                chanlTitle = getIntent().getStringExtra("chanlTitle");
                chanlId = getIntent().getIntExtra("chanlId", 0);
                programName = getIntent().getStringExtra("programName");
                chanlName = getIntent().getStringExtra("chanlName");
                //系统当前时间,秒级
                long nowTime = System.currentTimeMillis() / 1000;
                // Worked case with nowTime = 10000: the player gets 9705..10000, thumbnails come
                // from 9760..9900, and nextStart is 9705.
                if (curPast == 1) {
                    playUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (nowTime - 295) + "&endTime=" + nowTime;
                    //截图需要的直播url
                    cutLiveImgUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (nowTime - 230 - 10) + "&endTime=" + (nowTime - 100);
                    //需要传递到下个界面的下载开始时间
                    int nextADStart = (int) (nowTime - 295);
                    nextStart = nextADStart;
                } else if (curPast == 2) {
                    // cru is in milliseconds. With cru = 400000 and startTime = 1000, play
                    // 1100..1400 and take thumbnails from 850..1190.
                    if (cru / 1000 > 300) {
                        playUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (cru / 1000 - 300 + startTime) + "&endTime=" + (cru / 1000 + startTime);
                        //截图需要的直播url
                        cutLiveImgUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (cru / 1000 - 300 + startTime - 240 - 10) + "&endTime=" + (cru / 1000 - 300 + startTime + 100 - 10);
                        //需要传递到下个界面的下载开始时间
                        int nextADStart = (int) (cru / 1000 - 300 + startTime);
                        nextStart = nextADStart;
                    } else {
                        playUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + startTime + "&endTime=" + (startTime + 300);
                        //截图需要的直播url
                        cutLiveImgUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (startTime - 10) + "&endTime=" + (startTime + 100 - 10);
                        //需要传递到下个界面的下载开始时间
                        nextStart = startTime;
                    }
                }
                // updateImg only schedules the fetch, so the player is set up at once and the
                // thumbnails fill in later on the main thread.
                updateImg(cutLiveImgUrl);
                playerStandard.setUp(playUrl, null);
                captureStart.setText(NiceUtil.formatTime(0));
                captureEnd.setText(NiceUtil.formatTime(300000));
            } else if (playType == 2) {//如果是点播
                programIds = getIntent().getStringExtra("programIds");
                programNames = getIntent().getStringExtra("programNames");
                String source = getIntent().getStringExtra("duration");
                // duration must be a decimal string of milliseconds; a null or non-numeric extra
                // makes Integer.valueOf throw here.
                int duration = Integer.valueOf(source);
                int playOffset = getIntent().getIntExtra("playoffset", 0);
                sourceId = getIntent().getStringExtra("sourceId");
                playUrl = ImageUtils.getUrl(liveUrl);
                // The window is the first 300 s when the offset is at most 240 s in, the last 300
                // s when fewer than 60 s remain after it, and otherwise 240 s before to 60 s
                // after. For example, offset 600000 in a 3600000 ms video gives 360..660, and
                // offset 3580000 gives 3300..3600.
                if (playOffset <= 240000) {
                    dStartTime = 0;
                    dEndTime = 300;
                } else {
                    if (playOffset + 60000 > duration) {
                        dStartTime = (duration / 1000) - 300;
                        dEndTime = duration / 1000;
                    } else {
                        dStartTime = (playOffset / 1000) - 240;
                        dEndTime = (playOffset / 1000) + 60;
                    }
                }
                updateDemondImg();
                playerStandard.setUp(playUrl, null);
                captureStart.setText(NiceUtil.formatTime(0));
                captureEnd.setText(NiceUtil.formatTime(300000));
            }
        }
    }

    private void resetTimer() {
        // Cancelling first makes each call restart the full second instead of leaving the
        // countdown running.
        timer.cancel();
        timer.start();
    }

    /**
     * 点播
     */
    private void updateDemondImg() {
        // Seven frame URLs spaced evenly over the window. With a 300-second window, diff = 300 / 7
        // = 42 by integer division, so dStartTime = 360 gives offsets 360, 402, 444 … 612.
        imgList = new ArrayList<>();
        final int interval = 15;
        final int numberOfThumbs = 7;
        String thumbImageUrl = playUrl + "?vframe/png/offset/";
        final int mUnitDuration = 300;
        int startFrom = dStartTime;
        int endAt = dEndTime;
        final int diff = (endAt - startFrom) / numberOfThumbs;
        for (int i = 0; i < numberOfThumbs; i++) {
            int end = (startFrom + (i * diff));
            imgList.add(thumbImageUrl + end + "/w/100");
        }
        videoSeekBar.reset();
        videoSeekBar.setVideoUri(true, liveUrl, interval, imgList, mUnitDuration);
        if (imgList.size() != 0) {
            // The player cover uses the second sample offset, startFrom + diff, without the width
            // suffix the seek bar thumbnails carry.
            String texturl = thumbImageUrl + (startFrom + diff);
            ImageUtils.showNomerImage(texturl, controller.imageView(), 0);
        }
    }

    /**
     * 异步获取m3u8文件的ts片
     */
    private void updateImg(final String sPath) {
        // The playlist download runs on the io scheduler and the parsing happens in map on that
        // same thread; only the observer runs on the main thread. The disposable is kept so
        // onDestroy can cancel the work.
        mImgDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String result = doGet(sPath);
                // RxJava 2 rejects a null item, so a failed download surfaces as onError, and this
                // emitter never signals completion.
                e.onNext(result);
            }
        }).map(new Function<String, List<String>>() {
            @Override
            public List<String> apply(String s) throws Exception {
                String line;
                ByteArrayInputStream bais = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                List<String> ts = new ArrayList<>();
                try {
                    bais = new ByteArrayInputStream(s.getBytes(Charset.forName("utf8")));
                    isr = new InputStreamReader(bais, Charset.forName("utf8"));
                    br = new BufferedReader(isr);
                    // Blank lines and '#' tag lines are skipped, and only absolute http lines
                    // ending in .ts are kept, so relative segment paths yield an empty list.
                    while ((line = br.readLine()) != null) {
                        if (TextUtils.isEmpty(line)) {
                            continue;
                        }
                        if (line.startsWith("#")) {
                            continue;
                        }
                        if (line.startsWith("http") && line.endsWith(".ts")) {
                            ts.add(line);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (isr != null) {
                            isr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bais != null) {
                            bais.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return ts;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<String>>() {
            @Override
            public void onNext(List<String> value) {
                // Each segment URL becomes a 200-pixel-wide PNG taken at offset 1. The list
                // replaces any earlier one before the seek bar is reset and refilled.
                imgList = new ArrayList<>();
                for (int i = 0; i < value.size(); i++) {
                    imgList.add(value.get(i) + "?vframe/png/offset/1/w/200");
                }
                videoSeekBar.reset();
                videoSeekBar.setVideoUri(true, liveUrl, 15, imgList, 300);
                if (value.size() != 0) {
                    // The first segment's frame becomes the player cover; an empty playlist leaves
                    // the cover unchanged.
                    String texturl = value.get(0) + "?vframe/png/offset/1";
                    ImageUtils.showNomerImage(texturl, controller.imageView(), 0);
                }
            }

            // doGet's null (a failed request or a status other than 200) ends here.
            @Override
            public void onError(Throwable e) {
                TipToast.shortTip("加载图片失败请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void findViews() {
        topBack = findViewById(R.id.topBack);
        topBack.setOnClickListener(this);
        playRel = findViewById(R.id.playRel);
        ViewGroup.LayoutParams lp = playRel.getLayoutParams();
        // Gives a 16:9 box from the screen width; a 1080-pixel width gives 1080 * 9 / 16 = 607
        // after integer division. The player below gets the same height.
        lp.height = MainApplication.getScreenWidth() * 9 / 16;
        playRel.setLayoutParams(lp);
        playLength = findViewById(R.id.playLength);
        playerStandard = findViewById(R.id.player);
        ViewGroup.LayoutParams layoutParams = playerStandard.getLayoutParams();
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        playerStandard.setLayoutParams(layoutParams);
        controller = new TxVideoPlayerController(this, null, 2, 10, null, 0, false);
        controller.isShowPlayTv(false);
        playerStandard.setController(controller);
        videoSeekBar = findViewById(R.id.video_cutseekbar);
        cStart = findViewById(R.id.cStart);
        cNext = findViewById(R.id.cNext);
        captureStart = findViewById(R.id.captureStart);
        captureEnd = findViewById(R.id.captureEnd);
    }

    private void addListener() {
        videoSeekBar.setScrollListener(new CutVideoSeekBar.ScrollListener() {
            @Override
            public void leftScrollStartTime(int startTime) {
                cStart.setImageResource(R.mipmap.capture_start);
                playerStandard.pause();
                playLength.setVisibility(View.VISIBLE);
                // The seek bar reports milliseconds, while mStart and mEnd hold whole seconds. The
                // length label converts the difference back, so mStart = 20 and mEnd = 300 show
                // 280000 ms.
                mStart = startTime / 1000;//转换成秒
                captureStart.setText(NiceUtil.formatTime(startTime));
                playLength.setText(NiceUtil.formatTime((mEnd - mStart) * 1000));
                playStatus = 1;
                mCurrentView = playLength;
                resetTimer();
            }

            @Override
            public void centerScrollStartTime(int startTime, int endTime) {
                cStart.setImageResource(R.mipmap.capture_start);
                playerStandard.pause();
                playLength.setVisibility(View.VISIBLE);
                mStart = startTime / 1000;//转换成秒
                mEnd = endTime / 1000;//转换成秒
                captureStart.setText(NiceUtil.formatTime(startTime));
                // The end label shows 21000 ms more than the reported endTime, so an endTime of
                // 279000 displays as 300000, while mEnd stores only endTime / 1000 = 279.
                captureEnd.setText(NiceUtil.formatTime(endTime + (6 * 3500)));
                playLength.setText(NiceUtil.formatTime((mEnd - mStart) * 1000));
                playStatus = 1;
                mCurrentView = playLength;
                resetTimer();
            }

            @Override
            public void rightScrollEndTime(int endTime) {
                cStart.setImageResource(R.mipmap.capture_start);
                playerStandard.pause();
                playLength.setVisibility(View.VISIBLE);
                mEnd = endTime / 1000;//转换为秒
                captureEnd.setText(NiceUtil.formatTime(endTime + (6 * 3500)));
                playLength.setText(NiceUtil.formatTime((mEnd - mStart) * 1000));
                playStatus = 1;
                mCurrentView = playLength;
                resetTimer();
            }
        });
        cStart.setOnClickListener(this);
        cNext.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.cStart:
                playLength.setVisibility(View.GONE);
                if (playerStandard != null) {
                    // From state 1, playback restarts at the selection start. A live URL already
                    // covers just the window, so mStart alone is the position. An on-demand URL is
                    // the whole video, so dStartTime is added: dStartTime = 360 and mStart = 20
                    // seek to 380000 ms.
                    if (playStatus == 1) {
                        if (playerStandard.isPaused() || playerStandard.isBufferingPaused()) {
                            // When paused, the player is released and started again before the
                            // seek, not simply resumed.
                            playerStandard.release();
                            playerStandard.start();
                            if (playType == 1) {
                                playerStandard.start(mStart * 1000);
                            } else if (playType == 2) {
                                playerStandard.start((dStartTime + mStart) * 1000);
                            }
                            cStart.setImageResource(R.mipmap.capture_pause);
                        } else {
                            playerStandard.start();
                            if (playType == 1) {
                                playerStandard.start(mStart * 1000);
                            } else if (playType == 2) {
                                playerStandard.start((dStartTime + mStart) * 1000);
                            }
                            cStart.setImageResource(R.mipmap.capture_pause);
                        }
                        playStatus = 2;
                    } else if (playStatus == 2) {
                        // State 2 only toggles pause and resume at the current position, without
                        // seeking back to mStart.
                        if (playerStandard.isPaused()) {
                            playerStandard.restart();
                            cStart.setImageResource(R.mipmap.capture_pause);
                        } else {
                            playerStandard.pause();
                            cStart.setImageResource(R.mipmap.capture_start);
                        }
                    }
                }
                break;
            case R.id.cNext:
                if (playType == 1) {
                    String curLiveImgUrl = "";
                    // A second URL is built only when the right handle is still at 300; it spans
                    // nextStart + mStart to nextStart + 285. Otherwise an empty string is passed
                    // on.
                    if (mEnd == 300) {
                        curLiveImgUrl = "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (nextStart + mStart) + "&endTime=" + (nextStart + (mEnd - 15));
                    }
                    // Both times are absolute seconds: nextStart plus the smaller and the larger
                    // selected offset.
                    ImageSelectedActivity.jumpToImgSelectActivity(this, "http://api.v2.preview.example/preview.m3u8?url=" + liveUrl + "&func=yatai&startTime=" + (nextStart + Math.min(mStart, mEnd)) + "&endTime=" + (nextStart + Math.max(mStart, mEnd)),
                            chanlTitle, chanlId, programId, programName, chanlName, playType, curLiveImgUrl);
                } else if (playType == 2) {
                    // dStartTime appears on both sides, so this only compares mStart with mEnd;
                    // the smaller absolute second is always passed first. For example, dStartTime
                    // = 360, mStart = 200 and mEnd = 50 pass 410 and 560.
                    if (mStart + dStartTime > mEnd + dStartTime) {
                        ImageSelectedActivity.jumpToDemmandImgSelectActivity(this, liveUrl, programIds, sourceId, dStartTime + (mEnd), dStartTime + mStart, playType, programNames);
                    } else {
                        ImageSelectedActivity.jumpToDemmandImgSelectActivity(this, liveUrl, programIds, sourceId, dStartTime + (mStart), dStartTime + mEnd, playType, programNames);
                    }
                }
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending thumbnail result from reaching the seek bar and player views
        // after they are torn down.
        if (mImgDisposable != null) {
            mImgDisposable.dispose();
        }
        videoSeekBar.destroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released on every stop, not only on destroy, so the next press starts
        // it afresh.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        playStatus = 1;
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with R.anim.activity_out on every finish, including
        // the back arrow.
        overridePendingTransition(0, R.anim.activity_out);
    }

    private static final int TIMEOUT_IN_MILLIS = 5000;

    /**
     * Returns the response body decoded with the platform default charset. Any failure returns
     * null: a bad URL, a timeout after 5000 ms for connect or read, or a status other than 200,
     * which is thrown and caught right here.
     */
    private String doGet(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(TIMEOUT_IN_MILLIS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] buf = new byte[128];
                // Copies the body in 128-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                baos.flush();
                return baos.toString();
            } else {
                throw new RuntimeException(" responseCode is not 200 ... ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
            }
            // The connection is dropped on both success and failure, after the streams are closed.
            conn.disconnect();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports it has handled the back press, the activity stays open.
        // Otherwise it finishes through the overridden finish and its exit animation.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }
}
