/*
 * Wraps the YmLoadManager reward-ad flow for BaseRewardAd. load clears adLoaded and requests an ad
 * through a YmScene carrying the slot's posId plus the caller's userId and extraData.
 * onRewardAdLoad stores a non-null ad, sets adLoaded and reports success, while onError reports a
 * load failure and sends a report. show, also reached through showAd, plays the ad only if it
 * exists and is enabled. The library's interaction callbacks, including reward verification, are
 * then forwarded to the RewardListener.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmRewardAd;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.internal.bidding.BaseRewardAd;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.listener.RewardListener;
import com.zj.zjsdkplug.internal.params.RewardParams;
import com.zj.zjsdkplug.internal.report.AdContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.ErrorFormatter;

/**
 * 激励视频广告实现。
 */
public class RewardVideoAd extends BaseRewardAd
        implements YmLoadManager.RewardAdListener, YmRewardAd.RewardAdInteractionListener {

    /**
     * Stays null until onRewardAdLoad receives a non-null ad while a load callback is set.
     */
    private YmRewardAd rewardAd = null;

    public RewardVideoAd(AdLoadCallback loadCallback, Activity activity,
                         AdContext adContext, RewardListener listener, RewardParams adParams) {
        super(loadCallback, activity, adContext, listener, adParams);
    }

    @Override
    public void show(Activity activity) {
        try {
            // The null test runs first so isAdEnable is never called on a missing ad, and both
            // failures share code 999001.
            if (rewardAd != null && rewardAd.isAdEnable()) {
                if (listener != null) {
                    // onShowStart fires before showRewardAd, so the listener sees it even if the
                    // display then throws and is reported as 999000.
                    listener.onShowStart(adSlot);
                }
                this.rewardAd.setRewardAdInteractionListener(this);
                rewardAd.showRewardAd(activity);
            } else {
                if (listener != null) {
                    listener.onAdError(adSlot, 999001, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", true);
                }
            }
        } catch (Throwable e) {
            AdLog.log("RewardVideo", "showRewardAd error", e);
            if (listener != null) {
                listener.onAdError(adSlot, 999000, "-139_" + ErrorFormatter.format(e), true);
            }
        }
    }

    @Override
    public void load() {
        // Reset before each request so the flag reflects only the latest load.
        adLoaded = false;
        try {
            YmScene scene = new YmScene.Builder()
                    .setPosId(adSlot.posId)
                    .setThirdUserId(params.userId)
                    .setExtraData(params.extraData)
                    .build();
            YmConfig.getLoadManager().loadRewardAd(scene, this);
        } catch (Throwable e) {
            AdLog.log("RewardVideo", "loadRewardAd error", e);
            if (loadCallback != null) {
                loadCallback.onLoadError(adSlot, 999000, "-138_" + ErrorFormatter.format(e));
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
        // Closing only notifies the listener; destroy is not called on the library ad here.
        if (listener != null) {
            listener.onAdClose(adSlot);
        }
    }

    @Override
    public void onAdComplete() {
        if (listener != null) {
            listener.onVideoComplete(adSlot);
        }
    }


    @Override
    public void onAdError() {
        if (listener != null) {
            listener.onAdError(adSlot, 1003, "onAdError", true);
            AdReporter.report(adSlot, 4, 1003, "onAdError");
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow(adSlot);
        }
    }

    @Override
    public void onAdSkipped() {

    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback != null) {
            loadCallback.onLoadError(adSlot, code, message);
            AdReporter.report(adSlot, 4, code, message);
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onRewardAdLoad(YmRewardAd ad) {
        // A null ad or a missing callback leaves adLoaded false and rewardAd unchanged.
        if (loadCallback != null && ad != null) {
            this.adLoaded = true;
            this.rewardAd = ad;
            loadCallback.onLoadSuccess(adSlot, this);
        }
    }

    @Override
    public void onRewardVerify() {
        if (listener != null) {
            listener.onReward(adSlot);
        }
    }

    @Override
    public void showAd() {
        show(activity);
    }

}
