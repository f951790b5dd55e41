// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjSplashAd: the stand-in service has no ad, and says so through onZjAdError on the main thread.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class ZjSplashAd {
    private final ZjSplashAdListener listener;

    public ZjSplashAd(Activity activity, ZjSplashAdListener listener, String posId, int fetchTimeoutSec) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(ZjAdError.NO_AD));
    }
}
