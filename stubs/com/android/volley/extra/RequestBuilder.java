/*
 * Stand-in for com.android.volley.extra.RequestBuilder, part of an outside Volley add-on
 * (com.android.volley.extra) that is not available; written over the real Volley 1.0.19.
 * Builds the face SDK's server requests. The server address is a placeholder: the real one is
 * not in the project. The system property hponline.server (the app's server setting) replaces its
 * scheme and host.
 */
package com.android.volley.extra;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

	public static final int REQUEST_PERMISSION = 1;
	public static final int REQUEST_LIVING = 2;

	public static String SERVER_URL = "https://fv.example/api/";

	private RequestBuilder() {
	}

	static String getUrl(int requestID) {
		String server = System.getProperty("hponline.server");
		String base = server == null || server.isEmpty() ? SERVER_URL : server + "/api/";
		switch (requestID) {
		case REQUEST_PERMISSION:
			return base + "permission";
		case REQUEST_LIVING:
			return base + "living";
		default:
			return base;
		}
	}

	/**
	 * Asks whether living detection may be used; the reply's data carries "permission" (1 = yes).
	 */
	public static VolleyRequest permission(Response.Listener<VolleyResponse> l) {
		return new DeviceRequest(REQUEST_PERMISSION, l);
	}

	/**
	 * Reports one successful living detection.
	 */
	public static VolleyRequest living(Response.Listener<VolleyResponse> l) {
		return new DeviceRequest(REQUEST_LIVING, l);
	}

	private static class DeviceRequest extends VolleyRequest {

		DeviceRequest(int requestID, Response.Listener<VolleyResponse> listener) {
			super(requestID, listener);
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "android");
			params.put("model", String.valueOf(Build.MODEL));
			return params;
		}
	}
}
