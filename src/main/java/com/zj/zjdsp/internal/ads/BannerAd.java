/*
 * Builds a banner view and places it in a host container, wiring clicks, dismissal and display to
 * the banner listener and to event reports. render must run before show, because show does nothing
 * while contentView is still null. render stacks three children in one FrameLayout: the ad image,
 * a logo in the bottom end corner and a close icon in the top end corner. The close icon is added
 * last, so it draws on top and receives touches first where it overlaps the image.
 */
package com.zj.zjdsp.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.ZjDspBannerAdListener;
import com.zj.zjdsp.internal.event.EventLogger;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.util.DimensionUtil;
import com.zj.zjdsp.internal.view.BannerView;
import com.zj.zjdsp.internal.widget.BannerLogoView;

import java.lang.ref.WeakReference;

/**
 * 横幅广告
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class BannerAd extends BaseAd {
    private final ZjDspBannerAdListener bannerListener;

    public BannerAd(AdData adData, WeakReference<Activity> activityRef, ZjDspBannerAdListener bannerListener) {
        super(adData, activityRef);
        this.bannerListener = bannerListener;
    }

    @Override
    public void render(Context context) {
        // Pixel size of one dp, used to scale the close icon: at density 2.0 the 16 dp icon below
        // becomes 32 px square.
        float dp1 = DimensionUtil.dpToPx(context, 1);

        // 主图
        FrameLayout mainFl = new BannerView(context, adData);
        mainFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared click handling runs first, reporting the click and starting the ad's
                // action, and only then is the host told.
                handleClick();
                if (bannerListener != null) bannerListener.onBannerAdClicked();
            }
        });

        // 关闭按钮
        ImageView closeImg = new ImageView(context);
        int sz = (int) (16 * dp1);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(sz, sz);
        closeLp.gravity = Gravity.END;
        closeImg.setLayoutParams(closeLp);
        closeImg.setBackgroundResource(R.drawable.zj_skip_bg_circle_s);
        closeImg.setImageResource(R.drawable.zj_close_circle_icon);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Close clears every child of the parent, not only this banner. A missing
                    // parent is caught and only printed, and dismissal is still reported to the
                    // host.
                    ViewGroup parent = (ViewGroup)contentView.getParent();
                    parent.removeAllViews();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                if(bannerListener != null) bannerListener.onBannerAdDismissed();
            }
        });

        // logo
        FrameLayout logoFl = new BannerLogoView(context);
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLp.gravity = Gravity.END | Gravity.BOTTOM;
        logoFl.setLayoutParams(logoLp);

        // 根容器
        contentView = new FrameLayout(context);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ((FrameLayout) contentView).addView(mainFl);
        ((FrameLayout) contentView).addView(logoFl);
        ((FrameLayout) contentView).addView(closeImg);
    }

    public void show(ViewGroup parent) {
        if (contentView != null) {
            // Existing children are removed so the banner is the only child of parent. Calling
            // show twice on the same parent leaves one copy but reports the show twice.
            parent.removeAllViews();
            parent.addView(contentView);

            if (bannerListener != null) bannerListener.onBannerAdShow();
            EventLogger.report(adData, "EVENT_SHOW");
        }
    }
}
