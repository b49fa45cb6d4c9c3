/*
 * Reports download progress as length, percent and total, plus success, failure, pause and cancel
 * notices.
 */
package com.bramerix.cbn4android.interfaces;

public interface DownloadListener {
    void onProgress(int currentLength, int currentPercent, int fileLength);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();
}
