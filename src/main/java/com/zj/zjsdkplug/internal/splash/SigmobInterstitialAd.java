/*
 * Wraps a Sigmob interstitial as a biddable ad. loadAd builds a fresh SDK ad for the slot's
 * placement and registers this object as its listener, so SDK callbacks drive the state: load
 * success sets adReady and hands this ad to the load callback. Load errors go to that callback and
 * are reported. After an auction, sendNotification tells the SDK about the win or loss and records
 * the price. show plays only a loaded, still-ready ad, while play, click and close events are
 * forwarded to the interaction listener, and close destroys the SDK object.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdkplug.internal.bidding.BaseAd;
import com.zj.zjsdkplug.internal.bidding.BiddableAd;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.core.AdContext;
import com.zj.zjsdkplug.internal.core.AdReporter;
import com.zj.zjsdkplug.internal.listener.AdInteractionListener;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.ErrorFormatter;

import java.util.HashMap;
import java.util.Map;

public class SigmobInterstitialAd extends BaseAd implements BiddableAd, WindInterstitialAdListener {

    /**
     * Null until loadAd succeeds in building a request; each loadAd replaces it, so every SDK call
     * checks it first.
     */
    private WindInterstitialAd interstitialAd;
    /**
     * Stays 0 until a win notification arrives, then holds the loss price passed with it.
     */
    private int bidEcpm = 0;

    public SigmobInterstitialAd(AdLoadCallback loadCb, Activity activity, AdContext slot,
                                AdInteractionListener listener, ViewGroup container, AdConfig config) {
        super(loadCb, activity, slot, listener, container, config);
    }

    @Override
    public int getBidEcpm() {
        return bidEcpm;
    }

    @Override
    public String getPlacementId() {
        // Returns an empty string when there is no slot.
        return adSlot != null ? adSlot.placementId : "";
    }

    @Override
    public int getHECPM() {
        // Parses the SDK's eCPM string. It returns -2 when no ad exists or the string is not an
        // integer, since parseInt throws on null or "12.5".
        try {
            if (interstitialAd != null) {
                return Integer.parseInt(interstitialAd.getEcpm());
            }
        } catch (Throwable t) {
            AdLog.error("SplashAd", "hECPM error", t);
        }
        return -2;
    }

    @Override
    public void sendNotification(boolean isWin, int winPrice, int lossPrice, int reason) {
        try {
            // Before any load there is nothing to notify, and bidEcpm stays unchanged.
            if (interstitialAd == null) {
                return;
            }
            if (isWin) {
                // The winning bid is reported with the highest losing price minus 10, never below 0
                bidEcpm = lossPrice;
                Map<String, Object> info = new HashMap<>();
                info.put("AUCTION_PRICE", String.valueOf(winPrice));
                // For example, a lossPrice of 120 sends 110 and a lossPrice of 6 sends 0. The
                // auction price is sent as a string, the loss price as a number.
                info.put("HIGHEST_LOSS_PRICE", Math.max(lossPrice - 10, 0));
                interstitialAd.sendWinNotificationWithInfo(info);
                // Both the stored bidEcpm and the SDK bid eCPM take lossPrice, not winPrice.
                interstitialAd.setBidEcpm(lossPrice);
            } else {
                interstitialAd.sendLossNotificationWithInfo(buildLossInfo(reason));
            }
        } catch (Throwable t) {
            // SDK failures are only logged, and the caller gets no signal.
            AdLog.warn("SplashAd", "sendNotification error", t);
        }
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // adReady turns true only in onInterstitialAdLoadSuccess, so a load still in flight or
            // a failed load gives error 999001.
            if (interstitialAd == null || !adReady) {
                if (listener != null) {
                    listener.onAdError(adSlot, 999001, "广告尚未加载成功", true);
                }
                return;
            }
            // An ad that was loaded but is no longer ready has already been shown
            boolean ready = false;
            try {
                // If isReady throws, the ad is treated as not ready and takes the 999002 path.
                ready = interstitialAd.isReady();
            } catch (Throwable ignore) {
            }
            if (ready) {
                interstitialAd.show(null);
            } else {
                if (listener != null) {
                    listener.onAdError(adSlot, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
            }
        } catch (Throwable t) {
            AdLog.error("SplashAd", "show error", t);
            if (listener != null) {
                // The "-137_" prefix marks a show failure; load failures use "-136_".
                listener.onAdError(adSlot, 999000, "-137_" + ErrorFormatter.format(t), true);
            }
        }
    }

    @Override
    public void loadAd() {
        // Cleared first so show refuses until this new load reports success.
        adReady = false;
        try {
            // If adSlot is null, this throws, and the catch reports 999000 through the load
            // callback.
            WindInterstitialAdRequest request = new WindInterstitialAdRequest(adSlot.placementId, "", null);
            request.setEnableKeepOn(true);
            interstitialAd = new WindInterstitialAd(request);
            // The listener is attached before loadAd so that no callback for this load is missed.
            interstitialAd.setWindInterstitialAdListener(this);
            interstitialAd.loadAd();
        } catch (Throwable t) {
            AdLog.error("SplashAd", "loadAd error", t);
            if (loadCallback != null) {
                loadCallback.onAdLoadError(adSlot, 999000, "-136_" + ErrorFormatter.format(t));
            }
        }
    }

    /**
     * Preload results are ignored, and only the full load success marks the ad ready.
     */
    @Override
    public void onInterstitialAdPreLoadSuccess(String placementId) {
    }

    @Override
    public void onInterstitialAdPreLoadFail(String placementId) {
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        adReady = true;
        if (loadCallback != null) {
            loadCallback.onAdLoaded(adSlot, this);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(String placementId) {
        if (listener != null) {
            // Play start counts as both the show and the play-start event, with show reported
            // first.
            listener.onAdShow(adSlot);
            listener.onAdPlayStart(adSlot);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(String placementId) {

    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        if (listener != null) {
            listener.onAdClick(adSlot);
        }
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        if (listener != null) {
            listener.onAdClose(adSlot);
        }
        if (interstitialAd != null) {
            try {
                // The field keeps the destroyed object until the next loadAd replaces it.
                interstitialAd.destroy();
            } catch (Throwable t) {
                AdLog.error("SplashAd", "destroy error", t);
            }
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError error, String placementId) {
        if (loadCallback != null) {
            loadCallback.onAdLoadError(adSlot, error.getErrorCode(), error.getMessage());
            // The failure is reported as event 4 only when a load callback exists.
            AdReporter.reportEvent(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError error, String placementId) {
        if (listener != null) {
            listener.onAdError(adSlot, error.getErrorCode(), error.getMessage(), true);
            // As with load errors, the report is sent only when a listener is set, and the final
            // true matches the flag used by show's errors.
            AdReporter.reportEvent(adSlot, 4, error.getErrorCode(), error.getMessage());
        }
    }

}
