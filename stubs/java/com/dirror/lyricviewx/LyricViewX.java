// Stand-in for LyricViewX's com.dirror.lyricviewx.LyricViewX: a View that shows LRC lyrics, follows the play time and lets the user drag to a line.
package com.dirror.lyricviewx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LyricViewX extends View {
    private static final int NORMAL_COLOR = 0xFF9E9E9E;
    private static final int CURRENT_COLOR = 0xFFFF7043;
    private static final int TIMELINE_COLOR = 0xFFE0E0E0;
    private static final long TIMELINE_HIDE_MS = 3000;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float divider = dp(16);
    private final float iconSize = dp(24);
    private final int touchSlop;

    private List<LyricEntry> entries = new ArrayList<>();
    private List<StaticLayout> layouts;
    private float[] tops;
    private int layoutWidth = -1;
    private int current = -1;
    private float offset;
    private String label = "";
    private boolean draggable;
    private OnPlayClickListener playClickListener;
    private OnSingleClickListener singleClickListener;
    private boolean timeline;
    private boolean moved;
    private float downY, lastY;

    private final Runnable hideTimeline = () -> {
        timeline = false;
        invalidate();
    };

    public LyricViewX(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no styled attributes from attrs, so text size and colours are fixed, whereas
     * LyricViewX reads its lrc text size and colour attributes from XML.
     */
    public LyricViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(TIMELINE_COLOR);
        linePaint.setStrokeWidth(dp(1));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Loads LRC text; lines of the optional second LRC (e.g. a translation) go under the lines with the same time. */
    public void loadLyric(String lyric, String secondLyric) {
        List<LyricEntry> list = LyricEntry.parse(lyric);
        for (LyricEntry second : LyricEntry.parse(secondLyric)) {
            for (LyricEntry e : list) {
                if (e.getTime() == second.getTime()) {
                    e.text = e.getText() + "\n" + second.getText();
                    break;
                }
            }
        }
        entries = list;
        layouts = null;
        current = -1;
        timeline = false;
        removeCallbacks(hideTimeline);
        invalidate();
    }

    /** Text shown while there are no lyrics. */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /** Lets the user drag the lines; tapping the play indicator then hands the centred line's time to the listener. */
    public void setDraggable(boolean draggable, OnPlayClickListener listener) {
        this.draggable = draggable;
        this.playClickListener = listener;
    }

    public void setOnSingerClickListener(OnSingleClickListener listener) {
        this.singleClickListener = listener;
    }

    /** Moves the highlight to the line playing at time (ms); force redraws even when the line is unchanged. */
    public void updateTime(long time, boolean force) {
        int line = -1;
        for (int i = 0; i < entries.size() && entries.get(i).getTime() <= time; i++)
            line = i;
        // In this stub the highlight jumps to the new line on the next redraw, whereas LyricViewX
        // scrolls to it with an animation.
        if (line != current || force) {
            current = line;
            invalidate();
        }
    }

    public List<LyricEntry> getLyricEntryList() {
        return entries;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0)
            return;
        float centerY = getHeight() / 2f;
        if (entries.isEmpty()) {
            textPaint.setColor(NORMAL_COLOR);
            StaticLayout l = layout(label, width);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerY - l.getHeight() / 2f);
            l.draw(canvas);
            canvas.restore();
            return;
        }
        if (layouts == null || layoutWidth != width)
            buildLayouts(width);
        if (!timeline)
            offset = centerOf(Math.max(current, 0));
        int picked = timeline ? nearestLine() : -1;
        for (int i = 0; i < layouts.size(); i++) {
            float top = centerY - offset + tops[i];
            if (top > getHeight() || top + layouts.get(i).getHeight() < 0)
                continue;
            textPaint.setColor(i == current ? CURRENT_COLOR : i == picked ? TIMELINE_COLOR : NORMAL_COLOR);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            layouts.get(i).draw(canvas);
            canvas.restore();
        }
        if (timeline) {
            float left = getPaddingLeft();
            Path play = new Path();
            play.moveTo(left, centerY - iconSize / 2);
            play.lineTo(left + iconSize, centerY);
            play.lineTo(left, centerY + iconSize / 2);
            play.close();
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(play, linePaint);
            String time = timeText(entries.get(picked).getTime());
            textPaint.setColor(TIMELINE_COLOR);
            float timeWidth = textPaint.measureText(time);
            float right = getWidth() - getPaddingRight();
            canvas.drawText(time, right - timeWidth, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            canvas.drawLine(left + iconSize + dp(8), centerY, right - timeWidth - dp(8), centerY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(hideTimeline);
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && draggable && !entries.isEmpty() && layouts != null && Math.abs(y - downY) > touchSlop) {
                    moved = true;
                    timeline = true;
                }
                if (moved) {
                    offset = Math.max(centerOf(0), Math.min(centerOf(entries.size() - 1), offset - (y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (timeline && onPlayIcon(event.getX(), y)) {
                        int line = nearestLine();
                        if (playClickListener != null && playClickListener.onPlayClick(entries.get(line).getTime())) {
                            current = line;
                            timeline = false;
                            invalidate();
                            return true;
                        }
                    } else if (singleClickListener != null) {
                        singleClickListener.onClick();
                    }
                    performClick();
                } else {
                    offset = centerOf(nearestLine());
                    invalidate();
                }
                if (timeline)
                    postDelayed(hideTimeline, TIMELINE_HIDE_MS);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (timeline)
                    postDelayed(hideTimeline, TIMELINE_HIDE_MS);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTimeline);
        super.onDetachedFromWindow();
    }

    private void buildLayouts(int width) {
        layouts = new ArrayList<>();
        tops = new float[entries.size()];
        float top = 0;
        for (int i = 0; i < entries.size(); i++) {
            StaticLayout l = layout(entries.get(i).getText(), width);
            layouts.add(l);
            tops[i] = top;
            top += l.getHeight() + divider;
        }
        layoutWidth = width;
    }

    private StaticLayout layout(String text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
    }

    private float centerOf(int line) {
        return tops[line] + layouts.get(line).getHeight() / 2f;
    }

    private int nearestLine() {
        int best = 0;
        for (int i = 1; i < entries.size(); i++) {
            if (Math.abs(centerOf(i) - offset) < Math.abs(centerOf(best) - offset))
                best = i;
        }
        return best;
    }

    private boolean onPlayIcon(float x, float y) {
        float centerY = getHeight() / 2f;
        return x <= getPaddingLeft() + iconSize * 2 && Math.abs(y - centerY) <= iconSize;
    }

    private static String timeText(long ms) {
        long s = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
