/*
 * Supplies ReportViewModel instances for dependency injection from a VehicleReportUseCase
 * provider; create wraps a provider and newInstance builds from a use case directly.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.VehicleReportUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeriodViewModelFactory implements Factory<ReportViewModel> {
  private final Provider<VehicleReportUseCase> vehicleReportUseCaseProvider;

  public PeriodViewModelFactory(Provider<VehicleReportUseCase> vehicleReportUseCaseProvider) {
    this.vehicleReportUseCaseProvider = vehicleReportUseCaseProvider;
  }

  public static PeriodViewModelFactory create(Provider<VehicleReportUseCase> vehicleReportUseCaseProvider) {
    return new PeriodViewModelFactory(vehicleReportUseCaseProvider);
  }

  public static ReportViewModel newInstance(VehicleReportUseCase vehicleReportUseCase) {
    return new ReportViewModel(vehicleReportUseCase);
  }

  @Override
  public ReportViewModel get() {
    // Every call asks the provider anew and returns a fresh ReportViewModel, so any sharing or
    // scoping depends on the provider alone.
    return newInstance(vehicleReportUseCaseProvider.get());
  }
}
