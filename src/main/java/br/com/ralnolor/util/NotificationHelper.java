/*
 * Posts a reminder notification that opens MainActivity for the reminder's vehicle.
 * showReminderNotification picks an icon from the reminder type, builds the tap intent, makes sure
 * the channel exists on Android O and later, then posts through the system NotificationManager.
 */
package br.com.ralnolor.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.ui.MainActivity;

public final class NotificationHelper {

    private static void createChannel(Context context, NotificationManager manager) {
        // Notification channels exist only from Android O; on older versions the builder's channel
        // id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(
                    "main_notification_channel",
                    context.getString(R.string.main_notification_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void showReminderNotification(Context context, Reminder reminder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns without posting when the system gives no notification service.
        if (manager == null) return;
        String message = String.format("%s: %s", reminder.getTypeName(context), reminder.getSubTypeName(context));
        int drawableId;
        // Types 0, 1 and 2 get the gas station, oil and credit card icons; any other type falls
        // back to the alarm icon.
        switch (reminder.getType()) {
            case 0:
                drawableId = R.drawable.ic_gas_station_black_24dp;
                break;
            case 1:
                drawableId = R.drawable.ic_oil_black_24dp;
                break;
            case 2:
                drawableId = R.drawable.ic_credit_card_minus_black_24dp;
                break;
            default:
                drawableId = R.drawable.ic_alarm_black_24dp;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Carries the reminder's vehicle id under extra_vehicle_id for the activity that opens.
        intent.putExtra("extra_vehicle_id", reminder.getVehicleId());
        // The request code is the vehicle's, so each vehicle's reminders share one PendingIntent
        // and FLAG_UPDATE_CURRENT never hands one vehicle's notification another's id.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, reminder.getVehicleId().hashCode(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel is created before building, since on Android O and later a notification on a
        // missing channel is not shown.
        createChannel(context, manager);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "main_notification_channel");
        builder.setAutoCancel(true);
        builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        builder.setSmallIcon(drawableId);
        builder.setContentTitle(context.getString(R.string.reminder));
        builder.setContentText(message);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentIntent(pendingIntent);
        // From O onward importance comes from the channel, so priority is set only on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        // The id comes from the reminder's hashCode, so posting a reminder with the same hash
        // replaces its earlier notification instead of adding another.
        manager.notify(reminder.hashCode(), builder.build());
    }
}
