/*
 * Registers the places refresh, the reminder notification work and the daily reminder alarm with
 * WorkManager and AlarmManager, and removes them again. Every method is static and synchronized on
 * the class, so scheduling and cancelling never interleave. cancelAll undoes all three using the
 * same unique work names and an identical PendingIntent.
 */
package br.com.ralnolor.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import br.com.ralnolor.R;
import br.com.ralnolor.RemoteConfigValues;
import br.com.ralnolor.ui.preference.TimePreference;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the app's background workers and the daily reminder alarm.
 */
public final class WorkScheduler {

  private static final String TAG = "Ralnolor#Scheduler";

  /**
   * Unique work names; scheduling and cancelling must use the same names to reach the same work.
   */
  private static final String PLACES_LIFETIME_UPDATE = "places_lifetime_update";
  private static final String REMINDERS_LIFETIME_NOTIFY = "reminders_lifetime_notify";

  public static synchronized void cancelAll(Context context) {
    WorkManager.getInstance(context).cancelUniqueWork(PLACES_LIFETIME_UPDATE);
    WorkManager.getInstance(context).cancelUniqueWork(REMINDERS_LIFETIME_NOTIFY);

    final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      // The PendingIntent is rebuilt with the same target, action and request code, so it matches
      // and cancels the alarm set earlier.
      alarmManager.cancel(createAlarmPendingIntent(context));
    }
  }

  public static synchronized void schedulePlacesUpdate(Context context) {
    Log.i(TAG, "Scheduling PlacesUpdateWorker...");

    Constraints c = new Constraints.Builder()
        .setRequiredNetworkType(NetworkType.UNMETERED)
        .setRequiresBatteryNotLow(true)
        .build();

    PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
        PlacesUpdateWorker.class,
        RemoteConfigValues.getPlacesUpdateIntervalDays(),
        TimeUnit.DAYS
    ).setConstraints(c).build();

    WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork(PLACES_LIFETIME_UPDATE, ExistingPeriodicWorkPolicy.KEEP, request);
  }

  static synchronized void scheduleReminderNotifications(Context context) {
    Constraints c = new Constraints.Builder()
        .setRequiresBatteryNotLow(true)
        .build();

    // Math.random() is in [0, 1), so the delay stays below 300000 ms; for example, 0.25 gives
    // 75000 ms.
    final long randomDelay = Math.round(300 * 1000f * Math.random()); // Max 5m delay
    Log.i(TAG, "Added " + randomDelay + "ms delay to reminder notifications work...");

    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(
        ReminderNotificationsWorker.class
    ).setInitialDelay(
        randomDelay, TimeUnit.MILLISECONDS
    ).setConstraints(c).build();

    WorkManager.getInstance(context)
        .enqueueUniqueWork(REMINDERS_LIFETIME_NOTIFY, ExistingWorkPolicy.REPLACE, request);
  }

  private static PendingIntent createAlarmPendingIntent(final Context context) {
    final Intent intent = new Intent(context, AlarmReceiver.class);
    intent.setAction("action_reminder_alarm");

    // Request code 0 and the fixed action make every call yield a PendingIntent that matches the
    // same alarm, which cancel relies on.
    return PendingIntent.getBroadcast(context, 0, intent, 0);
  }

  public static synchronized void scheduleReminderAlarm(final Context context) {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    @SuppressWarnings("ConstantConditions")
    final String timePref = prefs.getString(
        context.getString(R.string.pref_reminder_notification_time),
        context.getString(R.string.pref_reminder_notification_time_default)
    );

    final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (manager == null) {
      return;
    }

    // Always cancel previous lifetime alarm sets
    final PendingIntent pendingIntent = createAlarmPendingIntent(context);
    // Cancelling first keeps repeated calls from leaving an older daily alarm in place.
    manager.cancel(pendingIntent);

    // Calc the time from our preferences
    final Calendar time = Calendar.getInstance();
    time.set(Calendar.HOUR_OF_DAY, TimePreference.parseHour(timePref));
    time.set(Calendar.MINUTE, TimePreference.parseMinute(timePref));
    time.set(Calendar.SECOND, 0);

    // Adjust the day if calculated time is lower than now, so we don't trigger it today at a time
    // older than now
    if (time.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
      time.add(Calendar.DATE, 1);
    }

    // RTC alarms do not wake the device, and inexact repeating lets the system shift delivery, so
    // the alarm fires around the chosen time once a day.
    manager.setInexactRepeating(AlarmManager.RTC, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
        pendingIntent);
    Log.i(TAG, "Scheduled lifetime notification for reminders on: " + time.getTime().toString());
  }
}
