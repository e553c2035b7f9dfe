package com.brivavia.android.tool;

import android.util.Log;

/**
 * 日志，仅在isDebug为true时输出
 */
public class BSLog {

    private static final String TAG = "BSFIT";

    public static boolean isDebug = false;

    private BSLog() {
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
