/*
 * Lets the user review picked media in a three-column grid, upload each file to Qiniu cloud
 * storage, and then report the resulting keys to the app's server. onCreate copies the list passed
 * in the intent, builds the grid, and fetches an upload token into shared preferences when none is
 * stored. Tapping push opens a progress dialog, resets the per-run state and calls putPicture for
 * every item on a background thread. Qiniu callbacks store each key by position in pictureData,
 * count finished files in num, and feed per-file progress into pushProgress, which drives the bar.
 * Once num reaches the list size, putData sends the comma-joined keys, while a cancel from the
 * dialog sets isCancelled, which the upload's cancellation signal polls.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.MD5Util;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.adapter.photo.GridImageAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeAblumnBean;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.fragment.dialogFragment.ProgressDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.ProgressErrorDialogFragment;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.interfaces.OpenTVListener;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AblumnUploadActivity extends UMBaseActivity {
    RecyclerView mRecyclerView;
    TextView push;
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Upper limit for the picker and the grid; 0 when the intent carries no value.
     */
    private int maxSelectNum;
    private UploadManager uploadManager;
    /**
     * Maps each item's position in selectList to its uploaded key, or to "" when that upload did
     * not succeed; the final loop reads it back in position order.
     */
    private Map<Integer, String> pictureData = new HashMap<>();
    private ProgressDialogFragment fragment;
    /**
     * Share of the progress bar given to one file, so the shares of all files add up to the full
     * bar.
     */
    private double progressScale;
    /**
     * Count of finished upload callbacks, successful or not; it is compared with selectList.size()
     * to detect the last one.
     */
    private int num = 0;
    /**
     * Read by the Qiniu cancellation signal and by the completion handler; it is reset to false at
     * the start of each push.
     */
    private boolean isCancelled = false;
    /**
     * Keyed by upload key, not by position, so two files with identical content share one entry.
     * The upload thread adds keys while the main thread's progress callbacks write and sum it.
     */
    private Map<String, Double> pushProgress = Collections.synchronizedMap(new HashMap<>());

    /**
     * The extra keys "data" and "maxSelectNum" must match the ones onCreate reads back.
     */
    public static void actionStart(Context mContext, ArrayList<LocalMedia> selectedImages, int maxSelectNum) {
        Intent intent = new Intent(mContext, AblumnUploadActivity.class);
        intent.putParcelableArrayListExtra("data", selectedImages);
        intent.putExtra("maxSelectNum", maxSelectNum);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ablumn_upload);
        Intent intent=getIntent();
        // Expects the "data" extra that actionStart always puts in; the items are copied into
        // selectList rather than kept as this list.
        List<LocalMedia> selectList1 = intent.getParcelableArrayListExtra("data");
        maxSelectNum = intent.getIntExtra("maxSelectNum",0);
        selectList.addAll(selectList1);
        initView();
        initDirection();
        initQiNiu();
    }

    private void initDirection() {
    mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uploads use a 10-second connect timeout and the fixed zone2 region. The token is only
     * requested when none is stored, and it is saved to preferences, where putPicture reads it at
     * upload time.
     */
    private void initQiNiu() {
        Configuration config = new Configuration.Builder().connectTimeout(10).zone(FixedZone.zone2).build();
        uploadManager = new UploadManager(config);
        if (TextUtils.isEmpty(AppSharePreferences.getQiNiuToken())) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUpTokenDto()
                    .compose(TransformUtils.<BaseData<UpTokenDto>>defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                        @Override
                        public void onSuccess(BaseData<UpTokenDto> data) {
                            AppSharePreferences.saveQiNiuToken(data.getData().getUpToken());
                        }

                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
        }

    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it asks for confirmation first. The left button only closes
        // the dialog, and the right one finishes the activity, just as the cancel view does in
        // onViewClicked.
        TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定放弃此次编辑么？", "", "取消",
                "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                AblumnUploadActivity.this.finish();
            }
        });
    }

    /**
     * 初始化界面
     * */
    private void initView() {
        // The adapter receives the same selectList instance, so it has to be handed the list again
        // whenever the field is reassigned.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false));
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview only opens for the type pictureToVideo reports as 1; any other type
                // ignores the tap.
                if (selectList.size() > 0) {
                    int pictureType = PictureMimeType.pictureToVideo(selectList.get(position).getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AblumnUploadActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // CHOOSE_REQUEST must match the request code handled in onActivityResult. selectionMedia
            // hands over the current list so the picker reopens with it already chosen.
            PictureSelector.create(AblumnUploadActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .selectionMedia(selectList)// 传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST, PictureSelectorActivity.class);
        }
    };

    // 返回照片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        initDirection();
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * 汇总各图片上传进度并刷新进度条
     */
    private void updatePushProgress() {
        // Each entry is progressScale times that file's percent, so the sum fills the bar; with
        // one file, progressScale is 1.0 and percent 0.4 gives 0.4. Iterating a synchronizedMap's
        // values needs the explicit lock on the map itself. fragment is created in ShowDialog
        // before any upload starts.
        double progress = 0;
        synchronized (pushProgress) {
            for (Double curProgress : pushProgress.values()) {
                progress += curProgress;
            }
        }
        fragment.sendProgress((float) progress);
    }

    /**
     * 上传图片
     *
     * @param position 目前图片索引 主要为上传七牛云回调为异步，需要遍历上传的图片集合
     * @param localUri 本地图片路径
     * */
    private void putPicture(final int position, final String localUri) throws IOException {
        File localFile = new File(localUri);
        // The key is the MD5 of the file contents, so reading the whole file here is why uploads
        // start off the main thread.
        String imageKey = MD5Util.getFileMD5String(localFile);

        // Seeding 0.0 makes the file count in the sum even before its first progress callback
        // arrives.
        pushProgress.put(imageKey, 0.0);
        uploadManager.put(localFile, imageKey, AppSharePreferences.getQiNiuToken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, final ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // Stored under the caller's position, not the key, so the order of the
                            // joined keys follows selectList even though uploads finish in any
                            // order.
                            pictureData.put(position, key);
                        } else {
                            pictureData.put(position, "");
                        }
                        num++;
                        // 判断上传 ok 保存到服务器
                        if (num == selectList.size()) {
                            StringBuilder keys = new StringBuilder();
                            for (int i = 0; i < pictureData.size(); i++) {
                                // Any item stored as "" stops the whole batch, and no keys are
                                // sent. The message depends on whether the user cancelled.
                                if ("".equals(pictureData.get(i))) {
                                    DismissDialog();

                                    if (isCancelled) {
                                        TipToast.tip("取消上传");
                                    } else {
                                        initErrorDialog("上传失败");
                                    }
                                    return;
                                }
                                // Commas go only between keys, so keys a, b and c become "a,b,c".
                                if (i == pictureData.size() - 1) {
                                    keys.append(pictureData.get(i));
                                } else {
                                    keys.append(pictureData.get(i)).append(",");
                                }
                            }
                            // A cancel that arrives after every file succeeded still keeps the
                            // keys from being sent.
                            if (!isCancelled) {
                                changeType(1);
                                putData(keys.toString(), 0);
                            }

                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                LogUtils.e("key:" + key + "---percent:" + percent);
                                // Scales the SDK's 0-to-1 percent down to this file's share before
                                // it is summed.
                                pushProgress.put(key, progressScale * percent);
                                updatePushProgress();
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The SDK polls this during the upload, so setting the flag in cancell
                        // stops transfers still in flight.
                        return isCancelled;
                    }
                }));
    }

    /**
     * 初始化错误提示对话框
     * */
    private void initErrorDialog(String content) {
        ProgressErrorDialogFragment progressErrorDialogFragment =
                ProgressErrorDialogFragment.newInstance(content);
        progressErrorDialogFragment.show(getSupportFragmentManager(), "progressErrorDialogFragment");
    }

    /**
     * 取消上传
     * */
    private void cancell() {
        // Only raises the flag; the callbacks and the cancellation signal act on it.
        isCancelled = true;
    }

    /**
     * 图文上传接口
     *
     * @param images 图片key集合
     * @param type 界面形式
     * */
    private void putData(String images, int type) {
        // Switches the progress dialog to state 1 before the request. imagesKey carries the keys
        // only when type is 1; with type 0, as putPicture passes, it is empty.
        changeType(1);
        String imagesKey = type == 1 ? images : "";
        RetrofitManager.getInstance().createReq(HttpService.class)
                .putData("","", images, imagesKey, type, 0, 2)
                .compose(TransformUtils.<BaseData>defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        DismissDialog();
                        // A status code of 0 counts as success. The activity then posts
                        // ChangeHomeAblumnBean on the default EventBus and closes itself; any
                        // other code shows the error dialog.
                        if (data.getStatusCode() == 0) {
                            DismissDialog();
                            EventBus.getDefault().post(new ChangeHomeAblumnBean());
                            finish();
                        } else {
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
     * Called by the view binding for both the push and the cancel views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确定放弃此次编辑么？", "", "取消",
                        "确定", getResources().getColor(R.color.color_4A90E2), getResources().getColor(R.color.color_cc1042));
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
                        AblumnUploadActivity.this.finish();
                    }
                });
                break;
            case R.id.push:// 推送
                if (Utils.isNetAvailable()) {
                    ShowDialog();
                    // 关闭键盘
                    ImputUtils.hideSoftInput(mContext, push);
                    // Resets every piece of per-run state so that a second push after a failure or
                    // a cancel starts from zero.
                    isCancelled = false;
                    num = 0;
                    pushProgress = Collections.synchronizedMap(new HashMap<>());
                    pictureData = new HashMap<>();
                    // 子线程操作
                    ThreadPool.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An IOException from hashing a file dismisses the dialog and ends
                                // the run.
                                putImage();
                            } catch (IOException e) {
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
     * 推送按钮点击事件，上传图片
     * */
    private void putImage() throws IOException {
        // For several files, the per-file share comes from MathUtils.txfloat(1, size), and a
        // single file takes the whole bar directly.
        if (selectList.size() > 0) {
            // 设置进度条进度比例
            if (selectList.size() == 1) {
                progressScale = 1.0;
            } else {
                progressScale = MathUtils.txfloat(1, selectList.size());
            }

            for (int i = 0; i < selectList.size(); i++) {
                // Every item is handed to the uploader in order, and each upload then completes
                // asynchronously.
                putPicture(i, selectList.get(i).getPath());
            }
        } else {
            TipToast.tip("数据不能为空");
        }
    }


    private void ShowDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // A new dialog is made on every push. It cannot be dismissed by back or an outside tap, so
        // its own callback is the only way to cancel.
        fragment =
                ProgressDialogFragment.newInstance(0);
        fragment.setCancelable(false);
        fragment.setmOpenTVListener(new OpenTVListener() {
            @Override
            public void openTvCallBack() {
                cancell();
                fragment.dismiss();
            }
        });
        fragment.show(fm, "PetalDialogFragment");
        LogUtils.e("显示");
    }

    private void DismissDialog() {
        // fragment stays null until the first push, so both helpers guard against calls before
        // then.
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    private void changeType(int type) {
        if (fragment != null) {
            fragment.setState(type);
        }
    }
}
