/*
 * Stand-in for com.android.volley.extra.VolleyResponse, part of an outside Volley add-on
 * (com.android.volley.extra) that is not available; written over the real Volley 1.0.19.
 * The reply model of a VolleyRequest: a JSON body {"success": true|false, "data": {...}}.
 */
package com.android.volley.extra;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyResponse {

	private final boolean success;
	private final JSONObject businessData;
	private final String body;

	public VolleyResponse(String body) {
		this.body = body;
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			// not JSON: an unsuccessful reply
		} catch (NullPointerException e) {
			// no body
		}
		success = json != null && json.optBoolean("success", false);
		JSONObject data = json != null ? json.optJSONObject("data") : null;
		businessData = data != null ? data : new JSONObject();
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * Never null; empty when the reply has no data object.
	 */
	public JSONObject getBusinessData() {
		return businessData;
	}

	public String getBody() {
		return body;
	}
}
