// Stand-in for PRDownloader's com.downloader.OnStartOrResumeListener: told on the main thread when the download has started.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
