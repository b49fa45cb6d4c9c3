/*
 * Lets the user pick a clip of up to five minutes from a live stream, a replay programme or a
 * column video, then publishes it and offers it for sharing. The intent's playType (1 live, 2
 * replay, 3 column) decides which bean is read and how the player URL, the seek-bar thumbnails and
 * the time base (nextStart or dStartTime) are built; the CutVideoSeekBar reports handle positions
 * into mStart and mEnd in seconds. On the next button a cover frame URL is derived from the
 * selection, fetched and PNG-encoded on a worker thread, handed to the main thread through
 * myHandle, uploaded with the Qiniu UploadManager using the token saved during findViews, and the
 * returned key is sent to the server with the clip range. A successful publish sets isPublish,
 * which locks the seek bar, turns the button into a share button and lets key events through
 * again.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveCutDto;
import com.bramerix.cbn4android.bean.LookBackFiveBean;
import com.bramerix.cbn4android.bean.OnlinePalyDto;
import com.bramerix.cbn4android.bean.PublishWorkBean;
import com.bramerix.cbn4android.bean.UpLoadImageDto;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.bean.closeactivity.CloseCutLiveActivity;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.view.CutVideoSeekBar;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description: (视频流地址传给服务器，服务器自动截取视频流，截取最多5min)
 */
public class LiveCaptureActivity extends BaseActivity implements View.OnClickListener {

