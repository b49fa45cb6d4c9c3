/*
 * Collects a name, a class text and an idea for a clipped video, then publishes the video under a
 * chosen topic. On start it loads categories from the server into the spinner. It shows the
 * selected category's topics as selectable tags in pbTagLayout, and topics picked in
 * SearchTopicActivity can be appended to them. The upload token is fetched only after categories
 * load. Publishing runs in a strict chain: cover upload, then video upload, then the content
 * request. Each step starts from the previous callback, and the callbacks fill imgUrl and
 * videoUrl. Back press asks for confirmation before finishing.
 */
package com.bramerix.cbn4android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.activity.fu_neng.SearchTopicActivity;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.CapTopicDto;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.UpLoadImageDto;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.Constants;
import com.bramerix.cbn4android.utils.ImageCalculateSizeUtils;
import com.bramerix.cbn4android.view.TitleView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Registered as the touch listener of etIdea so the multi-line idea box can scroll inside a
 * scrolling parent.
 */
public class VideoPublishActivity extends AppCompatActivity implements View.OnTouchListener {
    private TitleView videoPublishTop;
    private TagFlowLayout pbTagLayout;
    private EditText etName,etClass,etIdea;
    private TextView tvMore;
    private Button btnPublish;
    private Spinner spinner;
    private SimpleAdapter spinnerAdapter;
    private List<Map<String, String>> spinnerList;
    /**
     * Rebuilt on each category change; onActivityResult later calls it, so it is only non-null
     * after at least one category with a valid position was shown.
     */
    private TagAdapter<TopicDetailDto> tagAdapter;
    /**
     * Holds the topics of the current category plus any added from search; publistContent indexes
     * into it with the tag layout's selected position, so both must stay in the same order.
     */
    private List<TopicDetailDto> tagList;
    protected ProgressDialog pdialog;
    private String videoUrl;
    private String imgUrl;
    /**
     * Category list from the server; spinner position i maps to data.get(i) because getData builds
     * the spinner rows in the same order.
     */
    private List<CapTopicDto> data;
    private long videoTime;
    private Dialog exitPublisDailog;
    private ImageView pImage;
    private TextView exit_publish_cancle; //取消
    private TextView exit_publish_sure; //确定

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_publish);
        // Non-cancelable so the user cannot interact while an upload is running; its message is
        // swapped between the cover and video steps.
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(false);
        pdialog.setMessage("正在上传封面图");
        initViews();
        data = new ArrayList<>();
        tagList = new ArrayList<>();
        spinnerList = new ArrayList<>();
        if (getIntent()!=null){
            // Integer division by 1000 drops the remainder, so an extra of 15500 becomes 15; a
            // missing extra gives 0.
            videoTime = getIntent().getLongExtra("videoTime",0)/1000;
        }
        // The tag list and upload token depend on this request's success.
        getCategory();//请求服务获取分类
        initLister();
        // The cover is decoded with a requested size of 288 by 162 to limit memory; the same file
        // is uploaded later as the cover image.
        pImage.setImageBitmap(ImageCalculateSizeUtils.decodeSampledBitmapFromResource(Constants.BIG_IMG_PATH, 288, 162));
        initPublishEditDialog();
    }

    /**
     * 初始化退出发布对话框
     */
    private void initPublishEditDialog() {
        // Built once here and reused by onBackPressed, which only shows it.
        exitPublisDailog = new Dialog(VideoPublishActivity.this, R.style.DialogTwoItemStyle);
        Window window = exitPublisDailog.getWindow();
        window.setContentView(R.layout.exit_publish_dialog);
        initPublishExitDialog(window);
        exitPublisDailog.getWindow().setGravity(Gravity.CENTER);
        Display m = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = exitPublisDailog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Widens the dialog to the full screen width; the height keeps the layout's value.
        p.width = m.getWidth(); // 宽度设置为屏幕宽度
        exitPublisDailog.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * 初始化发布页退出对话框点击事件
     *
     * @param window
     */
    private void initPublishExitDialog(Window window) {
        exit_publish_sure = (TextView) window
                .findViewById(R.id.publish_exit_sure);
        exit_publish_cancle = (TextView) window
                .findViewById(R.id.publish_exit_cancle);
        exit_publish_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss before finish so the dialog's window is not left attached to a finishing
                // activity.
                exitPublisDailog.dismiss();
                finish();
            }
        });
        exit_publish_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPublisDailog.dismiss();
            }
        });
    }

    private void initLister(){
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every spinner change rebuilds the topic tags for that category and resets
                // selection to its first topic.
                getScreenCapTopic(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoPublishActivity.this, SearchTopicActivity.class);
                // Request code 2 is the one handled in onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and idea are checked after trimming, so whitespace-only input counts as
                // empty. Class text is optional.
                if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(etIdea.getText().toString().trim())) {
                        if (Utils.isNetAvailable()) {
                            upLoadImage();
                        } else {
                            TipToast.longTip("网络不可用");
                        }
                    } else {
                        TipToast.longTip("说说你的想法");
                    }
                } else {
                    TipToast.longTip("请输入名称");
                }
            }
        });
        etIdea.setOnTouchListener(this);
    }

    private void initViews() {
        videoPublishTop = (TitleView) findViewById(R.id.videoPublishTop);
        videoPublishTop.setTitleText("内容发布");
        pbTagLayout = (TagFlowLayout) findViewById(R.id.pbTagLayout);
        etName = (EditText) findViewById(R.id.etName);
        etClass = (EditText) findViewById(R.id.etClass);
        etIdea= (EditText) findViewById(R.id.etIdea);
        tvMore = (TextView) findViewById(R.id.tvMore);
        btnPublish = (Button) findViewById(R.id.btnPublish);
        spinner = (Spinner) findViewById(R.id.spinner);
        pImage = (ImageView) findViewById(R.id.pImage);
    }

    private void qiNiuToken(){
        // Stores the upload token in preferences; upLoadImage and upLoadVideo read it from there
        // rather than from this response.
        RetrofitManager.getInstance().createReq(HttpService.class).getUpTokenDto()
                .compose(TransformUtils.<BaseData<UpTokenDto>>defaultSchedulers()).subscribe(new HttpResultSubscriber<UpTokenDto>() {
            @Override
            public void onSuccess(BaseData<UpTokenDto> data) {
                UpTokenDto upTokenDto = data.getData();
                AppSharePreferences.saveQiNiuToken(upTokenDto.getUpToken());
            }

            @Override
            public void onHttpError(Throwable e) {

            }
        });
    }

    /**
     * A null key is passed, so the stored key is read back from the response body. On failure the
     * dialog closes, a message is shown and the chain stops.
     */
    private void upLoadImage() {
        pdialog.setMessage("正在上传封面图");
        pdialog.show();
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(Constants.BIG_IMG_PATH, null, AppSharePreferences.getQiNiuToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    UpLoadImageDto image = GsonUtil.fromJson(res.toString(), UpLoadImageDto.class);
                    if (image != null) {
                        imgUrl = image.getData().getKey();
                    }
                    Log.i("qiniu", "Upload Success>>>>>>>>" + imgUrl);
                    pdialog.dismiss();
                    // The video upload starts only after the cover succeeds, so imgUrl is set
                    // before publistContent runs.
                    upLoadVideo();
                } else {
                    pdialog.dismiss();
                    TipToast.longTip("封面图上传失败");
                }
            }
        }, null);
    }

    private void upLoadVideo() {
        pdialog.setMessage("正在上传视频");
        pdialog.show();
        UploadManager uploadManager = new UploadManager();
        // Same null key and stored token as the cover upload; the resulting key comes back in the
        // response body.
        uploadManager.put(Constants.CLIP_AFTER_VIDEO_PATH, null, AppSharePreferences.getQiNiuToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    UpLoadImageDto image = GsonUtil.fromJson(res.toString(), UpLoadImageDto.class);
                    if (image != null) {
                        videoUrl = image.getData().getKey();
                    }
                    pdialog.dismiss();
                    publistContent();
                } else {
                    // On failure only the dialog closes and a log line is written; the chain stops
                    // before publishing.
                    pdialog.dismiss();
                    Log.i("qiniu", "Upload Fail");
                }
            }
        }, null);
    }

    private void publistContent() {
        // Positions selected in the tag layout, which index into tagList.
        Set<Integer> selectedList = pbTagLayout.getSelectedList();
        if (selectedList==null){
            TipToast.longTip("发布失败");
            return;
        }
        if (selectedList.size() != 0) {
            int index = 0;
            // The loop leaves index at the last position the set yields; with one selected tag
            // that is the selected topic.
            for (Integer i : selectedList) {
                index = i;
            }
            TopicDetailDto dto = tagList.get(index);
            // Sends the chosen topic's id and title, the trimmed name, idea and class text, both
            // storage keys and videoTime converted to a string.
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .createContent(dto.getTopicId(), dto.getTitle(), "0", etName.getText().toString().trim(), videoUrl,
                            "0", "" + videoTime, imgUrl, etIdea.getText().toString().trim(), "" + etClass.getText().toString().trim(),1,"")
                    .compose(TransformUtils.<BaseData>defaultSchedulers())
                    .subscribe(new HttpBaseResultSubscriber() {
                        @Override
                        public void onSuccess(BaseData data) {
                            int statusCode = data.getStatusCode();
                            // Status 0 counts as success, but navigation happens only for a
                            // logged-in user. Status 1120 shows the server's message. Other codes
                            // produce no feedback.
                            if (statusCode == 0) {
                                if (AppSharePreferences.isLogined()) {
                                   Intent intent=new Intent(VideoPublishActivity.this,MainActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP returns to an existing
                                    // MainActivity instance and removes the screens above it
                                    // instead of stacking a new one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (statusCode == 1120) {
                                TipToast.shortTip(data.getMessage());
                            }
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            TipToast.longTip("发布失败");
                        }
                    });
        } else {
            TipToast.longTip("请选择类型");
        }

    }

    private List<Map<String, String>> getData() {
        // Appends one row per category under the key "videoType", which matches the from-key given
        // to the SimpleAdapter; spinnerList is not cleared first.
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("videoType", data.get(i).getCategoryName());
            spinnerList.add(map);
        }
        return spinnerList;
    }

    private void getCategory() {
        // Requests the first page of up to 20 categories (arguments 0 and 20), each carrying its
        // own topic list.
        RetrofitManager.getInstance().createReq(HttpService.class).getScreenCapTopic(0, 20)
                .compose(TransformUtils.<BaseData<List<CapTopicDto>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<CapTopicDto>>() {
                    @Override
                    public void onSuccess(BaseData<List<CapTopicDto>> capList) {
                        int statusCode = capList.getStatusCode();
                        if (statusCode == 0) {
                            data.addAll(capList.getData());
                            spinnerAdapter = new SimpleAdapter(VideoPublishActivity.this, getData(), R.layout.item_spinner,
                                    new String[]{"videoType"}, new int[]{R.id.videoType});
                            spinner.setAdapter(spinnerAdapter);
                            // Shows topics for position 0 directly rather than waiting for the
                            // spinner's selection callback.
                            getScreenCapTopic(0);
                            qiNiuToken();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        TipToast.longTip("获取分类失败");
                    }
                });
    }

    private void getScreenCapTopic(int positon) {
        tagList.clear();
        // An out-of-range position leaves tagList empty and sets no new adapter.
        if (data.size() > positon) {
            tagList.addAll(data.get(positon).getTopicList());
            tagAdapter = new TagAdapter<TopicDetailDto>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, TopicDetailDto s) {
                    TextView tv = (TextView) LayoutInflater.from(VideoPublishActivity.this).inflate(R.layout.view_tag,
                            pbTagLayout, false);
                    tv.setText("#" + s.getTitle() + "#");
                    return tv;
                }
            };
            pbTagLayout.setAdapter(tagAdapter);
            // The first topic is preselected only when the category has at least one topic.
            if (!tagList.isEmpty()) {
                // Both calls mark position 0, the visual selection and the selected set that
                // publistContent reads.
                tagAdapter.setSelected(0, tagList.get(0));
                tagAdapter.setSelectedList(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // A topic whose id is already listed is not added twice.
                if (resultCode == RESULT_OK && tagList != null && tagList.size() != 0 && data != null) {
                    TopicDetailDto topicDto = (TopicDetailDto) data.getSerializableExtra("topic");
                    List<String> idList = new ArrayList<>();
                    for (TopicDetailDto dto : tagList) {
                        idList.add(dto.getTopicId());
                    }
                    if (!idList.contains(topicDto.getTopicId())) {
                        tagList.add(topicDto);
                    }
                    // After adding, selection is reset to the first topic rather than the newly
                    // added one.
                    tagAdapter.notifyDataChanged();
                    tagAdapter.setSelected(0, tagList.get(0));
                    tagAdapter.setSelectedList(0);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.etIdea && canVerticalScroll(etIdea)) {
            // While the finger is down on a scrollable idea box the parent may not steal the
            // gesture; on ACTION_UP interception is allowed again.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the touch, so scrolling and cursor
        // placement keep working.
        return false;
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Range is text layout height minus the inner view height. Example: a 600 px layout in a
        // 400 px view with 20 px top and bottom padding gives 600 - 360 = 240.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        // True when scrolled down at all or not yet at the bottom; with range 240, scrollY 0 gives
        // true and scrollY 239 gives false. A negative range from short text gives false at
        // scrollY 0.
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    /**
     * The extra is divided by 1000 in onCreate, so callers pass the duration in that larger unit.
     */
    public static void jumpToVideoPublishActivity(Context context, long videoTime) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        intent.putExtra("videoTime", videoTime);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving happens only through the dialog's confirm button.
        exitPublisDailog.show();
    }
}
