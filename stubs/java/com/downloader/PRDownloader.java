// Stand-in for PRDownloader's com.downloader.PRDownloader: starts building a download of a URL into a file.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    /** Downloads keep no state between runs here, so there is nothing to set up. */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
