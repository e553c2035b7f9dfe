/*
 * Sends a signed device-feature request to the endpoint in BSConstant.URL as a JSON POST through a
 * process-wide Volley queue, and reports the outcome to an optional FingerCallBack. Construction
 * also gives the context to the FingerprintUpdateManager singleton so that it can reach the
 * AlarmManager later. When a response passes the signature check and carries a usable body, the
 * device id and trace id go into the FingerPrintData singleton, the callback is told, the response
 * is stored through FingerprintStore, and the next refresh alarm is set from the response's
 * expiration. A missing URL, a bad signature, an unusable body or a network error each produce
 * onFailed instead.
 */
package com.brivavia.android.controller;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.entity.UDRequest;
import com.brivavia.android.entity.UDResponse;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;
import com.brivavia.android.store.FingerprintStore;
import com.brivavia.android.tool.BSConstant;
import com.brivavia.android.tool.BSLog;
import com.brivavia.android.tool.FingerprintTool;
import com.brivavia.android.tool.FingerprintValidate;
import com.garvetor.SuperReal.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FingerprintTask {

    private Context context;
    private RequestQueue requestQueue;
    private FingerCallBack callBack;

    /**
     * One queue serves every FingerprintTask in the process, so new tasks don't each start their
     * own worker threads.
     */
    private static RequestQueue sharedQueue;

    /**
     * Synchronized so that two tasks built at the same time cannot both see null and create two
     * queues. It uses the application context so the queue holds no reference to an activity.
     */
    private static synchronized RequestQueue getSharedQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * This constructor leaves the callback null, which the refresh path uses: results are still
     * stored and the alarm is still rescheduled, but no one is notified.
     */
    public FingerprintTask (Context context) {
        this.context = context;
        requestQueue = getSharedQueue(context);

        // This must run before onResponse calls sendNextUpdateBroadcast, because setContext is
        // what gives the manager its AlarmManager. Without it, scheduling only logs a failure.
        FingerprintUpdateManager.getInstance().setContext(context);
    }

    public FingerprintTask (FingerCallBack callBack, Context context) {
        this(context);
        this.callBack = callBack;
    }

    public void execute(UDRequest request) {

        DebugLog.e("udRequest" + UDRequest.toJson(request).toString());
        // With no endpoint the request is never queued, and the callback fails at once.
        if (BSConstant.URL == null || BSConstant.URL.equals("")) {
            BSLog.e("URL is null or empty, generate failed");
            if (callBack != null) {
                callBack.onFailed(new FingerprintException("URL from network.properties Illegal"));
            }
        } else {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, BSConstant.URL, UDRequest.toJson(request), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    DebugLog.e("udResponse:" + jsonObject.toString());
                    UDResponse response = FingerprintTool.jsonToUDResponse(jsonObject);
                    // The response is parsed first, but it is used only after the raw JSON passes
                    // the signature check.
                    if (FingerprintValidate.validateSignature(jsonObject)) {
                        // A null parse, a missing device id or an expiration of -1 all count as a
                        // failed generation, even when the signature is valid.
                        if (response != null && response.getDeviceId() != null && response.getExpiration() != -1) {
                            FingerPrintData.getInstance().setFingerPrint(response.getDeviceId());
                            FingerPrintData.getInstance().setTraceId(response.getTraceId());

                            if (callBack != null) {
                                // The callback runs before the store write and before the alarm is
                                // scheduled, so at that moment the persisted copy may still hold
                                // the old values.
                                callBack.onSuccess(FingerPrintData.getInstance());
                            }
                            FingerprintStore.store(context, response);

                            if (FingerprintUpdateManager.getInstance() != null) {
                                BSLog.d("--- call manager ---");
                                // The expiration is passed on unchanged and becomes the delay in
                                // milliseconds, counted from the current time, in
                                // sendNextUpdateBroadcast.
                                FingerprintUpdateManager.getInstance().setExpTime(response.getExpiration());
                                FingerprintUpdateManager.getInstance().sendNextUpdateBroadcast();
                                BSLog.d("--- call done manager ---");
                            } else {
                                BSLog.w("--- AlarmManager is null ---");
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(new FingerprintException("fingerprint generate failed"));
                            }
                        }
                    } else {
                        BSLog.w("Response Signature Validate Error");
                        if (callBack != null) {
                            callBack.onFailed(new FingerprintException("Validate Error", "Response Signature Validate Error"));
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callBack != null) {
                        callBack.onFailed(new FingerprintException("Network Error", error.getMessage()));
                    }
                }
            }) {
                // This replaces Volley's default headers, so the request carries only this
                // Content-Type header.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            requestQueue.add(jsonObjectRequest);
        }
    }
}
