/*
 * Screen where the user writes a short post about either a live channel program or an on-demand
 * clip and publishes it together with a cover image. One of the two static jump methods fills the
 * intent extras, and playType then decides which fields are read and which create call is used.
 * onCreate builds a 16:9 player and loads keyword tags and hot-topic tags over the network.
 * Publishing is a chain of steps: onClick checks the text and gathers topicId and keywords, a
 * worker thread downloads the cover into imgByte, handler message 5 calls upLoadeImg on the main
 * thread, and that uploads the bytes before posting the content. The progress dialog and the
 * publish button's clickable flag are shared across these steps, and each failure path restores
 * them.
 */
package com.bramerix.cbn4android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.activity.fu_neng.SearchTopicActivity;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.KeyWordDto;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.UpLoadImageDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.NoDoubleClickUtils;
import com.bramerix.cbn4android.utils.TagUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.player.TxVideoPlayerController;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 发布
 * 直播或点播 发布页
 */

public class LivePublishActivity extends UMBaseActivity implements View.OnClickListener {
    /**
     * Acts as the publish button. It is made unclickable while a publish is in progress and made
     * clickable again on every failure or status outcome.
     */
    private LinearLayout live_Publish_linear;
    private RelativeLayout livepublish_video_player_linear;
    private ImageView topBack;
    private TextView livePublish;
    private NiceVideoPlayer livepublish_video_player;
    private LinearLayout pLiveFormLinear;
    private TextView pProgramFrom, pProgramName;
    private TxVideoPlayerController controller;
    /**
     * Both values come from the extras in either mode. imgUrl is shown as the player placeholder
     * and is also the source the cover bytes are downloaded from.
     */
    private String liveUrl, imgUrl;
    private EditText etContent;
    private TextView pEtNum;
    private TagFlowLayout newTagLayout;
    private TagAdapter<KeyWordDto> keyWordsAdapter;
    /**
     * Filled by getKeyWordList. Every word in it is sent with the post, whether or not it is
     * selected in newTagLayout.
     */
    private List<KeyWordDto> keyWordList;
    private TagAdapter<TopicDetailDto> tagAdapter;         // 热门话题 adapter
    private List<TopicDetailDto> tagList;                  // 热门话题源
    private TagFlowLayout liveTagLayout;
    private LinearLayout liveSearch;
    /**
     * Only the live branch of initViews assigns this. The on-demand branch passes liveUrl straight
     * to the player.
     */
    private String playUrl;
    private String sTitle;
    /**
     * Live-mode values. They default to 0 when the extra is missing and are sent to the server as
     * decimal strings.
     */
    private int chanlId, liveProgramId;
    private String liveProgramName, chanlName;

