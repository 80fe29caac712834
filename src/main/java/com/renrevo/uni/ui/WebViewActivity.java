/*
 * Generic in-app browser screen. The title and URL come from the Intent extras "title" and "url",
 * and a back control closes the screen. Pages load with JavaScript on and mixed content blocked.
 */
package com.renrevo.uni.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.renrevo.uni.R;
import com.renrevo.uni.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public WebView webView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {

        findViewById(R.id.webview_back).setOnClickListener(backView -> {
            ActivityUtils.finishActivity(this);
        });
        webView = findViewById(R.id.webview);
        // 允许执行 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 不允许混合内容（https 页面中的 http 资源）
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        TextView textView = findViewById(R.id.webview_title);
        Intent intent = getIntent();
        if (intent == null) {
             return;
        }
        String title = intent.getStringExtra("title");
        // The title is checked before the URL is read, so an Intent with a URL but no title leaves
        // the page blank.
        if (title == null) {
            return;
        }
        textView.setText(title);
        String url = intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        // 加载网页
        webView.loadUrl(url);
    }

}
