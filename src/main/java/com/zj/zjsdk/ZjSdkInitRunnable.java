/*
 * Starts the plugin manager with the saved app id and listener, then applies the user id.
 */
package com.zj.zjsdk;

import com.zj.zjsdk.internal.plugin.PlugManager;

public class ZjSdkInitRunnable implements Runnable {
    private final ZjSdkInitCallback callback;
    public ZjSdkInitRunnable(ZjSdkInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PlugManager.INSTANCE.startInit(callback.context.getApplicationContext(), callback.appId, callback.listener);
        // setUserId returns early when the id is null or empty.
        ZjSdk.setUserId(callback.context, callback.userId);
    }
}
