/*
 * Shared base for the ad types: it holds the ad data, a weak reference to the host activity, an
 * action handler made from the ad data and the view a subclass builds. Clicks from every subtype
 * go through handleClick, which reports the click and lets the handler act on the current
 * activity.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zj.zjdsp.internal.core.ActionHandler;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;

import java.lang.ref.WeakReference;

/**
 * Ad基类
 */
public abstract class BaseAd {
    public AdData adData;
    public WeakReference<Activity> activityRef;
    public ActionHandler actionHandler;
    /** 内容View */
    public View contentView;

    public BaseAd(AdData adData, WeakReference<Activity> activityRef) {
        this.adData = adData;
        this.activityRef = activityRef;
        this.actionHandler = ActionHandler.create(adData);
    }

    public View getContentView() {
        return contentView;
    }

    public abstract void render(Context context);

    /**
     * A null listener, or a missing handler, is ignored, so any earlier listener stays in place.
     */
    public void setActionListener(ActionHandler.StateListener stateListener) {
        if(actionHandler != null && stateListener != null)
            this.actionHandler.stateListener = stateListener;
    }

    public Activity getActivity() {
        // Null when no reference was given or the activity has been collected; handleClick then
        // passes null to perform.
        return activityRef != null ? activityRef.get() : null;
    }

    /** 点击处理 */
    public void handleClick() {
        EventLogger.report(adData, "EVENT_CLICK");
        // With no handler, an error event is reported in place of the action, after the click
        // itself was already reported.
        if (actionHandler != null)
            actionHandler.perform(getActivity());
        else EventLogger.report(adData, "EVENT_ERROR", "adAction.type：未知广告类型");
    }
}
