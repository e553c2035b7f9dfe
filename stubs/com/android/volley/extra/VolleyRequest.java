/*
 * Stand-in for com.android.volley.extra.VolleyRequest, part of an outside Volley add-on
 * (com.android.volley.extra) that is not available; written over the real Volley 1.0.19.
 * A POST request whose URL comes from its request id (RequestBuilder.getUrl); the reply body is
 * read as a VolleyResponse and handed to the listener, if any. Errors are only logged.
 */
package com.android.volley.extra;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class VolleyRequest extends Request<VolleyResponse> {

	private final int requestID;
	private final Response.Listener<VolleyResponse> listener;

	public VolleyRequest(int requestID, Response.Listener<VolleyResponse> listener) {
		super(Method.POST, RequestBuilder.getUrl(requestID), null);
		this.requestID = requestID;
		this.listener = listener;
		setShouldCache(false);
	}

	public int getRequestID() {
		return requestID;
	}

	@Override
	protected Response<VolleyResponse> parseNetworkResponse(NetworkResponse response) {
		String body;
		try {
			body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			body = new String(response.data);
		}
		return Response.success(new VolleyResponse(body), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(VolleyResponse response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public void deliverError(com.android.volley.VolleyError error) {
		VolleyLog.d("request %d failed: %s", requestID, error);
		super.deliverError(error);
	}
}
