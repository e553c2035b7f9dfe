package com.android.volley.extra.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.extra.VolleyRequest;
import com.android.volley.extra.VolleyResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class MultipartRequest extends VolleyRequest {

	private MultipartRequestParams multipartParams = new MultipartRequestParams();
	private HttpEntity httpEntity = null;
	private boolean  build = true;

	/**
	 * Instantiates a new multipart request.
	 *
	 * @param requestID
	 *          the ID of the request.
	 * @param listener
	 *          a listener to receive the response object dispatched by this
	 *          request.
	 */
	public MultipartRequest(int requestID, Response.Listener<VolleyResponse> listener) {
		super(requestID, listener);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// httpEntity is built on first use by either getBody or getBodyContentType.
		buildMultipartParams();
		java.io.ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			httpEntity.writeTo(bos);
		} catch (IOException e) {
			throw new AuthFailureError("Unable to write multipart body", e);
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		try {
			buildMultipartParams();
		} catch (AuthFailureError e) {
			throw new IllegalStateException(e);
		}
		return httpEntity.getContentType().getValue();
	}

	public void addFile(String key, MultipartRequestParams.FileWrapper fileWrapper) {
		multipartParams.put(key, fileWrapper);
	}
	
	// Builds the multipart entity once, merging the plain request params
	private void buildMultipartParams() throws AuthFailureError {
		if (build) {
			// The flag is cleared first so later getBody calls reuse the same entity and do not
			// merge the plain params a second time.
			build = false;
			multipartParams.putAll(super.getParams());
			httpEntity = multipartParams.getEntity();
		}
	}
	
}
