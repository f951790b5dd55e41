/*
 * Callback for a download that reports progress, completion or an error.
 */
package com.zensalin.http;

import com.downloader.Progress;

public interface DownListener {
    void onDownloadComplete();

    void OnProgressListener(Progress progress);

    void onError();
}
