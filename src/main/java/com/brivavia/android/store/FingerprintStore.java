/*
 * Saves one fingerprint record in the private FINGERPRINT preferences file under the key
 * FINGERPRINT, and can remove it again. store packs the device id, expiration, trace id and
 * current time into one '#'-separated string and writes it synchronously with commit, returning
 * whether the write succeeded. Each failed input check logs a warning and returns false. Both
 * methods reassign the shared static handle before using it, so they can be called in any order.
 */
package com.brivavia.android.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivavia.android.entity.UDResponse;
import com.brivavia.android.tool.BSLog;

public class FingerprintStore {

    /**
     * Holds the handle from the latest store or remove call; each method reassigns it before
     * reading it.
     */
    private static SharedPreferences sharedPreferences;

    public static boolean store(Context context, UDResponse response) {
        boolean rsl = false;
        if (context != null) {
            // The static field is replaced on every call.
            sharedPreferences = context.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
            if (response != null) {
                String deviceID = response.getDeviceId();
                long expTime = response.getExpiration();
                long nowTime = System.currentTimeMillis();
                String traceId = response.getTraceId();
                if (deviceID != null && !deviceID.isEmpty()) {
                    // Zero or negative expirations are rejected; the value is never compared with
                    // nowTime.
                    if (expTime > 0) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Example: id abc, expiration 500, a null trace id and time 1000 give
                        // abc#500#null#1000, because concatenation writes a null as the text null.
                        editor.putString("FINGERPRINT", deviceID + "#" + expTime + "#" + traceId + "#" + nowTime);
                        rsl = editor.commit();
                    } else {
                        BSLog.w("Fingerprint Store Failed -> expTime is Illegal");
                    }
                } else {
                    BSLog.w("Fingerprint Store Failed -> deviceID is empty");
                }
            } else {
                BSLog.w("Fingerprint Store Failed -> response is empty");
            }
        } else {
            BSLog.w("Fingerprint Store Failed -> context is empty");
        }
        return rsl;
    }

    public static boolean remove(Context context) {
        boolean rsl = false;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("FINGERPRINT");
            rsl = editor.commit();
        } else {
            BSLog.w("Fingerprint Remove Failed -> context is empty");
        }
        return rsl;
    }
}
