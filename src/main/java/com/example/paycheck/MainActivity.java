/*
 * Main screen that shows a saved annual salary, schedules the hourly alarm on every launch and, on
 * Android 13 and later, asks for notification permission. The start-time button checks the salary
 * field and opens a 24-hour time picker set to the current time. The picker's callback stores the
 * salary, today's start instant and an end instant in the preferences file named by
 * NotificationReceiver.PREF.
 */
package com.example.paycheck;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

/** 연봉과 출근 시간을 저장하고 매시간 알림을 예약하는 메인 화면 */
public class MainActivity extends Activity {

    private EditText editTextSalary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 저장된 연봉 표시
        SharedPreferences sp = getSharedPreferences(NotificationReceiver.PREF, MODE_PRIVATE);
        editTextSalary = findViewById(R.id.editTextSalary);
        // Zero is both the default and the marker for nothing saved, so only a positive stored
        // salary is put back into the field.
        long savedSalary = sp.getLong("annualSalaryWon", 0L);
        if (savedSalary > 0) editTextSalary.setText(String.valueOf(savedSalary));

        findViewById(R.id.buttonStartTime).setOnClickListener(v -> pickStartTime());

        // 매시간 알림 예약 (이미 있으면 갱신)
        NotificationScheduler.ensureScheduled(this, NotificationScheduler.INTERVAL_HOUR_MS);

        // Android 13+ 알림 권한 요청 (없으면 리시버가 알림을 올리지 않음)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }

    private void pickStartTime() {
        String salary = editTextSalary.getText().toString();
        if (salary.isEmpty()) {
            Toast.makeText(this, "연봉을 입력하세요", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar now = Calendar.getInstance();
        // The salary string is captured before the dialog opens, so edits made while the picker is
        // showing are not what gets saved.
        new TimePickerDialog(this,
                (view, hourOfDay, minute) -> saveWorkTime(Long.parseLong(salary), hourOfDay, minute),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /** 오늘 선택한 시각을 출근, 하루 근무시간 뒤를 퇴근으로 저장 */
    private void saveWorkTime(long annualSalaryWon, int hourOfDay, int minute) {
        SharedPreferences sp = getSharedPreferences(NotificationReceiver.PREF, MODE_PRIVATE);
        // Starting from the current instant keeps today's date and replaces only the hour and
        // minute. Zeroing seconds and milliseconds makes the stored start land exactly on the
        // minute.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hourOfDay);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startTimeInMillis = start.getTimeInMillis();
        // Falls back to 9 hours when nothing is stored. For example, a 9:30 start with 8 hours
        // gives an end 8 × 3,600,000 = 28,800,000 ms later, at 17:30 the same day.
        int workHoursPerDay = sp.getInt("workHoursPerDay", 9);

        sp.edit()
                .putLong("annualSalaryWon", annualSalaryWon)
                .putLong("startTimeInMillis", startTimeInMillis)
                .putLong("endTimeInMillis", startTimeInMillis + workHoursPerDay * NotificationScheduler.INTERVAL_HOUR_MS)
                .apply();
    }
}
