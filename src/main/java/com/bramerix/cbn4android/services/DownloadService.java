/*
 * Bound service that runs at most one download at a time through DownloadTask. A client binds,
 * receives the DownloadBinder and calls startDownload. The downloadTask field works as the busy
 * marker: it is set when a download starts, and each outcome callback (success, failure, pause,
 * cancel) sets it back to null and shows a toast.
 */
package com.bramerix.cbn4android.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.interfaces.DownloadListener;
import com.bramerix.cbn4android.utils.DownloadTask;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Non-null exactly while a download is running; a request made while it is set is dropped.
     */
    private DownloadTask downloadTask;

    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int progress, int writes, int total) {

        }

        @Override
        public void onSuccess() {
            // The path must be read before the field is cleared further down.
            String downloadPath = downloadTask.getDownloadPath();
            //发送 文件已添加 的广播 通知媒体库刷新
            Intent downloadIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media-scanner broadcast makes the saved file visible to gallery and media apps.
            downloadIntent.setData(Uri.fromFile(new File(downloadPath)));
            sendBroadcast(downloadIntent);
            TipToast.tip("下载完成:" + downloadPath);
            downloadTask = null;
        }

        @Override
        public void onFailed() {
            downloadTask = null;
            TipToast.tip("下载失败");
        }

        @Override
        public void onPaused() {
            downloadTask = null;
            TipToast.tip("暂停下载");
        }

        @Override
        public void onCanceled() {
            downloadTask = null;
            TipToast.tip("取消下载");
        }

    };

    public class DownloadBinder extends Binder {
        /**
         * 开始下载
         *
         * @param url
         * @param type 1 为图片，其他为视频
         */
        public void startDownload(String url, int type) {
            // A second request during a running download returns silently, with no toast and no
            // queueing.
            if (downloadTask == null) {
                TipToast.tip("开始下载");
                downloadTask = new DownloadTask(listener);
                // The second execute argument is the file extension, so for example type 0 or type
                // 2 both produce ".mp4".
                if (type == 1) {
                    downloadTask.execute(url, ".jpg");
                } else {
                    downloadTask.execute(url, ".mp4");
                }
            }
        }

    }

    /**
     * One binder per service instance, so every bound client shares the same downloadTask.
     */
    private DownloadBinder mBinder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

}
