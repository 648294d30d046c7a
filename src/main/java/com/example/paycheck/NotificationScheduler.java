/*
 * Registers or cancels an inexact, repeating wall-clock alarm that wakes the device to broadcast
 * to NotificationReceiver. Both methods build an identical PendingIntent with the same receiver
 * and request code. That lets cancel match what ensureScheduled registered, and a repeated
 * ensureScheduled call replaces the existing alarm.
 */
package com.example.paycheck;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationScheduler {
    private NotificationScheduler() {}

    private static final int REQ_CODE = 3001;
    public static final long INTERVAL_HOUR_MS = 60 * 60 * 1000L; // 1시간

    /** 이미 등록돼 있어도 자동으로 갱신(재예약) */
    public static void ensureScheduled(Context context, long intervalMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = buildPI(context);

        // 첫 알람은 한 '주기' 뒤에 오도록 지정, 이후 setInexactRepeating으로 반복
        long triggerAt = System.currentTimeMillis() + intervalMs;
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, intervalMs, pi);
    }

    /** 앱에서 예약을 취소하고 싶을 때 */
    public static void cancel(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = buildPI(context);
        am.cancel(pi);
    }

    private static PendingIntent buildPI(Context context) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        return PendingIntent.getBroadcast(
                context, REQ_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }
}
