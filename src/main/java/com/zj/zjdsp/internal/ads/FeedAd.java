/*
 * Builds the feed view at construction time rather than in render, and relays the view's internal
 * events to the host's feed listener, passing the host-side ad object with each one. render only
 * asks that view to draw itself, so its context argument is not used. Show is reported at most
 * once per instance, however often the view signals it.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.view.FeedView;

import java.lang.ref.WeakReference;

/**
 * 信息流广告
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class FeedAd extends BaseAd {
    public FeedAd(final AdData adData,
                  WeakReference<Activity> activityRef,
                  final ZjDspFeedAdListener feedAdListener,
                  final ZjDspFeedAd feedAd) {
        super(adData, activityRef);

        // 内容View
        contentView = new FeedView(getActivity(), adData);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        contentView.setLayoutParams(lp);

        ((FeedView) contentView).setInternalListener(new FeedView.FeedViewListener() {
            // Per-listener flag, so repeated onShow calls from the view produce only one show
            // event and one host callback.
            private boolean shown = false;

            @Override
            public void onShow() {
                if (shown) return;
                shown = true;

                EventLogger.report(adData, "EVENT_SHOW");
                if (feedAdListener != null) feedAdListener.onFeedAdShow(feedAd);
            }

            @Override
            public void onError(ZjDspAdError error) {
                if (feedAdListener != null) feedAdListener.onFeedAdError(feedAd, error);
            }

            @Override
            public void onRenderFail(ZjDspAdError error) {
                if (feedAdListener != null) feedAdListener.onFeedAdRenderFail(feedAd, error);
            }

            @Override
            public void onDismiss() {
                if (feedAdListener != null) feedAdListener.onFeedAdDismissed(feedAd);
            }

            @Override
            public void onClick() {
                // Reports the click and runs the ad action before the host is notified.
                handleClick();
                if (feedAdListener != null) feedAdListener.onFeedAdClicked(feedAd);
            }
        });
    }

    @Override
    public void render(Context context) {
        ((FeedView) contentView).render();
    }
}
