/*
 * Declares the SDK's public entry points as one interface. A few setup calls take a Context, a
 * debug flag or a personalization state. The factory methods that follow each take an Activity, an
 * ad code id or a user id, and a listener of the matching type, and return a handle interface for
 * that format. Events for each returned handle come back through the listener passed to its
 * factory. The three JavaScript factories take no arguments at all.
 */
package com.zj.zjsdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjNovelTraceListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdk.api.i.IDy;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdk.api.i.IFullScreenVideo;
import com.zj.zjsdk.api.i.IH5;
import com.zj.zjsdk.api.i.IInterstitial;
import com.zj.zjsdk.api.i.IJSAppSdk;
import com.zj.zjsdk.api.i.IJsAdSdk;
import com.zj.zjsdk.api.i.IJsSdk;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdk.api.i.INative;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdk.api.i.INativeMovie;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.api.i.INovel;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdk.api.i.IRewardVideo;
import com.zj.zjsdk.api.i.ISplash;
import com.zj.zjsdk.api.i.ISuspend;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdk.api.i.IYw;

/**
 * Every factory returns an interface type, so callers hold each ad or feature through that handle
 * and never name a concrete class.
 */
public interface AdApi {

    /**
     * Returns nothing, so the outcome of initialization can reach the caller only through
     * initListener.
     */
    void init(Context context, String appId, ZjSdk.ZjSdkInitListener initListener);
    /**
     * Sets one user id for the SDK as a whole; the factories from task onward also take a userId
     * on every call.
     */
    void setUserId(Context context, String userId);
    void isDebug(boolean debug);
    /**
     * The only setup call with a result; no range for the int state is defined at this level.
     */
    boolean setPersonalizedState(int state);


    //信息流广告
    INativeExpress nativeExpress(Activity activity, String codeId, ViewGroup adContainer, ZjNativeExpressAdListener listener);

    //激励视频广告
    IRewardVideo rewardVideo(Activity activity, String codeId, boolean skipView, ZjRewardVideoAdListener listener);

    //全屏视频广告
    IFullScreenVideo fullScreenVideo(Activity activity, String codeId, ZjFullScreenVideoAdListener listener);

    //开屏广告
    ISplash splash(Activity activity, String codeId, int timeoutMs, ZjSplashAdListener listener);

    //Banner广告
    IBanner banner(Activity activity, String codeId, ZjBannerAdListener listener);

    //插屏广告
    IInterstitial interstitial(Activity activity, String codeId, ZjInterstitialAdListener listener);

    // 浮动广告
    ISuspend suspend(Activity activity, String codeId, ViewGroup flContainer, ZjUser user, ZjAdListener listener);

    //内容广告
    IContent content(Activity activity,String codeId, ZjContentAdListener listener);
    /**
     * This group, task through news, takes a userId where the ad factories above take a codeId;
     * miniProgram alone also takes a programId.
     */
    ITask task(Activity activity, String userId, ZjAdListener listener);
    IMiniProgram miniProgram(Activity activity, String userid, String programId, ZjMiniListener listener);
    IRed red(Activity activity,String userId,ZjRedAdListener listener);
    IDy dy(Activity activity, String userId, ZjDouYinAdListener listener);
    IYw yw(Activity activity, String userId, ZjYwTaskListener listener);
    INovel novel(Activity activity, String userId, ZjNovelTraceListener listener);
    INews news(Activity activity, String userId, ZjNewsListener listener);

    //H5
    IH5 h5(Activity activity, String userId, ZjUser user, ZjH5ContentListener listener);

    /**
     * Unlike every other factory here, these take no Activity, id or listener, so nothing about a
     * caller's screen or events is bound when they are created.
     */
    IJsAdSdk newJSAdSdk();
    IJsSdk newJSSdk();
    IJSAppSdk newJSAppSdk();

    //信息流抽帧
    INativeMovie nativeMovie(Activity activity, String codeId, ViewGroup adContainer, ZjNativeMovieAdListener listener);
    //信息流全屏
    INative nativeAd(Activity activity, String codeId, ZjNativeAdListener listener);
    //拓展-信息流全屏视频
    IExpressFeedFullVideo expressFeedFullVideo(Activity activity, String codeId, ZjExpressFeedFullVideoListener listener);
}
