// Stand-in for the ZJ ad SDK's com.zj.zjsdk.ad.ZjNativeAd: a loaded feed ad; the stand-in service never loads one.
package com.zj.zjsdk.ad;

public class ZjNativeAd {
}
