/*
 * Shows the forum in a WebView and signs the user in to it when an app session exists. onCreate
 * picks the first address: with a non-empty UskyApplication.sessionId it builds a forumLogin.do
 * URL carrying the session id, an MD5 sign and a timestamp, and otherwise it uses the plain forum
 * address. initView sets up the title bar and the WebView, then loads that address. The
 * WebViewClient takes over every navigation. It remembers the last ordinary page in backurl and
 * swaps any goForumLogin.do request for a freshly signed login URL that redirects back to that
 * page, or it opens LoginActivity when there is no session.
 */
package com.jalsalor.hponline.activities.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.hq.R;

import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled")
@Instrumented
public class HpBBSActicity extends BaseActivity {
	/**
	 * Title text, read from the "name" intent extra and shown in the title bar.
	 */
	private String name;

	private RelativeLayout title;
	private WebView webview;
	private Button title_two_back, title_two_ok;
	private TextView title_two_name;

	/**
	 * Address most recently loaded. It is set in onCreate, replaced on each intercepted
	 * navigation, and reloaded by the refresh button.
	 */
	private String url = "";
	/**
	 * True while the progress dialog is showing, so it is never shown twice. onPageFinished and
	 * onReceivedError clear it.
	 */
	private boolean isProgressing = false;
	/**
	 * Last navigated address that is not a login step. It becomes the redirectUrl of the signed
	 * forum login.
	 */
	private String backurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		name = getIntent().getStringExtra("name");

		if (UskyApplication.sessionId != null
				&& !UskyApplication.sessionId.equals("")) {

			// The sign is the MD5 over UTF-8 of sessionId + "1" + a fixed suffix.
			// shouldOverrideUrlLoading uses the same formula.
			String hash = MD5.digest(UskyApplication.sessionId + "1"
					+ "SIGN_SALT_PLACEHOLDER", "UTF-8");

			// The appended System.currentTimeMillis() makes each generated URL differ from earlier
			// ones.
			url = Constants.serverUrl("https://m.portal.example/mobile/login/forumLogin.do?appType=1&ciNo=")
					+ UskyApplication.sessionId + "&sign=" + hash + "&"
					+ System.currentTimeMillis();
		} else {
			url = Constants.serverUrl("https://bbs.portal.example/");
		}
		HLog.d("GLO", "url = " + url);
		initView();
	}

	@Override
	protected void initView() {
		baseSetContentView(R.layout.mywebview);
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
		title_two_ok.setText("刷新");
		title_two_ok.setVisibility(View.VISIBLE);
		this.webview = (WebView) findViewById(R.id.webView);
		// LOAD_NO_CACHE makes every load go to the network rather than the WebView cache.
		this.webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		this.webview.getSettings().setSavePassword(false);
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				setSildingFinishLayout(false);

				// Addresses containing action=login or goForumLogin.do are not recorded. If the
				// user is on page X and follows a goForumLogin.do link, backurl stays X.
				if (!url.equalsIgnoreCase("action=login")
						&& !url.contains("action=login")
						&& !url.contains("goForumLogin.do")) {
					backurl = url;
				}

				if (url.equalsIgnoreCase("goForumLogin.do")
						|| url.contains("goForumLogin.do")) {
					if (UskyApplication.sessionId != null
							&& !UskyApplication.sessionId.equals("")) {

						String hash = MD5.digest(UskyApplication.sessionId
								+ "1" + "SIGN_SALT_PLACEHOLDER", "UTF-8");
						try {
							// Encoding keeps the ? and & characters of backurl from splitting the
							// outer query string. If encoding throws, the raw value is used.
							backurl = URLEncoder.encode(backurl, "UTF-8");
						} catch (Exception e) {

						}
						url = Constants.serverUrl("https://m.portal.example/mobile/login/forumLogin.do?appType=1&ciNo=")
								+ UskyApplication.sessionId + "&sign=" + hash
								+ "&redirectUrl=" + backurl + "&"
								+ System.currentTimeMillis();
					} else {
						// Without a session, the user is sent to LoginActivity and this screen
						// finishes.
						Intent it = new Intent(HpBBSActicity.this,
								LoginActivity.class);
						startActivity(it);
						HpBBSActicity.this.finish();
					}
				}
				// Returning true tells the WebView that the app handles the navigation. The
				// possibly replaced URL is loaded here and kept in the url field for refresh.
				WebviewInstrumentation.loadUrl(view, url);
				HpBBSActicity.this.url = url;
				HLog.d("GLO", "shouldOverrideUrlLoading = " + url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				HLog.d("GLO", "onPageFinished = " + url);
				// The dialog is dismissed once each page finishes loading.
				CancelProgressDialog();
				isProgressing = false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				HLog.d("GLO", "onPageStarted = " + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				HLog.d("GLO", "onReceivedError = " + failingUrl);
				HLog.d("GLO", "onReceivedError = " + description + "errorCode = "
						+ errorCode);
				// A load error also dismisses the dialog and clears the flag.
				CancelProgressDialog();
				isProgressing = false;
			}
		});
		WebviewInstrumentation.loadUrl(this.webview, url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first. Only when there is no history left does the
		// default key handling close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		// Refresh reloads the last loaded address, which may be a signed login URL.
		case R.id.title_two_ok:
			if (!isProgressing) {
				isProgressing = true;
				showProgressDialog(this);
			}
			WebviewInstrumentation.loadUrl(webview, url);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Message what 1 dismisses the progress dialog and clears isProgressing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CancelProgressDialog();
				isProgressing = false;
				break;
			}
		}
	};

}
