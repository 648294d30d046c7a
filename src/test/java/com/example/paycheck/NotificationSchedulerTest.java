/*
 * Robolectric tests of NotificationScheduler against the shadow AlarmManager. Repeated
 * ensureScheduled calls must leave exactly one repeating RTC_WAKEUP broadcast alarm aimed at
 * NotificationReceiver. cancel must clear that alarm, and a BOOT_COMPLETED broadcast must schedule
 * it again.
 */
package com.example.paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.paycheck")
public class NotificationSchedulerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void ensureScheduledReplacesTheHourlyAlarmAndCancelRemovesIt() {
        // A fixed clock makes the first trigger exact: 1,800,000,000,000 + 3,600,000 =
        // 1,800,003,600,000 ms.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
        NotificationScheduler.ensureScheduled(app, NotificationScheduler.INTERVAL_HOUR_MS);
        NotificationScheduler.ensureScheduled(app, NotificationScheduler.INTERVAL_HOUR_MS);

        // Two calls leaving one alarm shows that the second call replaces the first instead of
        // adding another.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(1_800_000_000_000L + 3_600_000L, alarm.getTriggerAtMs());
        assertEquals(3_600_000L, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationScheduler.cancel(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootCompletedSchedulesTheAlarmAgain() {
        // The broadcast is delivered only once the main looper idles, so the alarm count is read
        // after that.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
