/*
 * Builds TimelineViewModel instances for dagger from three providers: a VehicleEventManager, a
 * VehicleEntryCounter and an Android Context. Each get() asks all three providers again and passes
 * their results in that order. create() offers the same construction from providers, and
 * newInstance() offers it from objects already in hand.
 */
package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.VehicleEntryCounter;
import br.com.ralnolor.usecase.VehicleEventManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportLoaderFactory implements Factory<TimelineViewModel> {
  private final Provider<VehicleEventManager> vehicleRepositoryProvider;

  private final Provider<VehicleEntryCounter> fuelRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ReportLoaderFactory(Provider<VehicleEventManager> vehicleRepositoryProvider,
      Provider<VehicleEntryCounter> fuelRepositoryProvider, Provider<Context> contextProvider) {
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    this.fuelRepositoryProvider = fuelRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimelineViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in argument order and
    // any work they do at get() runs in that sequence.
    return newInstance(vehicleRepositoryProvider.get(), fuelRepositoryProvider.get(), contextProvider.get());
  }

  public static ReportLoaderFactory create(Provider<VehicleEventManager> vehicleRepositoryProvider,
      Provider<VehicleEntryCounter> fuelRepositoryProvider, Provider<Context> contextProvider) {
    return new ReportLoaderFactory(vehicleRepositoryProvider, fuelRepositoryProvider, contextProvider);
  }

  /**
   * The Context passed in goes to the view model unchanged, alongside the two use cases, in the
   * constructor's order.
   */
  public static TimelineViewModel newInstance(VehicleEventManager vehicleRepository, VehicleEntryCounter fuelRepository,
      Context context) {
    return new TimelineViewModel(vehicleRepository, fuelRepository, context);
  }
}
