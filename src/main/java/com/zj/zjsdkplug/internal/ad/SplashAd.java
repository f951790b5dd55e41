/*
 * Connects the YmLoadManager splash flow to BaseAd. load requests an ad for adSlot.posId with the
 * constructor's activity. onSplashAdLoad stores the result and reports success, while onError
 * reports a load failure. show(container) checks, in order, that an ad is loaded, that the
 * container exists and that the ad is enabled, reporting 40004, 40005 or 999001 for the first
 * failed check. Otherwise it stores the container and renders the ad into it. Click, show, skip,
 * close and error callbacks go to the AdInteractionListener, and close and error also destroy the
 * library ad.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.YmSplashAd;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.internal.bidding.BaseAd;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.listener.AdInteractionListener;
import com.zj.zjsdkplug.internal.params.AdConfig;
import com.zj.zjsdkplug.internal.report.AdContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.ErrorFormatter;

/**
 * 开屏广告实现。
 */
public class SplashAd extends BaseAd
        implements YmLoadManager.SplashAdListener, YmSplashAd.SplashAdInteractionListener {
    /**
     * Assigned only in onSplashAdLoad, and show reads null as not loaded.
     */
    private YmSplashAd splashAd;
    public SplashAd(AdLoadCallback loadCallback, Activity activity, AdContext context, AdInteractionListener adInteractionListener, ViewGroup container, AdConfig config) {
        super(loadCallback, activity, context, adInteractionListener, container, config);
    }
    @Override
    public void show(ViewGroup container) {
        if (splashAd == null) {
            if (listener != null) {
                listener.onAdError(adSlot, 40004, "广告尚未加载成功", true);
            }
            return;
        }
        // Checked before isAdEnable, so a loaded ad with a null container reports 40005 even when
        // the ad is also disabled.
        if (container == null) {
            if (listener != null) {
                listener.onAdError(adSlot, 40005, "container must not be null", true);
            }
            return;
        }
        if (!splashAd.isAdEnable()) {
            if (listener != null) {
                listener.onAdError(adSlot, 999001, "isAdEnable == false", true);
            }
            return;
        }
        try {
            // The passed container is written to the inherited field, and the ad is rendered into
            // that same field.
            super.container = container;
            // Registered before display so the display's callbacks come back to this object.
            splashAd.setSplashAdInteractionListener(this);
            splashAd.show(super.container);
        } catch (Throwable e) {
            AdLog.log("SplashAd", "addView error", e);
            if (listener != null) {
                listener.onAdError(adSlot, 999000, "-147_" + ErrorFormatter.format(e), true);
            }
        }
    }
    @Override
    public void load() {
        try {
            YmScene scene = new YmScene.Builder()
                    .setPosId(adSlot.posId)
                    .build();
            YmConfig.getLoadManager().loadSplashAd(activity, scene, this);
        } catch (Throwable e) {
            AdLog.log("SplashAd", "loadSplashAd error", e);
            if (loadCallback != null) {
                // The -146 prefix marks load-time exceptions, separate from the -147 used for
                // show-time exceptions.
                loadCallback.onLoadError(adSlot, 999000, "-146_" + ErrorFormatter.format(e));
            }
        }
    }
    //开屏广告销毁
    private void destroyAd() {
        if (splashAd != null) {
            try {
                // Failures in destroy are ignored so close and error handling complete.
                splashAd.destroy();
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
            listener.onAdError(adSlot, 9100, "开屏错误", true);
            // The report is sent only when a listener exists, but the ad is destroyed regardless.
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
    public void onAdSkip() {
        // A skip is forwarded but does not destroy the ad; destruction happens only on close or
        // error.
        if (listener != null) {
            listener.onAdSkip(adSlot);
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
    public void onSplashAdLoad(YmSplashAd ad) {
        if (loadCallback != null) {
            // With no loadCallback the ad is never stored, so show later reports 40004.
            splashAd = ad;
            loadCallback.onLoadSuccess(adSlot, this);
        }
    }
}
