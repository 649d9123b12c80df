/*
 * Dagger Factory for ReminderNotificationsWorkerFactory. get creates a new factory on every call
 * and hands over both providers unresolved, so the loader and helper are only obtained when a
 * worker is created. create builds this Factory from the two providers, and newInstance builds the
 * target directly. Both keep the order loader first, helper second, which must match the
 * ReminderNotificationsWorkerFactory constructor.
 */
package br.com.ralnolor.tasks;

import br.com.ralnolor.usecase.ReminderDueLoader;
import br.com.ralnolor.util.UserProvidedDataHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReminderNotificationsWorkerFactory_Factory
    implements Factory<ReminderNotificationsWorkerFactory> {
  /**
   * Field names match those in ReminderNotificationsWorkerFactory; this one supplies the
   * ReminderDueLoader.
   */
  private final Provider<ReminderDueLoader> reminderRepositoryProvider;
  private final Provider<UserProvidedDataHelper> notificationHelperProvider;

  public ReminderNotificationsWorkerFactory_Factory(
      Provider<ReminderDueLoader> reminderRepositoryProvider,
      Provider<UserProvidedDataHelper> notificationHelperProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public ReminderNotificationsWorkerFactory get() {
    return newInstance(reminderRepositoryProvider, notificationHelperProvider);
  }

  public static ReminderNotificationsWorkerFactory_Factory create(
      Provider<ReminderDueLoader> reminderRepositoryProvider,
      Provider<UserProvidedDataHelper> notificationHelperProvider) {
    return new ReminderNotificationsWorkerFactory_Factory(
        reminderRepositoryProvider, notificationHelperProvider);
  }

  public static ReminderNotificationsWorkerFactory newInstance(
      Provider<ReminderDueLoader> reminderRepositoryProvider,
      Provider<UserProvidedDataHelper> notificationHelperProvider) {
    return new ReminderNotificationsWorkerFactory(
        reminderRepositoryProvider, notificationHelperProvider);
  }
}
