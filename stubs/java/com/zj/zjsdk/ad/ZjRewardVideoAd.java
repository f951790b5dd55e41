// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjRewardVideoAd: the stand-in service has no ad, and says so through onZjAdError on the main thread.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjRewardVideoAd {
    private final ZjRewardVideoAdListener listener;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
        this.listener = listener;
    }

    /** No reward is ever given, so the user id is not needed. */
    public void setUserId(String userId) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(ZjAdError.NO_AD));
    }

    /** Nothing was loaded, so nothing shows. */
    public void showAD() {
    }
}
