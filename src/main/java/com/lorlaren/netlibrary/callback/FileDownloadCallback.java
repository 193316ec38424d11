/*
 * Callback reporting a file download's completion or failure, without details.
 */
package com.lorlaren.netlibrary.callback;

/**
 * 文件下载回调
 */
public interface FileDownloadCallback {
    void onDone();

    void onFailure();
}
