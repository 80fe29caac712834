/*
 * Fallback screen that MainActivity opens whenever the user refuses privacy, disclaimer or storage
 * permission. It shows a fixed HTTPS page in a WebView with JavaScript enabled and mixed content
 * blocked.
 */
package com.renrevo.uni.ui;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrevo.uni.R;
import com.renrevo.uni.base.BaseActivity;

public class DemoActivity extends BaseActivity {

    public WebView webView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_demo;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = findViewById(R.id.webview);
        // 允许执行 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 不允许混合内容（https 页面中的 http 资源）
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 加载网页
        webView.loadUrl("https://m.webapp.example/h5/#/");
    }

}
