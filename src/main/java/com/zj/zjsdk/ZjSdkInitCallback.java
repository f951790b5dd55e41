/*
 * Holds the arguments given to ZjSdk.init until ZMMKV reports that its setup is done, then hands
 * them to a runnable on the main thread.
 */
package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zmmkv.ZMMKV;

public class ZjSdkInitCallback implements ZMMKV.InitCallback {
    public final String userId;
    public final String appId;
    public final Context context;
    public final ZjSdk.ZjSdkInitListener listener;
    public ZjSdkInitCallback(Context context, String appId, ZjSdk.ZjSdkInitListener listener, String userId) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
        this.userId = userId;
    }
    @Override
    public void onFinish(boolean success) {
        // A handler on the main looper moves the plugin start-up onto the UI thread, whatever
        // value success carries.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ZjSdkInitRunnable(this));
    }
}
