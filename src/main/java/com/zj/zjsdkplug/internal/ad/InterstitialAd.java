/*
 * Adapts the YmLoadManager interstitial flow to the BaseInterstitialAd contract. load builds a
 * YmScene from adSlot.posId and requests an ad. The library then calls onInterstitialAdLoad, which
 * stores the ad and reports success, or onError, which reports a load failure. show must follow a
 * successful load: it registers this object as the interaction listener and displays the stored
 * ad. The ad's click, show, close and error callbacks are forwarded to the InterstitialListener,
 * and close and error also destroy the library ad.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.iBookStar.YmInterstitialAd;
import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.internal.bidding.BaseInterstitialAd;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.listener.InterstitialListener;
import com.zj.zjsdkplug.internal.params.AdParams;
import com.zj.zjsdkplug.internal.report.AdContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.ErrorFormatter;

/**
 * 插屏广告实现。
 */
public class InterstitialAd extends BaseInterstitialAd implements YmLoadManager.InterstitialAdListener, YmInterstitialAd.InterstitialAdInteractionListener {
    /**
     * Assigned only in onInterstitialAdLoad and null until then, which show treats as not loaded.
     */
    private YmInterstitialAd interstitialAd;

    public InterstitialAd(final AdLoadCallback loadCallback, Activity activity, AdContext adContext, InterstitialListener listener, AdParams adParams) {
        super(loadCallback, activity, adContext, listener, adParams);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd == null) {
            if (listener != null) {
                listener.onAdError(adSlot, 40004, "广告尚未加载成功", true);
            }
            return;
        }
        // A loaded ad may still be unusable, so this check runs before every display attempt.
        if (!interstitialAd.isAdEnable()) {
            if (listener != null) {
                listener.onAdError(adSlot, 999001, "isAdEnable == false", true);
            }
            return;
        }
        try {
            // Registered right before display so the ad's interaction callbacks come back to this
            // object.
            interstitialAd.setInterstitialAdInteractionListener(this);
            interstitialAd.show(activity);
        } catch (Throwable e) {
            AdLog.log("InterstitialAd", "addView error", e);
            if (listener != null) {
                listener.onAdError(adSlot, 999000, "-149_" + ErrorFormatter.format(e), true);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Any visibility change, whether isVisible is true or false, leads to a fresh show attempt
        // on the stored activity.
        show(activity);
    }

    @Override
    public void load() {
        try {
            YmScene scene = new YmScene.Builder()
                    .setPosId(adSlot.posId)
                    .build();
            // Only exceptions thrown synchronously are caught below; failures reported later by
            // the library arrive through onError.
            YmConfig.getLoadManager().loadInterstitialAd(activity, scene, this);
        } catch (Throwable e) {
            AdLog.log("InterstitialAd", "loadInterstitialAd error", e);
            if (loadCallback != null) {
                loadCallback.onLoadError(adSlot, 999000, "-148_" + ErrorFormatter.format(e));
            }
        }
    }
    //插屏广告销毁
    private void destroyAd() {
        if (interstitialAd != null) {
            // Exceptions from destroy are swallowed so close and error handling always finish.
            try {
                interstitialAd.destroy();
            } catch (Throwable ignore) {
            }
        }
    }
    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick(adSlot);
        }
    }

    @Override
    public void onAdClose() {
        if (listener != null) {
            listener.onAdClose(adSlot);
        }
        destroyAd();
    }

    @Override
    public void onAdError() {
        if (listener != null) {
            // The report is sent only when a listener is set, while the ad is destroyed in either
            // case.
            listener.onAdError(adSlot, 9100, "开屏错误", true);
            AdReporter.report(adSlot, 4, 9100, "开屏错误");
        }
        destroyAd();
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow(adSlot);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback != null) {
            loadCallback.onLoadError(adSlot, code, message);
            AdReporter.report(adSlot, 4, code, message);
        }
    }

    @Override
    public void onInterstitialAdLoad(YmInterstitialAd ad) {
        // If loadCallback is null the ad is not stored, so a later show reports 40004.
        if (loadCallback != null) {
            interstitialAd = ad;
            loadCallback.onLoadSuccess(adSlot, this);
        }
    }
}
