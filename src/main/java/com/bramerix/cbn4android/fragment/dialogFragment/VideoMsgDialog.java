/*
 * Plays the video of a chat message in a full-screen dialog and can save it to the device's media
 * store. If the message body's local file exists, it is played after an 800 ms delay. Otherwise
 * the remote URL is downloaded on a background thread into a downVideo folder on external storage,
 * progress is shown through the controller, and the file is played once complete. The save button
 * and the download thread share mLength, mVideoFIle and mSaveDownFile to decide whether to save
 * now or when the download ends. dismiss deletes a downloaded file that was not saved, cancels
 * pending starts and releases the player.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hyphenate.chat.EMVideoMessageBody;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.utils.AlbumNotifyHelper;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.bramerix.cbn4android.view.player.MsgVideoPlayerController;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 聊天界面的点击视频消息弹出的dialog
 */
public class VideoMsgDialog extends AppCompatDialogFragment {

    private EMVideoMessageBody mEMVideoMessageBody;
    private Context mContext;
    private NiceVideoPlayer mNiceVideoPlayer;
    private MsgVideoPlayerController mController;
    /**
     * Path of the already-downloaded copy from the message body; the save button uses it directly
     * when it exists and nothing has been downloaded.
     */
    private String mLocalUrl;
    //当前进度
    private int mProgress;
    /**
     * Assigned by the download thread once the target file is created; while it is null, the save
     * button treats the video as still loading unless the local copy exists.
     */
    private File mVideoFIle;
    /**
     * Set by the save button. The download thread reads it after the last write, and dismiss reads
     * it too: a downloaded file is kept only when this is true.
     */
    private boolean mSaveDownFile = false;
    /**
     * The server's reported content length, or -1 if unknown; the save button compares it with the
     * file size to decide whether the download is finished.
     */
    private int mLength;
    //弹窗销毁监听
    private DismissDialogListener mDismissDialogListener;
    /**
     * Posts the delayed player starts on the main thread; dismiss clears it so a start cannot fire
     * after the player is stopped.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_msg_video, null);
        // initView must run before initData, because initData calls the player and its controller.
        initView(view);
        initData();
        AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.DialogNoTitle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Together with the layout parameters below, this makes the dialog cover the whole window,
        // centred.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * The body must be supplied: initData reads it back without a null check.
     */
    public static VideoMsgDialog newInstance(EMVideoMessageBody body) {
        VideoMsgDialog videoMsgDialog = new VideoMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("emVideoMessageBody", body);
        videoMsgDialog.setArguments(bundle);
        return videoMsgDialog;
    }