    //顶部的返回按钮
    private ImageView topBack;
    //title，编辑标题
    private ImageView titleEdit;
    //顶部标题
    private TextView titleTxt;
    //播放器的父类容器
    private RelativeLayout playRel;
    //播放器
    private NiceVideoPlayer playerStandard;
    //视频两侧可滚动的标尺滑动容器
    public CutVideoSeekBar videoSeekBar;
    //下一步
    private TextView cNext;
    //裁剪的起
    private TextView captureStart;
    //裁剪的止
    private TextView captureEnd;
    //播放的标题
    private String nomalTitle;
    //裁剪的起不一定，数值大的放在其中
    private int mStart = 0;
    /**
     * Right handle offset in seconds relative to the selectable window; 300 matches the
     * five-minute span given to the seek bar, and onClick treats mEnd equal to 300 as the handle
     * sitting at the very end.
     */
    private int mEnd = 300;
    //播放的状态
    private int playStatus = 1;
    //播放控制层对象
    private TxVideoPlayerController controller;
    //是否请求成功
    private boolean isPublish = false;
    //新建窗口实体类集合
    private OnlinePalyDto onlinePalyDto;
    /**
     * Live input read from the intent when playType is 1; its program and channel fields are sent
     * by initPublishLiveData.
     */
    private LiveCutDto liveCutDto;
    /**
     * 1 live, 2 replay, 3 column, from the intent extra; any other value matches no branch in
     * getCaptureDatas, so no player URL or thumbnails are set up.
     */
    private int playType;
    /**
     * Source stream: the live URL for playType 1 and the raw programme URL for playType 2; it is
     * embedded in preview URLs and passed to the seek bar. Column mode never assigns it.
     */
    private String liveUrl;
    /**
     * Epoch second where the selectable live or column window begins (now minus 295 when the
     * screen opened); handle offsets in seconds are added to it to form absolute clip start and
     * end times.
     */
    private int nextStart;
    /**
     * Content returned by a successful publish; the share button uses it, and it stays null until
     * the server answers with status 0.
     */
    private ContentDto contentDataDto;
    //进度条
    protected ProgressDialog pdialog;
    /**
     * Thumbnail URLs for the replay seek bar, rebuilt by updateDemondImg each time it runs.
     */
    private List<String> imgList;
    //回看的图片地址截取全程的时间
    private int dStartTime, dEndTime;
    //打点开始时间和板店结束时间
    private String pStart = "", pEnd = "";
    //计算直播选中时间段的图片
    private String cutLiveImgUrl;
    //直播和点播的地址
    private String playUrl;
    /**
     * Column input for playType 3, supplying the video URL and the column id written into the
     * published clip URL.
     */
    private LookBackFiveBean lookBackFiveBean;
    /**
     * Column metadata for playType 3; its name is the default title and its current item, when
     * present, supplies the item id and title sent on publish.
     */
    private ColumnBean columnBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_capture);
        setSwipeBackEnable(false);

        // Views must exist before getCaptureDatas, because it writes the title, sets up the player
        // and fills the seek bar; listeners and the progress dialog follow, then EventBus
        // registration for the two subscriber methods.
        findViews();
        //获取数据源
        getCaptureDatas();
        addListener();

        // A single progress dialog shared by the three publish paths; it is shown when a publish
        // starts and dismissed by the frame, upload and server-response callbacks.
        pdialog = new ProgressDialog(this);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setMessage("正在发布");
        // EventBus rejects registering the same subscriber twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取属性
     */
    private void getCaptureDatas() {
        // Without an intent nothing is loaded: the player is never given a URL and the title stays
        // as laid out.
        if (getIntent() == null)
            return;

        // A missing extra yields 0, which matches none of the branches below.
        playType = getIntent().getIntExtra("playType", 0);
        // Live: preview and thumbnail URLs are built from the live DTO, and its programme name
        // becomes nomalTitle, the default the title editor compares against.
        if (playType == 1) {
            //直播的
            liveCutDto = (LiveCutDto) getIntent().getSerializableExtra("liveCutDto");
            showLiveCaptureData(liveCutDto);
            titleTxt.setText("" + liveCutDto.getProgramName());
            nomalTitle = liveCutDto.getProgramName();
        } else if (playType == 2) {
            //回看
            onlinePalyDto = (OnlinePalyDto) getIntent().getSerializableExtra("onlinePalyDto");
            // Replay: computes a 300-second window around the viewer's position, then uses the
            // programme name as title and default.
            showCaptureData(onlinePalyDto);
            titleTxt.setText("" + onlinePalyDto.getProgramName());
            nomalTitle = onlinePalyDto.getProgramName();
        } else if (playType == 3) {
            // Column mode reads two beans; the title is set only when columnBean is present, and
            // showColumn does nothing when lookBackFiveBean is absent.
            lookBackFiveBean = (LookBackFiveBean) getIntent().getSerializableExtra("lookBackFiveBean");
            columnBean = (ColumnBean) getIntent().getSerializableExtra("columnBean");
            if (columnBean != null) {
                titleTxt.setText(columnBean.getName());
                nomalTitle = columnBean.getName();
            }
            showColumn(lookBackFiveBean);
        }

    }

    /**
     * 格式化回看的数据
     *
     * @param onlinePalyDto
     */
    private void showCaptureData(OnlinePalyDto onlinePalyDto) {
        // A null DTO leaves the window, thumbnails and player unset.
        if (onlinePalyDto == null)
            return;
        liveUrl = onlinePalyDto.getProgramUrl();
        // videoTime and curTime arrive as strings of whole seconds and are converted to
        // milliseconds here, then divided back to seconds when the window is stored.
        int pVideoTime = Integer.valueOf(onlinePalyDto.getVideoTime()) * 1000;
        int pCur = Integer.valueOf(onlinePalyDto.getCurTime()) * 1000;
        playUrl = ImageUtils.getUrl(onlinePalyDto.getProgramUrl());
        // Chooses a 300-second window: from 0 when the position is within the first four minutes;
        // ending at the video end when fewer than 60 s remain after the position; otherwise 240 s
        // before to 60 s after. Example: curTime 600 with videoTime 3600 gives 360 to 660; curTime
        // 3580 gives 3300 to 3600.
        if (pCur <= 4 * 60 * 1000) {
            dStartTime = 0;
            dEndTime = 300;
        } else {
            if (pCur + 60 * 1000 > pVideoTime) {
                dStartTime = pVideoTime / 1000 - 300;
                dEndTime = pVideoTime / 1000;
            } else {
                dStartTime = pCur / 1000 - 240;
                dEndTime = pCur / 1000 + 60;
            }
        }
        // Thumbnails are sampled from dStartTime and dEndTime, so the window has to be set before
        // this call.
        updateDemondImg();
        playerStandard.setUp(playUrl, null);
        // Labels run from zero to five minutes because the seek bar measures offsets inside the
        // window, not absolute programme time.
        captureStart.setText(NiceUtil.formatTime(0));
        captureEnd.setText(NiceUtil.formatTime(5 * 60 * 1000));
    }

    /**
     * 格式化直播的图片
     */
    private void showLiveCaptureData(LiveCutDto liveCutDto) {
        // A null DTO leaves the live URL, player and thumbnails unset.
        if (liveCutDto == null)
            return;
        liveUrl = liveCutDto.getLiveUrl();
        long currentTimeMillis = System.currentTimeMillis();
        long timemillis = currentTimeMillis / 1000;
        // The player gets a preview covering the last 295 seconds, from now minus 295 to now in
        // epoch seconds.
        playUrl = "https://api.v2.example/preview.m3u8?url=" +
                liveUrl + "&func=yatai&startTime="
                + (timemillis - 295) + "&endTime=" + timemillis;
        //截图的时候使用
        cutLiveImgUrl = "https://api.v2.example/preview.m3u8?url=" +
                liveUrl + "&func=yatai&startTime="
                + (timemillis - 230 - 10) + "&endTime=" + (timemillis - 100);
        // Uses the same now-minus-295 that starts playUrl, so handle offset 0 maps to the first
        // second of the preview and offset 250 to epoch second nextStart plus 250.
        nextStart = (int) (timemillis - 295);
        // Thumbnails come from a narrower playlist, now minus 240 to now minus 100, fetched on a
        // worker thread; the segment URLs return through myHandle with what 6.
        startUpdateImg(cutLiveImgUrl);
        playerStandard.setUp(playUrl, null);
        captureStart.setText(NiceUtil.formatTime(0));
        captureEnd.setText(NiceUtil.formatTime(5 * 60 * 1000));
    }

    /**
     * Column mode plays lookBackFiveBean's URL directly; nextStart is still now minus 295 and is
     * later added to the handle offsets by initPublishColumn.
     */
    private void showColumn(LookBackFiveBean lookBackFiveBean) {
        if (lookBackFiveBean == null)
            return;
        long currentTimeMillis = System.currentTimeMillis();
        long timemillis = currentTimeMillis / 1000;
        playUrl = lookBackFiveBean.getUrl();
        nextStart = (int) (timemillis - 295);
        // Frame URLs are built and posted synchronously; the width suffixes are appended when
        // myHandle handles what 7.
        checkColumnImgs(lookBackFiveBean.getUrl());
        playerStandard.setUp(playUrl, null);
        captureStart.setText(NiceUtil.formatTime(0));
        captureEnd.setText(NiceUtil.formatTime(5 * 60 * 1000));

    }

    /**
     * Builds six frame URLs 50 s apart starting at 5 s (5, 55, 105, 155, 205, 255), spread over
     * the 300-second seek bar, and posts them to myHandle with what 7. Because this runs on the
     * main thread, the message is handled on a later pass of the main looper, after setUp in
     * showColumn.
     */
    private void checkColumnImgs(String url) {
        List<String> list = new ArrayList<>();
        list.add(url + "?vframe/png/offset/" + 5);
        list.add(url + "?vframe/png/offset/" + 55);
        list.add(url + "?vframe/png/offset/" + 105);
        list.add(url + "?vframe/png/offset/" + 155);
        list.add(url + "?vframe/png/offset/" + 205);
        list.add(url + "?vframe/png/offset/" + 255);
        Message msg = myHandle.obtainMessage();
        msg.what = 7;
        msg.obj = list;
        myHandle.sendMessage(msg);
    }

    /**
     * 回看的图片
     */
    private void updateDemondImg() {
        // Samples seven frames at a stride of (dEndTime - dStartTime) / 7 seconds from dStartTime;
        // with a 300-second window the stride is 42 and offsets run dStartTime, dStartTime + 42,
        // up to dStartTime + 252, each requested 100 px wide.
        imgList = new ArrayList<>();
        int groupL = (dEndTime - dStartTime) / 7;
        for (int i = 0; i < 7; i++) {
            imgList.add(playUrl + "?vframe/png/offset/"
                    + (dStartTime + i * groupL) + "/w/100");
        }
        if (imgList.size() != 0) {
            // The player cover shows the window's first frame at 200 px width in the controller's
            // image view.
            ImageUtils.showNomerImage(playUrl + "?vframe/png/offset/"
                            + (dStartTime + 0) + "/w/200", controller.imageView(),
                    0);
        }
        // The seek bar is reset before receiving new thumbnails; the same liveUrl, 15 and 300
        // arguments are used for the live thumbnails in myHandle.
        videoSeekBar.reset();
        videoSeekBar.setVideoUri(true, liveUrl, 15, imgList, 300);
    }

    /**
     * 直播的图片
     *
     * @param cutLiveImgUrl
     */
    private void startUpdateImg(String cutLiveImgUrl) {
        // The live playlist is fetched and parsed off the main thread; thumbnails appear only once
        // myHandle receives the segment list.
        doPictureGet(cutLiveImgUrl);
    }

    /**
     * 找到控件
     */
    private void findViews() {
        topBack = (ImageView) findViewById(R.id.topBack);
        titleEdit = (ImageView) findViewById(R.id.titleEdit);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        playRel = (RelativeLayout) findViewById(R.id.playRel);
        // Container and player are both sized to 16:9 of the screen width, for example 1080 px
        // wide gives 607 px tall after integer division.
        ViewGroup.LayoutParams layoutParams = playRel.getLayoutParams();
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        playRel.setLayoutParams(layoutParams);
        playerStandard = (NiceVideoPlayer) findViewById(R.id.player);
        ViewGroup.LayoutParams layoutParams2 = playerStandard.getLayoutParams();
        layoutParams2.height = MainApplication.getScreenWidth() * 9 / 16;
        playerStandard.setLayoutParams(layoutParams2);
        controller = new TxVideoPlayerController(LiveCaptureActivity.this, null,
                2, 10, null, 0, false);
        // The controller hides its back view and play text and shows its centre start button; its
        // cover image view is later filled with the first thumbnail of each mode.
        this.controller.setBackViewGone();
        this.controller.setGonePlayTv();
        playerStandard.setController(controller);
        videoSeekBar = (CutVideoSeekBar) findViewById(R.id.video_cutseekbar);
        cNext = (TextView) findViewById(R.id.cNext);
        captureStart = (TextView) findViewById(R.id.captureStart);
        captureEnd = (TextView) findViewById(R.id.captureEnd);
        this.controller.setCenterStartVisible();

        //获取上传图片所需要的token
        RetrofitManager.getInstance().createReq(HttpService.class).getUpTokenDto()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                    // The upload token is stored in preferences rather than kept in a field;
                    // upLoadeImg reads it back from there when a publish uploads its cover frame.
                    @Override
                    public void onSuccess(BaseData<UpTokenDto> result) {
                        AppSharePreferences.saveQiNiuToken(result.getData().getUpToken());
                    }

                    // A failed token request is ignored and not retried.
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 屏幕监听
     */
    private void addListener() {
        // Both the centre play button and the controller's pause/start toggle route to startVideo,
        // which decides between starting at the selected offset and pausing or resuming.
        this.controller.setCenterPlayClickLister(new TxVideoPlayerController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                startVideo();
            }
        });

        this.controller.setClickPauseAndStartLister(new TxVideoPlayerController.ClickPauseAndStartLister() {
            @Override
            public void pauseAndStart() {
                startVideo();
            }
        });

        cNext.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        topBack.setOnClickListener(this);
        // Every handle move pauses playback and resets playStatus to 1, so the next play tap
        // starts again at the new selection instead of resuming the old one.
        videoSeekBar.setScrollListener(new CutVideoSeekBar.ScrollListener() {
            @Override
            public void leftScrollStartTime(int leftMilliSeconds) {
                if (playerStandard.isPlaying()) {
                    playerStandard.pause();
                    controller.pauseAndStart();
                }
                // Offsets arrive in milliseconds and are stored as whole seconds, dropping the
                // remainder; 30900 ms becomes 30.
                mStart = leftMilliSeconds / 1000;
                captureStart.setText(NiceUtil.formatTime(leftMilliSeconds));
                playStatus = 1;
            }

            @Override
            public void centerScrollStartTime(int leftMilliSeconds, int rightMilliSeconds) {
                if (playerStandard.isPlaying()) {
                    playerStandard.pause();
                    controller.pauseAndStart();
                }
                mStart = leftMilliSeconds / 1000;
                mEnd = rightMilliSeconds / 1000;
                captureStart.setText(NiceUtil.formatTime(leftMilliSeconds));
                // The end label shows the right position plus 8 s, capped at five minutes: 250000
                // ms shows 258 s, while 295000 ms would give 303 s and shows five minutes instead.
                // mEnd stores the position without the 8 s.
                if ((rightMilliSeconds + 8 * 1000 > 5 * 60 * 1000)) {
                    captureEnd.setText(NiceUtil.formatTime(5 * 60 * 1000));
                } else {
                    captureEnd.setText(NiceUtil.formatTime(rightMilliSeconds + 8 * 1000));
                }
                playStatus = 1;
            }

            @Override
            public void rightScrollEndTime(int rightMilliSeconds) {
                if (playerStandard.isPlaying()) {
                    playerStandard.pause();
                    controller.pauseAndStart();
                }
                // Same end-label rule as the centre drag; only the right offset changes here, so
                // mStart keeps its last value.
                mEnd = rightMilliSeconds / 1000;
                if ((rightMilliSeconds + 8 * 1000 > 5 * 60 * 1000)) {
                    captureEnd.setText(NiceUtil.formatTime(5 * 60 * 1000));
                } else {
                    captureEnd.setText(NiceUtil.formatTime(rightMilliSeconds + 8 * 1000));
                }
                playStatus = 1;
            }

        });
    }

    //播放设置
    private void startVideo() {
        // The isPublish and non-isPublish branches behave the same. In state 1 the player is
        // started and then started again at the selection start: the live offset itself (mStart 30
        // gives 30000 ms), or for replay the window start plus offset (dStartTime 360 and mStart
        // 30 give 390000 ms); column mode gets no seek. State 2 toggles between restart and pause.
        if (!isPublish) {
            if (playerStandard != null) {
                if (playStatus == 1) {
                    if (playerStandard.isPaused()
                            || playerStandard.isBufferingPaused()) {
                        // A paused or buffering-paused player is released first and then started,
                        // rather than resumed, so playback follows the current selection.
                        playerStandard.release();
                        playerStandard.start();
                        if (playType == 1) {
                            playerStandard.start(mStart * 1000);
                        } else if (playType == 2) {
                            playerStandard.start((dStartTime + mStart) * 1000);
                        }
                    } else {
                        playerStandard.start();
                        if (playType == 1) {
                            playerStandard.start(mStart * 1000);
                        } else if (playType == 2) {
                            playerStandard.start((dStartTime + mStart) * 1000);
                        }
                    }
                    // State 2 marks playback as started for the current selection; the scroll
                    // listeners and onStop put it back to 1.
                    playStatus = 2;
                } else if (playStatus == 2) {
                    if (playerStandard.isPaused()) {
                        playerStandard.restart();
                    } else {
                        playerStandard.pause();
                    }
                }
            }
        } else {
            if (playerStandard != null) {
                if (playStatus == 1) {
                    if (playerStandard.isPaused()
                            || playerStandard.isBufferingPaused()) {
                        playerStandard.release();
                        playerStandard.start();
                        if (playType == 1) {
                            playerStandard.start(mStart * 1000);
                        } else if (playType == 2) {
                            playerStandard.start((dStartTime + mStart) * 1000);
                        }
                    } else {
                        playerStandard.start();
                        if (playType == 1) {
                            playerStandard.start(mStart * 1000);
                        } else if (playType == 2) {
                            playerStandard.start((dStartTime + mStart) * 1000);
                        }
                    }
                    playStatus = 2;
                } else if (playStatus == 2) {
                    if (playerStandard.isPaused()) {
                        playerStandard.restart();
                    } else {
                        playerStandard.pause();
                    }
                }
            }
        }
    }

    @Override
    protected String getCurrentPageName() {
        // Statistics page name: playType 1 uses the live suffix, every other playType, column
        // included, uses the programme suffix.
        if (playType == 1) {
            currentPageName = EventPageName.CUT_CHANNEL + "live";
        } else {
            currentPageName = EventPageName.CUT_CHANNEL + "program";
        }
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        if (playType == 1) {
            // bSt and bEt are inherited from BaseActivity; the page name follows the same rule as
            // getCurrentPageName.
            EventUtils.createTypeFive(bSt, bEt, EventPageName.CUT_CHANNEL + "live");
        } else {
            EventUtils.createTypeFive(bSt, bEt, EventPageName.CUT_CHANNEL + "program");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack://左返回
                // Before publishing, leaving asks for confirmation with cancel and confirm
                // buttons; after publishing the screen closes at once.
                if (!isPublish) {//发布前
                    final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定退出编辑?", "", "取消", "确认", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(new TwoButtonDialogFragment.TwoButtonLeftClickInterface() {
                        @Override
                        public void tLeftClick() {
                            twoButtonDialogFragment.dismiss();
                        }
                    });

                    twoButtonDialogFragment.setTwoButtonRightClickInterface(new TwoButtonDialogFragment.TwoButtonRightClickInterface() {
                        @Override
                        public void tRightClick() {
                            twoButtonDialogFragment.dismiss();
                            LiveCaptureActivity.this.finish();

                        }
                    });

                } else {
                    LiveCaptureActivity.this.finish();
                }
                break;
            case R.id.titleEdit://发布修改右
                if (!isPublish) {
                    // The editor is prefilled only with a title the user has already changed;
                    // while the title still equals the default programme name it opens empty.
                    // Input is limited to 30 characters.
                    SendMessageDialogFragment sendMessageFragment = SendMessageDialogFragment.newFragment("标题仅限30个字", !titleTxt.getText().toString().trim().equals(nomalTitle) ? titleTxt.getText().toString().trim() : "", 30);
                    sendMessageFragment.show(getSupportFragmentManager(), "sendMessageFragment");
                    sendMessageFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                        @Override
                        public void maxLenthTip() {

                        }

                        @Override
                        public void lickListerMessage(String s) {
                            // The new title lives only in the TextView; each publish method reads
                            // it back and falls back to the default name when it is blank.
                            titleTxt.setText(s);
                        }
                    });
                }

                break;
            case R.id.cNext: //确定生成窗口
                // Ignores a tap that DoubleUtils reports as a fast repeat, so a second publish is
                // not started while the first runs.
                if (DoubleUtils.isFastLongDoubleClick()) {
                    return;
                }
                // After a publish the same button shares the stored content instead of publishing
                // again.
                if (isPublish) {
                    if (contentDataDto != null)
                        initShare(contentDataDto);
                } else {
                    // Playback is paused before the frame fetch and upload start.
                    pauseVideo();
                    if (playType == 1) {
                        String url = "";
                        // When the right handle sits at exactly 300 s, a first URL ending 15 s
                        // before the window end is built, from nextStart + mStart to nextStart +
                        // 285; createsZhiBo prefers it. Otherwise url stays empty and only the
                        // ordered URL below is used.
                        if (mEnd == 5 * 60) {//如果剪辑到末端,开始和结束时间，
                            url = "https://api.v2.example/preview.m3u8?url=" +
                                    liveUrl + "&func=yatai&startTime="
                                    + (nextStart + mStart) + "&endTime=" + (nextStart + mEnd - 15);
                        }

                        // The second URL orders the handles with min and max, so dragging them
                        // past each other still yields start before end, e.g. mStart 200 and mEnd
                        // 50 give nextStart + 50 to nextStart + 200.
                        createsZhiBo(url, "https://api.v2.example/preview.m3u8?url=" +
                                liveUrl + "&func=yatai&startTime="
                                + (nextStart + Math.min(mStart, mEnd)) + "&endTime=" + (nextStart + Math.max(mStart, mEnd)));
                    } else if (playType == 2) {
                        createsDianBo();
                    } else if (playType == 3) {
                        createColumn();
                    }
                }
                break;
        }
    }

    private void pauseVideo() {
        // Used before sharing and before publishing; only pauses, leaving playStatus unchanged.
        if (playerStandard != null)
            playerStandard.pause();
    }

    /**
     * 分享
     */
    private void initShare(ContentDto dto) {
        // Pauses playback, then opens the share dialog with the content's share URL, a clipped
        // cover image, titles and id, plus the whole DTO serialised to JSON.
        pauseVideo();
        DialogUtils.showShareDialog(mContext, dto.getShareUrl(),
                ImageUtils.getImageUrl(dto.getContentImg(),
                        ImageUtils.getShareClipParam()),
                dto.getTitle(), dto.getProgramName(), dto.getContentId(),
                "1", GsonUtil.toJson(dto));
    }

    private void createsZhiBo(String fString, String sString) {
        // The playlist for the chosen range is resolved only to find a segment from which the
        // cover frame is taken.
        pdialog.show();
        // The trimmed end-of-window URL is used when onClick built one; otherwise the min/max
        // ordered URL.
        if (!TextUtils.isEmpty(fString)) {
            getZhiboUpdateImgPath(fString);
        } else {
            getZhiboUpdateImgPath(sString);
        }
    }

    private void createColumn() {
        // Shows the progress dialog, orders the handles into pStart and pEnd, then fetches a 400
        // px cover frame at pStart. dStartTime is only assigned in replay mode, so here it stays 0
        // and pStart is just the smaller handle offset.
        pdialog.show();
        // Orders the handles so pStart is the smaller absolute offset: mStart 200 and mEnd 50 with
        // dStartTime 0 give pStart 50 and pEnd 200.
        if (mStart + dStartTime > dStartTime + mEnd) {
            pStart = "" + (dStartTime + mEnd);
            pEnd = "" + (dStartTime + mStart);
        } else {
            pStart = "" + (dStartTime + mStart);
            pEnd = "" + (dStartTime + mEnd);
        }
        getBitMBitmap(playUrl + "?vframe/png/offset/"
                + pStart + "/w/400");
    }

    /**
     * 请求服务器通知生成回看窗口
     */
    private void createsDianBo() {
        // Same ordering as createColumn, but with the real replay window start: dStartTime 360,
        // mStart 30 and mEnd 250 give pStart 390 and pEnd 610. initPublishData sends these two
        // strings as the clip range.
        pdialog.show();
        if (mStart + dStartTime > dStartTime + mEnd) {
            pStart = "" + (dStartTime + mEnd);
            pEnd = "" + (dStartTime + mStart);
        } else {
            pStart = "" + (dStartTime + mStart);
            pEnd = "" + (dStartTime + mEnd);
        }
        // The cover frame is taken from the programme URL at pStart with no width suffix.
        getBitMBitmap(ImageUtils.getUrl(liveUrl) + "?vframe/png/offset/"
                + pStart);
    }


    /**
     * 上传图片到七牛
     */
    private void upLoadeImg(byte[] dataByte) {
        // Uploads the PNG bytes with a null key and the token stored during findViews; on success
        // the returned key is passed to the publish step matching playType.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(dataByte, null, AppSharePreferences.getQiNiuToken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // A failed upload, or a response whose key is empty, dismisses the
                        // progress dialog and shows an upload-failed tip.
                        if (info.isOK()) {
                            UpLoadImageDto upLoadImageDto = GsonUtil.fromJson(response.toString(),
                                    UpLoadImageDto.class);
                            if (upLoadImageDto != null) {
                                // The key is read from the data object of the JSON response parsed
                                // into UpLoadImageDto.
                                String data = upLoadImageDto.getData().getKey();
                                if (!TextUtils.isEmpty(data)) {
                                    if (playType == 1) {
                                        initPublishLiveData(data);
                                    } else if (playType == 2) {
                                        initPublishData(data);
                                    }else if (playType == 3) {
                                        initPublishColumn(data);
                                    }
                                } else {
                                    pdialog.dismiss();
                                    TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("图片上传失败");
                                    tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                                }
                            }

                        } else {
                            pdialog.dismiss();
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("图片上传失败");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }
                }, null);
    }

    private void initPublishColumn(String data) {
        // The clip URL adds absolute start and end (nextStart plus the raw handle offsets, not
        // reordered) and the column id to the play URL; mStart 30 and mEnd 200 give nextStart + 30
        // to nextStart + 200.
        String lurl = playUrl + "?startTime="
                + (nextStart + mStart) + "&endTime="
                + (nextStart + mEnd) + "&columnId=" + lookBackFiveBean.getColumnId();
        String title = "";
        // A blank title falls back to the column name.
        if (!TextUtils.isEmpty(titleTxt.getText().toString().trim())) {
            title = titleTxt.getText().toString().trim();
        } else {
            title = columnBean.getName();
        }
        // Without a current column item, its id and title are sent as empty strings.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .createLiveContents(2, "demo", columnBean.getCurItem() != null ? (columnBean.getCurItem().getColumnItemId() + "") : "", columnBean.getCurItem() != null ? (columnBean.getCurItem().getTitle() + "") : "", columnBean.getColumnId() + "", lurl, title, data, "").
                compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> result) {
                        pdialog.dismiss();
                        // Status 0 is success: the content is kept, isPublish is set, the button
                        // becomes share, the share dialog opens, the seek bar stops scrolling and
                        // a PublishWorkBean event is posted. Status 1120 shows the server's
                        // message as a toast; any other status shows a publish-failed tip.
                        if (result.getStatusCode() == 0) {
                            contentDataDto = result.getData();
                            isPublish = true;
                            cNext.setText("分享");
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("已保存到我的作品里");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                            initShare(contentDataDto);
                            videoSeekBar.setScroll(false);
                            EventBus.getDefault().post(new PublishWorkBean());
                        } else if (result.getStatusCode() == 1120) {
                            TipToast.shortTip(result.getMessage());
                        } else {
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("发布失败");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A network error also ends the publish with the failed tip; isPublish
                        // stays false, so the next button can be tapped again.
                        pdialog.dismiss();
                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("发布失败");
                        tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }
                });
    }

    /**
     * 请求服务端解析直播
     */
    private void initPublishLiveData(String data) {
        // The published live clip covers epoch seconds nextStart plus the smaller handle offset to
        // nextStart plus the larger. For example, with mStart 30 and mEnd 200 it is 170 s long.
        String lurl = "https://api.v2.example/preview.m3u8?url=" +
                liveUrl + "&func=yatai&startTime="
                + (nextStart + Math.min(mStart, mEnd)) + "&endTime=" + (nextStart + Math.max(mStart, mEnd));
        // A blank title falls back to the live programme name.
        String title = "";
        if (!TextUtils.isEmpty(titleTxt.getText().toString().trim())) {
            title = titleTxt.getText().toString().trim();
        } else {
            title = liveCutDto.getProgramName();
        }
        // Sends programme id, programme name, channel id and channel name from liveCutDto together
        // with the ordered clip URL, the title and the uploaded key.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .createLiveContents(1, "demo", liveCutDto.getProgramId() + "", liveCutDto.getProgramName(), liveCutDto.getChannelId() + "", lurl, title, data, liveCutDto.getChanlName()).
                compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> result) {
                        pdialog.dismiss();
                        // Same outcome handling as the column publish: status 0 switches the
                        // screen into the published, share-only state.
                        if (result.getStatusCode() == 0) {
                            contentDataDto = result.getData();
                            isPublish = true;
                            cNext.setText("分享");
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("已保存到我的作品里");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                            initShare(contentDataDto);
                            videoSeekBar.setScroll(false);
                            EventBus.getDefault().post(new PublishWorkBean());
                        } else if (result.getStatusCode() == 1120) {
                            TipToast.shortTip(result.getMessage());
                        } else {
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("发布失败");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        pdialog.dismiss();
                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("发布失败");
                        tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }
                });
    }

    private void initPublishData(String data) {
        // A blank title falls back to the replay programme name.
        String title = "";
        if (!TextUtils.isEmpty(titleTxt.getText().toString().trim())) {
            title = titleTxt.getText().toString().trim();
        } else {
            title = onlinePalyDto.getProgramName();
        }
        // The replay clip is described by the raw programme URL plus pStart and pEnd from
        // createsDianBo, with the current epoch second sent as a string.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .createDemandConetnts(onlinePalyDto.programId, onlinePalyDto.sourceId, liveUrl, "" + (((int) (System.currentTimeMillis() / 1000))), pStart, pEnd, 1, data, title).
                compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> result) {
                        pdialog.dismiss();
                        // Same outcome handling as the other publish paths.
                        if (result.getStatusCode() == 0) {
                            contentDataDto = result.getData();
                            isPublish = true;
                            cNext.setText("分享");
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("已保存到我的作品里");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                            initShare(contentDataDto);
                            videoSeekBar.setScroll(false);
                            EventBus.getDefault().post(new PublishWorkBean());
                        } else if (result.getStatusCode() == 1120) {
                            TipToast.shortTip(result.getMessage());
                        } else {
                            TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("发布失败");
                            tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        pdialog.dismiss();
                        TipMessageFragmentDialog tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance("发布失败");
                        tipMessageFragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
                    }
                });
    }

    private void getZhiboUpdateImgPath(final String sPath) {
        // Downloads the playlist on an IO thread, keeps the segment URLs, and on the main thread
        // takes a 320 px frame at 1 s from the first segment as the cover.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // doGet returns the body text, or null after any error or a non-200 status.
                String result = doGet(sPath);
                emitter.onNext(result);
            }
        }).map(new Function<String, List<String>>() {

            @Override
            public List<String> apply(String t) throws Exception {
                List<String> list = new ArrayList<>();
                InputStream is = null;
                BufferedReader br = null;
                InputStreamReader isr = null;
                try {
                    is = new ByteArrayInputStream(t.getBytes(Charset.forName("utf8")));
                    isr = new InputStreamReader(is, Charset.forName("utf8"));
                    br = new BufferedReader(isr);
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // Blank lines and lines beginning with # are skipped; only absolute URLs
                        // starting with http and ending in .ts are kept, so relative segment paths
                        // are dropped.
                        if (!TextUtils.isEmpty(line) && !line.startsWith("#")) {
                            if (line.startsWith("http") && line.endsWith(".ts"))
                                list.add(line);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Readers are closed from outermost to innermost, each in its own try so one
                    // failure does not stop the others.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<String>>() {

                    @Override
                    public void onNext(List<String> t) {
                        // With no matching segments nothing more happens here.
                        if (t.size() > 0) {
                            getBitMBitmap(t.get(0) + "?vframe/png/offset/1/w/320");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in download or parsing dismisses the progress dialog and shows
                        // a publish-failed toast.
                        pdialog.dismiss();
                        TipToast.shortTip("发布失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on a new thread: downloads the image, decodes it, re-encodes it as PNG (Android ignores
     * the quality value for PNG), stores the bytes in imgByte and sends what 5 so the upload
     * starts on the main thread. Any IOException, an undecodable image included, dismisses the
     * dialog and shows the failure toast through the handler.
     */
    public void getBitMBitmap(final String urlpath) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 从一个URL加载一个Bitmap图像
                    URL url = new URL(urlpath);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap mBitmap;
                    try {
                        // The stream is closed in finally whether or not decoding succeeds.
                        mBitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                    // decodeStream returns null for data it cannot decode; turning that into an
                    // IOException sends it to the same failure handling as a network error.
                    if (mBitmap == null) {
                        throw new IOException("frame decode failed");
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
                    // imgByte is written before the message is sent, and handleMessage reads it
                    // when it handles what 5.
                    imgByte = baos.toByteArray();
                    Message msg = new Message();
                    msg.what = 5;
                    myHandle.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            pdialog.dismiss();
                            TipToast.shortTip("发布失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Latest encoded cover frame, shared between getBitMBitmap and the what-5 case of myHandle;
     * each fetch overwrites it and nothing clears it.
     */
    byte[] imgByte;

    /**
     * Built with the default constructor while the activity is constructed on the main thread, so
     * messages are handled on the main looper: what 5 carries ready cover bytes, 6 the live
     * playlist segment URLs, 7 the column frame URLs.
     */
    public Handler myHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5://直播
                    // The upload runs only when a network is available; otherwise a toast asks the
                    // user to check the network.
                    if (imgByte != null) {
                        if (Utils.isNetAvailable())
                            upLoadeImg(imgByte);
                        else {
                            TipToast.shortTip("网络不给力，请检查网络");
                        }
                    }
                    break;
                case 6://回看的图片
                    List<String> pList = (List<String>) msg.obj;
                    List<String> newpList;
                    newpList = new ArrayList<>();
                    if (pList != null) {
                        // A playlist with fewer than 7 segments uses every segment. Otherwise 7
                        // segments are sampled at a stride of size/7; for example, 20 segments
                        // give stride 2 and indexes 0, 2, ... 12. Each thumbnail is the segment's
                        // frame at 1 s, 100 px wide.
                        if (pList.size() < 7) {
                            for (int i = 0; i < pList.size(); i++) {
                                newpList.add(pList.get(i) + "?vframe/png/offset/1/w/100");
                            }
                        } else {
                            int pSize = pList.size() / 7;
                            for (int i = 0; i < 7; i++) {
                                newpList.add(pList.get(pSize * i) + "?vframe/png/offset/1/w/100");
                            }
                        }
                        // The player cover is the first segment's frame at 1 s, 300 px wide.
                        if (pList.size() != 0) {
                            ImageUtils.showNomerImage(pList.get(0) + "?vframe/png/offset/1/w/300", controller.imageView(), 0);
                        }
                        videoSeekBar.reset();
                        // Same seek-bar setup as the replay path, with liveUrl as the video
                        // source.
                        videoSeekBar.setVideoUri(true, liveUrl, 15, newpList, 300);
                    }
                    break;
                case 7:
                    // The six URLs from checkColumnImgs get a width suffix: 320 px for the first
                    // as the player cover, 80 px for each seek-bar thumbnail.
                    List<String> pColumnList = (List<String>) msg.obj;
                    List<String> newMList;
                    newMList = new ArrayList<>();
                    ImageUtils.showNomerImage(pColumnList.get(0) + "/w/320", controller.imageView(), 0);
                    videoSeekBar.reset();
                    for (int i = 0; i < pColumnList.size(); i++) {
                        newMList.add(pColumnList.get(i) + "/w/80");
                    }
                    // playUrl is passed here because column mode never sets liveUrl.
                    videoSeekBar.setVideoUri(true, playUrl, 15, newMList, 300);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onData(UserDataDto userDataDto) {
        // A UserDataDto event with status 28 closes this screen; other statuses are ignored.
        if (userDataDto.getStatus() == 28) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseCutLiveActivity closeCutLiveActivity) {
        // Any CloseCutLiveActivity event closes this screen regardless of its contents.
        finish();
    }

    public static void jumpToLiveCaptureActivity(Context context, OnlinePalyDto onlinePalyDto, int type) {
        // The type is stored as playType and picks the getCaptureDatas branch, which reads only
        // the extras belonging to that type.
        Intent intent = new Intent(context, LiveCaptureActivity.class);
        intent.putExtra("onlinePalyDto", onlinePalyDto);
        intent.putExtra("playType", type);
        context.startActivity(intent);
    }
    public static void jumpToLiveCaptureActivity(Context context, LookBackFiveBean onlinePalyDto,ColumnBean columnBean, int type) {
        // Column variant: puts both beans under the keys that getCaptureDatas reads for playType
        // 3.
        Intent intent = new Intent(context, LiveCaptureActivity.class);
        intent.putExtra("lookBackFiveBean", onlinePalyDto);
        intent.putExtra("columnBean", columnBean);
        intent.putExtra("playType", type);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the seek bar, unregisters from EventBus and releases the shared player held by
        // NiceVideoPlayerManager.
        videoSeekBar.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared player is released whenever the screen is hidden, and playStatus returns to 1
        // so the next play tap starts over at the selection start.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        playStatus = 1;
    }

    @Override
    public void finish() {
        // Every finish call, including those from dialogs and EventBus events, plays the same exit
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    /**
     * Connect timeout in milliseconds used by doGet and doPictureGet.
     */
    private static final int TIMEOUT_IN_MILLIS = 5000;

    /**
     * Get请求，获得返回数据
     */
    private String doGet(String urlStr) {
        // Reads the whole response through a 128-byte buffer and turns it into text with the
        // platform default charset; any exception, including the RuntimeException thrown for a
        // non-200 status, is printed and the method returns null.
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] buf = new byte[128];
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
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
            }
            conn.disconnect();
        }
        return null;
    }

    /**
     * 请求服务器提取图片
     */
    private void doPictureGet(String urlStr) {
        // Same download as doGet on a new thread, then the same line filter as
        // getZhiboUpdateImgPath; the segment list goes to myHandle with what 6. Failures are only
        // printed, so the seek bar then stays without thumbnails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                ByteArrayOutputStream baos = null;
                try {
                    url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
                    conn.setRequestMethod("GET");

                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        is = conn.getInputStream();
                        baos = new ByteArrayOutputStream();
                        int len = -1;
                        byte[] buf = new byte[128];
                        while ((len = is.read(buf)) != -1) {
                            baos.write(buf, 0, len);
                        }
                        baos.flush();
                        InputStream isp = null;
                        BufferedReader br = null;
                        InputStreamReader isr = null;
                        try {
                            List<String> list = new ArrayList<>();
                            // The downloaded bytes are turned into text and re-read as UTF-8 so
                            // the playlist can be read line by line.
                            isp = new ByteArrayInputStream(baos.toString().getBytes(Charset.forName("utf8")));
                            isr = new InputStreamReader(isp, Charset.forName("utf8"));
                            br = new BufferedReader(isr);
                            String line = null;
                            while ((line = br.readLine()) != null) {
                                if (!TextUtils.isEmpty(line) && !line.startsWith("#")) {
                                    if (line.startsWith("http") && line.endsWith(".ts"))
                                        list.add(line);
                                }
                            }
                            // obtainMessage takes a pooled message; obj carries the segment list
                            // to the main thread.
                            Message msg = myHandle.obtainMessage();
                            msg.what = 6;
                            msg.obj = list;
                            myHandle.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (br != null) {
                                try {
                                    br.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isr != null) {
                                try {
                                    isr.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (isp != null) {
                                try {
                                    isp.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        throw new RuntimeException(" responseCode is not 200 ... ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (baos != null)
                            baos.close();
                    } catch (IOException e) {
                    }
                    conn.disconnect();
                }
            }
        }).start();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // After publishing, keys take the normal dispatch path.
        if (isPublish) {
            return super.dispatchKeyEvent(event);
        } else {
            // Before publishing every key event, back included, is swallowed: focus moves to the
            // seek bar and false is returned without dispatching, so onBackPressed is not reached.
            if (videoSeekBar != null)
                videoSeekBar.requestFocus();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The player manager handles the back press first; the activity closes only when the
        // manager does not consume it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }


}
