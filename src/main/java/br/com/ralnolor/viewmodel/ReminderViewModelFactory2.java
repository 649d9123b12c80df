/*
 * Supplies ReminderViewModel instances for dependency injection, each built from a
 * ReminderRepository taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.ReminderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReminderViewModelFactory2 implements Factory<ReminderViewModel> {
  private final Provider<ReminderRepository> reminderRepositoryProvider;

  public ReminderViewModelFactory2(Provider<ReminderRepository> reminderRepositoryProvider) {
    this.reminderRepositoryProvider = reminderRepositoryProvider;
  }

  public static ReminderViewModelFactory2 create(Provider<ReminderRepository> reminderRepositoryProvider) {
    return new ReminderViewModelFactory2(reminderRepositoryProvider);
  }

  public static ReminderViewModel newInstance(ReminderRepository reminderRepository) {
    // Same package as ReminderViewModel, so it can reach that class's package-private constructor.
    return new ReminderViewModel(reminderRepository);
  }

  @Override
  public ReminderViewModel get() {
    // Every call reads the provider and returns a new view model.
    return newInstance(reminderRepositoryProvider.get());
  }
}
