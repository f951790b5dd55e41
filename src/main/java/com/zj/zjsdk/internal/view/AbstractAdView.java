/*
 * Base for wrappers around an ad view. Subclasses supply the view, a style name and layout params,
 * and the defaults give a fixed name, no view and full-width, wrap-content frame params.
 */
package com.zj.zjsdk.internal.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbstractAdView {
    public Context context;

    public AbstractAdView(Context context) {
        this.context = context;
    }

    /**
     * 广告样式
     */
    public String getViewName() {
        return "";
    }

    public ViewGroup getContainerView() {
        return null;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