    protected void initView(View view) {
        mNiceVideoPlayer = view.findViewById(R.id.nvp_dmv_video);
        mNiceVideoPlayer.setPlayerType(222);
        mController = new MsgVideoPlayerController(mContext);
        mNiceVideoPlayer.setController(mController);
        //点击关闭按钮
        view.findViewById(R.id.iv_dmv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击保存按钮
        view.findViewById(R.id.iv_dmv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the checks, so tapping save during a download makes the
                // thread save the file when it finishes.
                mSaveDownFile = true;
                mController.setLoadText("正在下载 ");
                // This is the case where no download was needed: the existing local copy is
                // registered with the media store at once.
                if (mVideoFIle == null && mLocalUrl != null && new File(mLocalUrl).exists()) {
                    TipToast.shortTip("下载成功");
                    saveVideo(mLocalUrl);
                    return;
                }
                // Still loading if nothing was created, the file is gone, or its size differs from
                // mLength. For example, a 5,000,000-byte length with 3,000,000 bytes written shows
                // the downloading tip.
                if (mVideoFIle == null || !mVideoFIle.exists() || mLength != mVideoFIle.length()) {
                    TipToast.shortTip("正在下载");
                    return;
                }
                TipToast.shortTip("下载成功");
                if (mEMVideoMessageBody != null)
                    saveVideo(mVideoFIle.getPath());
            }
        });

    }

    /**
     * 将视频文件保存到本地相册目录
     *
     * @param localUrl 视频播放途径
     */
    private void saveVideo(String localUrl) {
        // If the file cannot be prepared, the duration stays 0 and is still passed to the media
        // store; the player is released on every path.
        long duration = 0;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(localUrl);
            mp.prepare();
            duration = mp.getDuration();
        } catch (IOException e) {
        } finally {
            mp.release();
        }
        AlbumNotifyHelper.insertVideoToMediaStore(mContext, localUrl, 0, duration);
    }

    public void setDismissDialogListener(DismissDialogListener dismissDialogListener) {
        mDismissDialogListener = dismissDialogListener;
    }


    protected void initData() {
        Bundle bundle = getArguments();
        // Assumes arguments created by newInstance; a missing bundle or body throws here.
        mEMVideoMessageBody = bundle.getParcelable("emVideoMessageBody");
        mLocalUrl = mEMVideoMessageBody.getLocalUrl();
        if (mLocalUrl != null && new File(mLocalUrl).exists()) {
            mNiceVideoPlayer.setUp(mLocalUrl, null);
            // The start is delayed 800 ms and posted through mHandler so that dismiss can cancel
            // it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNiceVideoPlayer.start(0);
                }
            }, 800);
        } else {
            DownloadVideoFile(mEMVideoMessageBody.getRemoteUrl());
        }

    }

    private void DownloadVideoFile(final String url) {
        // The loading view stays up until playback begins; it is not hidden on failure.
        mController.showLoadVIew();
        ThreadPool.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // If external storage is not mounted, the whole body is skipped: no toast, no
                    // file and no playback.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) { // 检查SD卡是否可以使用
                        String sdPath = Environment.getExternalStorageDirectory() + "/";
                        String downPath = sdPath + "downVideo";

                        URL mUrl = new URL(url);
                        conn = (HttpURLConnection) mUrl.openConnection();
                        conn.connect();
                        // 获取文件大小
                        mLength = conn.getContentLength();
                        // 创建输入流
                        is = conn.getInputStream();
                        File file = new File(downPath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // The current time in milliseconds is used as the file name, so each
                        // download writes a new file.
                        String fileName = System.currentTimeMillis() + ".mp4";
                        mVideoFIle = new File(downPath, fileName);
                        fos = new FileOutputStream(mVideoFIle);

                        byte[] buffer = new byte[1024];
                        // 写入到文件中
                        int progress = 0;
                        while (true) {
                            int read = is.read(buffer);
                            progress += read;

                            // 计算进度条位置
                            int percent = (int) (((float) progress / mLength) * 100);
                            if (percent - mProgress > 5) {
                                mProgress = percent;
                                mController.upLoadText(mProgress);
                            }
                            LogUtils.i("progress" + mProgress);
                            if (read > 0) {
                                fos.write(buffer, 0, read);
                            } else {
                                break;
                            }
                        }
                        // Saves here only if the save button was tapped while the download was
                        // running.
                        if (mSaveDownFile) {
                            TipToast.shortTip("保存成功");
                            saveVideo(mVideoFIle.getPath());
                        }
                        // 关闭输入流
                        fos.close();
                        is.close();

                        LogUtils.i("下载视频文件 开始播放");
                        // Posting to the player view moves setUp onto the main thread; the start
                        // is then delayed through mHandler as in initData.
                        mNiceVideoPlayer.post(new Runnable() {
                            @Override
                            public void run() {
                                mNiceVideoPlayer.setUp(mVideoFIle.getAbsolutePath(), null);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNiceVideoPlayer.start(0);
                                    }
                                }, 800);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure in connecting, reading or writing ends in this single toast.
                    TipToast.shortTip("获取视频文件失败");
                } finally {
                    // Runs on every path, so the streams and the connection are released even
                    // after an exception.
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Routes a back press or outside tap through dismiss, so file cleanup and player release
        // also happen then.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        //文件存在并且未保存就删除
        if (mVideoFIle != null && mVideoFIle.exists() && !mSaveDownFile)
            mVideoFIle.delete();
        // Removing pending runnables keeps a delayed start from running after the stop below.
        mHandler.removeCallbacksAndMessages(null);
        mNiceVideoPlayer.stop();
        // Releases the shared player held by the manager singleton, not only this dialog's view.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (mDismissDialogListener != null){
            mDismissDialogListener.onDismiss();
        }

    }

    /**
     * Notified at the end of dismiss, after the player has been stopped and released.
     */
    public interface DismissDialogListener{
        void onDismiss();
    }

}
