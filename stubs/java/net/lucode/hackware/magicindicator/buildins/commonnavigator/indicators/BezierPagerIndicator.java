// Stand-in for MagicIndicator's BezierPagerIndicator: a dot under the selected title that moves to the next title, blending through the given colours.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BezierPagerIndicator extends FollowingIndicator {

    private final float radius;
    private List<Integer> colors = Collections.emptyList();

    public BezierPagerIndicator(Context context) {
        super(context);
        radius = UIUtil.dip2px(context, 3.5);
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    protected void drawBetween(Canvas canvas, View current, View next) {
        float from = (current.getLeft() + current.getRight()) / 2f;
        float to = (next.getLeft() + next.getRight()) / 2f;
        blendColors(colors);
        // A single dot of fixed radius moves linearly here, whereas the library's indicator draws
        // two dots joined by a Bézier curve.
        canvas.drawCircle(from + (to - from) * offset, getHeight() - radius * 2, radius, paint);
    }
}
