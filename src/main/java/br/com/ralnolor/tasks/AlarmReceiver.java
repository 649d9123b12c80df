package br.com.ralnolor.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the daily reminder alarm that WorkScheduler.scheduleReminderAlarm sets (action
 * "action_reminder_alarm") and queues the reminder notifications work. Other actions are ignored.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String ACTION_REMINDER_ALARM = "action_reminder_alarm";

    private static final String TAG = "Ralnolor#AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_REMINDER_ALARM.equals(intent.getAction())) {
            return;
        }
        Log.i(TAG, "Reminder alarm received, scheduling the notifications work...");
        WorkScheduler.scheduleReminderNotifications(context);
    }
}
