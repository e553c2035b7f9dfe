/*
 * Handles the refresh alarm. When the intent carries the TAG extra that FingerprintUpdateManager
 * sets and a context is present, it starts a new collection without a callback. FingerprintTask
 * then stores the result and sets the next alarm. Any other intent is logged and ignored.
 */
package com.brivavia.android.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivavia.android.function.FingerPrintManager;
import com.brivavia.android.tool.BSLog;

public class FingerprintUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        
        BSLog.d("Received Update Broadcast");
        if (intent == null) {
            BSLog.w("UpdateReceiver received Intent is null");
        } else {
            String tag = intent.getStringExtra("TAG");
            if (tag != null && tag.equals("BSFIT")) {
                if (context != null) {
                    FingerPrintManager.getInstance().getFingerPrint(context);
                } else {
                    BSLog.w("UpdateReceiver received Context is null");
                }
            } else {
                BSLog.w("Illegal Broadcast TAG");
            }
        }
    }
}
