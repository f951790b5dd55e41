/*
 * Converts between dp and px using either an explicit scale or the display density, treating a
 * non-positive factor as 1.
 */
package com.zj.zjdsp.internal.util;

import android.content.Context;

public class DimensionUtil {
    /**
     * Adds 0.5 but does not truncate: scale 2 and value 10 give 20.5f, which becomes 20 only when
     * a caller casts it to int.
     */
    public static float scaleValue(float scale, float value) {
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        return (value * scale) + 0.5f;
    }

    public static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }
        return (dp * density) + 0.5f;
    }

    public static int scaleValueToInt(float scale, float value) {
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        // Divides by scale and rounds: value 31 with scale 2 gives 15.5 + 0.5 = 16.
        return (int) ((value / scale) + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }
        return (int) ((px / density) + 0.5f);
    }
}
