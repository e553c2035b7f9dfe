package com.garvetor.SuperReal.util;

import android.util.Log;

/**
 * 调试日志，仅在Constants.IS_DEBUG为true时输出(内容含请求、应答和设备信息)
 */
public class DebugLog {

    private static final String TAG = "SuperReal";

    private DebugLog() {
    }

    public static void e(String msg) {
        if (Constants.IS_DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (Constants.IS_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
