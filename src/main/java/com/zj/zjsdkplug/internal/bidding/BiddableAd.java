/*
 * Contract for an ad that can take part in an auction and report its result.
 */
package com.zj.zjsdkplug.internal.bidding;

public interface BiddableAd {

    int getHECPM();

    void sendNotification(boolean isWin, int winPrice, int lossPrice, int reason);

    int getBidEcpm();

    String getPlacementId();
}
