/*
 * Lets the user publish a short post about a video program. The launching Intent carries a JSON
 * "msg" extra, which is parsed into connectEntity, and that object then drives playback, topic
 * loading and the final createContent request. When from is 3, the page plays a live m3u8 segment,
 * requests an upload token, captures a thumbnail frame and uploads it so that the returned key can
 * serve as the cover. For any other source, it sends the program's fields to synicPrograme, plays
 * the program URL and loads topics into the tag layout. The title-bar button validates the
 * selected topic and the text, then calls publish, and flag blocks overlapping requests.
 */
package com.bramerix.cbn4android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ConnectEntity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.SynicData;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.UpLoadImageDto;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.Constants;
import com.bramerix.cbn4android.utils.VideoCaptureHelper;
import com.bramerix.cbn4android.view.TitleView;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PublishActivity extends UMBaseActivity {
    private TitleView publisTop;
    private TagFlowLayout pbTagLayout;
    private NiceVideoPlayer publish_video_player;
    private TxVideoPlayerController txVideoPlayerController;
    private EditText etContent;
    private TextView pEtNum;
    /**
     * True while no publish request is pending; the title-bar listener reads it and publish's
     * callbacks reset it.
     */
    private boolean flag = true;
    private String msg;
    /**
     * Null when the extra is missing or does not parse; nearly every method reads getData() from
     * it without a null check, so they rely on onCreate having set it.
     */
    private ConnectEntity connectEntity;
    private TagAdapter<TopicDetailDto> tagAdapter;
    /**
     * Holds the topics from the latest non-empty getTopicList response; the tag layout's selected
     * positions are indexes into this list, so it must match the adapter on screen.
     */
    private List<TopicDetailDto> tagList;
    /**
     * Stays null until the thumbnail upload succeeds; getUpImg prefers it only when from is 3.
     */
    private String upLoadimgUrl;
    /**
     * Holds the ts segment name for live sources and is empty otherwise; a live publish is refused
     * while it is empty.
     */
    private String m3u8Line = "";
    /**
     * Sent as-is to createContent: 2 for the live path (from 3) and 0 for every other source.
     */
    private int publishFlag = 0;
    /**
     * Used by doGet for both the connect and read timeouts, giving 5 * 1000 = 5000 ms each.
     */
    private static final int TIMEOUT_IN_MILLIS = 5 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initViews();

        // Without a msg extra, connectEntity stays null, so nothing plays and the publish button
        // does nothing; the 60-second tip below still appears.
        msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            connectEntity = GsonUtil.fromJson(msg, ConnectEntity.class);
            if (connectEntity != null) {
                // For the live path, the token request starts before getLiveSource, because the
                // capture callback later uploads using whatever token AppSharePreferences holds.
                if (connectEntity.getData().getFrom() == 3) {
                    qiNiuToken();
                    publishFlag = 2;
                    m3u8Line = connectEntity.getData().getTsNowName();
                    getLiveSource();
                    getTopic();
                } else {
                    publishFlag = 0;
                    if ("http://api.v2.video.example/".contains("api.v1.video.example")) {
                        getTopic();
                    } else {
                        synicProgramId(connectEntity);
                    }
                    String url = ImageUtils.getUrl(connectEntity.getData().getProgramUrl());
                    publish_video_player.setUp(url, null);
                    // curTime arrives as text and is scaled by 1000 for start(): "12.5" becomes
                    // 12500. Text that is not a number makes Float.valueOf throw
                    // NumberFormatException.
                    long cruTime = (long) (Float.valueOf(connectEntity.getData().getCurTime()).floatValue() * 1000);
                    playVideo(cruTime);
                }

                // The cover comes from getImg: the broad image, else the tall image, else an empty
                // string.
                ImageUtils.showImage(getImg(), ImageUtils.getContentBigImage(), txVideoPlayerController.imageView());

                if (!TextUtils.isEmpty(connectEntity.getData().getProgramName())) {
                    txVideoPlayerController.setTitle(connectEntity.getData().getProgramName());
                }
            }
        }

        // Shown on every creation, whether or not a msg extra was parsed.
        TipToast.shortTip("将为你截取60秒的视频");

    }

    /**
     * Picks the topic search term: keywords if set, otherwise the program name, otherwise the
     * literal "Keywords". With empty keywords and the name "News", the call is getTopicList(id,
     * "News").
     */
    private void getTopic() {
        if (!TextUtils.isEmpty(connectEntity.getData().getKeywords())) {
            getTopicList(connectEntity.getData().getProgramId(), connectEntity.getData().getKeywords());
        } else if (!TextUtils.isEmpty(connectEntity.getData().getProgramName())) {
            getTopicList(connectEntity.getData().getProgramId(), connectEntity.getData().getProgramName());
        } else {
            getTopicList(connectEntity.getData().getProgramId(), "Keywords");
        }
    }

    /**
     * Starts playback 800 ms later on the thread that created the Handler. Start is skipped when
     * the player is gone or no longer idle, so a player that has already started is not restarted.
     */
    private void playVideo(final long cruTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (publish_video_player != null && publish_video_player.isIdle()) {
                    publish_video_player.start(cruTime);
                }
            }
        }, 800);
    }

    /**
     * On success the token is stored in AppSharePreferences for upLoadImage; errors are ignored,
     * so any previously saved token stays in use.
     */
    private void qiNiuToken() {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUpTokenDto()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                    @Override
                    public void onSuccess(BaseData<UpTokenDto> upTokenDtoBaseData) {
                        AppSharePreferences.saveQiNiuToken(upTokenDtoBaseData.getData().getUpToken());
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    /**
     * Uploads the captured frame file at Constants.VIDEO_FRIST with the saved token. The file must
     * already have been written by the capture in getLiveSource.
     */
    private void upLoadImage() {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(Constants.VIDEO_FRIST, null, AppSharePreferences.getQiNiuToken(), new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload or a response that does not parse leaves upLoadimgUrl unchanged,
                // so getUpImg falls back to the entity's images.
                if (info.isOK()) {
                    UpLoadImageDto uploadImageDto = GsonUtil.fromJson(response.toString(), UpLoadImageDto.class);
                    if (uploadImageDto != null) {
                        upLoadimgUrl = uploadImageDto.getData().getKey();
                        Log.i("qiniu", "Upload Success>>>>>>>>" + uploadImageDto.getData().getKey());
                    }
                }
            }
        }, null);
    }


    private void initViews() {
        publisTop = (TitleView) findViewById(R.id.publisTop);
        publisTop.setTitleText("发布");
        publisTop.setTopTopRightImg(R.mipmap.icon_publish);
        pbTagLayout = (TagFlowLayout) findViewById(R.id.pbTagLayout);
        publish_video_player = (NiceVideoPlayer) findViewById(R.id.publish_video_player);
        //动态设置视频播放区域的高度
        ViewGroup.LayoutParams layoutParams = publish_video_player.getLayoutParams();
        // Keeps a 16:9 player: with a width of 1080, the integer arithmetic 1080 * 9 / 16 gives
        // 607.
        layoutParams.height = MainApplication.getScreenWidth() * 9 / 16;
        publish_video_player.setLayoutParams(layoutParams);
        txVideoPlayerController = new TxVideoPlayerController(this, null, 2, 1, null, 0, true);
        publish_video_player.setController(txVideoPlayerController);
        etContent = (EditText) findViewById(R.id.etContent);
        pEtNum = (TextView) findViewById(R.id.pEtNum);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the whole text's length, counted in UTF-16 chars, every time the text
                // changes.
                String content = etContent.getText().toString();
                pEtNum.setText(content.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Checks run in order: a publish not already pending, a parsed entity, at least one
        // selected topic, non-empty text, and, for live sources, a segment name. Only when all
        // pass is the request sent.
        publisTop.setTopRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    if (connectEntity != null) {
                        Set<Integer> tagListSet = pbTagLayout.getSelectedList();
                        if (tagListSet != null) {
                            // Happens when the topic list never loaded, because getTopicList
                            // preselects position 0 whenever it fills the layout.
                            if (tagListSet.size() == 0) {
                                TipToast.shortTip("请添加话题");
                            } else {
                                String contentText = etContent.getText().toString();
                                if (TextUtils.isEmpty(contentText)) {
                                    TipToast.shortTip("请添加说明");
                                } else {
                                    if (connectEntity != null && connectEntity.getData().getFrom() == 3) {
                                        // A live post has nothing to reference without the segment
                                        // name, so it is refused before flag is cleared, leaving
                                        // the button usable.
                                        if (TextUtils.isEmpty(m3u8Line)) {
                                            TipToast.shortTip("发布失败");
                                            return;
                                        }
                                    }
                                    // the last selected tag is used
                                    int i = 0;
                                    for (Integer tagnum : tagListSet) {
                                        i = tagnum;
                                    }
                                    // A non-empty selection implies an adapter was set, which in
                                    // turn means tagList was assigned, so tagList is not null
                                    // here.
                                    TopicDetailDto topicDetailDto = tagList.get(i);
                                    // flag stays false while a publish request is in flight and is
                                    // set back to true when publish's callbacks run, so repeat taps
                                    // meanwhile only show the "publishing" tip.
                                    flag = false;
                                    publish(topicDetailDto.getTopicId(), topicDetailDto.getTitle(), contentText);
                                }
                            }
                        }
                    }
                } else {
                    TipToast.shortTip("正在发布");
                }


            }
        });
    }

    /**
     * Sends the program's metadata and replaces the local programId with the one returned, so
     * later topic lookups and publish use the server's id. Topics are fetched only when keywords
     * exist, so without keywords no tags appear and publish stops at the "add a topic" tip. Errors
     * are ignored.
     */
    private void synicProgramId(ConnectEntity connectEntity) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .synicPrograme(connectEntity.getData().getFrom() + "",
                        connectEntity.getData().getProgramId(),
                        connectEntity.getData().getProgramName(),
                        connectEntity.getData().getKeywords(),
                        connectEntity.getData().getImgTall(),
                        connectEntity.getData().getImgTall(),
                        connectEntity.getData().getProgramUrl(),
                        connectEntity.getData().getDirectors(),
                        connectEntity.getData().getScriptwriter(),
                        connectEntity.getData().getActors(),
                        connectEntity.getData().getArea(),
                        connectEntity.getData().getType(),
                        connectEntity.getData().getPublishAt(),
                        connectEntity.getData().getIntroduction())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SynicData>() {
                    @Override
                    public void onSuccess(BaseData<SynicData> synicDataBaseData) {
                        connectEntity.getData().setProgramId(synicDataBaseData.getData().getProgramId());
                        if (!TextUtils.isEmpty(connectEntity.getData().getKeywords())) {
                            getTopicList(synicDataBaseData.getData().getProgramId(), connectEntity.getData().getKeywords());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Each successful response with topics replaces tagList and the adapter and preselects position 0, so one
     * topic is already chosen when the user taps publish.
     */
    private void getTopicList(String programId, String keywork) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getMovieTopicList(programId, keywork)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<TopicDetailDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<TopicDetailDto>> listBaseData) {
                        // An empty or missing list returns early, so an earlier topic list and its
                        // selection stay on screen.
                        List<TopicDetailDto> data = listBaseData.getData();
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        tagList = data;
                        tagAdapter = new TagAdapter<TopicDetailDto>(tagList) {
                            @Override
                            public View getView(FlowLayout parent, int position, TopicDetailDto topicDetailDto) {
                                // Each topic becomes a TextView inflated from topic_tag_adapter,
                                // showing the topic's title.
                                TextView tv = (TextView) LayoutInflater.from(PublishActivity.this).inflate(R.layout.topic_tag_adapter,
                                        pbTagLayout, false);
                                tv.setText(topicDetailDto.getTitle());
                                return tv;
                            }
                        };
                        pbTagLayout.setAdapter(tagAdapter);
                        // Both this call and setSelectedList mark position 0, so the first topic
                        // starts selected.
                        tagAdapter.setSelected(0, tagList.get(0));
                        int[] tagInt = {0};
                        tagAdapter.setSelectedList(tagInt);
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // The tip shows on any failure, but an earlier list stays in place.
                        TipToast.shortTip("获取话题失败");
                    }
                });
    }

    /**
     * Combines the chosen topic and the description with the program fields, the cover from
     * getUpImg, an empty string, publishFlag and m3u8Line into one createContent request.
     */
    private void publish(String topicId, String title, String contentDesci) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .createContent(
                        topicId,
                        title,
                        connectEntity.getData().getProgramId(),
                        connectEntity.getData().getProgramName(),
                        connectEntity.getData().getProgramUrl(),
                        connectEntity.getData().getCurTime(),
                        connectEntity.getData().getVideoTime(),
                        getUpImg(),
                        contentDesci,
                        "",
                        publishFlag,
                        m3u8Line)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> contentDtoBaseData) {
                        // Status 0 returns result code 3 with an empty "shareMsg" extra and closes
                        // the page. Status 1120 shows the server's message and keeps the page
                        // open. Any other status only allows another attempt.
                        flag = true;
                        if (contentDtoBaseData.getStatusCode() == 0) {
                            //发布成功
                            Intent intent = new Intent();
                            intent.putExtra("shareMsg", "");
                            setResult(3, intent);
                            finish();
                            flag = true;
                        } else if (contentDtoBaseData.getStatusCode() == 1120) {
                            TipToast.shortTip(contentDtoBaseData.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A network failure shows the failure tip and closes the page without
                        // setting a result.
                        TipToast.shortTip("发布失败");
                        finish();
                        flag = true;
                    }
                });
    }

    private void getLiveSource() {
        // Only the program URL is percent-encoded; the ts name is appended raw. A null program URL
        // makes encodeParam return null, which concatenates as the text "null".
        String url = "http://api.v2.video.example/source.m3u8?url=" + encodeParam(connectEntity.getData().getProgramUrl()) + "&f_ts=" + connectEntity.getData().getTsNowName();
        publish_video_player.setUp(url, null);
        // Live playback starts from position 0, unlike the program path, which starts at curTime.
        playVideo(0);
        try {
            // Grabs one 320x180 frame into Constants.VIDEO_FRIST; only onSuccess acts, starting
            // upLoadImage so the frame can become the cover.
            VideoCaptureHelper.getInstance(this).getThumb(url, Constants.VIDEO_FRIST, 320, 180, 0, 0, 0f, new VideoCaptureHelper.CaptureProgressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(String progress) {

                }

                @Override
                public void onSuccess(String imagePath) {
                    Log.e("m3u8>>>>>>>>>>>>>>", "success");
                    upLoadImage();
                }

                @Override
                public void onFailure(String message) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (IOException e) {
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null input and otherwise the UTF-8 form encoding: "a b&c" becomes
     * "a+b%26c". The catch returns the raw value, though UTF-8 is always supported by Java.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Returns the response body for a 200 status and null for any other status or exception. The
     * non-200 RuntimeException is thrown inside the try, so it is caught and printed here.
     */
    private String doGet(String urlStr) {
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIMEOUT_IN_MILLIS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                // Copies the body in 128-byte chunks until read returns -1; toString then decodes
                // the bytes with the platform's default charset.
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
     * Used for the player's preview image: the broad image wins, then the tall image, and an empty
     * string means neither is set.
     */
    public String getImg() {
        if (!TextUtils.isEmpty(connectEntity.getData().getImgBroad())) {
            return connectEntity.getData().getImgBroad();
        } else if (!TextUtils.isEmpty(connectEntity.getData().getImgTall())) {
            return connectEntity.getData().getImgTall();
        } else
            return "";
    }

    /**
     * Chooses the cover sent with publish. For live sources (from 3), the uploaded frame key comes
     * first, then the broad image, then the tall image. Every other source uses only the broad
     * image, then the tall image. Example: from 3 with no upload and only a tall image returns the
     * tall image.
     */
    public String getUpImg() {
        if (connectEntity.getData().getFrom() == 3) {
            if (!TextUtils.isEmpty(upLoadimgUrl)) {
                return upLoadimgUrl;
            } else if (!TextUtils.isEmpty(connectEntity.getData().getImgBroad())) {
                return connectEntity.getData().getImgBroad();
            } else if (!TextUtils.isEmpty(connectEntity.getData().getImgTall())) {
                return connectEntity.getData().getImgTall();
            } else
                return "";
        } else {
            if (!TextUtils.isEmpty(connectEntity.getData().getImgBroad())) {
                return connectEntity.getData().getImgBroad();
            } else if (!TextUtils.isEmpty(connectEntity.getData().getImgTall())) {
                return connectEntity.getData().getImgTall();
            } else
                return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player whenever the page leaves the foreground, so playback does not
        // continue behind other screens.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled the back press, the activity stays open;
        // otherwise the normal back behavior closes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        // The page name returned to UMBaseActivity.
        return "发布界面";
    }

    @Override
    protected String getPageNumberName() {
        // The page number returned to UMBaseActivity, given as the string "10".
        return "10";
    }
}
