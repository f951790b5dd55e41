// Stand-in for SmartRefreshLayout: wraps its content; a pull down at the top refreshes, a pull up at the end loads more, with a status line while either runs.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final TextView footer;
    private final float pullDistance;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        header = status(context, Gravity.TOP);
        footer = status(context, Gravity.BOTTOM);
    }

    private TextView status(Context context, int gravity) {
        TextView status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        int pad = (int) (pullDistance / 5);
        status.setPadding(pad, pad, pad, pad);
        status.setBackgroundColor(Color.rgb(240, 240, 240));
        status.setTextColor(Color.DKGRAY);
        status.setVisibility(GONE);
        status.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return status;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        addView(header);
        addView(footer);
    }

    /**
     * Unlike the library, which drags the content and its header along with the finger, this stub
     * shows nothing while pulling. It only compares the finger's positions at down and up, and
     * starts a refresh or load when the travel passes 60dp.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && content != null) {
            float pulled = event.getY() - downY;
            if (pulled > pullDistance && !content.canScrollVertically(-1)) autoRefresh();
            else if (-pulled > pullDistance && !content.canScrollVertically(1)) autoLoadMore();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId.length > 0) {
            int color = getContext().getColor(primaryColorId[0]);
            header.setBackgroundColor(color);
            footer.setBackgroundColor(color);
        }
        if (primaryColorId.length > 1) {
            int color = getContext().getColor(primaryColorId[1]);
            header.setTextColor(color);
            footer.setTextColor(color);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) return false;
        refreshing = true;
        noMoreData = false;
        footer.setVisibility(GONE);
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (noMoreData) flash(footer, "没有更多数据了");
        if (!enableLoadMore || noMoreData || refreshing || loading) return false;
        loading = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(this::finishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        if (success) header.setVisibility(GONE);
        else flash(header, "刷新失败");
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        if (success) footer.setVisibility(GONE);
        else flash(footer, "加载失败");
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        flash(footer, "没有更多数据了");
        return this;
    }

    /** Shows a status line for a moment, unless a refresh or load starts meanwhile. */
    private void flash(TextView status, String text) {
        status.setText(text);
        status.setVisibility(VISIBLE);
        handler.postDelayed(() -> {
            if (!refreshing && !loading) status.setVisibility(GONE);
        }, 1500);
    }
}
