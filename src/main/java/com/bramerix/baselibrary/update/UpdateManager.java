/*
 * Checks whether a server-supplied VersionInfo is newer than the installed version and, if so,
 * asks SureListener before showing a non-cancelable prompt dialog. Confirming the prompt opens a
 * progress dialog and starts a worker thread, which streams the package from the info's URL into a
 * download folder on external storage. The thread reports progress and completion to mHandler,
 * which updates the progress bar and then launches the system installer. The fields progress,
 * cancelUpdate and isInsatll are shared by the thread, the handler and onClick. When
 * getMustUpdate() is 1, the cancel buttons call ForceQuitLister and the download dialog stays
 * open.
 */
package com.bramerix.baselibrary.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class UpdateManager implements View.OnClickListener {
    //下载中
    private static final int DOWNLOAD = 1;
    //下载结束
    private static final int DOWNLOAD_FINISH = 2;
    //版本信息
    private VersionInfo chickUpEntity;
    /*下载进度*/
    private int progress;
    //是否取消更新
    private boolean cancelUpdate = false;

    private Context mContext;
    //更新dialog
    private Dialog builder;
    //更新进度条
    private ProgressBar mProgress;
    private TextView updata_version_cancle;
    private TextView updata_version_sure;
    private TextView updata_down_cancle;
    private TextView update_message;
    private TextView update_length;
    private SureListener sureListener;
    private String ipan;
    private ForceQuitLister forceQuitLister;

    /**
     * ipan must be non-null because handleMessage calls equals on it; only the value "2" makes an
     * up-to-date check show a toast.
     */
    public UpdateManager(Context context, String ipan) {
        this.mContext = context;
        this.ipan = ipan;

    }

    //确定按钮的点击回调
    public interface SureListener {
        /**
         * Returning true lets the update prompt appear; returning false suppresses it even when a
         * newer version exists.
         */
        boolean clickSure();
    }

    //下载对话框
    private Dialog mDownloadDialog;
    //存储路径
    private String mSavePath;
    //文件名
    private String apkName = "update.apk";
    /**
     * Set once the download finishes, so the download dialog's button can relaunch the installer
     * later.
     */
    private boolean isInsatll = false;

    /**
     * Built with no arguments, so it uses the looper of the thread that constructs this object;
     * construct it on the UI thread, because every case here touches views or dialogs.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    //正在下载
                    mProgress.setProgress(progress);
                    update_length.setText("已下载" + progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // For a forced update the dialog is not dismissed, so the button is relabeled
                    // and the user can reopen the installer from it.
                    if (chickUpEntity != null && chickUpEntity.getMustUpdate() == 1)
                        updata_down_cancle.setText("安装");
                    isInsatll = true;
                    installApk();
                    break;
                // Sent by isUpdate when the remote version is newer.
                case 3:
                    if (sureListener != null) {
                        if (sureListener.clickSure())
                            showNoticeDialog();
                    }
                    break;
                // Sent by isUpdate when no newer version is found or the info is null.
                case 4:
                    if (ipan.equals("2")) {
                        TipToast.longTip("当前已是最新版本");
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * 检测软件更新
     */
    public void checkUpdate(VersionInfo versionInfo) {
        // Results are posted through mHandler rather than shown directly, so this can be called
        // from a background thread while the dialog is still built on the handler's thread.
        isUpdate(versionInfo);
    }


    private void showNoticeDialog() {
        builder = new Dialog(mContext, R.style.UpdateDialogStyle);
        Window window = builder.getWindow();
        window.setContentView(R.layout.update_dialog);
        initDialog(window);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.show();
    }

    private void initDialog(Window window) {
        update_message = (TextView) window.findViewById(R.id.update_message);
        if (chickUpEntity != null)
            update_message.setText(chickUpEntity.getDescription());
        updata_version_sure = (TextView) window.findViewById(R.id.updata_version_sure);
        updata_version_sure.setOnClickListener(this);
        updata_version_cancle = (TextView) window.findViewById(R.id.updata_version_cancle);
        updata_version_cancle.setOnClickListener(this);

    }


    /**
     * 服务器返回消息是否需要更新
     */

    private void isUpdate(VersionInfo chickUpEntity) {
        // Kept for the dialog text, the download thread and the forced-update checks in onClick.
        this.chickUpEntity = chickUpEntity;
        if (compareVersionUpdate(this.chickUpEntity)) {
            mHandler.sendEmptyMessage(3);
        } else {
            mHandler.sendEmptyMessage(4);
        }

    }

    /**
     * Runs the same comparison as checkUpdate, but stores nothing and shows no dialog.
     */
    public boolean hasUpdate(VersionInfo chickUpEntity){
        return compareVersionUpdate(chickUpEntity);
    }
    /**
     * 显示下载对话框
     */
    private void showDownloadDialog() {

        mDownloadDialog = new Dialog(mContext, R.style.UpdateDialogStyle);
        Window window = mDownloadDialog.getWindow();
        window.setContentView(R.layout.update_down_dialog);
        initDownDialog(window);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // Started only after initDownDialog has bound mProgress and update_length, which the
        // handler writes on each progress message.
        downloadApk();
    }

    private void initDownDialog(Window window) {
        mProgress = (ProgressBar) window.findViewById(R.id.update_down_progress);
        update_length = (TextView) window.findViewById(R.id.update_length);
        updata_down_cancle = (TextView) window.findViewById(R.id.updata_down_cancle);
        updata_down_cancle.setOnClickListener(this);
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Cleared so that a cancel from an earlier attempt does not end this download at once.
        cancelUpdate = false;
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                //判断SD卡是否挂载
                String storageState = Environment.getExternalStorageState();
                // If storage is not mounted, nothing is downloaded and no message is sent; only
                // the final check in run dismisses the dialog.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    String storagePath = Environment.getExternalStorageDirectory() + "/";
                    // installApk later reads mSavePath and returns early if no file exists there.
                    mSavePath = storagePath + "download";
                    URL url = new URL(chickUpEntity.getUrl());
                    // 创建连接
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory in the path, and its result is not
                        // checked.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, apkName);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // Each read copies up to 1024 bytes from the stream.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, which posts the finish message and
                        // leaves the loop before anything is written.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            // Forced updates keep the dialog open so its relabeled button can
                            // reopen the installer.
                            if (chickUpEntity != null && chickUpEntity.getMustUpdate() != 1)
                                mDownloadDialog.dismiss();
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.

                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                TipToast.shortTip("MalformedURLException");
            } catch (UnknownHostException | SocketException e) {
                TipToast.shortTip("网络连线失败，请稍后重试");
                mDownloadDialog.dismiss();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                TipToast.shortTip("网络连线失败，请稍后重试");
                mDownloadDialog.dismiss();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                TipToast.shortTip("SocketTimeoutException");
                TipToast.shortTip("网络连线失败，请稍后重试");
                mDownloadDialog.dismiss();
            } catch (IOException e) {
                e.printStackTrace();
                TipToast.shortTip("网络连线失败，请稍后重试");
                mDownloadDialog.dismiss();
            } finally {
                // Runs even after an early exit or an error; conn.disconnect releases the HTTP
                // connection.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null)
                    conn.disconnect();
            }
            // Covers every path out of the try block, including when storage is not mounted and
            // after a cancel, but only for updates that are not forced.
            if (chickUpEntity != null && chickUpEntity.getMustUpdate() != 1)
                mDownloadDialog.dismiss();
        }
    }

    ;

    /**
     * 安装APK文件
     */

    private void installApk() {
        File apkfile = new File(mSavePath, apkName);
        if (!apkfile.exists()) {
            return;
        }
// 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.bramerix.cbn4android.fileProvider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else
            uri = Uri.fromFile(apkfile);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);

    }


    @Override
    public void onClick(View v) {
        // All three dialog buttons share this listener and are told apart by view id.
        int i = v.getId();
        if (i == R.id.updata_version_sure) {
            builder.dismiss();
            showDownloadDialog();

        } else if (i == R.id.updata_version_cancle) {
            builder.dismiss();
            //强制更新
            if (chickUpEntity.getMustUpdate() == 1) {
                if (forceQuitLister != null)
                    forceQuitLister.todoForce();
            }
        } else if (i == R.id.updata_down_cancle) {
            mDownloadDialog.dismiss();
            // The worker thread stops after its current chunk, and the partial file stays on disk.
            cancelUpdate = true;
            if (isInsatll) {
                installApk();
            }
            if (chickUpEntity.getMustUpdate() == 1) {
                if (forceQuitLister != null)
                    forceQuitLister.todoForce();
            }

        }
    }

    public interface ForceQuitLister {
        void todoForce();
    }

    private boolean compareVersionUpdate(VersionInfo versionInfo) {
        if (versionInfo == null)
            return false;
        return compareVersion(versionInfo.getVersion(), Utils.getVersion());
    }

    /**
     * 比对版本
     */
    private boolean compareVersion(String versionNow, String versionBefore) {
        // Compares dot-separated numeric segments from left to right, and the first difference
        // decides. Extra segments in the new version count only if greater than zero, and extra
        // segments in the installed version are ignored. For example, "1.10" vs "1.9" gives true
        // (10 > 9), "1.2.1" vs "1.2" gives true, and "1.2" vs "1.2.1" gives false. A non-numeric
        // segment throws NumberFormatException.
        String[] variuos = versionNow.split("\\.");
        String[] before = versionBefore.split("\\.");
        for (int i = 0; i < variuos.length; i++) {
            if (i >= before.length) {
                if (Integer.parseInt(variuos[i]) > 0)
                    return true;
                continue;
            }
            if (Integer.parseInt(variuos[i]) > Integer.parseInt(before[i])) {
                return true;
            } else if (Integer.parseInt(variuos[i]) < Integer.parseInt(before[i])) {
                return false;
            }
        }
        return false;
    }

    /**
     * A failed close is logged and not rethrown, so cleanup in finally cannot hide the earlier
     * outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the user declines or cancels an update whose getMustUpdate() is 1.
     */
    public void setForceQuitLister(ForceQuitLister forceQuitLister) {
        this.forceQuitLister = forceQuitLister;
    }

    /**
     * Without a listener, a newer version produces no prompt.
     */
    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

}
