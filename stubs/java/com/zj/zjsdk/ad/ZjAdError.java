// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjAdError: why no ad came.
package com.zj.zjsdk.ad;

public class ZjAdError {
    /** The stand-in ad service never has an ad to give. */
    static final ZjAdError NO_AD = new ZjAdError(204, "no ad: stand-in ad service");

    private final int errorCode;
    private final String errorMsg;

    public ZjAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMsg;
    }
}
