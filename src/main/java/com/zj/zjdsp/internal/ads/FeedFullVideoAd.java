/*
 * Wraps a full-screen video view that is built at construction time and sized to fill its parent,
 * and forwards its show, error and click events to the host listener. State strings from the
 * action handler are passed straight to the view's setState. Video completion, volume, progress
 * and close signals are accepted but ignored. render hands the current activity to the view.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.core.ActionHandler;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.view.FeedFullVideoView;

import java.lang.ref.WeakReference;

/**信息流-全屏视频广告*/
public class FeedFullVideoAd extends BaseAd {
    public FeedFullVideoAd(final AdData adData, WeakReference<Activity> activityRef, final ZjDspFeedFullVideoAdListener adListener) {
        super(adData, activityRef);
        contentView = new FeedFullVideoView(getActivity(), true, adData, false);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered after contentView exists, because the callback casts contentView on every
        // state change.
        setActionListener(new ActionHandler.StateListener() {
            @Override
            public void onStateChanged(String state) {
                ((FeedFullVideoView)contentView).setState(state);
            }
        });
        ((FeedFullVideoView)contentView).setInternalListener(new FeedFullVideoView.FeedFullVideoViewListener() {
            private boolean shown = false;

            @Override
            public void onShow() {
                // Show is reported once per instance even if the view signals it repeatedly.
                if (shown) return;
                shown = true;
                EventLogger.report(adData, "EVENT_SHOW");

                if (adListener != null) adListener.onAdShow(contentView);
            }

            @Override
            public void onError(ZjDspAdError error) {
                // View errors reach the host as render failures with no view argument; clicks
                // below likewise pass null and 0.
                if (adListener != null) adListener.onRenderFail(null, error);
            }

            @Override
            public void onClick() {
                handleClick();
                if (adListener != null) adListener.onAdClicked(null, 0);
            }

            @Override
            public void onVideoComplete() { }

            @Override
            public void onVolumeChanged(int volume) { }

            @Override
            public void onProgress(int progress) { }

            @Override
            public void onClose() { }
        });
    }

    @Override
    public void render(Context context) {
        ((FeedFullVideoView) contentView).render(getActivity());
    }
}
