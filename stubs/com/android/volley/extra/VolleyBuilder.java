/*
 * Stand-in for com.android.volley.extra.VolleyBuilder, part of an outside Volley add-on
 * (com.android.volley.extra) that is not available; written over the real Volley 1.0.19.
 * The meaning of the two flags is unknown; the queue is Volley's default one, already started.
 */
package com.android.volley.extra;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyBuilder {

	private VolleyBuilder() {
	}

	public static RequestQueue newRequestQueue(Context context, boolean flag1, boolean flag2) {
		return Volley.newRequestQueue(context);
	}
}
