/*
 * Re-registers the hourly earnings alarm whenever any broadcast reaches this receiver, whatever
 * the intent's action.
 */
package com.example.paycheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 부팅 완료 시 다시 예약 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationScheduler.ensureScheduled(context, NotificationScheduler.INTERVAL_HOUR_MS);
    }
}
