// Stand-in for MagicIndicator: what its indicators share here — following the pager's position between title views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Collections;
import java.util.List;

abstract class FollowingIndicator extends View implements IPagerIndicator {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float offset;
    private List<View> titles = Collections.emptyList();
    private int position;

    FollowingIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        titles = titleViews;
        invalidate();
    }

    /** Sets the paint to the colour between this title's and the next one's, by the scroll offset. */
    protected void blendColors(List<Integer> colors) {
        if (colors.isEmpty()) return;
        paint.setColor((Integer) new ArgbEvaluator().evaluate(offset,
                colors.get(position % colors.size()), colors.get((position + 1) % colors.size())));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= titles.size()) return;
        drawBetween(canvas, titles.get(position), titles.get(Math.min(position + 1, titles.size() - 1)));
    }

    /** Draws the indicator offset of the way from the current title to the next. */
    protected abstract void drawBetween(Canvas canvas, View current, View next);
}
