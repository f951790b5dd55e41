/*
 * Wraps a KsAdSDK full-screen video ad as a biddable ad. loadAd asks the SDK load manager for an
 * ad at the numeric placement id, and the inner LoadListener stores the first returned ad, marks
 * it ready and hands the owner to the load callback. show then plays that stored ad with the
 * configured sound setting and registers this object for playback callbacks, which are forwarded
 * to the interaction listener. Bid results come in through sendBidNotification and go out through
 * getEcpm and getBidEcpm.
 */
package com.zj.zjsdkplug.internal.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.internal.bidding.BaseAd;
import com.zj.zjsdkplug.internal.bidding.BiddableAd;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.listener.AdErrorReporter;
import com.zj.zjsdkplug.internal.listener.AdInteractionListener;
import com.zj.zjsdkplug.internal.model.AdContext;
import com.zj.zjsdkplug.internal.model.AdReporter;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.ErrorFormatter;

import java.util.List;

/**
 * 快手全屏视频广告
 */
public class FullScreenVideoAd extends BaseAd implements BiddableAd, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Price passed in on a winning bid; it stays 0 until sendBidNotification reports a win.
     */
    private int bidEcpm;
    /**
     * Set only by LoadListener on a successful load; while it is null, getEcpm and show take their
     * fallback paths.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAd(AdLoadCallback adLoadCallback, Activity activity, AdContext adContext,
                             AdInteractionListener adInteractionListener, ViewGroup container, AdConfig adConfig) {
        super(adLoadCallback, activity, adContext, adInteractionListener, container, adConfig);
    }

    @Override
    public int getEcpm() {
        // -2 is returned when no ad has loaded yet or the SDK call throws, so callers can tell it
        // apart from a real SDK price.
        int ecpm = -2;

        try {
            if (fullScreenVideoAd != null) {
                ecpm = fullScreenVideoAd.getECPM();
            }
        } catch (Throwable e) {
            AdLog.error("SplashAd", "hECPM error", e);
        }

        return ecpm;
    }

    @Override
    public void show(ViewGroup parent) {
        try {
            // Both checks are needed: ready is reset to false at the start of each loadAd, so an
            // ad object from an earlier load is not shown while a new load is pending.
            if (fullScreenVideoAd != null && ready) {
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(this.config.soundEnable).build();

                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
                fullScreenVideoAd.showFullScreenVideoAd(activity, config);
            } else {
                // The interaction listener doubles as the error reporter; code 40003 means nothing
                // loaded and ready, and errors carry true as the last argument.
                AdErrorReporter errorReporter = interactionListener;

                if (errorReporter != null) {
                    errorReporter.onAdError(adSlot, 40003,
                            "\u6682\u65e0\u53ef\u7528\u5f00\u5c4f\u5e7f\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0",
                            true);
                }
            }
        } catch (Throwable e) {
            AdLog.error("SplashAd", "showFullScreenVideoAd error", e);

            AdErrorReporter errorReporter = interactionListener;

            if (errorReporter != null) {
                // The "-125_" prefix marks failures thrown while showing, separate from the
                // "-124_" prefix used by loadAd.
                errorReporter.onAdError(adSlot, 999000, "-125_" + ErrorFormatter.format(e), true);
            }
        }
    }

    @Override
    public void sendBidNotification(boolean isWin, int secondPrice, int ecpm, int secondAdnId) {
        try {
            // Only a win is forwarded to the SDK; a loss leaves bidEcpm and the SDK ad untouched.
            if (fullScreenVideoAd != null && isWin) {
                bidEcpm = ecpm;

                fullScreenVideoAd.setBidEcpm(ecpm);
            }
        } catch (Throwable e) {
            AdLog.warn("SplashAd", "setBidEcpm error", e);
        }

    }

    @Override
    public int getBidEcpm() {
        return bidEcpm;
    }

    @Override
    public String getPlacementId() {
        // An empty string stands for a missing slot.
        return adSlot != null ? adSlot.placementId : "";
    }

    @Override
    public void loadAd() {
        // Cleared before any early return, so a failed reload also leaves the ad unshowable.
        ready = false;

        KsLoadManager loadManager = KsAdSDK.getLoadManager();

        // Without a load manager no request can be made, so the load callback gets 999988 and
        // nothing further happens.
        if (loadManager == null) {
            if (loadCallback != null) {
                loadCallback.onLoadError(adSlot, 999988, "SDK\u521d\u59cb\u5316\u5f02\u5e38");
            }

            return;
        }

        long posId = 0;

        try {
            // The SDK scene needs a numeric id: "12345" becomes 12345L, while a non-numeric or
            // null id throws NumberFormatException and ends the load with 999987.
            posId = Long.parseLong(adSlot.placementId);
        } catch (NumberFormatException e) {
            if (loadCallback != null) {
                loadCallback.onLoadError(adSlot, 999987, "posId\u89e3\u6790\u5f02\u5e38");
            }

            return;
        }

        try {
            // The request is asynchronous; its outcome arrives later through LoadListener rather
            // than through this method.
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(posId).build(),
                    new LoadListener(this));
        } catch (Throwable e) {
            AdLog.error("SplashAd", "loadFullScreenVideoAd error", e);

            if (loadCallback != null) {
                loadCallback.onLoadError(adSlot, 999000, "-124_" + ErrorFormatter.format(e));
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClick(adSlot);
        }
    }

    @Override
    public void onPageDismiss() {
        if (interactionListener != null) {
            interactionListener.onAdClose(adSlot);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        AdErrorReporter errorReporter = interactionListener;

        if (errorReporter != null) {
            errorReporter.onAdError(adSlot, code, Integer.toString(extra), true);

            AdReporter.report(adSlot, 4, code, Integer.toString(extra));
        }
    }

    @Override
    public void onVideoPlayStart() {
        // Playback start counts as both show and exposure, so both listener events fire together.
        if (interactionListener != null) {
            interactionListener.onAdShow(adSlot);
            interactionListener.onAdExpose(adSlot);
        }
    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onSkippedVideo() {

    }

    /**
     * Receives the SDK load result for its owner and writes the owner's ad and ready fields, which
     * show reads.
     */
    public class LoadListener implements KsLoadManager.FullScreenVideoAdListener {
        private final FullScreenVideoAd owner;

        public LoadListener(FullScreenVideoAd owner) {
            this.owner = owner;
        }

        @Override
        public void onError(int code, String msg) {
            if (owner.loadCallback != null) {
                owner.loadCallback.onLoadError(adSlot, code, msg);

                AdReporter.report(adSlot, 4, code, msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
            // Only the first ad of a non-empty list is used; further entries are ignored.
            if (list != null && list.size() > 0) {
                KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);

                // The ad is stored and ready is set only when a load callback exists; otherwise
                // nothing is kept.
                if (ksFullScreenVideoAd != null && owner.loadCallback != null) {
                    owner.fullScreenVideoAd = ksFullScreenVideoAd;
                    owner.ready = true;
                    owner.loadCallback.onLoadSuccess(adSlot, owner);

                    return;
                }
            }

            // Reached for a null or empty list or a null first entry, reported as 999986.
            if (owner.loadCallback != null) {
                owner.loadCallback.onLoadError(adSlot, 999986, "adList is empty");

            }
        }

        @Override
        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

        }

        @Override
        public void onRequestResult(int adNumber) {

        }

    }
}
