/*
 * A process-wide singleton that sets and cancels the one alarm which starts a fingerprint refresh
 * through FingerprintUpdateReceiver. setContext must be called before either operation, because it
 * supplies the AlarmManager. setExpTime gives the delay. Both methods build the same intent, with
 * the same TAG extra and request code 0, so their PendingIntents match: cancel removes what send
 * set, and a later send replaces an alarm that is still pending.
 */
package com.brivavia.android.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivavia.android.tool.BSLog;

public class FingerprintUpdateManager {

    private Context context;
    private AlarmManager alarmManager;
    /**
     * The delay in milliseconds, added to the wall clock when scheduling. It stays 0 until
     * setExpTime is called.
     */
    private long expTime;

    /**
     * The holder idiom creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        public static final FingerprintUpdateManager instance = new FingerprintUpdateManager();
    }

    public static FingerprintUpdateManager getInstance() {

        return SingletonHolder.instance;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public void setContext(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void sendNextUpdateBroadcast() {
        if (context == null || alarmManager == null) {
            BSLog.e("Start Sending Next Update Broadcast failed");
        } else {
            // A delay of 0, the default when no expiration was ever set, means no alarm is set.
            if (expTime == 0) {
                BSLog.w("Interval Time too close");
            } else {
                BSLog.d("Start Sending Next Update Broadcast");
                Intent intent = new Intent(context, FingerprintUpdateReceiver.class);
                intent.putExtra("TAG", "BSFIT");
                PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
                // RTC does not wake the device, so the alarm fires once the device is next awake.
                // For example, expTime 3600000 schedules it about one hour from now.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + expTime, sender);
            }
        }
    }

    public void cancelNextUpdateBroadcast() {
        if (context == null || alarmManager == null) {
            BSLog.e("Start Sending Next Update Broadcast failed");
        } else {
            BSLog.d("Cancel Sending Next Update Broadcast");
            Intent intent = new Intent(context, FingerprintUpdateReceiver.class);
            intent.putExtra("TAG", "BSFIT");
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            alarmManager.cancel(sender);
        }
    }
}
