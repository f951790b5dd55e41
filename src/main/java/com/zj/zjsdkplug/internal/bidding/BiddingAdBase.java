/*
 * Shared helpers for bidding ads: subclasses supply loadAd, and the helpers turn internal codes
 * into platform error codes, bid statuses and Sigmob loss-notification data.
 */
package com.zj.zjsdkplug.internal.bidding;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.zj.zjsdkplug.internal.core.AdContext;

import java.util.HashMap;
import java.util.Map;

public abstract class BiddingAdBase {

    public AdContext adSlot;

    public abstract void loadAd();

    /**
     * Codes: 1 becomes 203, 2 and 3 become 100, and anything else, including 0 or negatives,
     * becomes 900.
     */
    public int toPlatformErrorCode(int errorCode) {
        switch (errorCode) {
            case 1:
                return 203;
            case 2:
            case 3:
                return 100;
            default:
                return 900;
        }
    }

    /**
     * Statuses: 1 stays 1, 2 and 3 collapse to 2, 4 becomes 10001, and any other value yields -1.
     */
    public int mapBidStatus(int status) {
        switch (status) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            case 4:
                return 10001;
            default:
                return -1;
        }
    }

    /**
     * Reason 1 means low price and 2 means timeout; any other reason is reported as a return
     * error. AND_ID is always the fixed string "10001".
     */
    public Map<String, Object> buildLossInfo(int reason) {
        Map<String, Object> lossInfo = new HashMap<>();
        int internalReason;
        switch (reason) {
            case 1:
                internalReason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
                break;
            case 2:
                internalReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
                break;
            default:
                internalReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
                break;
        }
        lossInfo.put("LOSS_REASON", internalReason);
        lossInfo.put("AND_ID", "10001");
        return lossInfo;
    }
}
