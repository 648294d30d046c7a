/*
 * On each alarm broadcast, posts a notification showing how much has been earned so far in the
 * current shift. It reads the salary, tax rate, schedule and shift start and end from the
 * "work_preferences" SharedPreferences. It returns silently when notification permission is
 * missing or when now is not on a weekday inside the stored shift. Otherwise it turns the
 * after-tax annual salary into an hourly rate, applies that to the seconds worked less the break,
 * then rounds and formats the amount as won.
 */
package com.example.paycheck;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationReceiver extends BroadcastReceiver {

    // SharedPreferences 파일 이름
    static final String PREF = "work_preferences";

    // 채널/노티피케이션 식별자
    public static final String CHANNEL_ID = "notification_channel";
    /**
     * Because the id is fixed, each alarm updates the single existing notification instead of
     * stacking a new one.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Android 13+ 권한 체크(권한 없으면 조용히 종료)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Leaves before reading preferences or creating the channel, since a post without this
            // permission would not be shown on API 33+.
            return;
        }

        // On API 26+ a notification is posted into its channel, so the channel must exist before
        // notify is called.
        ensureChannel(context);

        // --- 저장값 읽기 (SharedPreferences) ---
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        long annualSalaryWon = sp.getLong("annualSalaryWon", 0L);   // 연봉(원)
        // Stored as a float and widened to double; an unset value defaults to a 3.3% rate.
        double taxRate      = sp.getFloat("taxRate", 0.033f);        // 세율(예: 0.033)
        int workDaysPerWeek = sp.getInt("workDaysPerWeek", 5);
        int workHoursPerDay = sp.getInt("workHoursPerDay", 9);
        int breakMinutes    = sp.getInt("breakMinutes", 60);

        long start = sp.getLong("startTimeInMillis", 0L);
        long end   = sp.getLong("endTimeInMillis", 0L);
        // A zero or negative stored time counts as unset (null), which makes isWorkingTime return
        // false, so nothing is posted.
        Long startTimeInMillis = (start > 0) ? start : null;
        Long endTimeInMillis   = (end > 0) ? end : null;

        // One timestamp feeds both the working-time check and the earnings, so the two agree.
        long now = System.currentTimeMillis();

        // --- 근무시간 & 근무시간 내인지 체크 ---
        if (!isWorkingTime(now, startTimeInMillis, endTimeInMillis)) {
            return;
        }

        // --- 시급 계산 ---
        double hourlyWon = calcHourlyAfterTax(
                annualSalaryWon, taxRate, workDaysPerWeek, workHoursPerDay, breakMinutes
        );

        // --- 출근 이후 벌어들인 금액 계산 ---
        long earningSinceStartWon = Math.round(
                calcEarningSinceStart(now, startTimeInMillis, endTimeInMillis, hourlyWon, breakMinutes)
        );

        // --- 알림 내용 ---
        String title = "지금까지 번 돈";
        String text  = formatWon(earningSinceStartWon);

        // 탭 시 메인화면으로 이동
        Intent openIntent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent across alarms.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.paycheck_main_logo)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setAutoCancel(true)
                        .setContentIntent(contentIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT); // API 26+ 이면 채널 우선

        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    // ---------------------------
    // 유틸 & 계산 로직
    // ---------------------------

    private static boolean isWorkingTime(long now, Long startMs, Long endMs) {
        // 1) 오늘이 근무 요일인지 (여기선 '월~금' 가정)
        Calendar cal = Calendar.getInstance();
        // Only Monday to Friday count as workdays; the stored workDaysPerWeek plays no part in
        // this check.
        cal.setTimeInMillis(now);
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        // Start and end are compared as absolute instants, not as times of day, so the result
        // depends on the exact stored timestamps.
        boolean isWorkday = (dow >= Calendar.MONDAY && dow <= Calendar.FRIDAY);

        // 2) 출근/퇴근 설정 필요
        if (startMs == null || endMs == null) return false;

        // 3) 현재 시각이 출근~퇴근 사이인지
        return isWorkday && now >= startMs && now <= endMs;
    }

    /** 세후 연봉 → 월 → 주(월 4.345주) → 일 → 시급(휴게 제외) */
    private static double calcHourlyAfterTax(long annualWonGross,
                                             double taxRate,
                                             int workDaysPerWeek,
                                             int workHoursPerDay,
                                             int breakMinutes) {
        // No salary gives a zero rate, which makes calcEarningSinceStart return 0.
        if (annualWonGross <= 0) return 0.0;
        // Example: 36,000,000 won at 0.033 gives 34,812,000, then 2,901,000 a month, ≈667,664 a
        // week and ≈133,533 a day over 5 days; 9 hours less 60 minutes is 8 hours, so the rate is
        // ≈16,692 won.
        double afterTaxAnnual = annualWonGross * (1.0 - taxRate);   // 세후 연봉
        double monthly        = afterTaxAnnual / 12.0;
        double weekly         = monthly / 4.345;                   // 월평균 주수
        double perDay         = weekly / workDaysPerWeek;

        double effHours = workHoursPerDay - (breakMinutes / 60.0);
        // If the break leaves under 15 minutes, as with a 1-hour day and a 60-minute break, the
        // break is ignored and the full hours are used.
        if (effHours < 0.25) effHours = workHoursPerDay;           // 안전장치
        return perDay / effHours;                                   // 시간당 금액(원)
    }

    /** 출근~현재(상한 퇴근) 사이 휴게 제외 초 → 금액 환산 */
    private static double calcEarningSinceStart(long now,
                                                Long startMs,
                                                Long endMs,
                                                double hourlyWon,
                                                int breakMinutes) {
        if (startMs == null || endMs == null || hourlyWon <= 0) return 0.0;

        long shiftSec = (endMs - startMs) / 1000L;
        long breakSec = breakMinutes * 60L;
        // The whole break comes off the shift once and is clamped at zero, so a break longer than
        // the shift gives zero paid seconds.
        long netShiftSec = Math.max(0L, shiftSec - breakSec);

        // Elapsed time before the start clamps to 0. The cap stops growth once the break-reduced
        // length is reached: for 9:00–18:00 with a 60-minute break the cap is 28,800 s.
        long elapsedSec = Math.max(0L, (now - startMs) / 1000L);
        long effSec = Math.min(elapsedSec, netShiftSec);

        double wonPerSec = hourlyWon / 3600.0;
        // Example: at 13:00 the elapsed time is 14,400 s, and 14,400 × 16,691.6 / 3600 ≈ 66,766
        // won.
        return effSec * wonPerSec;
    }

    private static String formatWon(long amountWon) {
        // Korean grouping, so 66766 becomes "66,766 원".
        NumberFormat nf = NumberFormat.getInstance(Locale.KOREA);
        return nf.format(amountWon) + " 원";
    }

    private static void ensureChannel(Context ctx) {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                    NotificationReceiver.CHANNEL_ID,
                    "PayCheck 알림",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(ch);
        }
    }
}
