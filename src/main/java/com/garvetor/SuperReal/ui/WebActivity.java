package com.garvetor.SuperReal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvetor.SuperReal.R;

/**
 * 显示说明/协议页面(url)，返回键或返回按钮先在网页内后退
 */
public class WebActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    public static Intent getIntent(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_help);

        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
        View title = findViewById(R.id.tv_title);
        if (title instanceof TextView) {
            ((TextView) title).setText(getIntent().getStringExtra(EXTRA_TITLE));
        }

        webView = (WebView) findViewById(R.id.wv_help);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
