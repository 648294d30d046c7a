/*
 * Robolectric tests of the main screen. One drives the full path from onCreate through the time
 * picker to the saved preferences, then checks that a reopened activity restores the salary. The
 * other checks that an empty salary stops at a toast. Both read the "work_preferences" file the
 * activity is expected to write.
 */
package com.example.paycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SharedPreferences sp = RuntimeEnvironment.getApplication()
            .getSharedPreferences("work_preferences", Context.MODE_PRIVATE);

    @Test
    public void savesSalaryAndStartTimeAndSetsTheAlarm() {
        // Stored before the activity is built so that saveWorkTime reads 8 instead of its default
        // of 9, which the end-time check below relies on.
        sp.edit().putInt("workHoursPerDay", 8).commit();
        // setup() runs onCreate, so the hourly alarm and the permission request already exist
        // before any click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        ((EditText) activity.findViewById(R.id.editTextSalary)).setText("36000000");
        activity.findViewById(R.id.buttonStartTime).performClick();
        // The click shows the dialog right away, so it is the latest dialog. updateTime followed
        // by the positive button makes the time-set callback fire with 9:30, as if the user had
        // picked it.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(9, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(36_000_000L, sp.getLong("annualSalaryWon", 0L));
        long start = sp.getLong("startTimeInMillis", 0L);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(start);
        // The start must keep today's date, while the hour and minute come from the picker.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.get(Calendar.MINUTE));
        assertEquals(0, saved.get(Calendar.SECOND));
        // 8 hours × 3,600,000 ms = 28,800,000 ms between the saved end and start.
        assertEquals(8 * 3_600_000L, sp.getLong("endTimeInMillis", 0L) - start);

        // 다시 열면 저장된 연봉이 보인다
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("36000000",
                ((EditText) reopened.findViewById(R.id.editTextSalary)).getText().toString());
    }

    @Test
    public void emptySalaryShowsToastAndSavesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.buttonStartTime).performClick();

        assertEquals("연봉을 입력하세요", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Robolectric gives each test a fresh application. An empty map therefore shows that
        // neither onCreate nor the rejected click wrote any preference.
        assertTrue(sp.getAll().isEmpty());
    }
}
