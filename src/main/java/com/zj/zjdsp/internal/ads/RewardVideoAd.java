/*
 * Starts a separate playback activity for the reward video and receives that activity's events
 * through the static instance it looks up. The constructor places itself in that slot, and render
 * launches the activity with the action handler's state and the volume flag. The playback side
 * then calls the on methods, which report events and forward them to the host listener.
 * onShowError and onClose empty the slot again. State changes from the action handler reach the
 * player through stateCallback, when it is set.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjdsp.act.ZjDspRewardVideoActivity;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.core.ActionHandler;
import com.zj.zjdsp.internal.core.ErrorCode;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;

import java.lang.ref.WeakReference;

/**
 * 激励视频
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class RewardVideoAd extends BaseAd {
    // Assigned from outside. While it is null, action state changes are dropped, and exceptions
    // thrown by it are printed and swallowed.
    public StateCallback stateCallback;

    // Static slot for the ad being shown, read by the playback activity through getInstance. A new
    // instance overwrites the previous one, and render points it back at the ad it shows.
    private static RewardVideoAd instance;
    private final ZjDspRewardVideoAdListener rewardListener;
    private final boolean volumeOn;

    public RewardVideoAd(AdData adData,
                         WeakReference<Activity> activityRef,
                         ZjDspRewardVideoAdListener rewardListener,
                         boolean volumeOn)
    {
        super(adData, activityRef);

        // 状态改变
        setActionListener(new ActionHandler.StateListener() {
            @Override
            public void onStateChanged(String state) {
                if (stateCallback != null) try {
                    stateCallback.setState(state);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        this.rewardListener = rewardListener;
        instance = this;
        this.volumeOn = volumeOn;
    }

    @Override
    public void render(Context context) {
        // A context that is an Activity is used directly; otherwise the activity from the weak
        // reference is used, which may be gone.
        Activity activity = context instanceof Activity ? (Activity) context : activityRef.get();
        if(activity == null) {
            rewardListener.onRewardVideoAdShowError(ErrorCode.NO_ACTIVITY);
            return;
        }

        // The activity starts only while the slot holds some ad. After onShowError or onClose
        // clears it, render on this object launches nothing until another instance is constructed.
        if(instance != null) {
            instance = this;
            // 激励视频播放Activity
            Intent intent = new Intent(activity, ZjDspRewardVideoActivity.class);
            if (actionHandler != null) intent.putExtra("HandlerState", actionHandler.getHandlerState());
            intent.putExtra("VolumeOn", volumeOn);
            activity.startActivity(intent);
        }
    }

    public void onShowError(ZjDspAdError error) {
        EventLogger.report(adData, "EVENT_ERROR");
        if(rewardListener != null) rewardListener.onRewardVideoAdShowError(error);
        instance = null;
    }
    public void onReward() {
        EventLogger.report(adData, "EVENT_FINISH", "onRewardVideoAdReward");
        // The reward is passed to the host with an empty string argument.
        if(rewardListener != null) rewardListener.onRewardVideoAdReward("");
    }
    public void onShow() {
        EventLogger.report(adData, "EVENT_SHOW", "onRewardVideoAdShow");
        if(rewardListener != null) rewardListener.onRewardVideoAdShow();
    }
    public void onVideoComplete() {
        EventLogger.report(adData, "EVENT_FINISH", "onRewardVideoAdVideoComplete");
        if(rewardListener != null) rewardListener.onRewardVideoAdVideoComplete();
    }
    // Guards against repeated taps: after a handled click, further clicks are ignored until the
    // flag is reset. It is volatile so the reset is visible across threads.
    private volatile boolean clickable = true;
    public void onClick() {
        if(clickable) {
            clickable = false;
            handleClick();
            if (rewardListener != null) {
                rewardListener.onRewardVideoAdClick();
            }
            // Reset runs on the main looper. For a tap at 0 ms, taps are dropped until the
            // runnable runs about 500 ms later; a tap after that is handled again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    RewardVideoAd.this.clickable = true;
                }
            }, 500);
        }
    }
    public void onClose() {
        EventLogger.report(adData, "EVENT_CLOSE");
        if(rewardListener != null) rewardListener.onRewardVideoAdClose();
        instance = null;
    }

    public static RewardVideoAd getInstance() {
        return instance;
    }

    /** 激励视频播放器状态回调 */
    public interface StateCallback {
        /** 状态改变 */
        void setState(String state);
    }
}
