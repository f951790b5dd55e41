// Stand-in for PRDownloader's com.downloader.OnPauseListener: told on the main thread when the download was paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
