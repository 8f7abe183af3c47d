package com.xl.ShuiYuYuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xl.ShuiYuYuan.R;
import com.xl.ShuiYuYuan.base.BaseActivity;

/**
 * Shows the page at the "url" extra under a title bar with the "title" extra. The optional "js"
 * extra is run each time a page has finished loading.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        String js = getIntent().getStringExtra("js");
        WebView webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (js != null) {
                    view.evaluateJavascript(js, null);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
