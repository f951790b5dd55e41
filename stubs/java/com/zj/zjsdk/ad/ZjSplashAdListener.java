// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjSplashAdListener: splash ad events.
package com.zj.zjsdk.ad;

public interface ZjSplashAdListener {
    void onZjAdLoaded();

    void onZjAdLoadTimeOut();

    void onZjAdShow();

    void onZjAdError(ZjAdError error);

    void onZjAdClicked();

    void onZjAdDismissed();

    void onZjAdTickOver();
}
