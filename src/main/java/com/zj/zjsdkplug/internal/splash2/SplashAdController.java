/*
 * Requests a splash ad for one position id and passes its events back to the caller on the main
 * thread. loadAd looks up the slot and gives its waterfall and bidding entries to an AdLoader. The
 * loader calls createAdapter to build one platform adapter per entry. Adapter events arrive
 * through adEventListener, which reports them and posts messages to a main-looper Handler, so
 * every ZjSplashAdListener callback runs on that thread. The loading flag, the stored adapter and
 * the container are shared by these paths; after a fetch-only load the caller must call showAd
 * itself.
 */
package com.zj.zjsdkplug.internal.splash2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdkplug.internal.bidding.BaseAd;
import com.zj.zjsdkplug.internal.bidding.BiddableAd;
import com.zj.zjsdkplug.internal.bidding.BiddingAdBase;
import com.zj.zjsdkplug.internal.baidu.BdSplashAdapter;
import com.zj.zjsdkplug.internal.baidu.BdSplashNativeAdapter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.gdt.GdtSplashAdapter;
import com.zj.zjsdkplug.internal.gdt.GdtSplashNativeAdapter;
import com.zj.zjsdkplug.internal.kuaishou.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.kuaishou.KsSplashAdapter;
import com.zj.zjsdkplug.internal.kuaishou.KsSplashNativeAdapter;
import com.zj.zjsdkplug.internal.listener.AdInteractionListener;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.loader.BaseAdLoader;
import com.zj.zjsdkplug.internal.model.AdContext;
import com.zj.zjsdkplug.internal.model.AdReporter;
import com.zj.zjsdkplug.internal.model.AdSlot;
import com.zj.zjsdkplug.internal.mtg.MtgSplashAdapter;
import com.zj.zjsdkplug.internal.mtg.MtgSplashNativeAdapter;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.splash.DeviceSupport;
import com.zj.zjsdkplug.internal.splash.SigSplashAdapter;
import com.zj.zjsdkplug.internal.splash.SigSplashFallbackAdapter;
import com.zj.zjsdkplug.internal.splash.SigSplashNativeAdapter;
import com.zj.zjsdkplug.internal.splash.SigmobInterstitialAd;
import com.zj.zjsdkplug.internal.tt.TtSplashAdapter;
import com.zj.zjsdkplug.internal.tt.TtSplashFallbackAdapter;
import com.zj.zjsdkplug.internal.tt.TtSplashNativeAdapter;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.ErrorMessages;
import com.zj.zjsdkplug.internal.zj.ZjSplashAdapter;
import com.zj.zjsdkplug.internal.zj.ZjSplashNativeAdapter;

import java.lang.ref.WeakReference;

public class SplashAdController extends AdControllerBase implements BaseAdLoader.AdLoadCallback, ISplash {

    /**
     * Each MSG_ constant is a message what-value handled by the Handler's switch; all but
     * MSG_SHOW_AD and MSG_AD_REWARD forward straight to the ZjSplashAdListener.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_AD_ERROR = 2;
    private static final int MSG_AD_SHOW = 3;
    private static final int MSG_AD_CLICKED = 4;
    private static final int MSG_AD_DISMISSED = 5;
    private static final int MSG_AD_TICK_OVER = 6;
    private static final int MSG_SHOW_AD = 7;
    private static final int MSG_AD_REWARD = 8;
    /**
     * Passed to findAdSlot as the log tag when looking up the slot.
     */
    private static final String TAG = "SplashAD";

    private final ZjSplashAdListener listener;
    private final AdConfig adConfig;
    private final AdInteractionListener adEventListener;
    private final Handler handler;
    private final String posId;
    /**
     * Set by loadAd and read when MSG_SHOW_AD is handled; non-native adapters also receive it in
     * createAdapter, so it must be stored before the loader starts.
     */
    private ViewGroup container;
    private ZjAdRewardListener rewardListener;

