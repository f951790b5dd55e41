/*
 * A plain holder pairing a drawable resource id with a FrameLayout; the fields are public, so the
 * accessors are optional.
 */
package com.zensalin.adapter;

import android.widget.FrameLayout;

public class DataBean {
    public int imageRes;
    public FrameLayout view;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public FrameLayout getView() {
        return view;
    }

    public void setView(FrameLayout view) {
        this.view = view;
    }
}
