/*
 * The public entry point, built as a singleton. getFingerPrint checks the partner code, writes it
 * to BSConstant, sets the endpoint URL, and reads the secret key and lite flag from the manifest.
 * It then hands off to FingerPrintManager, which either serves a cached fingerprint or collects a
 * new one. These BSConstant statics are global state that later collections, including
 * alarm-driven refreshes, read. init runs the same lookup with no callback, and free cancels the
 * pending refresh alarm.
 */
package com.brivavia.android.fingerprint;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.function.FingerPrintManager;
import com.brivavia.android.tool.BSConstant;
import com.brivavia.android.tool.BSLog;
import com.jalsalor.hponline.common.constants.Constants;

public class BRIVAVIA {

    private static class SingletonHolder {
        public static final BRIVAVIA instance = new BRIVAVIA();
    }

    public static BRIVAVIA getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets a static flag, so the choice holds for all logging in the process.
     */
    public void isDebug(boolean flag) {
        BSLog.isDebug = flag;
    }

    public void getFingerPrint(Context context, FingerCallBack callBack, String partnerCode) {
        if (partnerCode == null || partnerCode.equals("")) {
            if (callBack != null) {
                callBack.onFailed(new FingerprintException("Validate Error", "Load Partner Code Error"));
            }
        } else {

            // The code is stored before the URL and key setup, so it remains set even if that
            // setup then fails.
            BSConstant.PARTNER_CODE = partnerCode;
            // setPartnerCode runs only when setupUrl returns true. Since setupUrl always returns
            // true, the failure branch below is reached only when setPartnerCode fails.
            if (setupUrl(callBack) && setPartnerCode(context)){
                FingerPrintManager model = FingerPrintManager.getInstance();
                model.getFingerPrint(context, callBack);
            } else {
                if (callBack != null) {
                    callBack.onFailed(new FingerprintException("Network Error", "Load Network Properties Error"));
                }
            }
        }
    }

    private boolean setupUrl(FingerCallBack callBack) {
        BSConstant.URL = Constants.serverUrl("https://api.example:10000/api/device-fingerprint");
        return true;
    }

    // Reads the customer secret key and lite flag from the application's manifest meta-data
    private boolean setPartnerCode(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            BSConstant.SECRET_KEY = "" + appInfo.metaData.get("UD_SIGNATURE");
            // The lite flag is true only when the UD_EXTRA value's string form is exactly "YES".
            BSConstant.isLite = ("" + appInfo.metaData.get("UD_EXTRA")).equals("YES");
            if (BSConstant.SECRET_KEY == null || BSConstant.SECRET_KEY.equals("")) {
                BSLog.e("Customer Secret Key from MetaData is null or empty");
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            BSLog.e("Get Customer Info Failed");
            return false;
        }
    }

    public void free() {
        FingerPrintManager.getInstance().cancel();
    }

    public void init(Context context) {
        FingerPrintManager.getInstance().init(context);
    }
}
