// Stand-in for the NetworkBench (Tingyun) APM agent's Gson wrapper: makes exactly the plain call it replaces.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public final class NBSGsonInstrumentation {

	private NBSGsonInstrumentation() {
	}

	/** = gson.toJson(src) */
	public static String toJson(Gson gson, Object src) {
		return gson.toJson(src);
	}
}
