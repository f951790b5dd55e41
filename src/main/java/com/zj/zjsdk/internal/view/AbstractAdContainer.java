/*
 * Base for wrappers that supply an ad container ViewGroup and its layout params. By default there
 * is no view, and the params are full-width with wrap-content height.
 */
package com.zj.zjsdk.internal.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AbstractAdContainer {
    public Context context;

    public AbstractAdContainer(Context context) {
        this.context = context;
    }

    public ViewGroup getContainerView() {
        return null;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
