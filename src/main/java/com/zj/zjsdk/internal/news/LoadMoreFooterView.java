/*
 * Footer row for the news list. It inflates zj_load_more_view into itself and switches between two
 * states: loading, with the spinner shown and a loading text, and error, with the spinner gone and
 * a retry prompt. Every constructor ends in the three-argument one, so the child views exist
 * however the view is created.
 */
package com.zj.zjsdk.internal.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zj.zjsdk.R;

public class LoadMoreFooterView extends FrameLayout {

    private TextView tipView;
    private ProgressBar progressBar;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout becomes this FrameLayout's child, and the lookups
        // below find its views.
        LayoutInflater.from(context).inflate(R.layout.zj_load_more_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progress);
        tipView = (TextView) findViewById(R.id.load_more_tip);
    }

    public void showError() {
        tipView.setText("加载失败，请重试");
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        tipView.setText("加载中...");
        progressBar.setVisibility(VISIBLE);
    }
}
