// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjNativeExpressAd: the stand-in service has no ad, and says so through onZjAdError on the main thread.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class ZjNativeExpressAd {
    private final ZjNativeExpressAdListListener listener;

    public ZjNativeExpressAd(Activity activity, String posId, ZjNativeExpressAdListListener listener, ViewGroup container) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(ZjAdError.NO_AD));
    }
}
