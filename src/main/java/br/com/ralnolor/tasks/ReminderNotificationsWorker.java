/*
 * Background work that loads the due reminders and shows one notification for each. createWork
 * chains the loader, the notification loop and the shared completion logging, then a fallback that
 * turns any error into a failure result. UserProvidedDataHelper is initialized in the constructor,
 * before createWork runs.
 */
package br.com.ralnolor.tasks;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.usecase.ReminderDueLoader;
import br.com.ralnolor.util.NotificationHelper;
import br.com.ralnolor.util.UserProvidedDataHelper;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import io.reactivex.Single;

import java.util.List;

public class ReminderNotificationsWorker extends BaseWorker {
  private static final String TAG = "Ralnolor#RemindersNotify";

  private ReminderDueLoader reminderDueLoader;

  @AssistedInject
  ReminderNotificationsWorker(@Assisted Context context,
      @Assisted WorkerParameters workerParams,
      ReminderDueLoader reminderDueLoader,
      UserProvidedDataHelper userProvidedDataHelper) {
    super(context, workerParams);

    this.reminderDueLoader = reminderDueLoader;
    userProvidedDataHelper.init(context);
  }

  @Override
  public Single<Result> createWork() {
    Log.i(TAG, "Started worker for Reminder notifications...");

    return reminderDueLoader.observeDueReminders()
        .flatMap(this::notifyReminders)
        .doOnEvent(completionHandler(ReminderNotificationsWorker.class))
        .onErrorReturnItem(Result.failure())
        ;
  }

  private Single<Result> notifyReminders(final List<Reminder> reminders) {
    for (Reminder reminder : reminders) {
      NotificationHelper.showReminderNotification(getApplicationContext(), reminder);
    }

    // Success even for an empty list, which shows no notifications.
    return Single.just(Result.success());
  }
}
