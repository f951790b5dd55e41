// Stand-in for ScaleView's BaseScaleView: a ruler with a value between android:min and android:max (default 0..100), reported to the listener while it scrolls.
package com.lichfaker.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseScaleView extends View {

    public interface OnScrollListener {
        void onScaleScroll(int percent);
    }

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    protected final int min;
    protected final int max;
    protected int value;
    private OnScrollListener listener;

    public BaseScaleView(Context context) {
        this(context, null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID, "min", 0);
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID, "max", 100);
        value = min;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** Moves to the value, kept within the bounds, and reports it when it changed. */
    protected void scrollToValue(int newValue) {
        newValue = Math.max(min, Math.min(max, newValue));
        if (newValue == value) return;
        value = newValue;
        invalidate();
        if (listener != null) listener.onScaleScroll(value);
    }
}
