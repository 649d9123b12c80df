package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.VehicleEntryCounter;
import br.com.ralnolor.usecase.VehicleEventManager;

import g.b.d_2;

import k.a.a;

/**
 * Builds TimelineViewModel instances. The arguments go in the order vehicle events, entry counter,
 * context, which must match the TimelineViewModel constructor.
 */
public final class ReportLoaderFactory implements d_2<TimelineViewModel> {
  private final a<VehicleEventManager> vehicleRepositoryProvider;

  private final a<VehicleEntryCounter> fuelRepositoryProvider;

  private final a<Context> contextProvider;

  public ReportLoaderFactory(a<VehicleEventManager> vehicleRepositoryProvider,
      a<VehicleEntryCounter> fuelRepositoryProvider, a<Context> contextProvider) {
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    this.fuelRepositoryProvider = fuelRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimelineViewModel get() {
    return newInstance(vehicleRepositoryProvider.get(), fuelRepositoryProvider.get(), contextProvider.get());
  }

  public static ReportLoaderFactory create(a<VehicleEventManager> vehicleRepositoryProvider,
      a<VehicleEntryCounter> fuelRepositoryProvider, a<Context> contextProvider) {
    return new ReportLoaderFactory(vehicleRepositoryProvider, fuelRepositoryProvider, contextProvider);
  }

  public static TimelineViewModel newInstance(VehicleEventManager vehicleRepository, VehicleEntryCounter fuelRepository,
      Context context) {
    return new TimelineViewModel(vehicleRepository, fuelRepository, context);
  }
}
