// Stand-in for MagicIndicator's WrapPagerIndicator: a filled pill behind the selected title that slides to the next title as the page scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class WrapPagerIndicator extends FollowingIndicator {

    private final RectF rect = new RectF();
    private final int verticalInset;

    public WrapPagerIndicator(Context context) {
        super(context);
        verticalInset = UIUtil.dip2px(context, 6);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    protected void drawBetween(Canvas canvas, View current, View next) {
        // The pill spans the whole title view here, while the library's pill hugs the title's text
        // plus a horizontal padding.
        float left = current.getLeft() + (next.getLeft() - current.getLeft()) * offset;
        float right = current.getRight() + (next.getRight() - current.getRight()) * offset;
        rect.set(left, verticalInset, right, getHeight() - verticalInset);
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
