// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjInterstitialAdListener: interstitial ad events.
package com.zj.zjsdk.ad;

public interface ZjInterstitialAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdClosed();

    void onZjAdError(ZjAdError error);
}
