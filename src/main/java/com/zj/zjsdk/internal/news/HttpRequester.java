/*
 * Runs HTTP GET requests off the main thread and hands the outcome back on the main thread. get()
 * wraps the url, parameters and Callback in a GetTask and submits it to the cached thread pool
 * held by the shared instance from getInstance(). The task builds a URL-encoded query string and
 * opens an HttpURLConnection with 5-second connect and read timeouts. It reads the body only on
 * status 200, then posts onSuccess or onError to a Handler on the main Looper, so callbacks can
 * update views directly.
 */
package com.zj.zjsdk.internal.news;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zj.zjsdk.internal.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpRequester {

    private static final String TAG = "req";

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * wait behind each other.
     */
    private final Executor executor;

    public HttpRequester() {
        this.executor = Executors.newCachedThreadPool();
    }

    public static HttpRequester getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns at once; the callback runs later on the main thread, or nothing is reported if
     * callback is null.
     */
    public void get(String url, Map<String, String> params, final Callback callback) {
        HttpRequester.getInstance().executor.execute(new GetTask(url, params, callback));
    }


    public static class GetTask implements Runnable {

        private final String url;
        private final Map<String, String> params;
        private final Callback callback;

        private GetTask(String url, Map<String, String> params, Callback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        /**
         * Joins key=value pairs with '&' in the map's iteration order. Values are UTF-8
         * URL-encoded, and the '+' that URLEncoder writes for a space becomes '%20'; a literal '+'
         * is already '%2B', so it is untouched. Keys are appended unencoded, and a null or empty
         * value yields just "key=". Example: {q: "a b", p: ""} gives "q=a%20b&p=" (pair order may
         * differ).
         */
        private static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(entry.getKey());
                query.append("=");

                if (!TextUtils.isEmpty(entry.getValue())) {
                    String value = URLEncoder.encode(entry.getValue(), "utf-8");
                    query.append(value.replaceAll("\\+", "%20"));
                }
                query.append("&");
            }

            // Removes the one trailing '&' left by the loop; the length check keeps an empty map
            // from reaching deleteCharAt with index -1.
            if (query.length() > 0) {
                query.deleteCharAt(query.lastIndexOf("&"));
            }
            return query.toString();
        }

        @Override
        public void run() {
            final StringBuilder content = new StringBuilder();
            try {

                String query = null;
                if (params != null && !params.isEmpty()) {
                    query = buildQuery(params);
                }

                // With no parameters the query stays null, so the URL is used exactly as given,
                // with no trailing '?'.
                URL url = new URL(this.url + (TextUtils.isEmpty(query) ? "" : "?" + query));
                final HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

                httpConn.setRequestMethod("GET");
                httpConn.setConnectTimeout(5000);
                httpConn.setReadTimeout(5000);
                httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // For any status other than 200 the body is not read, and onError gets the status
                // code and message with no Throwable, on the main thread.
                if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.logDebug(TAG, "HTTP GET request failed with code ["
                            + httpConn.getResponseCode() + "]");

                    if (callback != null) {
                        final int code = httpConn.getResponseCode();
                        final String message = httpConn.getResponseMessage();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(code, message, null);
                            }
                        });
                    }
                } else {
                    // The whole body is held in memory before decoding; bytes.toString() decodes
                    // with the platform default charset, which is UTF-8 on Android.
                    InputStream in = httpConn.getInputStream();
                    // collect all bytes first so multi-byte characters are not split between reads
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int count;
                    while ((count = in.read(buff)) != -1) {
                        bytes.write(buff, 0, count);
                    }
                    content.append(bytes.toString());

                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(content.toString());
                            }
                        });
                    }
                }
            } catch (final Throwable e) {
                // Any thrown failure ends here, such as a malformed URL, a timeout or a read
                // error. onError then gets code -1 and the Throwable, which sets it apart from the
                // status-code path, where e is null.
                Logger.logError(TAG, "get request error", e);

                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "get request error", e);
                        }
                    });
                }
            }
        }
    }

    /**
     * When a callback is given, exactly one of these two methods is called per request, and always
     * on the main thread.
     */
    public interface Callback {
        void onError(int code, String resp, Throwable e);

        void onSuccess(String data);
    }

    /**
     * Holder idiom: the instance is built when getInstance() first touches InstanceHolder, and JVM
     * class initialization makes that happen once.
     */
    public static class InstanceHolder {
        public static final HttpRequester instance = new HttpRequester();

        private InstanceHolder() {
        }
    }
}
