/*
 * Chooses between serving a cached fingerprint and collecting a new one. The cache is a
 * '#'-separated string in the private SharedPreferences file "FINGERPRINT". If the string has four
 * fields and FingerprintValidate.validateExpTime accepts them, the cached values are used and the
 * refresh alarm is set again. Otherwise startCollection gathers features with FeatureCollection,
 * builds and signs a UDRequest, and sends it through a new FingerprintTask. Collection needs
 * BSConstant.PARTNER_CODE and SECRET_KEY, which BRIVAVIA sets beforehand.
 */
package com.brivavia.android.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivavia.android.collection.FeatureCollection;
import com.brivavia.android.controller.FingerprintTask;
import com.brivavia.android.controller.FingerprintUpdateManager;
import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.entity.UDRequest;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.tool.BSConstant;
import com.brivavia.android.tool.BSLog;
import com.brivavia.android.tool.FingerprintTool;
import com.brivavia.android.tool.FingerprintValidate;

import java.util.Map;

public class FingerPrintManager {

    /**
     * Holds only the most recent task, since each collection replaces it.
     */
    private FingerprintTask task;

    private static class SingletonHolder {
        public static final FingerPrintManager instance = new FingerPrintManager();
    }

    public static FingerPrintManager getInstance() {
        return SingletonHolder.instance;
    }

    private String fingerprintHistory(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);

        // Returns an empty string when nothing has been stored yet, which sends the caller to
        // collection.
        return preferences.getString("FINGERPRINT", "");
    }

    public void getFingerPrint(Context context, FingerCallBack callBack) {

        String origin = fingerprintHistory(context);
        if (origin == null || origin.equals("")) {
            startCollection(context, callBack);
        } else {
            // Stored as "device#exp#traceId#lastTime"
            String[] origins = origin.split("#");
            // Any other field count leads to a new collection. For example, a trace id containing
            // '#' gives five fields, and "a#b#c#" gives only three because split drops trailing
            // empty strings.
            if (origins.length == 4) {
                String device = origins[0];
                String exp = origins[1];
                String traceId = origins[2];
                String lastTime = origins[3];

                if (FingerprintValidate.validateExpTime(exp, lastTime)) {
                    // With no callback, as from init, the cached values are not copied into
                    // FingerPrintData.
                    if (callBack != null) {
                        FingerPrintData.getInstance().setFingerPrint(device);
                        FingerPrintData.getInstance().setTraceId(traceId);
                        callBack.onSuccess(FingerPrintData.getInstance());
                    }
                    if (FingerprintUpdateManager.getInstance() != null) {
                        BSLog.d("--- call manager ---");
                        // The pending alarm is cancelled before the new one is set. setContext
                        // comes before the send so the manager has an AlarmManager even if no
                        // FingerprintTask has been built in this process.
                        FingerprintUpdateManager.getInstance().cancelNextUpdateBroadcast();
                        // Long.valueOf throws NumberFormatException if exp is not a decimal long.
                        FingerprintUpdateManager.getInstance().setExpTime(Long.valueOf(exp));
                        FingerprintUpdateManager.getInstance().setContext(context);
                        FingerprintUpdateManager.getInstance().sendNextUpdateBroadcast();
                        BSLog.d("--- call done manager ---");
                    } else {
                        BSLog.w("--- AlarmManager is null ---");
                    }
                } else {
                    startCollection(context, callBack);
                }
            } else {
                startCollection(context, callBack);
            }
        }
    }

    /**
     * Used by the refresh receiver. It always collects, skips the cache and has no callback.
     */
    public void getFingerPrint(Context context) {
        startCollection(context, null);
    }

    private void startCollection(Context context, FingerCallBack callBack) {
        // Without a partner code no request is built. A callback gets onFailed; otherwise the only
        // trace is a debug log.
        if (BSConstant.PARTNER_CODE != null && !BSConstant.PARTNER_CODE.equals("")) {
            FeatureCollection collection = new FeatureCollection(context);
            Map<String, String> sourceMap = collection.invokeAll(BSConstant.PARTNER_CODE);
            UDRequest request = new UDRequest();
            request.setPackageStr(FingerprintTool.getPackageStr(sourceMap));
            request.setNonceStr("");
            request.setPartnerCode(BSConstant.PARTNER_CODE);
            request.setPlatform(BSConstant.PLATFORM_CODE);
            // The signature is computed last because getSignature takes the request after every
            // other field has been set.
            request.setSignature(FingerprintTool.getSignature(BSConstant.SECRET_KEY, request));

            if (callBack != null) {
                task = new FingerprintTask(callBack, context);
                task.execute(request);
            } else {
                task = new FingerprintTask(context);
                task.execute(request);
            }


        } else {
            if (callBack != null) {
                callBack.onFailed(new FingerprintException("PARTNER_CODE IS NULL OR EMPTY"));
            } else {
                BSLog.d("self is dead");
            }
        }
    }

    /**
     * Cancels only the scheduled refresh. Requests already queued still run.
     */
    public void cancel() {
        FingerprintUpdateManager.getInstance().cancelNextUpdateBroadcast();
    }

    /**
     * Goes through the cache-or-collect path with no callback, so when the cache is valid, its
     * only effect is to set the refresh alarm again.
     */
    public void init(Context context) {
        getFingerPrint(context, null);
    }

}
