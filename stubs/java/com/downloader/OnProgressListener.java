// Stand-in for PRDownloader's com.downloader.OnProgressListener: told on the main thread when bytes have arrived.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
