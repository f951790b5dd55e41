/*
 * Wraps xUtils HTTP for plain GET requests, cached GET requests and file downloads, using one
 * shared instance and one main-thread Handler. Each method builds RequestParams, adds its data,
 * starts the request, and forwards the xUtils callbacks it handles to the caller's XCallBack or
 * XDownLoadCallBack through handler.post, so callers always receive results on the main thread.
 * onSuccessResponse and onErrorResponse do this posting for the two GET methods and catch any
 * JSONException the caller throws.
 */
package com.zensalin.http;

import android.os.Handler;
import android.os.Looper;

import com.zensalin.myClass.myVar;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class myXutils {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile myXutils instance;
    /**
     * Bound to the main Looper, so every posted callback runs on the UI thread, whichever thread
     * xUtils reported from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageOptions options;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private myXutils() {
    }

    public static myXutils getInstance() {
        // The first check skips locking once the instance exists; the second, done under the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (myXutils.class) {
                if (instance == null) {
                    instance = new myXutils();
                }
            }
        }
        return instance;
    }

    /**
     * Every entry of data is sent as an HTTP header, not as a query parameter; a null or empty map
     * adds nothing beyond the four fixed headers.
     */
    public void getRequest(final String url,Map<String, String> data, final XCallBack callBack) {
        RequestParams params = new RequestParams(url);

        params.setHeader("Referer", myVar.MgReferer);
        params.setHeader("By", myVar.MgBy);
        params.setHeader("User-Agent", myVar.MgUser_Agent);
        params.setHeader("channel", myVar.MgChannel);
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                params.setHeader(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                onSuccessResponse(result, callBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Prints the stack trace, then passes the error to the caller on the main thread.
                ex.printStackTrace();
                onErrorResponse(ex, isOnCallback, callBack);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike getRequest, data entries become query-string parameters here, and only three fixed
     * headers are set, without channel.
     */
    public void getRequestCache(final String url, Map<String, String> data, final boolean readCache, final XCallBack callback) {
        RequestParams params = new RequestParams(url);
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        params.setHeader("Referer", myVar.MgReferer);
        params.setHeader("By", myVar.MgBy);
        params.setHeader("User-Agent", myVar.MgUser_Agent);

        x.http().get(params, new Callback.CacheCallback<String>() {

            // A trusted cache ends the request with a null result; its text has gone out already.
            @Override
            public void onSuccess(final String result) {
                if (result != null) onSuccessResponse(result, callback);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onErrorResponse(ex, isOnCallback, callback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            // With readCache the cached text is passed to the callback and true tells xUtils to
            // trust it; without, the cache is skipped and the network answers.
            @Override
            public boolean onCache(final String result) {
                boolean useCache = readCache;
                if (useCache) {
                    onSuccessResponse(result, callback);
                }
                return useCache;
            }

        });
    }

    /**
     * A null callBack discards the result; a JSONException thrown by the callback is printed and
     * not rethrown.
     */
    private void onSuccessResponse(final String result, final XCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.onResponse(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same posting and null handling as onSuccessResponse, applied to failures.
     */
    private void onErrorResponse(final Throwable ex, final boolean isOnCallbac, final XCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    try {
                        callBack.onError(ex, isOnCallbac);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends data as POST body parameters and saves the response at SaveFilePath; no fixed headers
     * are added here.
     */
    public void DownLoadFile(String url, String SaveFilePath, Map<String, String> data, final XDownLoadCallBack callBack) {
        RequestParams params = new RequestParams(url);

        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }

        // With auto-rename on, xUtils may save under a changed name, so callers should use the
        // File given to onResponse, not SaveFilePath.
        params.setAutoRename(true);
        params.setSaveFilePath(SaveFilePath);
        x.http().post(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(final File result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onResponse(result);
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallbac) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onError(ex, isOnCallbac);
                        }
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Forwarded after the request ends, so callers can close progress UI in one place.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFinished();
                        }
                    }
                });
            }

            //网络请求之前回调
            @Override
            public void onWaiting() {

            }

            //网络请求开始的时候回调
            @Override
            public void onStarted() {

            }

            //下载的时候不断回调的方法
            @Override
            public void onLoading(final long total, final long current, final boolean isDownloading) {
                // Each progress report is posted separately, capturing total, current and
                // isDownloading as they were at that moment.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onLoading(total, current, isDownloading);

                        }
                    }
                });
            }
        });
    }

    /**
     * Both methods may throw JSONException, so callbacks can parse JSON without their own try; the
     * posting helpers catch it.
     */
    public interface XCallBack {
        public void onResponse(String response) throws JSONException;

        public void onError(Throwable ex, boolean isOnCallbac) throws JSONException;
    }

    /**
     * Adds a File overload of onResponse plus finish and progress hooks, and redeclares onError
     * without JSONException so DownLoadFile can call it without a try. Implementers must still
     * provide the inherited onResponse(String).
     */
    public interface XDownLoadCallBack extends XCallBack {
        void onResponse(File file);

        void onError(Throwable ex, boolean isOnCallbac);

        public void onFinished();

        void onLoading(long total, long current, boolean isDownloading);
    }

}
