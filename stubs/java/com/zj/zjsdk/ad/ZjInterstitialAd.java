// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjInterstitialAd: the stand-in service has no ad, and says so through onZjAdError on the main thread.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjInterstitialAd {
    private final ZjInterstitialAdListener listener;

    public ZjInterstitialAd(Activity activity, String posId, ZjInterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad plays, so there is no sound to set. */
    public void setVolumeOn(boolean volumeOn) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(ZjAdError.NO_AD));
    }

    /** Nothing was loaded, so nothing shows. */
    public void showAd() {
    }
}
