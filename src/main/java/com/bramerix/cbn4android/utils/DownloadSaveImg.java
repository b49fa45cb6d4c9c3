/*
 * Downloads an image from a URL and saves it as a JPEG in the device's DCIM/Camera folder, showing
 * a progress dialog while it works and a result toast when it ends. donwloadImg stores the context
 * and URL in static fields, shows the dialog and starts a thread running saveFileRunnable. That
 * runnable fetches, decodes and saves the bitmap, records a result message and signals
 * messageHandler. All state is static and shared, so a second call before the first finishes
 * replaces the context, URL and dialog the first one uses.
 */
package com.bramerix.cbn4android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * @describe: 下载图片到本地
 */

public class DownloadSaveImg {
    private static Context context;
    private static String filePath = "";
    private static Bitmap mBitmap;
    private static ProgressDialog mSaveDialog ;
    private static String mSaveMessage = "失败";
    public static void donwloadImg(Context mcontext, String url){
        context = mcontext;
        filePath = url;
        mSaveDialog = new ProgressDialog(context);
        mSaveDialog.setCanceledOnTouchOutside(false);
        mSaveDialog.setMessage("正在保存图片");
        mSaveDialog.show();
        new Thread(saveFileRunnable).start();
    }
    /**
     * An empty URL leaves mBitmap null, so compress in saveFile throws and the failure message is
     * set; any exception ends in that failure message.
     */
    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mBitmap = null;
                if(!TextUtils.isEmpty(filePath)){
                    URL fileUrl = new URL(filePath);
                    InputStream is = fileUrl.openStream();
                    mBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
                saveFile(context,mBitmap);
                mSaveMessage = "图片保存成功！" ;
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e){
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            // Sent on both success and failure, so the progress dialog is dismissed either way.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that first loads this
     * class; the dialog and the toast need that to be the main thread.
     */
    private static Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Toast.makeText(context,mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };
    public static String saveFile(Context context, Bitmap bitmap)
            throws IOException {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // A random UUID name keeps each save from overwriting earlier ones.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        String path = appDir.getPath() + "/" + fileName;
        File file = new File(path);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        try {
            // JPEG at quality 80; the finally block closes the stream even if compress or flush
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        // Asks the media scanner to index the new file so gallery apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return path;
    }
}
