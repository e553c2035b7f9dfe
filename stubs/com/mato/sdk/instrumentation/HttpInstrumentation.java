// Stand-in for the Mato (MAA) network-acceleration SDK's URL wrapper: makes exactly the plain call it replaces.
package com.mato.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class HttpInstrumentation {

	private HttpInstrumentation() {
	}

	/** = url.openConnection() */
	public static URLConnection openConnection(URL url) throws IOException {
		return url.openConnection();
	}
}
