/*
 * Arms and cancels a single wake-up broadcast to StartupBroadcastReceiver through AlarmManager.
 * One cached PendingIntent is used, so each new schedule replaces the previous alarm and
 * cancelAlarm removes it. The interval comes from the configured wake-up time in minutes, raised
 * to at least both scan delays.
 */
package com.quarelor.sdk.service.scanner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.quarelor.sdk.receiver.StartupBroadcastReceiver;
import com.quarelor.sdk.repositories.ConfigRepository;
import com.quarelor.sdk.utils.LogManager;

import java.util.concurrent.TimeUnit;

/**
 * BeaconのScanを行うAlarmManagerの処理を担う.
 */
final class ScanAlarmManager {
    @Nullable
    private final AlarmManager alarmManager;

    private final ConfigRepository configRepository;

    private Context context;

    private long scanDelay;

    private long fakeScanDelay;

    private PendingIntent pendingIntent;

    public ScanAlarmManager(Context context, long scanDelay, long fakeScanDelay) {
        super();
        this.context = context;
        this.scanDelay = scanDelay;
        this.fakeScanDelay = fakeScanDelay;

        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        configRepository = ConfigRepository.newInstance(context);
    }

    /**
     * RTC_WAKEUP counts from the wall clock and wakes the device; on API 23 and later
     * setAndAllowWhileIdle lets the alarm fire during Doze.
     */
    private void scheduleAlarm(long interval) {
        if (alarmManager == null) return;

        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, createAlarmIntent());
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, createAlarmIntent());
        }
    }

    private PendingIntent createAlarmIntent() {
        if (pendingIntent == null) {
            final Intent intent = new Intent();
            intent.setClassName(context, StartupBroadcastReceiver.class.getName());
            intent.putExtra("wakeup", true);
            // Request code 0 with FLAG_UPDATE_CURRENT matches the same broadcast each time, so
            // scheduling and cancelling target one alarm.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    void scheduleNextScan() {
        // For example, a wake-up time of 0 minutes gives 0 ms, which is raised to 3000 ms by the
        // default delays; a time of 1 minute gives 60000 ms and stays.
        long interval = TimeUnit.MINUTES.toMillis(configRepository.getWakeUpTime());
        if (interval < fakeScanDelay) {
            interval = fakeScanDelay;
        }

        if (interval < scanDelay) {
            interval = scanDelay;
        }

        if (alarmManager != null) {
            LogManager.d("set alarm: " + interval + " ms after.");

            scheduleAlarm(interval);
        }
    }

    /**
     * Affects only the next scheduleNextScan; an alarm already set keeps its time.
     */
    void setDelays(long realScanDelay, long fakeScanDelay) {
        this.scanDelay = realScanDelay;
        this.fakeScanDelay = fakeScanDelay;
    }

    void cancelAlarm() {
        if (alarmManager != null) {
            LogManager.i("cancel alarm");
            // The intent is created here if it was never built, so cancel still matches any alarm
            // set with an equal PendingIntent.
            alarmManager.cancel(createAlarmIntent());
        }
    }
}
