/*
 * Listens to the microphone through the ACRCloud client and matches the audio against live streams
 * or on-demand files, then shows the match on a result card that opens LiveCaptureActivity when
 * tapped. onCreate builds the views and the client, which pre-records for 3 s. If an online user
 * is stored, it sends an Em message and waits 5 s before recognition starts by itself; an RxBus
 * UserDataDto with status 16 in that window cancels the wait and shows the user's own program
 * instead. Recognition runs under a 21 s countdown until onResult parses the JSON, sets metaType
 * and fetches details over Retrofit. Timer threads reach the UI only through the Handler, and
 * metaType, mProcessing and the timer fields are shared by all these paths.
 */
package com.bramerix.cbn4android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.acrcloud.rec.sdk.ACRCloudClient;
import com.acrcloud.rec.sdk.ACRCloudConfig;
import com.acrcloud.rec.sdk.IACRCloudListener;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.CutLiveDto;
import com.bramerix.cbn4android.bean.CutOnDemand;
import com.bramerix.cbn4android.bean.DemandProgrmDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.PubConnEntity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.RippleAnimationView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acr云识别Activity
 */
public class AcrCloudActivity extends AppCompatActivity implements View.OnClickListener, IACRCloudListener {


    /**
     * Tap target on the result card; onClick launches the player chosen by metaType.
     */
    private LinearLayout acrRight;
    /**
     * Status line showing the per-second countdown, then the retry prompt.
     */
    private TextView acrTip1;

    private ImageView topBack;


    //===========acrcloud参数
    private ACRCloudConfig mConfig = null;
    /**
     * Recognition client; onDestroy sets it to null after release, and the start, stop and cancel
     * paths check for that.
     */
    private ACRCloudClient mClient = null;

    /**
     * Shows the recognized titles followed by the raw response, or "start error!".
     */
    private TextView mResult;
    /**
     * True while a recognition session is open; start() checks it so startRecognize is not called
     * twice.
     */
    private boolean mProcessing = false;
    /**
     * Result of initWithConfig; when false, start() only shows a toast and never records.
     */
    private boolean initState = false;

    /**
     * Directory on external storage passed to the client as its offline database path.
     */
    private String path = "";

    /**
     * Stamped by start() and read by onVolumeChanged to get the elapsed time.
     */
    private long startTime = 0;
    private long stopTime = 0;

    //=======动画控件
    private ImageView acrCenteImageView;

    /**
     * Timer and task for the idle delay before automatic recognition; initPolling builds the task
     * only when it is null.
     */
    private Timer timer;
    private TimerTask task;

    //=======识别倒计时
    private int timerTimeOut;
    /**
     * Timer and task for the 21 s recognition countdown, built in initStartTask.
     */
    private Timer timer2;
    private TimerTask timerTask2;


    /**
     * Ripple view; its running state decides whether a tap on the center image starts or stops
     * recognition.
     */
    private RippleAnimationView layout_RippleAnimation;
    /**
     * startAinm sets it to 0, onResult to 1 or 2 and the RxBus callback to 3; the last value set
     * decides what onClick launches.
     */
    private int metaType = 0;//0为默认，1为流直播，2为点播，3为在线用户播放
    //==========================三种回传的数据
    private LiveDto liveData;//流数据
    /**
     * On-demand details from initOnDemand; onClick uses them with audio_id, play_offset_ms and
     * duration_ms when metaType is 2.
     */
    private DemandProgrmDto proData;//点播数据
    private String audio_id;

    //==========选择结果view
    private RelativeLayout acrView;
    /**
     * Result card views; acrtext2 is filled only for the online-user case and cleared for the
     * other two.
     */
    private ImageView acrImg;
    private TextView acrtext1;//正在播放
    private TextView acrtext2;//用户名
    private TextView acrtext3;//节目名
    //==========播放类型
    private PubConnEntity.Data onlinePlay;

    /**
     * Idle countdown in seconds; the polling task starts recognition when it drops below zero.
     */
    private int recLen = 5;
    //=============
    private int play_offset_ms;
    /**
     * Duration from the first custom file match, passed on as the "duration" extra.
     */
    private String duration_ms;


