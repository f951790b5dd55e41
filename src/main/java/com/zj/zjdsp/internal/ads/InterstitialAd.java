/*
 * Shows the ad image and a close button inside a dialog. render builds the view, wiring the image
 * to the click action and the close button to a close report; show2 then wraps that view in a new
 * dialog, shows it and reports the show. render must come before show2, and the close handler can
 * cancel the dialog only after show2 has stored it.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.view.InterstitialView;
import com.zj.zjdsp.internal.widget.InterstitialDialog;

import java.lang.ref.WeakReference;

/**
 * 插屏广告
 */
@SuppressWarnings("WeakerAccess")
public class InterstitialAd extends BaseAd {
    private final ZjDspInterstitialAdListener interstitialListener;

    /**
     * Set by show2. While it is null, closing still reports and notifies but has nothing to
     * cancel.
     */
    private InterstitialDialog dialog;

    public InterstitialAd(AdData adData, WeakReference<Activity> activityRef, ZjDspInterstitialAdListener interstitialListener) {
        super(adData, activityRef);
        this.interstitialListener = interstitialListener;
    }

    @Override
    public void render(Context context) {
        contentView = new InterstitialView(context, adData);
        ImageView image = ((InterstitialView) contentView).getImage();
        ImageView closeBtn = ((InterstitialView) contentView).getCloseBtn();

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
                if (interstitialListener != null) interstitialListener.onInterstitialAdClicked();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.report(adData, "EVENT_CLOSE");
                if (interstitialListener != null) interstitialListener.onInterstitialAdClosed();
                // Cancel failures are printed and swallowed, after close has already been reported
                // and the host notified.
                if(dialog != null)
                    try {
                        dialog.cancel();
                    } catch (Throwable ex) { ex.printStackTrace(); }
            }
        });
    }

    public void show2(Activity activity) {
        // Each call creates a fresh dialog and overwrites the field, so the close button cancels
        // only the latest one.
        dialog = new InterstitialDialog(activity, contentView);
        dialog.show();

        EventLogger.report(adData, "EVENT_SHOW");
        if (interstitialListener != null) interstitialListener.onInterstitialAdShow();
    }
}