    /**
     * Cleared at the start of every loadAd and set only in onAdLoaded when the result is a BaseAd,
     * so showAd never sees an adapter from an earlier load.
     */
    private BaseAd adapter;
    /**
     * Guards against starting a second load while one is running.
     */
    private boolean loading;


    public SplashAdController(Activity activity, String posId, int timeout, ZjSplashAdListener listener) {
        requestInfo = new AdRequestInfo(posId, "Splash");
        activityRef = new WeakReference<Activity>(activity);
        this.posId = posId;
        // Holds the timeout and the fetchOnly flag; the same instance is handed to every adapter
        // built in createAdapter.
        this.adConfig = new AdConfig(timeout);
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        listener.onZjAdLoaded();
                        break;
                    case MSG_AD_ERROR:
                        listener.onZjAdError((ZjAdError) msg.obj);
                        break;
                    case MSG_AD_SHOW:
                        listener.onZjAdShow();
                        break;
                    case MSG_AD_CLICKED:
                        listener.onZjAdClicked();
                        break;
                    case MSG_AD_DISMISSED:
                        listener.onZjAdDismissed();
                        break;
                    case MSG_AD_TICK_OVER:
                        listener.onZjAdTickOver();
                        break;
                    case MSG_SHOW_AD:
                        // MSG_SHOW_AD is posted only for non-fetch-only loads, whose container
                        // loadAd has already checked to be non-null.
                        showAd(container);
                        break;
                    case MSG_AD_REWARD:
                        // The reward listener is optional; with none set the reward event is
                        // dropped.
                        if (rewardListener != null) {
                            rewardListener.onZjAdReward();
                        }
                        break;
                }
                return false;
            }
        });
        this.adEventListener = new AdInteractionListener() {
            @Override
            public void onAdShow(AdContext adContext) {
                // A bidding show is reported with the bid price only when the stored adapter can
                // supply one; every other show uses the plain report.
                if (adContext.bidding && adapter instanceof BiddableAd) {
                    reportBiddingShow(adContext, ((BiddableAd) adapter).getBidPrice());
                } else {
                    reportShow(adContext);
                }
                sendEmptyMessage(handler, MSG_AD_SHOW);
                AdReporter.report(adContext, 2);
                AdReporter.report(adContext, 3);
            }

            @Override
            public void onAdError(AdContext adContext, int error, String msg, boolean shouldFallbackToNext) {
                // Clearing the flag lets a new loadAd run after any failure, including the slot
                // errors that loadAd itself raises.
                loading = false;
                ZjAdError adError = new ZjAdError(error, ErrorMessages.format(msg));
                // reportError runs only when the caller asks for fallback; the missing-slot and
                // empty-slot errors pass false and are only forwarded to the listener.
                if (shouldFallbackToNext) {
                    reportError(adContext, adError);
                }
                sendMessage(handler, MSG_AD_ERROR, adError);
            }

            @Override
            public void onAdLoaded(AdContext adContext, BiddingAdBase biddingAdBase) {
                // Loading is reset here and in onAdError. A result that is not a BaseAd still clears
                // it, but leaves the adapter null and sends error 999993.
                loading = false;
                if (biddingAdBase instanceof BaseAd) {
                    // The winning entry's platform and slot id are copied into requestInfo before
                    // the loaded callback is queued, so later reports carry them.
                    requestInfo.platform = adContext.platform;
                    requestInfo.slotId = adContext.slotId;
                    adapter = (BaseAd) biddingAdBase;
                    sendEmptyMessage(handler, MSG_AD_LOADED);
                    AdLog.debug("SplashAd", "fetchOnly=" + adConfig.fetchOnly);
                    // In fetch-only mode the caller only hears onZjAdLoaded and has to call showAd
                    // itself to display the ad.
                    if (!adConfig.fetchOnly) {
                        sendEmptyMessage(handler, MSG_SHOW_AD);
                    }
                } else {
                    sendMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to spadapter error"));
                }
            }

            @Override
            public void onAdClicked(AdContext adContext) {
                reportClick(adContext);
                sendEmptyMessage(handler, MSG_AD_CLICKED);
            }

            @Override
            public void onAdTickOver(AdContext ctx) {
                sendEmptyMessage(handler, MSG_AD_TICK_OVER);
            }

            @Override
            public void onAdDismissed(AdContext ctx) {
                sendEmptyMessage(handler, MSG_AD_DISMISSED);
            }

            @Override
            public void onAdReward(AdContext adContext) {
                AdLog.debug(ZjSplashAd.class.getSimpleName(), "onSplashAdReward");
                sendEmptyMessage(handler, MSG_AD_REWARD);
            }

            @Override
            public void onAdRequest(AdContext adContext) {
                reportRequest(adContext);
                AdReporter.report(adContext, 0);
            }
        };
    }

    /**
     * The container may be null here because loadAd checks it only when fetchOnly is false.
     */
    public void fetchAdOnly() {
        loadAd(true, null);
    }

    @Override
    public void fetchAndShowIn(ViewGroup container) {
        loadAd(false, container);
    }

    @Override
    public boolean checkAndRequestPermission() {
        return true;
    }

    @Override
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        return true;
    }

    @Override
    public BiddingAdBase createAdapter(AdContext adContext, BaseAdLoader loader) {
        adEventListener.onAdRequest(adContext);
        switch (adContext.platform) {
            case "TT": {
                initTt(activityRef.get(), adContext);
                BiddingAdBase adBase;
                // A splash_type of 1 selects the native adapter for this platform.
                boolean isNative = adContext.params.getInt("splash_type") == 1;
                if (isNative) {
                    adBase = new TtSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                    return adBase;
                }
                try {
                    // The standard adapter is used only if this class can be loaded; any Throwable
                    // from the lookup falls back to TtSplashFallbackAdapter.
                    Class.forName("com.bytedance.sdk.openadsdk.CSJSplashAd");
                    adBase = new TtSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                } catch (Throwable e) {
                    adBase = new TtSplashFallbackAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                }
                return adBase;
            }
            case "BD": {
                initBaidu(activityRef.get(), adContext);
                boolean isNative = adContext.params.getInt("splash_type") == 1;
                if (isNative) {
                    return new BdSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                }
                return new BdSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
            }
            case "ZJ": {
                boolean isNative = adContext.params.getInt("splash_type") == 1;
                if (isNative) {
                    return new ZjSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                }
                return new ZjSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
            }
            case "GDT2":
            case "gdt": {
                initGdt(activityRef.get(), adContext);
                // For "GDT2" and "gdt" the native variant is chosen by splash_type 2, not 1 as for
                // the other platforms.
                boolean isNative = adContext.params.getInt("splash_type") == 2;
                if (isNative) {
                    return new GdtSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                }
                return new GdtSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
            }
            case "ks": {
                initKs(activityRef.get(), adContext);
                // splash_native picks among three adapters: 1 gives the native adapter with the
                // container, 2 gives FullScreenVideoAd with no container, and any other value
                // gives KsSplashAdapter.
                int splashNative = adContext.params.getInt("splash_native");
                if (splashNative == 1) {
                    return new KsSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                } else if (splashNative == 2) {
                    return new FullScreenVideoAd(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                } else {
                    return new KsSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                }
            }
            case "sig": {
                // The result has three states. True selects the Sig splash adapters, false selects
                // SigmobInterstitialAd or SigSplashFallbackAdapter, and null returns no adapter
                // even though initSigmob has already run.
                Boolean clickHandle = DeviceSupport.isSupported();
                initSigmob(activityRef.get(), adContext);
                boolean isNative = adContext.params.getInt("splash_type") == 1;
                if (clickHandle != null) {
                    if (clickHandle) {
                        if (isNative) {
                            return new SigSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                        }
                        return new SigSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                    }
                    if (isNative) {
                        return new SigmobInterstitialAd(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                    }
                    return new SigSplashFallbackAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                }
                return null;
            }
            case "jlym":
                try {
                    // An adapter is built only if this class can be loaded; otherwise the entry
                    // yields null.
                    Class.forName("com.iBookStar.YmSplashAd");
                    return new com.zj.zjsdkplug.internal.ad.SplashAd(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
                } catch (Throwable err) {
                    return null;
                }
            case "MTG":{
                boolean isNative = adContext.params.getInt("splash_type") == 1;
                if (isNative) {
                    return new MtgSplashNativeAdapter(loader, activityRef.get(), adContext, adEventListener, null, adConfig);
                }
                return new MtgSplashAdapter(loader, activityRef.get(), adContext, adEventListener, container, adConfig);
            }
        }
        return null;
    }

    /**
     * Public so that a fetch-only caller can show the loaded ad later. With no stored adapter it
     * reports error 999005 through adEventListener, with a null context and fallback requested.
     */
    public void showAd(ViewGroup container) {
        if (adapter != null) {
            adapter.show(container);
        } else {
            if (adEventListener != null) {
                adEventListener.onAdError(null, 999005, "未知错误", true);
            }
        }
    }

    @Override
    public void setRewardListener(ZjAdRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    private void loadAd(boolean fetchOnly, ViewGroup container) {
        // A show-mode request without a container fails at once with 999998, before the loading
        // guard, and no load is started.
        if (!fetchOnly && container == null) {
            adEventListener.onAdError(null, 999998, "container must not be null", true);
            return;
        }
        // The loading flag is cleared in onAdLoaded and onAdError, so only a load still running
        // returns here.
        if (loading) {
            return;
        }
        // The flag is set and the old adapter dropped before the slot lookup, so an error raised
        // synchronously below clears the flag again through onAdError.
        startLoad();
        loading = true;
        adapter = null;
        // onAdLoaded reads this flag from adConfig to decide whether to post MSG_SHOW_AD.
        adConfig.fetchOnly = fetchOnly;
        this.container = container;
        AdSlot adSlot = findAdSlot(posId, TAG);
        if (adSlot != null) {
            // A slot with neither waterfall nor bidding entries fails: 888888 when the slot has
            // config, 999999 when it has none. For example, two empty lists with hasConfig true
            // give 888888.
            boolean noWaterfallAds = adSlot.waterfallAds == null || adSlot.waterfallAds.size() == 0;
            boolean noBiddingAds = adSlot.biddingAds == null || adSlot.biddingAds.size() == 0;
            if (noWaterfallAds && noBiddingAds) {
                if (adSlot.hasConfig) {
                    adEventListener.onAdError(null, 888888, "广告数据为空", false);
                } else {
                    adEventListener.onAdError(null, 999999, "未找到广告位", false);
                }
            } else {
                // The loader gets adEventListener for ad events and this controller as its
                // AdLoadCallback, which is how createAdapter is reached for each entry.
                AdLoader adLoader = new AdLoader(posId, adEventListener);
                adLoader.setLoadListener(new BaseAdLoader.AdLoadListener() {
                    @Override
                    public void onLoadError(AdContext adContext, ZjAdError error) {
                        // Per-entry load errors are reported here; the caller only receives errors
                        // that reach adEventListener.onAdError.
                        reportError(adContext, error);
                    }

                    @Override
                    public void onLoadFinished(AdContext context, int event) {
                        reportLoadFinished(context, event);
                        // Both a finished load and a successful one send AdReporter event 1; only
                        // the finished path also calls reportLoadFinished.
                        AdReporter.report(context, 1);
                    }

                    @Override
                    public void onLoadSuccess(AdContext context) {
                        AdReporter.report(context, 1);
                    }
                });
                adLoader.load(adSlot.waterfallAds, adSlot.biddingAds, this);
            }
        } else {
            // A slot that cannot be found gets the same 999999 error as a slot without config.
            adEventListener.onAdError(null, 999999, "未找到广告位", false);
        }
    }
}
