/*
 * Shows a web page inside a WebView. onCreate reads a title and a URL from the launching Intent,
 * and initView loads that URL with JavaScript on, saved passwords off and the cache bypassed. A
 * WebViewClient checks each navigation. A URL containing one of two fixed addresses ends the
 * activity with RESULT_OK or RESULT_CANCELED for the caller, and any other URL is loaded in the
 * same view. The back key walks the page history before leaving the screen.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.custom.view.CustomProgressDialog;
import com.jalsalor.hponline.hq.R;

@Instrumented
public class FYRechargeActicity extends BaseActivity {
    private RelativeLayout title;
    private Button title_two_back, title_two_ok;
    private TextView title_two_name;
    private WebView webview;
    private String name;
    private String url;
    private boolean isProgressing = false;
    private CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        url = intent.getStringExtra("url");
        HLog.d("GLO", "url = " + url);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        baseSetContentView(R.layout.mywebview);
        // The flag keeps the progress dialog from opening twice. onPageFinished closes the dialog
        // and clears the flag when a page completes.
        if (!isProgressing) {
            isProgressing = true;
            showProgressDialog(this);
        }

        title = (RelativeLayout) findViewById(com.garvetor.SuperReal.R.id.title);
        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_ok.setOnClickListener(this);
        title_two_back.setOnClickListener(this);
        title_two_back.setVisibility(View.VISIBLE);

        title_two_name.setText(name);

        webview = (WebView) findViewById(R.id.webView);
        WebviewInstrumentation.loadUrl(webview,url);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This runs for every link the page follows, so sliding-to-finish is switched off
                // as soon as the user navigates inside the page.
                setSildingFinishLayout(false);
                // The match uses contains, so a URL that carries a query string or fragment after
                // the fixed address still matches.
                if (url.contains("http://m.payhost.example/recharge/rtnUrl4Recharge.do")) {
                    setResult(RESULT_OK);
                    finish();
                } else if (url.contains("http://m.payhost.example/microSite/main.html#recharge/b")) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    WebviewInstrumentation.loadUrl(view,url);
                }
                HLog.d("GLO", "shouldOverrideUrlLoading URL: " + url);
                // Returning true tells the WebView that the host handled the URL itself. That is
                // why the else branch has to load the URL into the view explicitly.
                return true;// 是否在webview中跳转
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CancelProgressDialog();
                isProgressing = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first pops the WebView history. The key reaches the base class only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // title_two_ok also routes here but has no case, so only the back button does anything.
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
