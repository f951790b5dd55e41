// Stand-in for XUI's ViewUtils: slide and fade animations that show or hide a view, reporting to the listener when they start and end.
package com.xuexiang.xui.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Map;
import java.util.WeakHashMap;

public final class ViewUtils {

    public enum Direction {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP
    }

    // The last animation started on each view; an animation another one replaced does not end.
    private static final Map<View, Animation> RUNNING = new WeakHashMap<>();

    private ViewUtils() {
    }

    public static void slideIn(View view, int duration, Animation.AnimationListener listener, Direction direction) {
        float x = direction == Direction.LEFT_TO_RIGHT ? -1 : direction == Direction.RIGHT_TO_LEFT ? 1 : 0;
        float y = direction == Direction.TOP_TO_BOTTOM ? -1 : direction == Direction.BOTTOM_TO_TOP ? 1 : 0;
        run(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, 0), duration, listener, View.VISIBLE, null);
    }

    public static void slideOut(View view, int duration, Animation.AnimationListener listener, Direction direction) {
        float x = direction == Direction.LEFT_TO_RIGHT ? 1 : direction == Direction.RIGHT_TO_LEFT ? -1 : 0;
        float y = direction == Direction.TOP_TO_BOTTOM ? 1 : direction == Direction.BOTTOM_TO_TOP ? -1 : 0;
        run(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, x,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y), duration, listener, null, View.GONE);
    }

    /** isVisible: make the view visible as the fade starts. */
    public static void fadeIn(View view, int duration, Animation.AnimationListener listener, boolean isVisible) {
        run(view, new AlphaAnimation(0f, 1f), duration, listener, isVisible ? View.VISIBLE : null, null);
    }

    /** isGone: take the view out of the layout once the fade ends. */
    public static void fadeOut(View view, int duration, Animation.AnimationListener listener, boolean isGone) {
        run(view, new AlphaAnimation(1f, 0f), duration, listener, null, isGone ? View.GONE : null);
    }

    private static void run(View view, Animation animation, int duration, Animation.AnimationListener listener,
                            Integer startVisibility, Integer endVisibility) {
        animation.setDuration(duration);
        RUNNING.put(view, animation);
        if (startVisibility != null) view.setVisibility(startVisibility);
        view.startAnimation(animation);
        if (listener != null) listener.onAnimationStart(animation);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (RUNNING.get(view) != animation) return;
            RUNNING.remove(view);
            if (endVisibility != null) view.setVisibility(endVisibility);
            if (listener != null) listener.onAnimationEnd(animation);
        }, duration);
    }
}
