/*
 * Wraps com.qq.e.ads.nativ.widget.NativeAdContainer, created through reflection. If that class
 * cannot be loaded or built, a plain FrameLayout is used, so getContainerView never returns null.
 */
package com.zj.zjsdk.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;

public class NativeAdContainerView extends AbstractAdContainer {
    private ViewGroup containerView;

    public NativeAdContainerView(Context context) {
        super(context);
        try {
            Class<?> clz = Class.forName("com.qq.e.ads.nativ.widget.NativeAdContainer");
            @SuppressLint("PrivateApi") Constructor<?> constructor = clz.getConstructor(Context.class);
            containerView = (ViewGroup) constructor.newInstance(context);
        } catch (Throwable throwable) {
            containerView = new FrameLayout(context);
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return containerView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Fills the parent in both dimensions, not the base class's wrap-content height.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
