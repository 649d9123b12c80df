/*
 * WorkerCreator that builds ReminderNotificationsWorker. It resolves a ReminderDueLoader and a
 * UserProvidedDataHelper from their providers each time a worker is created, so each worker gets
 * whatever instances the providers hand out at that moment.
 */
package br.com.ralnolor.tasks;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import br.com.ralnolor.tasks.workers.WorkerCreator;
import br.com.ralnolor.usecase.ReminderDueLoader;
import br.com.ralnolor.util.UserProvidedDataHelper;

import javax.inject.Provider;

public final class ReminderNotificationsWorkerFactory implements WorkerCreator {

  private final Provider<ReminderDueLoader> reminderRepositoryProvider;
  /**
   * Supplies the UserProvidedDataHelper that the worker initializes with its context.
   */
  private final Provider<UserProvidedDataHelper> notificationHelperProvider;

  public ReminderNotificationsWorkerFactory(Provider<ReminderDueLoader> reminderRepositoryProvider,
      Provider<UserProvidedDataHelper> notificationHelperProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public ListenableWorker createWorker(Context context, WorkerParameters workerParams) {
    // Arguments follow the worker constructor's order: loader third, helper fourth.
    return new ReminderNotificationsWorker(
        context,
        workerParams,
        reminderRepositoryProvider.get(),
        notificationHelperProvider.get()
    );
  }
}
