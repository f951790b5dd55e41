/*
 * Builds a media view by constructing com.qq.e.ads.nativ.MediaView through reflection with the
 * context. It falls back to a plain FrameLayout when that class or constructor is missing or
 * fails.
 */
package com.zj.zjsdk.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

public class MediaAdView extends AbstractAdView {

    private ViewGroup mediaView;


    public MediaAdView(Context context) {
        super(context);
        try {
            Class<?> clz = Class.forName("com.qq.e.ads.nativ.MediaView");
            @SuppressLint("PrivateApi") Constructor<?> constructor = clz.getConstructor(Context.class);
            mediaView = (ViewGroup) constructor.newInstance(context);
        } catch (Throwable throwable) {
            mediaView = new FrameLayout(context);
        }
    }

    @Override
    public String getViewName() {
        // Returns "MediaView" or "FrameLayout", which shows which path the constructor took.
        return mediaView.getClass().getSimpleName();
    }

    @Override
    public ViewGroup getContainerView() {
        return mediaView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Unlike the base class, the view fills its parent both ways and is centered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }
}
