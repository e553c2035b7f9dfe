// Stand-in for the NetworkBench (Tingyun) APM agent's URLConnection wrapper: hands the connection back as is.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {

	private NBSInstrumentation() {
	}

	public static URLConnection openConnection(URLConnection connection) {
		return connection;
	}
}
