package com.zensalin.view.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensalin.R;
import com.zensalin.base.BaseActivity;

/**
 * Embeds the feedback page in a WebView and keeps every link inside it.
 */
public class FeedbackActivity extends BaseActivity {
    WebView webView;
    String url="https://support.qq.com/embed/phone/PRODUCT_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        webView=(WebView)findViewById(R.id.webview);
        //启用JavaScript和DOM存储
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        WebViewClient webViewClient=new WebViewClient(){
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                // Returning true after loading the URL ourselves stops the system from opening an
                // outside browser.
                return true;
            }

        };
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLog(webView.getUrl());
            // When there is no earlier page (the start page, or the address it led to), the
            // activity finishes. goBack still runs in that case, but there is nothing to go back to.
            if (!webView.canGoBack()){finish();}
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
