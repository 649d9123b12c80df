/*
 * Supplies ServiceViewModel instances for dependency injection, each built from a
 * ServiceReminderUpdater taken from the provider.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.ServiceReminderUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceViewModelFactory2 implements Factory<ServiceViewModel> {
  private final Provider<ServiceReminderUpdater> serviceReminderUpdaterProvider;

  public ServiceViewModelFactory2(Provider<ServiceReminderUpdater> serviceReminderUpdaterProvider) {
    this.serviceReminderUpdaterProvider = serviceReminderUpdaterProvider;
  }

  public static ServiceViewModelFactory2 create(
      Provider<ServiceReminderUpdater> serviceReminderUpdaterProvider) {
    return new ServiceViewModelFactory2(serviceReminderUpdaterProvider);
  }

  public static ServiceViewModel newInstance(ServiceReminderUpdater serviceReminderUpdater) {
    // Same package as ServiceViewModel, so it can reach that class's package-private constructor.
    return new ServiceViewModel(serviceReminderUpdater);
  }

  @Override
  public ServiceViewModel get() {
    // Every call reads the provider and returns a new view model with an empty selection.
    return newInstance(serviceReminderUpdaterProvider.get());
  }
}
