/*
 * Lets the user review picked pictures or a single video, add a caption of at most 30 characters,
 * upload the files to Qiniu storage and then save a record of the uploaded keys on the server.
 * onCreate reads the selection, album id, media type and space quota from the intent, and
 * initDirection switches between the picture grid and the video preview. Pressing push resets the
 * shared counters and maps, then checks the quota on a background thread and starts the uploads.
 * Each picture's completion callback stores its key by index in pictureData and increments num,
 * and the last one to finish joins the keys and calls putData, which posts refresh events and
 * finishes. The progress dialog's button sets isCancelled, which every upload's cancellation
 * signal reads.
 */
package com.bramerix.cbn4android.activity.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.MD5Util;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.adapter.photo.GridImageAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.PhotoDataRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.PictureSelectEventBusBean;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.fragment.dialogFragment.ProgressDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.ProgressErrorDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.OpenTVListener;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.FileUtils;
import com.bramerix.cbn4android.utils.FullyGridLayoutManager;
import com.bramerix.cbn4android.utils.ImputUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.MathUtils;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class UploadMovieAndPictureActivity extends UMBaseActivity {
    /**
     * 输入框
     */
    @BindView(R.id.edit)
    EditText uploadEdit;
    /**
     * 相册的RecyclerView
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * 图片
     */
    @BindView(R.id.movie_image)
    ImageView movieImage;
    /**
     * 时长
     */
    @BindView(R.id.playtime)
    TextView playTime;
    /**
     * 视频Parent
     */
    @BindView(R.id.movie_parent)
    RelativeLayout movieParent;
    /**
     * 上传按钮
     */
    @BindView(R.id.push)
    TextView push;

    /**
     * Caps both the grid adapter and the gallery picker at nine items.
     */
    private int maxSelectNum = 9;
    private GridImageAdapter adapter;
    /**
     * Current selection, filled from the intent and replaced as a whole by the picker result.
     * Positions in this list are the indexes used as keys in pictureData, and its size is the
     * count that num must reach.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * 专辑ID
     */
    private String albumId;

    /**
     * Maps each selection index to its uploaded key, or to "" when that upload failed. It is read
     * back in index order from 0 to size-1 to join the keys, so it must hold every index from 0
     * upward. A new map is created at each push.
     */
    private Map<Integer, String> pictureData = new HashMap<>();
    /**
     * Built once in initQiNiu and reused for every put call.
     */
    private UploadManager uploadManager;
    /**
     * 1为视频
     */
    private int type;
    //0为横视频 1为竖视频
    private int direction;
    /**
     * 群空间总大小
     */
    private long totalMemory;
    /**
     * 群空间以用大小
     */
    private long usedMemory;
    /**
     * Counts finished picture uploads, whether they succeeded or failed. The callback that brings
     * it up to selectList.size() is the one that joins the keys; it is reset to 0 at each push.
     */
    private int num = 0;
    /**
     * 进度百分比
     */
    private double progressRatio;
    /**
     * Progress dialog created by ShowDialog. Progress, state changes and dismissal all go through
     * this field and are skipped while it is still null.
     */
    private ProgressDialogFragment fragment;
    /**
     * 是否是取消上传
     */
    private boolean isCancelled = false;
    /**
     * 上传进度
     */
    private Map<String, Double> pushProgress = new HashMap<>();

    /**
     * Packs the selection and settings into extras under the keys onCreate reads; type 1 means
     * video. totalMemory is multiplied by 1024³ before it is compared with usedMemory plus the
     * file sizes, so usedMemory must be in the same unit that FileUtils.getFileSize returns.
     */
    public static void actionStart(Context context, ArrayList<LocalMedia> selectMeida, String albumId, int type, long totalMemory, long usedMemory) {
        Intent intent = new Intent(context, UploadMovieAndPictureActivity.class);
        intent.putParcelableArrayListExtra("data", selectMeida);
        intent.putExtra("albumId", albumId);
        intent.putExtra("type", type);
        intent.putExtra("totalMemory", totalMemory);
        intent.putExtra("usedMemory", usedMemory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        Intent intent = getIntent();
        ArrayList<LocalMedia> selectMeida = intent.getParcelableArrayListExtra("data");
        albumId = intent.getStringExtra("albumId");
        type = intent.getIntExtra("type", 0);
        totalMemory = intent.getLongExtra("totalMemory", 0);
        usedMemory = intent.getLongExtra("usedMemory", 0);

        // The "data" extra must be present. The list is filled before initView so that the adapter
        // is handed the same, already populated list object.
        selectList.addAll(selectMeida);
        initView();
        initDirection();
        initQiNiu();
    }

    /**
     * For type 1, hides the grid and shows the first item's thumbnail and duration in the video
     * frame; otherwise it shows the grid. It runs again after the picker returns, so that the view
     * follows the new type.
     */
    private void initDirection() {
        if (type == 1) {
            mRecyclerView.setVisibility(View.GONE);
            movieParent.setVisibility(View.VISIBLE);
            // Type 1 assumes at least one selected item.
            LocalMedia media = selectList.get(0);
            String path = "";
            // Any compressed result wins, even over a cut one, and a cut-only item uses its cut
            // path. For example, cut true and compressed true gives getCompressPath, while cut
            // true and compressed false gives getCutPath.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else {
                if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
            }
            // Glide decodes the frame asynchronously, so direction is only set when
            // onResourceReady runs. Until then it keeps its last value, which is 0 at start.
            Glide.with(mContext).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) movieImage.getLayoutParams();
                    int w;
                    int h;
                    // Only a strictly wider frame counts as horizontal. For example, 1920x1080
                    // gives a 186x106 box and direction 0, while 1080x1920, or a square 720x720,
                    // gives 106x186 and direction 1.
                    if (width > height) {
                        // 横视频
                        w = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_186);
                        h = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_106);
                        direction = 0;
                    } else {
                        w = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_106);
                        h = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_186);
                        //竖视频
                        direction = 1;
                    }
                    layoutParams.width = w;
                    layoutParams.height = h;
                    movieImage.setLayoutParams(layoutParams);
                    movieImage.setImageBitmap(resource);
                }
            });
            // Duration comes from the media entry and is formatted by PictureSelector's DateUtils.
            playTime.setText(DateUtils.timeParse(media.getDuration()));
        } else {
            movieParent.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets a 10-second connect timeout and a fixed zone for the upload manager. A token is
     * requested from the server only when none is cached. Uploads read the token from
     * AppSharePreferences at the moment each put call is made, not here.
     */
    private void initQiNiu() {
        Configuration config = new Configuration.Builder()
                //设置超时超时时间 10秒
                .connectTimeout(10)
                .zone(FixedZone.zone2)
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);
        String qiNiuToken = AppSharePreferences.getQiNiuToken();
        if (TextUtils.isEmpty(qiNiuToken)) {
            RetrofitManager.getInstance()
                    .createReq(HttpService.class)
                    .getUpTokenDto()
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                        // A failed token request caches nothing, so the next onCreate asks again.
                        @Override
                        public void onHttpError(Throwable e) {

                        }

                        @Override
                        public void onSuccess(BaseData<UpTokenDto> upTokenDtoBaseData) {
                            // Saves the server's up-token for later put calls.
                            AppSharePreferences.saveQiNiuToken(upTokenDtoBaseData.getData().getUpToken());
                        }
                    });

        }

    }

    /**
     * Back asks for confirmation instead of closing right away. Only the right-hand button
     * finishes the screen, and the left one just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定放弃此次编辑么？", "",
                "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                finish();
            }
        });
    }
    /**
     * 初始化view
     */
    private void initView() {

        // Limits the caption to 30 characters, with a toast when input is cut; see
        // MaxTextLengthFilter.
        uploadEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(30)});
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // Three columns, vertical, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The grid only opens previews when there is something selected at the tapped
                // position.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The mapped value picks the previewer, as the case comments show: 1 for
                    // image, 2 for video, 3 for audio. Any other value does nothing.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(UploadMovieAndPictureActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(UploadMovieAndPictureActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(UploadMovieAndPictureActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the picker's CHOOSE_REQUEST changes anything here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // CHOOSE_REQUEST is the request code passed to forResult in onAddPicClick.
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Relies on the picker returning at least one item, since it is opened with
                    // minSelectNum(1).
                    int pictureType = PictureMimeType.pictureToVideo(selectList.get(0).getPictureType());
                    if (pictureType == PictureConfig.TYPE_VIDEO) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    // Re-run so the grid or the video frame matches the new type.
                    initDirection();
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 添加图片按钮的点击绑定
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener =
            new GridImageAdapter.onAddPicClickListener() {
                @Override
                public void onAddPicClick() {
                    // Opens the gallery with the current selection pre-checked. Cropping and
                    // compression are off, so the returned items carry the plain paths that the
                    // upload methods read through getPath.
                    PictureSelector.create(UploadMovieAndPictureActivity.this)
                            .openGallery(PictureMimeType.ofAll())
                            .theme(R.style.picture_QQ_style)
                            .maxSelectNum(maxSelectNum)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .previewVideo(true)
                            .enablePreviewAudio(true)
                            .isCamera(true) // 是否显示拍照按钮
                            .isZoomAnim(true)
                            .enableCrop(false)
                            .compress(false)
                            .synOrAsy(true) //同步true或异步false 压缩 默认同步
                            .glideOverride(160, 160)
                            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .isGif(true)// 是否显示gif图片
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .circleDimmedLayer(false)// 是否圆形裁剪
                            .selectionMedia(selectList)// 是否传入已选图片
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
                }
            };

    /**
     * Sums each file's weighted progress and sends the total to the dialog. Entries are keyed by
     * file MD5, so identical files share one entry. For example, with four files, two finished and
     * one half done add up to 2.5 times progressRatio.
     */
    private void updatePushProgress() {
        double result = 0.0;
        Collection<Double> values = pushProgress.values();
        for (Double value : values) {
            result += value;
        }
        fragment.sendProgress((float) result);
    }

    /**
     * 上传图片
     *
     * @param i
     * @param path
     * @throws IOException
     */
    private void putPicture(final int i, String path) throws IOException {
        // The object key is the MD5 of the file contents. Computing it reads the whole file on the
        // calling thread, which is the pool thread started in onViewClicked.
        File p = new File(path);
        String key = MD5Util.getFileMD5String(p);
        // Registered at 0 so the file is part of the sum from the start.
        pushProgress.put(key, 0.0);
        uploadManager.put(p, key, AppSharePreferences.getQiNiuToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            //如果成功
                            pictureData.put(i, key);
                        } else {
                            // The empty string marks this index as failed, and the join loop below
                            // looks for it.
                            pictureData.put(i, "");
                        }
                        // Incremented on every outcome, so the callback that makes num equal
                        // selectList.size() is the last one to finish.
                        num++;
                        if (num == selectList.size()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Walks the indexes in order. The first failed entry dismisses the
                            // dialog and shows either the cancel toast or the error dialog, then
                            // returns. Otherwise the keys are joined with commas in selection
                            // order, for example keys a, b and c give "a,b,c".
                            for (int j = 0; j < pictureData.size(); j++) {
                                if ("".equals(pictureData.get(j))) {
                                    DismissDialog();
                                    if (isCancelled) {
                                        TipToast.tip("取消上传");
                                    } else {
                                        initErrorDialog("上传失败");
                                    }
                                    return;
                                } else {
                                    if (j == pictureData.size() - 1) {
                                        stringBuilder.append(pictureData.get(j));
                                    } else {
                                        stringBuilder.append(pictureData.get(j));
                                        stringBuilder.append(",");
                                    }
                                }
                            }
                            // If the flag was set after every upload had already succeeded, no
                            // record is saved.
                            if (!isCancelled) {
                                // Moves the dialog to state 1 before the server call; putData sets
                                // the same state again.
                                changeType(1);
                                // 数据入库
                                putData(stringBuilder.toString(), 0);
                            }

                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                LogUtils.e("key:" + key + "---percent:" + percent);
                                // Scales this file's percent by progressRatio so that it adds at
                                // most its share to the total.
                                pushProgress.put(key, progressRatio * percent);
                                updatePushProgress();
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        //这里可以决定是否要取消该上传
                        return isCancelled;
                    }
                }));
    }

    /**
     * 上传失败dialog
     */
    private void initErrorDialog(String tip) {
        // A local variable named like the field, so the progress dialog kept in the field is not
        // touched.
        ProgressErrorDialogFragment fragment = ProgressErrorDialogFragment.newInstance(tip);
        fragment.show(getSupportFragmentManager(), "progressErrorDialogFragment");

    }

    /**
     * 取消上传
     */
    private void cancell() {
        // Only sets the flag. Running uploads see it when Qiniu polls the cancellation signal, and
        // their completion callbacks then choose the cancel toast over the error dialog.
        isCancelled = true;
    }

    /**
     * 上传视频
     *
     * @param path
     * @throws IOException
     */
    private void putMovie(String path) throws IOException {
        File p = new File(path);
        // Uses the same content-MD5 key scheme as the pictures.
        uploadManager.put(p, MD5Util.getFileMD5String(p), AppSharePreferences.getQiNiuToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            //如果成功
                            putData(key, 1);
                        } else {
                            DismissDialog();
                            if (isCancelled) {
                                TipToast.tip("取消上传");
                            } else {
                                initErrorDialog("上传失败");
                            }
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // One file is the whole job, so the raw percent goes straight to
                                // the dialog.
                                fragment.sendProgress((float) percent);
                                LogUtils.e("key:" + key + "---percent:" + percent);
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        //这里可以决定是否要取消该上传
                        return isCancelled;
                    }
                }));
    }

    /**
     * 数据入库
     *
     * @param strings
     */
    private void putData(String strings, int type) {
        // strings is either the comma-joined picture keys (type 0) or the single video key (type
        // 1), and for type 1 it is also sent in the next field. The caption is trimmed, and
        // direction comes from initDirection. The type parameter hides the field of the same name.
        changeType(1);
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .putData(albumId, uploadEdit.getText().toString().trim(), strings, type == 1 ? strings : "", type, direction, 1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {

                    @Override
                    public void onSuccess(BaseData baseData) {
                        DismissDialog();
                        // Status 0 means saved. It posts two EventBus events so that listening
                        // screens can refresh, then closes.
                        if (baseData.getStatusCode() == 0) {
                            DismissDialog();
                            EventBus.getDefault().post(new PictureSelectEventBusBean());
                            EventBus.getDefault().post(new PhotoDataRefreshBean());
                            finish();
                        } else {
                            // A non-zero status shows the error dialog; the progress dialog was
                            // already dismissed above.
                            initErrorDialog("上传失败");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        DismissDialog();
                        initErrorDialog("上传失败");
                    }
                });
    }

    /**
     * 输入过滤
     */
    public class MaxTextLengthFilter implements InputFilter {

        /**
         * Largest caption length allowed, fixed at construction.
         */
        private int mMaxLength;

        public MaxTextLengthFilter(int len) {
            this.mMaxLength = len;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // Room left once the range being replaced is removed. For example, with a 30 limit, 28
            // characters present and nothing selected, maxLen is 30 - 28 = 2, and pasting "abcde"
            // (inputLen 5) shows the toast and returns "ab".
            int maxLen = mMaxLength - (dest.length() - (dend - dstart));
            int inputLen = end - start;
            if (maxLen < inputLen) {
                TipToast.tip("最多只能输入" + mMaxLength + "个字");
            }
            // No room left at all, as when 30 characters are present and none is selected: the
            // whole input is rejected.
            if (maxLen <= 0) {
                return "";
            } else if (maxLen >= inputLen) {
                // Returning null makes Android keep the source text unchanged.
                return null; // keep original
            } else {
                // Keeps only the first maxLen characters of the input.
                return source.subSequence(start, start + maxLen);
            }
        }
    }

    /**
     * Handles the cancel button, the video frame and the push button.
     */
    @OnClick({R.id.cancel, R.id.movie_parent, R.id.push})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Same confirmation as onBackPressed: only the right-hand button finishes.
                final TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定放弃此次编辑么？", "",
                        "取消", "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                        finish();
                    }
                });
                break;
            case R.id.movie_parent:
                // 预览视频
                PictureSelector.create(UploadMovieAndPictureActivity.this).externalPictureVideo(selectList.get(0).getPath());
                break;
            case R.id.push:
                // Nothing is reset or shown without a network connection.
                if (Utils.isNetAvailable()) {
                    ShowDialog();
                    ImputUtils.hideSoftInput(mContext, push);
                    // All per-push state is reset here, so a retry after a failure or a cancel
                    // starts with a cleared flag, a zero counter and new maps.
                    isCancelled = false;
                    num = 0;
                    pushProgress = new HashMap<>();
                    pictureData = new HashMap<>();
                    // Hashing and file-size reads run on the background pool rather than the UI
                    // thread.
                    ThreadPool.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The type in effect at the moment of the tap decides which path
                                // is taken.
                                if (type == 0) {
                                    //先上传图片到七牛云
                                    putImage();
                                } else {
                                    //上传视频到七牛云
                                    putMovie();
                                }
                            } catch (IOException e) {
                                // An IOException while reading or hashing a file just closes the
                                // progress dialog, with no message.
                                DismissDialog();
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    TipToast.shortTip("网络不给力，请检查网络");
                }

                break;
        }
    }

    /**
     * 上传图片
     * @throws IOException
     */
    private void putImage() throws IOException {
        //上传图片
        if (selectList.size() > 0) {
            // Adds up the original file sizes of every selected item.
            long currentSize = 0;
            for (int i = 0; i < selectList.size(); i++) {
                currentSize += FileUtils.getFileSize(selectList.get(i).getPath());
            }
            // The 1024L factors make the limit long arithmetic. For example, totalMemory 2 gives
            // 2,147,483,648; used 2,000,000,000 plus 200,000,000 exceeds that, so the space-full
            // dialog is shown and nothing is uploaded.
            if (usedMemory + currentSize > totalMemory * 1024L * 1024L * 1024L) {
                DismissDialog();
                // 群空间不足
                TipMessageFragmentDialog fragmentDialog = TipMessageFragmentDialog.newInstance("群空间容量不足");
                fragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            } else {
                // A single file gets the whole share. Otherwise each file's share comes from
                // MathUtils.txfloat(1, size), and that share weights its percent in
                // updatePushProgress.
                if (selectList.size() == 1) {
                    progressRatio = 1.0;
                } else {
                    progressRatio = MathUtils.txfloat(1, selectList.size());
                }
                // Starts every upload without waiting for the others. Completions can come back in
                // any order, which is why results are stored by index.
                for (int i = 0; i < selectList.size(); i++) {
                    //循环上传七牛云
                    putPicture(i, selectList.get(i).getPath());
                }
            }
        } else {
            TipToast.tip("数据不能为空");
        }
    }

    private void putMovie() throws IOException {
        // Only the first selected item is uploaded as the video.
        if (selectList.size() > 0) {
            long currentSize = FileUtils.getFileSize(selectList.get(0).getPath());
            // Same quota rule as putImage, applied to the single file.
            if (usedMemory + currentSize > totalMemory * 1024L * 1024L * 1024L) {
                DismissDialog();
                // 群空间不足
                TipMessageFragmentDialog fragmentDialog = TipMessageFragmentDialog.newInstance("群空间容量不足");
                fragmentDialog.show(getSupportFragmentManager(), "tipMessageFragmentDialog");
            } else {
                // Passes the path to the overload that performs the upload.
                putMovie(selectList.get(0).getPath());
            }

        } else {
            TipToast.tip("数据不能为空");
        }
    }


    @Override
    protected String getPageName() {
        // Returns an empty page name to the base class.
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected void hideInputKeyBoard() {
        // Hook from the base class; it hides the keyboard for the caption field.
        hideSoftInput(this, uploadEdit);
    }

    public static void hideSoftInput(Context context, View view) {
        // Hides the soft keyboard for the view's window using the input method service.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Creates a new progress dialog at each push. It cannot be closed by back or an outside tap,
     * so its own button is the only way to cancel.
     */
    private void ShowDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = ProgressDialogFragment.newInstance(0);
        fragment.setCancelable(false);
        fragment.setmOpenTVListener(new OpenTVListener() {
            @Override
            public void openTvCallBack() {
                // Sets the flag and closes the dialog at once, without waiting for uploads to
                // stop.
                cancell();
                fragment.dismiss();
            }
        });
        fragment.show(fragmentManager, "PetalDialogFragment");
        LogUtils.e("显示");
    }


    private void DismissDialog() {
        // The field stays null until the first push, so calls made before then do nothing.
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    private void changeType(int type) {
        if (fragment != null) {
            // Forwards the state to the dialog; it is called with 1 just before the record is
            // saved.
            fragment.setState(type);
        }
    }
}
