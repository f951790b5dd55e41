// Stand-in for ScaleView's HorizontalScaleScrollView: a horizontal ruler dragged left or right under a fixed centre mark.
package com.lichfaker.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class HorizontalScaleScrollView extends BaseScaleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float lastX;
    private float dragRest;

    public HorizontalScaleScrollView(Context context) {
        this(context, null);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRest = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the ruler left brings higher values under the centre mark.
                dragRest += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragRest / tickSpacing);
                dragRest -= steps * tickSpacing;
                scrollToValue(value + steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int height = getHeight();
        paint.setColor(Color.GRAY);
        for (int v = min; v <= max; v++) {
            float x = centre + (v - value) * tickSpacing;
            if (x < 0 || x > getWidth()) continue;
            float tick = v % 10 == 0 ? height / 2f : v % 5 == 0 ? height / 3f : height / 5f;
            canvas.drawLine(x, 0, x, tick, paint);
            if (v % 10 == 0) canvas.drawText(String.valueOf(v), x, height - paint.getTextSize() / 2, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawLine(centre, 0, centre, height * 0.6f, paint);
    }
}
