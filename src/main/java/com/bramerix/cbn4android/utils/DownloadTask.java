/*
 * AsyncTask that streams a URL into a new file under the public downloads folder on a worker
 * thread. Progress goes through publishProgress to the main thread, where only rising percentages
 * reach the listener. The final status code is turned into one listener call on the main thread as
 * well. The file name is the current time in milliseconds plus the suffix.
 */
package com.bramerix.cbn4android.utils;

import android.os.AsyncTask;
import android.os.Environment;

import com.bramerix.cbn4android.interfaces.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a picture or video into the phone's download folder:
 * execute(url, suffix) with suffix ".jpg" or ".mp4". The listener hears the progress
 * (percent, total bytes, bytes so far) and the end.
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_CANCELED = 2;

    private final DownloadListener listener;
    private String downloadPath;
    private int lastProgress;

    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String url = params[0];
        String suffix = params.length > 1 ? params[1] : "";
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cbn4android");
        if (!dir.exists() && !dir.mkdirs()) {
            return TYPE_FAILED;
        }
        File file = new File(dir, System.currentTimeMillis() + suffix);
        // Set before downloading, so it also names a file that a later failure or cancel deletes.
        downloadPath = file.getAbsolutePath();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return TYPE_FAILED;
            }
            // contentLength is -1 when the server gives no length, and then no progress is
            // published.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per chunk of up to 8192 bytes; a cancelled download leaves no
                    // partial file.
                    if (isCancelled()) {
                        file.delete();
                        return TYPE_CANCELED;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    if (total > 0) {
                        // The values are percent, total and written: with total 200000 and written
                        // 8192, percent is 819200 / 200000 = 4.
                        publishProgress((int) (written * 100 / total), (int) total, (int) written);
                    }
                }
            }
            return TYPE_SUCCESS;
        } catch (Exception e) {
            // Any network or file error also removes the partial file.
            file.delete();
            return TYPE_FAILED;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // lastProgress starts at 0, so a 0% update is never forwarded and each percent reaches the
        // listener at most once.
        if (values[0] > lastProgress) {
            lastProgress = values[0];
            listener.onProgress(values[0], values[1], values[2]);
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (status == TYPE_SUCCESS) {
            listener.onSuccess();
        } else if (status == TYPE_CANCELED) {
            listener.onCanceled();
        } else {
            listener.onFailed();
        }
    }

    @Override
    protected void onCancelled() {
        listener.onCanceled();
    }
}
