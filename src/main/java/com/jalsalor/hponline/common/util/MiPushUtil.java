/*
 * Registers the app with the MiPush service, sends the SDK's log output to HLog, and sets an alias
 * for targeted pushes. Registration happens only when shouldInit finds that the code runs in the
 * main process. The logger is installed in every process that calls initMiPush.
 */
package com.jalsalor.hponline.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushUtil {
    /**
     * 小米推送，注册APP
     *
     * @param context
     */
    public static void initMiPush(Context context) {
        // The main process is the one whose process name equals the package name. Other processes
        // of the app skip registration.
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        // setTag is ignored, and both log overloads forward to HLog.d with the tag "MIPush".
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                HLog.d("MIPush", content, t);
            }

            @Override
            public void log(String content) {
                HLog.d("MIPush", content);
            }
        };
        Logger.setLogger(context, newLogger);
    }

    /**
     * 设置别名，以发送提醒
     *
     * @param context
     * @param uniqueID
     */
    public static void setPushAlias(Context context, String uniqueID) {
        // Sets uniqueID as the alias every time this is called.
        MiPushClient.setAlias(context, uniqueID, null);
    }

    // 判断当前是否运行在主进程中
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        Log.e("myPid", myPid + "");

        // Returns true only when an entry matches both this process id and the package name. It
        // returns false if no running process entry matches.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
