// Stand-in for LitePal 3.x's org.litepal.crud.async.SaveExecutor: hands a background save's result to the listener on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private SaveCallback callback;
    private Boolean result;

    public void listen(SaveCallback callback) {
        Boolean done;
        synchronized (this) {
            this.callback = callback;
            done = result;
        }
        if (done != null)
            post(callback, done);
    }

    /** Called by the saving thread when the save has ended. */
    public void finish(boolean success) {
        SaveCallback cb;
        synchronized (this) {
            result = success;
            cb = callback;
        }
        if (cb != null)
            post(cb, success);
    }

    private static void post(SaveCallback cb, boolean success) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onFinish(success));
    }
}
