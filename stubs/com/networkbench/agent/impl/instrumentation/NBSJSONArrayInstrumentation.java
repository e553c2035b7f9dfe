// Stand-in for the NetworkBench (Tingyun) APM agent's org.json.JSONArray wrapper: each method makes exactly
// the plain call it replaces, exceptions passed through.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class NBSJSONArrayInstrumentation {

	private NBSJSONArrayInstrumentation() {
	}

	/** = new JSONArray(json) */
	public static JSONArray init(String json) throws JSONException {
		return new JSONArray(json);
	}

	/** = a.toString() */
	public static String toString(JSONArray a) {
		return a.toString();
	}
}