    /**
     * Setup order matters: views must exist before listeners, the client must be initialized
     * before initLivePlayData can call start(), and the RxBus subscription comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_acr_cloud);

        initViews();
        initLister();
        initNomer();
        initLivePlayData();
        initSubscribeUser();
    }


    /**
     * 订阅用户数据
     */
    private void initSubscribeUser() {
        // The subscription is registered under this activity so onDestroy can remove it.
        // defaultSchedulers is expected to deliver on the main thread, which is why call() can
        // touch views.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().tObservable(UserDataDto.class).
                compose(TransformUtils.<UserDataDto>defaultSchedulers()).subscribe(new Action1<UserDataDto>() {
            @Override
            public void call(UserDataDto userDataDto) {
                // Status 16 cancels the pending automatic recognition and shows the content the
                // online user is playing. Other statuses are ignored.
                if (userDataDto.getStatus() == 16) {
                    if (task != null && timer != null) {
                        task.cancel();
                        timer.cancel();
                    }
                    // The msg field holds JSON; a parse result of null or no data leaves the
                    // screen unchanged.
                    PubConnEntity enty = GsonUtil.fromJson(userDataDto.getMsg(), PubConnEntity.class);
                    if (enty != null && enty.getData() != null) {
                        acrView.setVisibility(View.VISIBLE);
                        //显示数据
                        metaType = 3;
                        onlinePlay = enty.getData();
                        if (onlinePlay != null) {
                            // Missing times get defaults ("0" offset, "5" length) because onClick
                            // passes them through Integer.valueOf and multiplies by 1000.
                            if (onlinePlay.getCurTime() == null) {
                                onlinePlay.setCurTime("0");
                            }
                            if (onlinePlay.getVideoTime() == null) {
                                onlinePlay.setVideoTime("5");
                            }
                        }
                        EventUtils.createTypeEight("1", onlinePlay.getProgramId(), onlinePlay.getCurTime());
                        acrtext1.setText("正在播放");
                        acrtext2.setVisibility(View.VISIBLE);
                        acrtext2.setText(AppSharePreferences.getOnlineUser().getNickname());
                        ImageUtils.showImage(enty.getData().getImgBroad(), ImageUtils.getCutBigImage(), acrImg);
                        if (!TextUtils.isEmpty(enty.getData().getProgramName())) {
                            acrtext3.setText("《" + enty.getData().getProgramName() + "》");
                        }
                    }

                }
            }
        }));
    }




    /**
     * 实时获取直播信息
     */
    private void initLivePlayData() {


        // With an online user stored, an Em message of type 7 is sent and recognition waits 5 s,
        // which leaves room for the status 16 reply. Without one, recognition starts right away.
        if (AppSharePreferences.getOnlineUser() != null) {
            EmUtils.sendEmMsg(7, null, AppSharePreferences.getOnlineUser().getHxName());
            // recLen is reset, and task is set to null so initPolling builds a new task on a fresh
            // Timer instead of reusing a cancelled one.
            recLen = 5;
            task = null;
            timer = new Timer();
            initPolling();
        }else{
            startAinm();
        }


    }

    /**
     * 轮询接口
     */
    private void initPolling() {
        // The task first runs at once, then every 1000 ms. recLen goes 4, 3, 2, 1, 0, -1, so the
        // sixth run, about 5 s in, cancels the timer and posts message 3.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    recLen--;
                    if (recLen < 0) {
                        task.cancel();
                        timer.cancel();
                        //开始识别
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = timerTimeOut;
                        handler.sendMessage(msg);
                    }
                }
            };
            timer.schedule(task, 0, 1000);

        }
    }


    /**
     * 客户端初始化
     */
    private void initNomer() {
        // The directory is created if it is missing so the client has a valid dbPath.
        path = Environment.getExternalStorageDirectory().toString() + "/acrcloud/model";

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        mConfig = new ACRCloudConfig();

        // This activity gets onResult and onVolumeChanged callbacks from the client.
        this.mConfig.acrcloudListener = this;

        this.mConfig.context = this;
        this.mConfig.host = "cn-north-1.api.acrcloud.com";
        this.mConfig.dbPath = path; // offline db path
        this.mConfig.accessKey = "YOUR_ACCESS_KEY";
        this.mConfig.accessSecret = "YOUR_ACCESS_SECRET";
        this.mConfig.protocol = ACRCloudConfig.ACRCloudNetworkProtocol.PROTOCOL_HTTP;
        // Remote mode over HTTP: the recorded audio is sent to the host above for matching.
        this.mConfig.reqMode = ACRCloudConfig.ACRCloudRecMode.REC_MODE_REMOTE;

        //create ACRCloudClient instance with mConfig
        this.mClient = new ACRCloudClient();
        // initWithConfig's result is kept in initState, and pre-recording (3000 ms) starts only
        // when it succeeded.
        this.initState = this.mClient.initWithConfig(this.mConfig);
        if (this.initState) {
            this.mClient.startPreRecord(3 * 1000); //start prerecord
        }

    }


    /**
     * 监听
     */
    private void initLister() {
        topBack.setOnClickListener(this);
        acrCenteImageView.setOnClickListener(this);
        acrRight.setOnClickListener(this);
    }


    /**
     * 初始化UI
     */
    private void initViews() {
        topBack = (ImageView) findViewById(R.id.topBack);
        layout_RippleAnimation = (RippleAnimationView) findViewById(R.id.layout_RippleAnimation);
        acrCenteImageView = (ImageView) findViewById(R.id.acrCenteImageView);
        acrTip1 = (TextView) findViewById(R.id.acrTip1);
        mResult = (TextView) findViewById(R.id.result);
        acrView = (RelativeLayout) findViewById(R.id.acrView);
        acrRight = (LinearLayout) findViewById(R.id.acrRight);
        acrImg = (ImageView) findViewById(R.id.acrImg);
        acrtext1 = (TextView) findViewById(R.id.acrtext1);
        acrtext2 = (TextView) findViewById(R.id.acrtext2);
        acrtext3 = (TextView) findViewById(R.id.acrtext3);
    }

    @Override
    public void onClick(View view) {
        // Views not covered by a case are ignored.
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.acrCenteImageView:

                // A manual tap hides the last result and cancels the idle countdown, with both
                // fields set to null so it cannot fire later and restart recognition.
                acrView.setVisibility(View.GONE);
                if (timer != null && task != null) {
                    task.cancel();
                    timer.cancel();
                    task = null;
                    timer = null;
                }

                // The ripple doubles as the session state: running means stop and cancel,
                // otherwise start a new session.
                if (layout_RippleAnimation.isRippleRunning()) {
                    stopAinm();
                } else {
                    startAinm();
                }
                break;
            case R.id.acrRight:

                Intent intent = new Intent(AcrCloudActivity.this, LiveCaptureActivity.class);
                // metaType 3 plays the online user's program. Times are in seconds and become
                // milliseconds: videoTime "5" gives "5000", curTime "0" gives 0. Integer.valueOf
                // throws on text that is not a number.
                if (metaType == 3) {
                    if (onlinePlay != null) {
                        intent.putExtra("playType", 2);
                        intent.putExtra("liveUrl", onlinePlay.getProgramUrl());
                        // "duration" is sent as a String and "playoffset" as an int, matching the
                        // metaType 2 branch.
                        intent.putExtra("duration", (Integer.valueOf(onlinePlay.getVideoTime()) * 1000) + "");
                        intent.putExtra("playoffset", (Integer.valueOf(onlinePlay.getCurTime()) * 1000));
                        intent.putExtra("programIds", onlinePlay.getProgramId());
                        intent.putExtra("programNames", onlinePlay.getProgramName());
                        intent.putExtra("sourceId", onlinePlay.getSourceId());
                        startActivity(intent);
                        AppSharePreferences.saveJoinType(1);
                    }

                } else if (metaType == 1) {
                    //播放流数据
                    if (liveData != null) {
                        // A live stream starts at offset 0 with the channel and current program
                        // ids from initLiveMsg.
                        intent.putExtra("playType", 1);
                        intent.putExtra("liveUrl", liveData.getLiveUrl());
                        intent.putExtra("curPast", 1);
                        intent.putExtra("cru", 0);
                        intent.putExtra("startTime", 0);
                        intent.putExtra("chanlTitle", liveData.getChannelName());
                        intent.putExtra("chanlId", liveData.getChannelId());
                        intent.putExtra("programId", liveData.getLiveProgramId());
                        intent.putExtra("programName", liveData.getLiveProgramName());
                        intent.putExtra("chanlName", liveData.getChannelName());
                        AppSharePreferences.saveJoinType(1);
                        startActivity(intent);
                    }

                } else if (metaType == 2) {
                    //播放点播数据
                    if (proData != null) {
                        // On-demand playback resumes at the offset ACRCloud reported for the
                        // match, so play continues where the audio was heard.
                        intent.putExtra("playType", 2);
                        intent.putExtra("liveUrl", proData.getProgramUrl());
                        intent.putExtra("duration", duration_ms);
                        intent.putExtra("playoffset", play_offset_ms);
                        intent.putExtra("programIds", proData.getProgramId());
                        intent.putExtra("programNames", proData.getProgramName());
                        intent.putExtra("sourceId", audio_id);
                        AppSharePreferences.saveJoinType(1);
                        startActivity(intent);
                    }
                }
                // The transition and hiding the card happen for every metaType, including 0, when
                // no activity was started.
                overridePendingTransition(R.anim.activity_in, 0);
                acrView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 识别计时
     */
    private void initStartTask() {
        // 定时器
        timerTask2 = null;
        // A new Timer is created on each call; stopAinm cancels the previous one before the next
        // start.
        timer2 = new Timer();
        // Starts at 21: the first run at time 0 shows 20, and the run after the one showing 0
        // (about 21 s in) drops it to -1 and posts the timeout.
        timerTimeOut = 21;
        if (timerTask2 == null) {
            timerTask2 = new TimerTask() {
                @Override
                public void run() {
                    timerTimeOut--;
                    // Timeout message 2 stops the ripple, cancels the client and shows the
                    // not-recognized toast.
                    if (timerTimeOut < 0) {
                        timer2.cancel();
                        timerTask2.cancel();

                        //识别超时，结束识别
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = timerTimeOut;
                        handler.sendMessage(msg);
                    }
                }
            };
            timer2.schedule(timerTask2, 0, 1000);
        }
    }

    /**
     * 线程Handle
     */
    private Handler handler = new Handler() {
        // Created on the thread that builds the activity, so these cases run on the UI thread
        // where views can be updated.
        @Override
        public void handleMessage(Message msg) {
            // message 1 carries the seconds left in arg1; message 3's arg1 is set but not read
            // here.
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://每秒刷新
                    acrTip1.setText("正在识别电视中  " + msg.arg1 + "  秒");
                    break;
                case 2://结束识别
                    stopAinm();
                    TipToast.shortTip("未识别出节目");
                    break;
                case 3://空闲时间过后的开始识别
                    startAinm();
                    break;
            }
        }
    };

    /**
     * 开始动画
     */
    private void startAinm() {
        // The countdown starts before recognition so every session has its 21 s limit; metaType is
        // cleared so a stale match does not decide the next tap.
        initStartTask();
        metaType = 0;

        layout_RippleAnimation.startRippleAnimation();
        acrTip1.setText("正在识别电视");
        this.start();
    }

    /**
     * 关闭动画
     */
    private void stopAinm() {
        // Each timer is checked for null on its own because either one may never have been
        // created.
        if (timer2 != null) {
            timer2.cancel();
        }
        if (timerTask2 != null) {
            timerTask2.cancel();
        }
        layout_RippleAnimation.stopRippleAnimation();
        acrTip1.setText("再次识别");
        // Goes through cancel(), which aborts the client only if a session is open, so it is
        // harmless after onResult has already closed it.
        this.cancel();
    }


    //================================客户端重要方法
    public void start() {
        // A failed client init only gives a toast; the ripple and countdown started by startAinm
        // keep running until the timeout.
        if (!this.initState) {
            Toast.makeText(this, "init error", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!mProcessing) {
            mProcessing = true;
            mResult.setText("");


            // A null client or a false startRecognize clears mProcessing right away, so the next
            // start() can try again.
            if (mClient == null || !this.mClient.startRecognize()) {
                mProcessing = false;
                mResult.setText("start error!");
            }
            // Set even when the start failed.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Ends recording and asks the client to recognize what was captured; mProcessing is cleared
     * whether or not a session was open.
     */
    protected void stop() {
        if (mProcessing && this.mClient != null) {
            this.mClient.stopRecordToRecognize();
        }
        mProcessing = false;

        stopTime = System.currentTimeMillis();
    }

    /**
     * Does something only during an open session: it aborts recognition and clears the result
     * text, and no onResult is expected afterwards.
     */
    protected void cancel() {
        if (mProcessing && this.mClient != null) {
            mProcessing = false;
            this.mClient.cancel();
            mResult.setText("");
        }
    }


    @Override
    public void onResult(String result) {
        // The response is kept unchanged in rawResult because result is overwritten with display
        // text below.
        String rawResult = result;
        // A result ends the session, so the client is cancelled and mProcessing cleared; start()
        // can then run again.
        if (this.mClient != null) {
            this.mClient.cancel();
            mProcessing = false;
        }

        String tres = "\n";
        try {
            JSONObject j = new JSONObject(result);
            JSONObject status = j.getJSONObject("status");
            int code = status.getInt("code");
            if (code == 0) {
                JSONObject metadata = j.getJSONObject("metadata");
                // Humming matches list only titles; music matches add the first artist of each.
                if (metadata.has("humming")) {
                    JSONArray hummings = metadata.getJSONArray("humming");
                    for (int i = 0; i < hummings.length(); i++) {
                        JSONObject item = (JSONObject) hummings.get(i);
                        String title = item.getString("title");
                        JSONArray artistt = item.getJSONArray("artists");
                        JSONObject art = (JSONObject) artistt.get(0);
                        String artistName = art.getString("name");
                        tres = tres + (i + 1) + ".  " + title + "\n";
                    }
                }
                if (metadata.has("music")) {
                    JSONArray musics = metadata.getJSONArray("music");
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject item = (JSONObject) musics.get(i);
                        String title = item.getString("title");
                        JSONArray artistt = item.getJSONArray("artists");
                        JSONObject art = (JSONObject) artistt.get(0);
                        String artistName = art.getString("name");
                        tres = tres + (i + 1) + ".  " + "Title: " + title + "    Artist: " + artistName + "\n";
                    }
                }
                //直播流数据
                if (metadata.has("custom_streams")) {
                    metaType = 1;
                    JSONArray streams = metadata.has("streams") ? metadata.getJSONArray("streams") : new JSONArray();
                    for (int i = 0; i < streams.length(); i++) {
                        JSONObject item = (JSONObject) streams.get(i);
                        String title = item.getString("title");
                        String channel_id = item.getString("channel_id");
                        tres = tres + (i + 1) + ".  " + "Title: " + title + "    Channel Id: " + channel_id + "\n";
                    }
                }
                //点播
                if (metadata.has("custom_files")) {
                    metaType = 2;
                    JSONArray custom_files = metadata.getJSONArray("custom_files");
                    for (int i = 0; i < custom_files.length(); i++) {
                        JSONObject item = (JSONObject) custom_files.get(i);
                        String title = item.getString("title");
                        tres = tres + (i + 1) + ".  " + "Title: " + title + "\n";
                    }
                }


                // From here on, result is no longer pure JSON when the code is 0. It holds the
                // readable list, two newlines and then the raw response. The result view gets this
                // combined string; the parsing below reads rawResult.
                result = tres + "\n\n" + result;
            }
        } catch (JSONException e) {
            // On a JSONException, result stays the raw response and metaType keeps any value
            // already set.
            e.printStackTrace();
        }
        mResult.setText(result);

        // Live match: the raw JSON is mapped to CutLiveDto and details are fetched for the first
        // custom stream only. A null mapping does nothing more, not even stopAinm.
        if (metaType == 1) {
            CutLiveDto liveDto = GsonUtil.fromJson(rawResult, CutLiveDto.class);
            if (liveDto != null) {
                if (liveDto.getStatus().getCode() == 0) {
                    stopAinm();
                    if (liveDto.getMetadata() != null) {
                        if (liveDto.getMetadata().getCustom_streams().size() != 0) {
                            initLiveMsg(liveDto.getMetadata().getCustom_streams().get(0));
                        }
                    }
                } else {
                    TipToast.shortTip("未识别出节目");
                    stopAinm();
                }
            }

        } else if (metaType == 2) {
            // The success branch of onResult put the text summary in front of the JSON, so parsing
            // uses rawResult, the response as it arrived, starting at its first brace.
            int index = rawResult.indexOf("{");
            // With no brace at all the response cannot be JSON and is treated as no match.
            if (index != -1) {
                CutOnDemand ciDto = GsonUtil.fromJson(rawResult.substring(index, rawResult.length()), CutOnDemand.class);
                if (ciDto != null) {
                    if (ciDto.getStatus().getCode() == 0) {
                        stopAinm();
                        if (ciDto.getMetadata() != null) {
                            if (ciDto.getMetadata().getCustom_files().size() != 0) {
                                // The offset and duration of the first match are stored before the
                                // request so onClick can use them once proData arrives.
                                play_offset_ms = ciDto.getMetadata().getCustom_files().get(0).getPlay_offset_ms();
                                duration_ms = ciDto.getMetadata().getCustom_files().get(0).getDuration_ms();
                                initOnDemand(ciDto.getMetadata().getCustom_files().get(0));
                            }
                        }
                    } else {
                        TipToast.shortTip("未识别出节目");
                        stopAinm();
                    }
                } else {
                    TipToast.shortTip("未识别出节目");
                    stopAinm();
                }
            } else {
                TipToast.shortTip("未识别出节目");
                stopAinm();
            }

        } else {
            TipToast.shortTip("未识别出节目");
            stopAinm();
        }


    }

    /**
     * 请求点播数据
     */
    private void initOnDemand(final CutOnDemand.MetadataBean.CustomFilesBean customFiles) {
        // Details for the matched file's audio_id are fetched; onSuccess runs on the scheduler
        // chosen by defaultSchedulers and updates the card.
        RetrofitManager.getInstance().createReq(HttpService.class).getDemandDetail(1, customFiles.getAudio_id(), "0").
                compose(TransformUtils.<BaseData<DemandProgrmDto>>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<DemandProgrmDto>() {
                    @Override
                    public void onSuccess(BaseData<DemandProgrmDto> dto) {
                        // Only status 0 stores audio_id and proData; any other status leaves the
                        // card hidden and says nothing.
                        if (dto.getStatusCode() == 0) {
                            audio_id = customFiles.getAudio_id();
                            proData = dto.getData();
                            //显示数据
                            EventUtils.createTypeEight("1", proData.getProgramId(), customFiles.getPlay_offset_ms() + "");

                            acrView.setVisibility(View.VISIBLE);
                            ImageUtils.showImage(dto.getData().getImg(), ImageUtils.getCutBigImage(), acrImg);
                            acrtext1.setText("正在播放");
                            acrtext2.setText("");
                            if (!TextUtils.isEmpty(dto.getData().getProgramName())) {
                                acrtext3.setText("《" + dto.getData().getProgramName() + "》");
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.shortTip("未识别出节目");
                    }
                });
    }

    /**
     * 流数据请求操作
     */
    private void initLiveMsg(final CutLiveDto.MetadataBean.CustomStreamsBean customStreams) {
        // Live details are looked up by the matched channel_id; the result feeds liveData, which
        // onClick reads for metaType 1.
        RetrofitManager.getInstance().createReq(HttpService.class).getLiveDetail(customStreams.getChannel_id()).
                compose(TransformUtils.<BaseData<LiveDto>>defaultSchedulers()).
                subscribe(new HttpResultSubscriber<LiveDto>() {
                    @Override
                    public void onSuccess(BaseData<LiveDto> liveDtoBaseData) {
                        if (liveDtoBaseData.getStatusCode() == 0) {
                            liveData = liveDtoBaseData.getData();
                            //显示数据
                            EventUtils.createTypeEight("1", "" + liveData.getLiveProgramId(), "" + customStreams.getTimestamp_ms());
                            acrView.setVisibility(View.VISIBLE);
                            // When the program image is empty, the channel logo is shown instead.
                            if (!TextUtils.isEmpty(liveDtoBaseData.getData().getLiveProgramImg())) {
                                ImageUtils.showImage(liveDtoBaseData.getData().getLiveProgramImg(), ImageUtils.getCutBigImage(), acrImg);
                            } else {
                                ImageUtils.showImage(liveDtoBaseData.getData().getChannelLogo(), ImageUtils.getCutBigImage(), acrImg);
                            }

                            acrtext1.setText("正在播放");
                            acrtext2.setText("");
                            if (!TextUtils.isEmpty(liveDtoBaseData.getData().getLiveProgramName())) {
                                acrtext3.setText("《" + liveDtoBaseData.getData().getLiveProgramName() + "》");
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.shortTip("未识别出节目");
                    }
                });
    }

    /**
     * 音量变化
     *
     * @param volume
     */
    @Override
    public void onVolumeChanged(double volume) {
        // Seconds since start() using whole-number division, e.g. 7500 ms gives 7.
        long time = (System.currentTimeMillis() - startTime) / 1000;


    }

    @Override
    protected void onDestroy() {
        // Clean-up covers the RxBus subscription, the client and both timers, so no callback or
        // timer tick reaches a destroyed activity.
        super.onDestroy();

        RxBus.getInstance().unSubscribe(this);

        //关闭acrcloud的声音识别客户端
        if (this.mClient != null) {
            // release frees the client; initState is cleared and mClient set to null so start,
            // stop and cancel skip it.
            this.mClient.release();
            this.initState = false;
            this.mClient = null;
        }

        //关闭自动识别
        if (timer != null && task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }

        if (timer2 != null && timerTask2 != null) {
            timer2.cancel();
            timerTask2.cancel();
            timer2 = null;
            timerTask2 = null;
        }
    }


}
