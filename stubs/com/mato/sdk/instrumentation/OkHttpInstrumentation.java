// Stand-in for the Mato (MAA) network-acceleration SDK's okhttp 2.x wrapper: makes exactly the plain call it replaces.
package com.mato.sdk.instrumentation;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public final class OkHttpInstrumentation {

	private OkHttpInstrumentation() {
	}

	/** = client.newCall(request) */
	public static Call newCall(OkHttpClient client, Request request) {
		return client.newCall(request);
	}
}
