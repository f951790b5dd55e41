// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjRewardVideoAdListener: reward video ad events.
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    void onZjAdLoaded(String placementId);

    void onZjAdVideoCached();

    void onZjAdShow();

    void onZjAdShowError(ZjAdError error);

    void onZjAdError(ZjAdError error);

    void onZjAdTradeId(String tradeId, String placementId, boolean verified);

    void onZjAdReward(String placementId);

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdClose();
}