    /**
     * 点播部分
     */
    private String programNames;
    private String programId;
    private String sourceId;
    /**
     * On-demand clip bounds. They default to 0 when absent and are converted to strings for
     * createDemandConetnt.
     */
    private int startTime;
    private int endTime;
    /**
     * 区分是点播页面还是直播页面
     * 1 为直播页面
     * 2 为点播页面
     */
    private int playType;

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the activity, the
     * main thread. Messages sent from the download thread are therefore handled where views and
     * dialogs may be touched. The same handler is also passed to the player controller.
     */
    public Handler myHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // What 4 means is not defined in this class; receiving it hides the program source
                // row.
                case 4:
                    // 隐藏节目来源栏
                    pLiveFormLinear.setVisibility(View.GONE);
                    break;
                // Relies on the fields imgByte, topicId and stringList, which onClick sets before
                // it starts the download thread.
                case 5:
                    // 封面图片已下载，开始上传
                    if (imgByte != null) {
                        upLoadeImg(imgByte, topicId, stringList);
                    }
                    break;
            }
        }
    };
    private long cruTime;

    /**
     * The order of these calls matters. initViews branches on playType, so getIntents must run
     * first. The two requests add to keyWordList and tagList, which initViews creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_publish);
        getIntents();
        initViews();
        getKeyWordList();
        getTopicListTag();
        // Cannot be cancelled by the user. It is only closed from the upload callback or when the
        // cover download fails.
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(false);
        pdialog.setMessage("正在发布");

    }

    /**
     * If the intent is null, playType stays 0, and initViews then takes its on-demand branch with
     * null values.
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        playType = intent.getIntExtra("playType", 0);
        liveUrl = intent.getStringExtra("liveUrl");
        imgUrl = intent.getStringExtra("imgUrl");
        // Only modes 1 and 2 read their own extras. Any other value leaves both sets of fields at
        // their defaults.
        if (playType == 1) {
            sTitle = intent.getStringExtra("sTitle");
            chanlId = intent.getIntExtra("chanlId", 0);
            liveProgramId = intent.getIntExtra("liveProgramId", 0);
            liveProgramName = intent.getStringExtra("liveProgramName");
            chanlName = intent.getStringExtra("chanlName");
        } else if (playType == 2) {
            programNames = intent.getStringExtra("programNames");
            programId = intent.getStringExtra("programId");
            sourceId = intent.getStringExtra("sourceId");
            startTime = intent.getIntExtra("startTime", 0);
            endTime = intent.getIntExtra("endTime", 0);
        }
    }


    /**
     * Binds the views, sizes the player, and sets the title, placeholder, play URL and source text
     * by mode. It also attaches the character counter and creates the empty tag lists.
     */
    private void initViews() {
        topBack = (ImageView) findViewById(R.id.topBack);
        topBack.setOnClickListener(this);
        livePublish = (TextView) findViewById(R.id.live_Publish);
        live_Publish_linear = (LinearLayout) findViewById(R.id.live_Publish_linear);
        live_Publish_linear.setOnClickListener(this);
        //播放器
        livepublish_video_player_linear = (RelativeLayout) findViewById(R.id.livepublish_video_player_linear);
        ViewGroup.LayoutParams layoutParams = livepublish_video_player_linear.getLayoutParams();
        // Sets the height to screen width times 9/16 using integer math. For a width of 1080,
        // 9720/16 truncates to 607.
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        livepublish_video_player_linear.setLayoutParams(layoutParams);

        livepublish_video_player = (NiceVideoPlayer) findViewById(R.id.livepublish_video_player);
        livepublish_video_player.setPlayerType(NiceVideoPlayer.TYPE_IJK);

        // The player view gets the same computed height, so it fills its container.
        ViewGroup.LayoutParams layoutParams1 = livepublish_video_player.getLayoutParams();
        layoutParams1.height = MainApplication.getScreenWidth() * 9 / 16;
        livepublish_video_player.setLayoutParams(layoutParams1);

        controller = new TxVideoPlayerController(this, null, 4,
                1, this.myHandle, 0, true);
        controller.isShowPlayTv(false);
        livepublish_video_player.setController(controller);

        pLiveFormLinear = (LinearLayout) findViewById(R.id.pLiveFormLinear);
        pProgramFrom = (TextView) findViewById(R.id.pProgramFrom);
        pProgramName = (TextView) findViewById(R.id.pProgramName);

        //直播和点播页面的标记
        if (playType == 1) {
            controller.setTitle(sTitle);
            // 指定占位图
            ImageUtils.showNomerImage(imgUrl, controller.imageView(), 0);
            playUrl = liveUrl;
            livepublish_video_player.setUp(playUrl, null);
            pProgramFrom.setText("来自《" + liveProgramName + "》");
            pProgramName.setText(sTitle + "  ");
        } else {
            controller.setTitle(programNames);
            // 指定占位图
            ImageUtils.showNomerImage(imgUrl, controller.imageView(), 0);
            // In on-demand mode the URL is passed through ImageUtils.getUrl before playback. The
            // live branch uses it unchanged.
            livepublish_video_player.setUp(ImageUtils.getUrl(liveUrl), null);
            pProgramFrom.setText("来自《" + programNames + "》");
        }
        etContent = (EditText) findViewById(R.id.etContent);
        pEtNum = (TextView) findViewById(R.id.pEtNum);
        // Only onTextChanged does work. It updates the character count and switches the publish
        // label between grey (empty) and red (any text).
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the editor's current text rather than the callback's s argument. Both hold
                // the same content at this point.
                String content = etContent.getText().toString();
                pEtNum.setText(content.length() + "");
                if (content.length() == 0) {
                    livePublish.setTextColor(getResources().getColor(R.color.color_666666));
                } else
                    livePublish.setTextColor(getResources().getColor(R.color.color_cc1042));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newTagLayout = (TagFlowLayout) findViewById(R.id.newTagLayout);
        keyWordList = new ArrayList<>();
        // 热门话题
        liveTagLayout = (TagFlowLayout) findViewById(R.id.liveTagLayout);
        tagList = new ArrayList<>();
        //搜索
        liveSearch = (LinearLayout) findViewById(R.id.liveSearch);
        liveSearch.setOnClickListener(this);
    }

    /**
     * Requests keyword tags with the arguments (0, 3). On success it replaces keyWordList and
     * builds a fresh adapter for newTagLayout.
     */
    private void getKeyWordList() {
        RetrofitManager.getInstance().createReq(HttpService.class).getKeyWordsList(0, 3)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<KeyWordDto>>() {


                    @Override
                    public void onSuccess(BaseData<List<KeyWordDto>> baseData) {
                        keyWordList.clear();
                        List<KeyWordDto> source = baseData.getData();
                        keyWordList.addAll(source);

                        keyWordsAdapter = new TagAdapter<KeyWordDto>(keyWordList) {
                            @Override
                            public View getView(FlowLayout parent, int position, KeyWordDto keyWordDto) {
                                TextView tv = (TextView) LayoutInflater.from(LivePublishActivity.this).inflate(R.layout.topic_tag_adapter_1, liveTagLayout, false);
                                tv.setText(keyWordDto.getWords());
                                return tv;
                            }
                        };
                        newTagLayout.setAdapter(keyWordsAdapter);

                    }

                    // Errors are ignored. keyWordList then stays empty, and an empty keyword
                    // string is sent when publishing.
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Requests hot topics with the arguments (0, 8). The list shown is capped at eight: if 12 come
     * back, only indices 0 to 7 are kept.
     */
    private void getTopicListTag() {
        RetrofitManager.getInstance().createReq(HttpService.class).getHotDiscussList(0, 8)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<TopicDetailDto>>() {


                    @Override
                    public void onSuccess(BaseData<List<TopicDetailDto>> baseData) {
                        tagList.clear();
                        if (baseData.getData().size() > 8) {
                            // subList returns a view, and addAll copies its elements into tagList.
                            List<TopicDetailDto> source = baseData.getData().subList(0, 8);
                            tagList.addAll(source);
                        } else {
                            List<TopicDetailDto> source = baseData.getData();
                            tagList.addAll(source);
                        }

                        tagAdapter = new TagAdapter<TopicDetailDto>(tagList) {
                            @Override
                            public View getView(FlowLayout parent, int position, TopicDetailDto topicTag) {
                                TextView tv = (TextView) LayoutInflater.from(LivePublishActivity.this).inflate(R.layout.topic_tag_adapter, liveTagLayout, false);
                                // Each topic title is shown with a leading "#".
                                tv.setText("#" + topicTag.getTitle());
                                return tv;
                            }
                        };
                        liveTagLayout.setAdapter(tagAdapter);
                    }

                    // On failure tagList stays empty. onActivityResult then drops any topic picked
                    // through search, and no topic can be selected.
                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 直播页面跳转到发布页面
     *
     * @param cxt        上下文对象
     * @param playUrl    播放地址
     * @param imgUrl     图片
     * @param sTitle     标题
     * @param chanlId    频道号
     * @param programId  节目单编号
     * @param channlName 节目单名称
     * @param chanlName  频道名称
     * @param type       跳转时区直播和点播页面的标示
     */
    public static void jumpLivePublishActivity(
            Context cxt, String playUrl,
            String imgUrl, String sTitle, int chanlId,
            int programId, String channlName, String chanlName, int type) {
        // Opens the screen in live mode. Note the renamed keys: programId is stored as
        // liveProgramId, and channlName as liveProgramName. The callers' type argument becomes
        // playType and must be 1 for the live fields to be read.
        Intent intent = new Intent(cxt, LivePublishActivity.class);
        intent.putExtra("liveUrl", playUrl);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("sTitle", sTitle);
        intent.putExtra("chanlId", chanlId);
        intent.putExtra("liveProgramId", programId);
        intent.putExtra("liveProgramName", channlName);
        intent.putExtra("chanlName", chanlName);
        intent.putExtra("playType", type);
        cxt.startActivity(intent);
    }

    /**
     * 点播页面跳转到发布页面
     *
     * @param cxt          上下文对象
     * @param playUrl      播放地址
     * @param imgUrl       图片
     * @param programNames 节目名称
     * @param programId    节目编号
     * @param sourceId     sourceId
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param type         跳转时区直播和点播页面的标示
     */
    public static void jumpDemanPublishActivity(
            Context cxt, String playUrl,
            String imgUrl, String programNames, String programId,
            String sourceId, int startTime, int endTime, int type) {
        // Opens the screen in on-demand mode. The sTitle and channel extras are not set. type must
        // be 2 for getIntents to read these fields.
        Intent intent = new Intent(cxt, LivePublishActivity.class);
        intent.putExtra("liveUrl", playUrl);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("playType", type);
        intent.putExtra("programNames", programNames);
        intent.putExtra("programId", programId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        cxt.startActivity(intent);
    }

    /**
     * Both page-name hooks return an empty string for this screen.
     */
    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player held by NiceVideoPlayerManager whenever the screen stops
        // being visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first. If it consumes it, the activity is not
        // finished.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Request code 3 is the topic search started from liveSearch in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    // If hot topics never loaded, the search result is dropped. This also means
                    // tagAdapter is not null below, because both are set in the same success
                    // callback.
                    if(tagList == null || tagList.size() == 0 || data == null){
                        return;
                    }
                    // 去掉最后一个热门话题，把搜索到的话题放在最前
                    TopicDetailDto searchTopicDetailDto = (TopicDetailDto)data.getSerializableExtra("topic");
                    // Keeps the list length the same. With 8 topics, the 8th is removed and the
                    // searched one is inserted at index 0, so there are still 8.
                    tagList.remove(tagList.size()-1);
                    tagList.add(0,searchTopicDetailDto);
                    tagAdapter.notifyDataChanged();
                }

                break;
        }
    }

    /**
     * Handles back, topic search, and publish. Publish runs the validation and then starts the
     * cover download that begins the upload chain.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.liveSearch:
                Intent intent = new Intent(LivePublishActivity.this, SearchTopicActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.live_Publish_linear:
                // Taps that come too quickly after the previous one are ignored, so one tap does
                // not start two publishes.
                if (NoDoubleClickUtils.isFastDoubleClick2())
                    return;
                // Text that is only whitespace counts as empty after trim, so nothing is
                // published.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    TipToast.longTip("请输入标题");
                    live_Publish_linear.setClickable(true);
                    return;
                }
                //点击发布后
                live_Publish_linear.setClickable(false);
                // The dialog cannot be cancelled. It stays up until the upload callback or
                // onCoverDownloadFailed dismisses it.
                pdialog.show();
                // These are positions in the flow layout, and they are used directly as indices
                // into tagList.
                Set<Integer> selectedList = liveTagLayout.getSelectedList();
                int position = 0;
                topicId = "";
                if (selectedList != null && selectedList.size() != 0) {
                    for (Integer mPosition :
                            selectedList) {
                        position = mPosition;
                    }
                    // When nothing is selected, topicId is sent as "". With several selections,
                    // the position the set iterates to last wins.
                    topicId = tagList.get(position).getTopicId();
                }

                // A new list is built on every publish from the text of all loaded keywords. For
                // keywords A, B, C it holds [A, B, C].
                stringList = new ArrayList<String>();
                for (int i = 0; i < keyWordList.size(); i++) {
                    String name = keyWordList.get(i).getWords();
                    stringList.add(name);
                }

                // Glide's get() blocks until the bitmap is ready, so the download runs on its own
                // thread rather than the main one.
                new Thread(new Runnable() {
                    @Override
                    public void run() {//下载图片
                        try {
                            // Requests the bitmap at a 640x360 target size from imgUrl.
                            Bitmap source = Glide.with(MainApplication.getContext()).asBitmap().load(imgUrl)
                                    .into(640, 360).get();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            source.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            // The bytes are stored in the field, and the handler's case 5 then
                            // hands them to upLoadeImg on the main thread.
                            imgByte = baos.toByteArray();
                            Message msg = new Message();
                            msg.what = 5;
                            myHandle.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            onCoverDownloadFailed();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            onCoverDownloadFailed();
                        }
                    }
                }).start();

                break;
        }


    }

    /**
     * Created in onCreate and shared by onClick, onCoverDownloadFailed and the upload callback.
     */
    protected ProgressDialog pdialog;
    /**
     * Holds the encoded cover from the most recent download. It is only read by the handler when
     * it is not null.
     */
    byte[] imgByte;
    /**
     * Keyword strings captured at publish time and passed on to the create request.
     */
    List<String> stringList;
    /**
     * Reset to "" on every publish, and set only when a hot topic is selected.
     */
    String topicId="";

    /**
     * Called from the download thread. It posts to the main-thread handler because the toast, the
     * button and the dialog must be touched on the UI thread.
     */
    private void onCoverDownloadFailed() {
        myHandle.post(new Runnable() {
            @Override
            public void run() {
                TipToast.shortTip("发布失败");
                live_Publish_linear.setClickable(true);
                pdialog.dismiss();
            }
        });
    }

    /**
     * 根据上传图片的key 上传数据
     */
    private void upLoadeImg(final byte[] imgByte, final String topicId, final List<String> stringList) {
        // Uploads the cover bytes with the stored upload token and no key, so the service assigns
        // the key. The key from the response is then sent with the content request that matches
        // playType.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(imgByte, null, AppSharePreferences.getQiNiuToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only a successful upload goes on to create content. Any other response restores
                // the button and closes the dialog.
                if (info.isOK()) {
                    // The raw JSON response is parsed into UpLoadImageDto to read the key of the
                    // stored image.
                    UpLoadImageDto upLoadImageDto = GsonUtil.fromJson(response.toString(), UpLoadImageDto.class);
                    if (upLoadImageDto != null) {
                        // 上传后得到的图片 key
                        String imageKey = upLoadImageDto.getData().getKey();
                        if (playType == 1) {
                            // Live content carries the program id and name, channel id and name,
                            // the stream URL, the trimmed text, the image key, the topic, and the
                            // keywords joined by TagUtils.
                            RetrofitManager.getInstance().createReq(HttpService.class).createLiveContent(
                                    "demo", liveProgramId + "", liveProgramName, chanlId + "",
                                    liveUrl,
                                    etContent.getText().toString().trim(), imageKey, topicId, TagUtils.listToString(stringList),
                                    chanlName)
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpResultSubscriber<ContentDto>() {
                                        @Override
                                        public void onSuccess(BaseData<ContentDto> baseData) {
                                            // Status 0 means the post was created. 1120 shows the
                                            // server's own message, and any other status shows a
                                            // generic failure. Each case makes the button
                                            // clickable again.
                                            if (baseData.getStatusCode() == 0) {
                                                live_Publish_linear.setClickable(true);
                                                TipToast.shortTip("发布成功");
                                                Intent mIntent = new Intent();
                                                // The saved join type picks the screen to return to.
                                                // Values 1, 2 and 3 map to AcrCloudActivity,
                                                // LiveActivity and MainActivity.
                                                if (AppSharePreferences.getJoinType() == 1) {
                                                    mIntent.setClass(LivePublishActivity.this, AcrCloudActivity.class);
                                                }else if(AppSharePreferences.getJoinType() == 2){
                                                    mIntent.setClass(LivePublishActivity.this, LiveActivity.class);
                                                }else if(AppSharePreferences.getJoinType() == 3){
                                                    mIntent.setClass(LivePublishActivity.this, MainActivity.class);
                                                }
                                                // CLEAR_TOP together with SINGLE_TOP brings an
                                                // existing instance of the target back to the top,
                                                // closing the screens above it instead of stacking a
                                                // new copy.
                                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(mIntent);
                                                finish();


                                            } else if (baseData.getStatusCode() == 1120) {
                                                live_Publish_linear.setClickable(true);
                                                TipToast.shortTip(baseData.getMessage());
                                            } else {
                                                TipToast.shortTip("发布失败");
                                                live_Publish_linear.setClickable(true);
                                            }

                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {
                                            TipToast.shortTip("发布失败");
                                            live_Publish_linear.setClickable(true);
                                        }
                                    });
                        } else if (playType == 2) {

                            // On-demand content also sends the current time in whole seconds as a
                            // string. For example, 1234567 ms gives 1234567 / 1000 = 1234, sent as
                            // "1234".
                            RetrofitManager.getInstance().createReq(HttpService.class).createDemandConetnt(topicId,
                                    programId, sourceId, liveUrl,
                                    (int) (System.currentTimeMillis() / 1000) + "", startTime + "", endTime + "",
                                    imageKey, 1,
                                    etContent.getText().toString().trim(),
                                    TagUtils.listToString(stringList))
                                    .compose(TransformUtils.<BaseData>defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // Only status 0 counts as success here. There is no
                                            // separate 1120 case as in the live branch.
                                            if (baseData.getStatusCode() == 0) {
                                                live_Publish_linear.setClickable(true);
                                                TipToast.shortTip("发布成功");
                                                Intent mIntent = new Intent();
                                                if (AppSharePreferences.getJoinType() == 1) {
                                                    mIntent.setClass(LivePublishActivity.this, AcrCloudActivity.class);
                                                }else if(AppSharePreferences.getJoinType() == 2){
                                                    mIntent.setClass(LivePublishActivity.this, LiveActivity.class);
                                                }else if(AppSharePreferences.getJoinType() == 3){
                                                    mIntent.setClass(LivePublishActivity.this, MainActivity.class);
                                                }
                                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(mIntent);
                                                finish();


                                            } else {
                                                live_Publish_linear.setClickable(true);
                                                TipToast.shortTip("发布失败");
                                            }
                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {
                                            TipToast.shortTip("发布失败");
                                            live_Publish_linear.setClickable(true);
                                        }


                                    });

                        }
                    }
                    // The dialog is closed as soon as the content request is issued, not when it
                    // finishes. The button stays unclickable until that request's callback runs.
                    pdialog.dismiss();
                } else {
                    // When the upload fails, the button is made clickable again so the user can
                    // retry.
                    live_Publish_linear.setClickable(true);
                    // 上传失败，
                    pdialog.dismiss();
                }

            }
        }, null);


    }
}
