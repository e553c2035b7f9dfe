// Stand-in for the NetworkBench (Tingyun) APM agent's org.json.JSONObject wrapper: each method makes exactly
// the plain call it replaces, exceptions passed through.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {

	private NBSJSONObjectInstrumentation() {
	}

	/** = new JSONObject(json) */
	public static JSONObject init(String json) throws JSONException {
		return new JSONObject(json);
	}

	/** = o.toString() */
	public static String toString(JSONObject o) {
		return o.toString();
	}
}
