// Stand-in for the Mato (MAA) network-acceleration SDK's WebView wrapper: makes exactly the plain call it replaces.
package com.mato.sdk.instrumentation;

import android.webkit.WebView;

public final class WebviewInstrumentation {

	private WebviewInstrumentation() {
	}

	/** = view.loadUrl(url) */
	public static void loadUrl(WebView view, String url) {
		view.loadUrl(url);
	}
}
