package com.brivavia.android.collection;

import android.content.Context;
import android.os.Build;

import com.garvetor.SuperReal.util.DeviceUtil;

/**
 * 运行环境检测，结果1为是，0为否
 */
public class EnvValidate {

    private final Context context;

    public EnvValidate(Context context) {
        this.context = context;
    }

    /**
     * 按Build信息判断是否为模拟器
     */
    public int isSimulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || "sdk".equals(Build.PRODUCT)
                || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
        return emulator ? 1 : 0;
    }

    /**
     * 系统目录中存在su或系统为test-keys签名时视为已root
     */
    public int isRooted() {
        if ("1".equals(DeviceUtil.isRootSystem())) {
            return 1;
        }
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys") ? 1 : 0;
    }
}
