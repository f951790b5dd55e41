// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjNativeExpressAdListListener: feed ad results.
package com.zj.zjsdk.ad;

import java.util.List;

public interface ZjNativeExpressAdListListener {
    void onZjAdError(ZjAdError error);

    void onZjAdLoaded(List<ZjNativeAd> ads);
}
