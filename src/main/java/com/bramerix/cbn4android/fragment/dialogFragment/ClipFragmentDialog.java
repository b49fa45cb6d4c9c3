/*
 * Lets the user pick a clip of at most 300 seconds from a video, publish it, and then share it to
 * WeChat. Type 1 works on a live look-back stream, ending now; type 2 works on an on-demand
 * program around the current play time. initView builds the views and fetches an upload token, and
 * initData reads the arguments, sets the first window, thumbnails and player. Dragging the
 * seek-bar marks updates startPosition and endPosition. Publishing grabs a frame at startPosition,
 * uploads it with the stored Qiniu token, and creates the content on the server. On success the UI
 * switches to the share panel, and the returned ContentDto feeds the share buttons.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.adapter.ClipAdapter;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LookBackFiveBean;
import com.bramerix.cbn4android.bean.OnlinePalyDto;
import com.bramerix.cbn4android.bean.UpLoadImageDto;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.BitmapUtils;
import com.bramerix.cbn4android.utils.ControlUtils;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.Util;
import com.bramerix.cbn4android.view.clipView.VideoSeekBarView;
import com.bramerix.cbn4android.view.player.ClipController;
import com.bramerix.cbn4android.view.player.NiceUtil;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 剪辑
 */
public class ClipFragmentDialog extends BaseDialogFragment {
    /**
     * Root layout that initView resizes by hand in landscape.
     */
    private RelativeLayout clipRoot;
    private ImageView close;
    private RecyclerView clipRecycler;
    private ClipAdapter clipAdapter;
    private VideoSeekBarView clipSeek;
    /**
     * Thumbnail frame URLs shown in clipRecycler. The adapter holds this same list, so initData
     * adds to it and then calls notifyDataSetChanged.
     */
    private List<String> urls;
    private TextView checkTime;
    private RelativeLayout clipVideo;
    NiceVideoPlayer clipPlay;
    private ClipController controller;
    private RelativeLayout clipSeekRe;
    private LinearLayout llTime;

    /**
     * 1 selects the live look-back path (llBean, mColumnBean); 2 selects the on-demand path
     * (onlineBean). Any other value leaves every type-specific branch unused.
     */
    private int type;
    /**
     * Length of the selectable window in seconds; the seek bar, the position maths and the
     * thumbnail spacing all scale against it.
     */
    private int MAX_DURATION = 300;

    /**
     * Selection bounds in seconds. For type 1 they are relative to the window start. For type 2
     * they are absolute offsets into the program.
     */
    private int startPosition;
    private int endPosition;
    /**
     * Base that the selection is measured from: epoch seconds for type 1, the program offset of
     * the window for type 2.
     */
    private int playStartTime;

    private LookBackFiveBean llBean;
    private OnlinePalyDto onlineBean;

    private TextView clipPublish;
    private RelativeLayout clipEdit;
    TextView titleTxt;

    private ColumnBean mColumnBean;
    private ContentDto contentDto;
    private LinearLayout publishLinear;
    private TextView publishTitle;
    private TextView pubText;
    private LinearLayout chipShare;
    private TextView clipWx;             //分享微信
    private TextView clipFriend;       //分享朋友圈
    private TextView clipHsp;             //回收站
    /**
     * WeChat API handle created in initView; shareTo does nothing while it is null.
     */
    private IWXAPI iwxapi;

    /**
     * One loading dialog shared by the publish and share flows. Every success and failure branch
     * that ends a flow dismisses it.
     */
    private LoadFragmentDialog loadFragmentDialog;

    /**
     * Factory for the look-back path. The beans go into the arguments Bundle so initData can read
     * them back under the same keys.
     */
    public static ClipFragmentDialog newInstance(int type, LookBackFiveBean llBean, ColumnBean mColumnBean) {
        ClipFragmentDialog clipFragmentDialog = new ClipFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("llBean", llBean);
        bundle.putSerializable("mColumnBean", mColumnBean);
        clipFragmentDialog.setArguments(bundle);
        return clipFragmentDialog;
    }

    /**
     * Factory for the on-demand path; no column bean is stored, so mColumnBean stays null for type
     * 2.
     */
    public static ClipFragmentDialog newInstance(int type, OnlinePalyDto onlineBean) {
        ClipFragmentDialog clipFragmentDialog = new ClipFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("onlineBean", onlineBean);
        clipFragmentDialog.setArguments(bundle);
        return clipFragmentDialog;
    }

