/*
 * Robolectric tests that fire the scheduled alarm's PendingIntent at chosen clock times and
 * inspect notification 1001. Each fire sets the system clock, reschedules the alarm, sends its
 * broadcast and idles the main looper so the receiver runs before the notification is read.
 * saveShift writes a 9-to-18 shift with a 36,000,000 salary into the preferences the receiver
 * reads. The tests cover the posted text, channel, icon and tap target, and the cases where
 * nothing is posted.
 */
package com.example.paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** 알람이 울리면 근무시간 안에서만 번 돈 알림이 올라온다 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.paycheck")
public class NotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** 2026년 12월 day일 hour시 (16일은 수요일, 19일은 토요일) */
    private static long dec(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, including minute, second and millisecond, so the returned
        // instant depends only on the day, the hour and the default time zone.
        c.clear();
        c.set(2026, Calendar.DECEMBER, day, hour, 0);
        return c.getTimeInMillis();
    }

    private void saveShift(int day) {
        app.getSharedPreferences("work_preferences", Context.MODE_PRIVATE).edit()
                .putLong("annualSalaryWon", 36_000_000L)
                .putLong("startTimeInMillis", dec(day, 9))
                .putLong("endTimeInMillis", dec(day, 18))
                .commit();
    }

    /** now 에 예약된 알람의 PendingIntent 를 보내고 올라온 알림을 돌려준다 */
    private Notification fireAlarmAt(long now) throws Exception {
        SystemClock.setCurrentTimeMillis(now);
        // Rescheduling after moving the clock ties the peeked alarm to the new time, and it
        // replaces the previous alarm rather than stacking another one.
        NotificationScheduler.ensureScheduled(app, NotificationScheduler.INTERVAL_HOUR_MS);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        // send() only queues the broadcast; idling the main looper is what delivers it to the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no notification with id 1001 was posted, which the negative test
        // relies on.
        return shadowOf(nm).getNotification(1001);
    }

    @Test
    public void postsEarningsSinceStartAndOpensMainActivity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        saveShift(16);

        // Noon on Wednesday 16 December, three hours into the 9-to-18 shift.
        Notification n = fireAlarmAt(dec(16, 12));

        assertEquals("지금까지 번 돈", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("50,075 원", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationReceiver.CHANNEL_ID, n.getChannelId());
        assertNotNull(nm.getNotificationChannel(NotificationReceiver.CHANNEL_ID));
        assertEquals(R.drawable.paycheck_main_logo, n.getSmallIcon().getResId());
        assertNotNull(app.getDrawable(R.drawable.paycheck_main_logo));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // 퇴근 시각에는 9시간 근무 - 60분 휴게 = 8시간분에서 멈춘다
        n = fireAlarmAt(dec(16, 18));
        assertEquals("133,533 원", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void postsNothingWithoutPermissionShiftOrWorkday() throws Exception {
        saveShift(16);
        // Each case changes one input from the one before: first no permission, then a time after
        // the end, then a Saturday shift, then a missing end time on that same Saturday.
        assertNull("권한 없음", fireAlarmAt(dec(16, 12)));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull("퇴근 후", fireAlarmAt(dec(16, 19)));

        saveShift(19);
        assertNull("주말", fireAlarmAt(dec(19, 12)));

        // Removing only endTimeInMillis leaves the salary and start in place, so this case
        // isolates a missing end time.
        app.getSharedPreferences("work_preferences", Context.MODE_PRIVATE).edit()
                .remove("endTimeInMillis").commit();
        assertNull("퇴근 시간 없음", fireAlarmAt(dec(19, 12)));
    }
}
