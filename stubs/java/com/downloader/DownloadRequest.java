// Stand-in for PRDownloader's DownloadRequest: fetches a URL into dirPath/fileName on a background thread, reporting on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final int MAX_REDIRECTS = 5;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Kept for the caller; nothing here pauses a download. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /** Kept for the caller; nothing here cancels a download. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download on its own thread; returns its id. */
    public int start(OnDownloadListener listener) {
        // Ids here come from a counter that rises with each start, so starting the same URL and
        // file twice gives two ids; PRDownloader derives its id from the URL, directory and file
        // name.
        int id = NEXT_ID.incrementAndGet();
        // Each download gets a new thread of its own here, where PRDownloader runs downloads on
        // its own executor.
        new Thread(() -> run(listener), "PRDownloader-" + id).start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        if (onStartOrResumeListener != null)
            main.post(onStartOrResumeListener::onStartOrResume);
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        // Each run begins the temp file from byte zero, and a failure deletes it, so nothing
        // resumes here; PRDownloader keeps a partial file so a download can be paused and resumed.
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection conn = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs())
                throw new IOException("cannot create " + dir);
            URL from = new URL(url);
            // Redirects are followed here so that http <-> https hops work too.
            for (int hops = 0; ; hops++) {
                conn = (HttpURLConnection) from.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                int code = conn.getResponseCode();
                if (code >= 300 && code < 400 && conn.getHeaderField("Location") != null && hops < MAX_REDIRECTS) {
                    from = new URL(from, conn.getHeaderField("Location"));
                    conn.disconnect();
                    continue;
                }
                if (code / 100 != 2)
                    throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + from);
                break;
            }
            long total = conn.getContentLengthLong();
            long current = 0;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        progress(current, total);
                    }
                }
            }
            progress(current, total);
            if (target.exists() && !target.delete() || !temp.renameTo(target))
                throw new IOException("cannot move " + temp + " to " + target);
            main.post(listener::onDownloadComplete);
        } catch (Exception e) {
            temp.delete();
            Error error = new Error(e.toString());
            main.post(() -> listener.onError(error));
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private void progress(long current, long total) {
        if (onProgressListener == null)
            return;
        Progress progress = new Progress(current, total);
        main.post(() -> onProgressListener.onProgress(progress));
    }
}