    @Override
    protected int setLayout() {
        // The layout is chosen once, from the orientation the dialog is created in.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_clip_layout;
        } else {
            return R.layout.fragment_clip_layout_land;
        }
    }

    @Override
    protected void initView(View view) {
        Canceled = false;
        // The WeChat handle uses the application context and registers the same app id it was
        // created with, before any share request is sent.
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "WX_APP_ID_PLACEHOLDER");
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        urls = new ArrayList<>();
        clipRoot = view.findViewById(R.id.clipRoot);
        int orientation = getResources().getConfiguration().orientation;
        // In landscape the root gets the stored screen height, minus dp_80, as its width and the
        // stored screen width as its height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = clipRoot.getLayoutParams();
            layoutParams.width = MainApplication.getScreenHeight() - (int) mContent.getResources().getDimension(R.dimen.dp_80);
            layoutParams.height = MainApplication.getScreenWidth();
            clipRoot.setLayoutParams(layoutParams);
        }
        close = view.findViewById(R.id.close);
        clipRecycler = view.findViewById(R.id.clipRecycler);
        clipSeek = view.findViewById(R.id.clipSeek);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clipRecycler.setLayoutManager(linearLayoutManager);
        clipRecycler.setNestedScrollingEnabled(false);
        // The adapter is given the live urls list, which is still empty here; initData fills it
        // later.
        clipAdapter = new ClipAdapter(urls, mContent);
        clipRecycler.setAdapter(clipAdapter);
        checkTime = view.findViewById(R.id.checkTime);
        clipEdit = view.findViewById(R.id.clipEdit);
        titleTxt = view.findViewById(R.id.titleTxt);
        clipVideo = view.findViewById(R.id.clipVideo);
        clipPlay = view.findViewById(R.id.clipPlay);
        // The clip controller is attached before any listener is set on it in initLister.
        controller = new ClipController(mContent, false);
        clipPlay.setController(controller, true);
        controller.setCenterStartVisible();
        clipSeekRe = view.findViewById(R.id.clipSeekRe);
        llTime = view.findViewById(R.id.llTime);
        clipPublish = view.findViewById(R.id.clipPublish);
        publishTitle = view.findViewById(R.id.publishTitle);
        publishLinear = view.findViewById(R.id.publishLinear);
        pubText = view.findViewById(R.id.pubText);
        pubText.setText("已发布成功，在\"我的-我的作品\"里查看");
        chipShare = view.findViewById(R.id.chipShare);
        clipWx = view.findViewById(R.id.clipWx);
        clipFriend = view.findViewById(R.id.clipFriend);
        clipHsp = view.findViewById(R.id.clipHsp);
        // The token request runs here, before any publish, because upLoadeImg reads the token back
        // from preferences rather than from this call.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false, false);
        getQiNiuToken();
        initLister();
    }

    /**
     * Fetches an upload token and stores it in preferences for upLoadeImg. Failures are ignored,
     * so a later upload uses whatever token was stored before.
     */
    private void getQiNiuToken() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUpTokenDto()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<UpTokenDto>() {
                    @Override
                    public void onSuccess(BaseData<UpTokenDto> body) {
                        AppSharePreferences.saveQiNiuToken(body.getData().getUpToken());
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });

    }

    private void initLister() {
        // Before publishing, closing needs a confirmation. After publishing it closes at once.
        // Both paths release the player, dismiss, reset isPublish and notify the host.
        close.setOnClickListener(view -> {
            if (!isPublish) {
                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(
                        "确定退出编辑?", "", "取消", "确认", getResources().getColor(R.color.color_4A90E2),
                        getResources().getColor(R.color.color_cc1042));
                twoButtonDialogFragment.show(getFragmentManager(), "twoButtonDialogFragment");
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
                        clipPlay.release();
                        dismiss();
                        isPublish = false;
                        if (clickCloseClipView != null) {
                            clickCloseClipView.closeClip();
                        }
                    }
                });
            } else {
                clipPlay.release();
                dismiss();
                isPublish = false;
                if (clickCloseClipView != null) {
                    clickCloseClipView.closeClip();
                }
            }
        });
        // Opens a text dialog seeded with the current title and a 30-character limit. The entered
        // text replaces titleTxt, which the publish calls use as the title.
        clipEdit.setOnClickListener(view -> {
            SendMessageDialogFragment sendMessageFragment = SendMessageDialogFragment.newFragment("标题仅限30个字",
                    titleTxt.getText().toString().trim(), 30);
            if (mContent instanceof FragmentActivity) {
                sendMessageFragment.show(((FragmentActivity) mContent).getSupportFragmentManager(), "sendMessageFragment");
                sendMessageFragment.setSendClicListerInterface(new SendMessageDialogFragment.SendClicListerInterface() {
                    @Override
                    public void lickListerMessage(String message) {
                        titleTxt.setText(message);
                    }

                    @Override
                    public void maxLenthTip() {

                    }
                });
            }
        });
        // The center play button, the pause/start button and replay all go through playStart, so
        // each restarts from startPosition.
        controller.setCenterPlayClickLister(new ClipController.CenterPlayClickLister() {
            @Override
            public void centerClickLister() {
                playStart();
            }
        });
        controller.setClickPauseAndStartLister(new ClipController.ClickPauseAndStartLister() {
            @Override
            public void pauseAndStart() {
                playStart();
            }
        });
        controller.setReplayInterface(new ClipController.ReplayInterface() {
            @Override
            public void clickReplay() {
                clipPlay.setCurrentState(7);
                playStart();
            }
        });
        // Dragging a mark pauses a running player first and tells the controller, then recomputes
        // the selection from the mark pixels.
        clipSeek.setOnMarkMoveListener(new VideoSeekBarView.OnMarkMoveListener() {
            @Override
            public void onMarkMoveListener(int videoLength, int markLeft, int markRight) {
                if (clipPlay.isPlaying()) {
                    clipPlay.pause();
                    controller.pauseAndStart();
                }
                calculationStartAndEnd(videoLength, markLeft, markRight);
            }
        });
        clipPublish.setOnClickListener(view -> {
            initPublishData();
        });
        // The share buttons do nothing until a publish has stored contentDto. The loading dialog
        // stays up until initShareBitmap finishes loading the thumbnail.
        clipWx.setOnClickListener(view -> {
            if (contentDto == null) return;
            if (loadFragmentDialog != null) {
                loadFragmentDialog.show(getFragmentManager(), "loadFragmentDialog");
            }
            shareData(contentDto.getShareUrl(), ImageUtils.getImageUrl(contentDto.getContentImg(), ImageUtils.getShareClipParam()), false);
        });
        clipFriend.setOnClickListener(view -> {
            if (contentDto == null) return;
            if (loadFragmentDialog != null) {
                loadFragmentDialog.show(getFragmentManager(), "loadFragmentDialog");
            }
            shareData(contentDto.getShareUrl(), ImageUtils.getImageUrl(contentDto.getContentImg(), ImageUtils.getShareClipParam()), true);
        });
        // Opens the recent-shares screen with the published content as JSON and closes this
        // dialog.
        clipHsp.setOnClickListener(view -> {
            ShareLatelyActivity.actionStart(mContent, 1, GsonUtil.toJson(contentDto));
            dismiss();
        });
    }

    /**
     * Appends checkType and columnId with '&' if the URL already has a query and with '?' if not.
     * For example, "a?x=1" becomes "a?x=1&checkType=…&columnId=…".
     */
    private void shareData(String shareUrl, String conentImg, boolean isCircle) {
        String mShareUrl;
        if (shareUrl.contains("?")) {
            mShareUrl = shareUrl + "&checkType=" + AppSharePreferences.getCheckType() + "&" + "columnId=" + AppSharePreferences.getCurrentColumnId();
        } else {
            mShareUrl = shareUrl + "?checkType=" + AppSharePreferences.getCheckType() + "&" + "columnId=" + AppSharePreferences.getCurrentColumnId();
        }
        ControlUtils.addActivityTask(1);
        initShareBitmap(mShareUrl, conentImg, isCircle);
    }

    /**
     * Glide's blocking get() is not allowed on the main thread, so the 60x60 thumbnail loads in an
     * AsyncTask and the UI work runs in onPostExecute. An empty image URL returns before any
     * loading starts.
     */
    private void initShareBitmap(final String mShareUrl, final String mContnetImg, final boolean isCircle) {
        if (TextUtils.isEmpty(mContnetImg))
            return;
        new AsyncTask<Void, Void, Bitmap>(){
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    Bitmap bitmap = Glide.with(mContent).asBitmap().load(mContnetImg).into(60,60).get();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    int length = BitmapUtils.getBitmapSize(bitmap);
                    Bitmap contentThumb;
                    // A thumbnail whose BitmapUtils.getBitmapSize value is over 31000 is swapped
                    // for the login_logo resource; smaller ones are sent as they are.
                    if (length > 31000) {
                        contentThumb = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
                    } else {
                        contentThumb = bitmap;
                    }
                    if(loadFragmentDialog!=null) {
                        loadFragmentDialog.dismiss();
                    }
                    // The player and this dialog are closed before the WeChat request is sent, so
                    // sharing also ends the clip screen. If loading fails, only the loading dialog
                    // is dismissed and the clip screen stays open.
                    clipPlay.release();
                    ClipFragmentDialog.this.dismiss();
                    shareTo(mShareUrl, contentThumb, isCircle);
                } else if (loadFragmentDialog != null) {
                    loadFragmentDialog.dismiss();
                }
            }
        }.execute();
    }

    private void shareTo(String mShareUrl, Bitmap contentImg, boolean isCircle) {
        if (iwxapi == null) return;
        WXWebpageObject webpage = new WXWebpageObject();
        // The same ?/& rule as shareData adds the app version and from=a. The URL then carries
        // checkType, columnId, v and from.
        if (mShareUrl.contains("?")) {
            webpage.webpageUrl = mShareUrl + "&v=" + Utils.getVersion() + "&from=a";
        } else {
            webpage.webpageUrl = mShareUrl + "?" + "v=" + Utils.getVersion() + "&from=a";
        }
        WXMediaMessage msg = new WXMediaMessage(webpage);   //将WXWebpageObject对象传递到WXMediaMessage对象中
        // The title comes from contentDto, which is set on a successful publish. The share buttons
        // check it for null before they start this flow.
        if (!TextUtils.isEmpty(contentDto.getTitle())) {
            msg.title = contentDto.getTitle();
        }
        msg.description = "口袋里的电视 客厅里的精彩,花伴屏陪你速览电视留言。";
        Bitmap thumb = null; //设置缩略图
        if (contentImg != null) {
            // The thumbnail is scaled to WX_THUMB_SIZE square, whatever size it was loaded at.
            thumb = Bitmap.createScaledBitmap(contentImg, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
        }
        if (thumb != null) {
            msg.thumbData = Util.bmpToByteArray(thumb, true);//转换成字节数组
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");  //transaction字段用于唯一标识一个请求
        req.message = msg;
        //0 好友; 1朋友圈; 2收藏
        if (isCircle) {
            req.scene = 1;
        } else {
            req.scene = 0;
        }
        iwxapi.sendReq(req);    //调用api接口，发送数据到微信

    }

    /**
     * Side length in pixels of the square thumbnail put into the share message.
     */
    private static final int WX_THUMB_SIZE = 120;

    /**
     * Prefixes the current millisecond time with the type, e.g. "webpage1700000000000", so
     * requests made in different milliseconds get different transaction ids.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shows the loading dialog, then builds the frame URL at startPosition. Type 1 asks for width
     * 400 on the look-back URL; type 2 uses the resolved program URL with no width. A type other
     * than 1 or 2 leaves the loading dialog showing.
     */
    private void initPublishData() {
        loadFragmentDialog.show(getFragmentManager(), "loadFragmentDialog");
        if (type == 1) {
            createBitmapByte(llBean.getUrl() + "?" + "vframe/png/offset/" + startPosition + "/w/400");
        } else if (type == 2) {
            createBitmapByte(ImageUtils.getUrl(onlineBean.getProgramUrl()) + "?" + "vframe/png/offset/" + startPosition);
        }
    }


    /**
     * Converts mark pixels to seconds by proportion, with integer division. Example: videoLength
     * 600, markLeft 120, markRight 480 gives 300*120/600 = 60 and 300*480/600 = 240. Type 1 stores
     * 60 and 240. Type 2 with playStartTime 1000 stores 1060 and 1240 but still shows 01:00/04:00.
     * The controller gets the bounds in milliseconds.
     */
    private void calculationStartAndEnd(int videoLength, int markLeft, int markRight) {
        LogUtils.d("clip>>>>>>>>>>" + markLeft + ":" + markRight + ":" + startPosition + ":" + endPosition);
        if (type == 1) {
            startPosition = MAX_DURATION * markLeft / videoLength;
            endPosition = MAX_DURATION * markRight / videoLength;
            checkTime.setText("已选 " + NiceUtil.formatTime(startPosition * 1000) + "/" + NiceUtil.formatTime(endPosition * 1000));
            controller.setEndPosition(startPosition * 1000, endPosition * 1000);
        } else if (type == 2) {
            checkTime.setText("已选 " + NiceUtil.formatTime(MAX_DURATION * markLeft / videoLength * 1000) + "/" + NiceUtil.formatTime(MAX_DURATION * markRight / videoLength * 1000));
            startPosition = playStartTime + MAX_DURATION * markLeft / videoLength;
            endPosition = playStartTime + MAX_DURATION * markRight / videoLength;
            controller.setEndPosition(startPosition * 1000, endPosition * 1000);
        }
    }

    /**
     * Loads the frame at most 300x300 off the main thread and encodes it as PNG, so the quality
     * argument has no effect. Any exception, or an empty result, ends the flow with an
     * upload-failure tip.
     */
    private void createBitmapByte(final String videoImageUrl) {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bitmap = Glide.with(mContent).asBitmap().load(videoImageUrl).into(300, 300).get();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] buffer = baos.toByteArray();
                    return buffer;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                if (bytes != null && bytes.length != 0) {
                    upLoadeImg(bytes);
                } else {
                    loadFragmentDialog.dismiss();
                    TipMessageFragmentDialog.newInstance("图片上传失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                }
            }
        }.execute();
    }

    /**
     * Uploads the PNG bytes with a null key, the token stored by getQiNiuToken and no extra
     * options. The key that comes back in the JSON response becomes the cover image id for the
     * create-content call.
     */
    private void upLoadeImg(final byte[] buffer) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(buffer, null, AppSharePreferences.getQiNiuToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only a successful response with a non-empty key moves on, to initPublishColumn
                // for type 1 or initProgramData for type 2. A failed response or an empty key
                // shows the upload-failure tip.
                if (info.isOK()) {
                    UpLoadImageDto upLoadImageDto = GsonUtil.fromJson(response.toString(), UpLoadImageDto.class);
                    if (upLoadImageDto != null) {
                        String upDataKey = upLoadImageDto.getData().getKey();
                        if (!TextUtils.isEmpty(upDataKey)) {
                            if (type == 1) {
                                initPublishColumn(upDataKey);
                            } else if (type == 2) {
                                initProgramData(upDataKey);
                            }
                        } else {
                            loadFragmentDialog.dismiss();
                            TipMessageFragmentDialog.newInstance("图片上传失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }
                } else {
                    loadFragmentDialog.dismiss();
                    TipMessageFragmentDialog.newInstance("图片上传失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                }
            }
        }, null);

    }

    //公共回看
    private void initPublishColumn(String upDataKey) {
        // startTime and endTime are playStartTime plus the relative selection. Example:
        // playStartTime 999700 and a selection of 60..240 give startTime=999760 and
        // endTime=999940.
        String fileUrl = (this.llBean.getUrl() + "?" + "startTime=" + (playStartTime + startPosition) + "&endTime=" + (playStartTime + endPosition) + "&columnId=" + llBean.getColumnId());
        // An empty or blank edited title falls back to the column name.
        String mTitle = !TextUtils.isEmpty(titleTxt.getText().toString().trim()) ? titleTxt.getText().toString().trim() : mColumnBean.getName();
        // With no current item on the column, the item id and title are sent as empty strings.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .createLiveContents(2, "demo", (mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getColumnItemId() + "" : ""), (mColumnBean.getCurItem() != null ? mColumnBean.getCurItem().getTitle() + "" : ""), mColumnBean.getColumnId() + "", fileUrl, mTitle, upDataKey, "")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> body) {
                        if (mContent instanceof FragmentActivity) {
                            DialogUtils.activityDialogStart((FragmentActivity) mContent, "cut_video");
                        }
                        loadFragmentDialog.dismiss();
                        // Status 0 hides the editing controls and shows the published panel and
                        // share row. It also marks the clip published, so close no longer asks for
                        // confirmation. Status 1120 shows the server's message as a toast, and any
                        // other status shows a generic failure tip.
                        if (body.getStatusCode() == 0) {
                            contentDto = body.getData();
                            clipEdit.setVisibility(View.GONE);
                            checkTime.setVisibility(View.GONE);
                            clipSeekRe.setVisibility(View.GONE);
                            llTime.setVisibility(View.GONE);
                            clipPublish.setVisibility(View.GONE);
                            publishLinear.setVisibility(View.VISIBLE);
                            publishTitle.setVisibility(View.VISIBLE);
                            chipShare.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(body.getData().getTitle())) {
                                publishTitle.setText(body.getData().getTitle());
                            }
                            isPublish = true;
                        } else if (body.getStatusCode() == 1120) {
                            TipToast.shortTip(body.getMessage());
                        } else {
                            TipMessageFragmentDialog.newInstance("发布失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        loadFragmentDialog.dismiss();
                        TipMessageFragmentDialog.newInstance("发布失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                    }
                });
    }

    /**
     * Set only after a successful publish. It decides whether close asks for confirmation, and the
     * close paths reset it.
     */
    boolean isPublish = false;

    //点播
    private void initProgramData(String upDataKey) {
        // The title falls back to the program name. The current epoch seconds and the absolute
        // startPosition and endPosition go in as strings.
        String mTitle = !TextUtils.isEmpty(titleTxt.getText().toString().trim()) ? titleTxt.getText().toString().trim() : onlineBean.getProgramName();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .createDemandConetnts(onlineBean.programId, onlineBean.sourceId, onlineBean.programUrl, (int) (System.currentTimeMillis() / 1000) + "", String.valueOf(startPosition), String.valueOf(endPosition), 1, upDataKey, mTitle)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ContentDto>() {
                    @Override
                    public void onSuccess(BaseData<ContentDto> body) {
                        if (mContent instanceof FragmentActivity) {
                            DialogUtils.activityDialogStart((FragmentActivity) mContent, "cut_video");
                        }
                        loadFragmentDialog.dismiss();
                        // Handles the result the same way as the look-back path: status 0 switches
                        // to the share panel, 1120 toasts the server message, and anything else
                        // shows the failure tip.
                        if (body.getStatusCode() == 0) {
                            contentDto = body.getData();
                            clipEdit.setVisibility(View.GONE);
                            checkTime.setVisibility(View.GONE);
                            clipSeekRe.setVisibility(View.GONE);
                            llTime.setVisibility(View.GONE);
                            clipPublish.setVisibility(View.GONE);
                            publishLinear.setVisibility(View.VISIBLE);
                            publishTitle.setVisibility(View.VISIBLE);
                            chipShare.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(body.getData().getTitle())) {
                                publishTitle.setText(body.getData().getTitle());
                            }
                            isPublish = true;
                        } else if (body.getStatusCode() == 1120) {
                            TipToast.shortTip(body.getMessage());
                        } else {
                            TipMessageFragmentDialog.newInstance("发布失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        loadFragmentDialog.dismiss();
                        TipMessageFragmentDialog.newInstance("发布失败").show(getFragmentManager(), "tipMessageFragmentDialog");
                    }
                });
    }

    /**
     * Waits 200 ms on a Handler for the calling thread's looper. The host is asked to show its
     * control image, and then playback starts at startPosition converted to milliseconds. A player
     * that is paused, paused while buffering, or completed is released first, so it restarts
     * cleanly instead of resuming.
     */
    private void playStart() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clipPlay != null) {
                    if (clickCloseClipView != null) {
                        clickCloseClipView.showControlImg();
                    }
                    if (clipPlay.isPaused() || clipPlay.isBufferingPaused() || clipPlay.isCompleted()) {
                        clipPlay.release();
                        clipPlay.start(startPosition * 1000);
                    } else {
                        clipPlay.start(startPosition * 1000);
                    }
                }
            }
        }, 200);
    }

    @Override
    protected void initData() {
        // The arguments decide type and which beans are read. With no Bundle, type stays 0 and
        // only the seek bar and adapter setup at the end run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            if (type == 1) {
                llBean = (LookBackFiveBean) bundle.getSerializable("llBean");
                mColumnBean = (ColumnBean) bundle.getSerializable("mColumnBean");
            } else if (type == 2) {
                onlineBean = (OnlinePalyDto) bundle.getSerializable("onlineBean");
            }
        }
        if (type == 1) {
            if (llBean != null && mColumnBean != null) {
                // Seven thumbnails are taken every 40 seconds, at offsets 0, 40, …, 240, over the
                // 300-second look-back window.
                for (int i = 0; i < 7; i++) {
                    urls.add(llBean.getUrl() + "?" + "vframe/png/offset/" + i * 40 + "/w/100");
                }
                titleTxt.setText(mColumnBean.getName());
                clipPlay.setUp(llBean.getUrl(), null);
                startPosition = 0;
                endPosition = MAX_DURATION;
                showContronlImg(startPosition);
                // Stored in epoch seconds, so initPublishColumn can add the relative selection to
                // it.
                playStartTime = (int) (System.currentTimeMillis() / 1000 - MAX_DURATION);//300秒前开始播放
                checkTime.setText("已选 00:00/05:00");
            }
        } else if (type == 2) {
            if (onlineBean != null) {
                // Missing video or current times are treated as "0" so Integer.valueOf does not
                // throw on an empty string.
                if (TextUtils.isEmpty(onlineBean.getVideoTime())) {
                    onlineBean.setVideoTime("0");
                }
                if (TextUtils.isEmpty(onlineBean.getCurTime())) {
                    onlineBean.setCurTime("0");
                }
                int videoTime = Integer.valueOf(onlineBean.getVideoTime()) * 1000;
                int curTime = Integer.valueOf(onlineBean.getCurTime()) * 1000;//毫秒值
                // The window is 300 s long and tries to end 60 s past the current time. Example:
                // curTime 100 s is within 240 s, so the window is 0..300. curTime 1800 in a 3600 s
                // video gives 1560..1860. curTime 980 in a 1000 s video would pass the end, so the
                // window becomes 700..1000. With a shorter video, such as 200 s, it becomes max(0,
                // -100)..200, which is 0..200.
                if (curTime <= MAX_DURATION * 1000 - 60 * 1000) {
                    startPosition = 0;
                    endPosition = MAX_DURATION;
                } else {
                    if (curTime + 60 * 1000 > videoTime) {
                        startPosition = Math.max(0, videoTime / 1000 - MAX_DURATION);
                        endPosition = videoTime / 1000;
                    } else {
                        startPosition = curTime / 1000 - MAX_DURATION + 60;
                        endPosition = curTime / 1000 + 60;
                    }
                }
                titleTxt.setText(onlineBean.getProgramName());
                // The window is split into seven equal steps with integer division. Example: a 300
                // s window gives 42 s steps, at offsets start+0 to start+252.
                int imgTime = (endPosition - startPosition) / 7;
                for (int i = 0; i < 7; i++) {
                    urls.add(ImageUtils.getUrl(onlineBean.getProgramUrl()) + "?" + "vframe/png/offset/" + (startPosition + imgTime * i) + "/w/100");
                }
                clipPlay.setUp(ImageUtils.getUrl(onlineBean.getProgramUrl()), null);
                showContronlImg(startPosition);
                // For on-demand content the window start becomes the base, so later mark moves
                // produce absolute program offsets.
                playStartTime = startPosition;
                checkTime.setText("已选 00:00/05:00");
            }
        }
        // The seek bar is always set up for the full 300 seconds, even when the on-demand window
        // is shorter. The adapter refresh shows the frame URLs just added.
        clipSeek.initVideoFrame(MAX_DURATION, false);
        clipAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the controller's cover image to the frame at the given second: width 320 on the
     * look-back URL, width 200 on the resolved program URL.
     */
    private void showContronlImg(int start) {
        if (type == 1) {
            if (llBean != null) {
                String imgUrl = llBean.getUrl() + "?" + "vframe/png/offset/" + start + "/w/320";
                ImageUtils.showNomerImage(imgUrl, controller.imageView(), 0);
            }
        } else if (type == 2) {
            if (onlineBean != null) {
                String imgUrl = ImageUtils.getUrl(onlineBean.getProgramUrl()) + "?" + "vframe/png/offset/" + start + "/w/200";
                ImageUtils.showNomerImage(imgUrl, controller.imageView(), 0);
            }
        }
    }

    //关闭播放器
    public interface ClickCloseClipView {
        /**
         * Called after the dialog has released the player and dismissed, on either close path.
         */
        void closeClip();

        /**
         * Called from playStart each time playback is about to start.
         */
        void showControlImg();
    }

    /**
     * Host callback; it may stay null, and every use checks for that.
     */
    ClickCloseClipView clickCloseClipView;

    public void setClickCloseClipView(ClickCloseClipView clickCloseClipView) {
        this.clickCloseClipView = clickCloseClipView;
    }

}
