/*
 * Shows a full-screen splash image with a skip button and a five-second countdown, and removes the
 * image on skip or on a content click. render builds the view, tags the skip button and routes the
 * skip button, image and info text to one click handler. show attaches the view, reports the show
 * and starts the countdown. The countdown relabels the skip button each second and reports the
 * tick-over at the end, but does not remove the view. Skip removes the view at once, a content
 * click after 200 ms, and both then tell the host the splash was dismissed.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.util.ImageLoader;
import com.zj.zjdsp.internal.view.SplashView;

import java.lang.ref.WeakReference;

/**
 * 开屏广告
 */
public class SplashAd extends BaseAd implements View.OnClickListener {
    /**
     * The tag is what tells the skip button apart from the other clickable views in onClick.
     */
    private static final String SKIP_TAG = "SKIP";

    private final ZjDspSplashAdListener splashListener;

    /** 主图 */
    private ImageView mainImage;
    /** 跳过 */
    private TextView skipButton;
    /** 倒计时 */
    private CountDownTimer countDownTimer;

    public SplashAd(AdData adData,
                    WeakReference<Activity> activityRef,
                    ZjDspSplashAdListener splashListener)
    {
        super(adData, activityRef);
        this.splashListener = splashListener;
    }

    @Override
    public void render(Context ctx) {
        contentView = new SplashView(ctx);

        mainImage = ((SplashView) contentView).getMainImage();
        skipButton = ((SplashView) contentView).getSkipBtn(); skipButton.setTag(SKIP_TAG);
        TextView tv = ((SplashView) contentView).getInfo();

        skipButton.setOnClickListener(this);
        mainImage.setOnClickListener(this);
        tv.setOnClickListener(this);

        // Posted to the image view's queue, so the load runs later rather than inside render.
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadImage(mainImage, adData.imageUrl);
            }
        });
    }

    public void show(ViewGroup parent) {
        parent.addView(getContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(splashListener != null) splashListener.onSplashAdShow();

        // The countdown starts only here, so the timer field is null before show. The cancel calls
        // in the click paths are wrapped in try, so a null timer there is swallowed.
        startCountdown();
        EventLogger.report(adData, "EVENT_SHOW");
    }

    public void startCountdown() {
        // 5000 ms in total with a 1000 ms step. Each tick shows whole seconds left by integer
        // division: 4600 ms left shows "跳过 4s".
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    String text = "跳过 " + millisUntilFinished / 1000 + "s";
                    skipButton.setText(text);
                } catch (Throwable ignored) { }
            }

            @Override
            public void onFinish() {
                skipButton.setText("跳过");
                // Only reports; the splash stays until skip, a click or the host removes it.
                notifyTickOver();
            }
        }.start();
    }

    private void notifyTickOver() {
        if(splashListener != null) splashListener.onSplashAdTickOver();
        EventLogger.report(adData, "EVENT_FINISH", "TickOver");
    }

    @Override
    public void onClick(View view) {
        if(SKIP_TAG.equals(view.getTag())) {
            try {
                countDownTimer.cancel();
            } catch (Throwable ignored) { }

            EventLogger.report(adData, "EVENT_CLOSE", "Skip");
            if(splashListener != null) splashListener.onSplashAdSkip();
            dismiss(false);
        } else {
            // When the ad data disables image clicks, taps on the main image are ignored. The info
            // text, a TextView, still counts as a content click.
            if (view instanceof ImageView && adData.disableImageClick)
                return;
            handleMainClick();
        }
    }

    /** 点击广告内容 */
    private void handleMainClick() {
        try {
            // The timer is stopped first, so tick-over is not reported after a click.
            countDownTimer.cancel();
        } catch (Throwable ignored) { }

        // Failures in the click action or the host callback are swallowed, so dismissal always
        // follows.
        try {
            handleClick();
            if(splashListener != null) splashListener.onSplashAdClicked();
        } catch (Throwable ignored) { }

        dismiss(true);
    }

    /** 移除splash广告的内容 */
    private void dismiss(boolean withDelay) {
        try {
            // After a content click the view stays 200 ms before removal; a skip removes it
            // immediately.
            long delay = withDelay ? 200 : 0;
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Removal from the parent and release of the view share one try, and
                        // onSplashAdDismissed is called even if either throws.
                        if(contentView != null) {
                            ViewParent parent = contentView.getParent();
                            if(parent instanceof ViewGroup)
                                ((ViewGroup) parent).removeView(contentView);
                            ((SplashView)contentView).release();
                        }
                    } catch (Throwable ignored) {
                    }
                    if(splashListener != null) splashListener.onSplashAdDismissed();
                }
            }, delay);
        } catch (Throwable ignored) {
        }
    }
}
