package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.ServiceRepository;

import g.b.d_2;

/**
 * RefuelingRepository and ExpenseRepository are fully qualified because this package has usecase
 * classes with the same simple names. A short import here would resolve to the wrong type.
 */
public final class VehicleEntryCounterFactory implements d_2<VehicleEntryCounter> {
    private final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    private final k.a.a<ServiceRepository> serviceRepositoryProvider;

    private final k.a.a<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider;

    private final k.a.a<IncomeRepository> incomeRepositoryProvider;

    public VehicleEntryCounterFactory(
            final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final k.a.a<ServiceRepository> serviceRepositoryProvider,
            final k.a.a<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider,
            final k.a.a<IncomeRepository> incomeRepositoryProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
        this.serviceRepositoryProvider = serviceRepositoryProvider;
        this.expenseRepositoryProvider = expenseRepositoryProvider;
        this.incomeRepositoryProvider = incomeRepositoryProvider;
    }

    @Override
    public VehicleEntryCounter get() {
        // All four providers are read on every get(), so each call builds a new
        // VehicleEntryCounter.
        return newInstance(refuelingRepositoryProvider.get(), serviceRepositoryProvider.get(),
                expenseRepositoryProvider.get(), incomeRepositoryProvider.get());
    }

    public static VehicleEntryCounterFactory create(
            final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final k.a.a<ServiceRepository> serviceRepositoryProvider,
            final k.a.a<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider,
            final k.a.a<IncomeRepository> incomeRepositoryProvider) {
        return new VehicleEntryCounterFactory(refuelingRepositoryProvider, serviceRepositoryProvider,
                expenseRepositoryProvider, incomeRepositoryProvider);
    }

    /**
     * The argument order must match the VehicleEntryCounter constructor: refueling, service,
     * expense, income. The parameters are resolved repositories despite their Provider names.
     */
    public static VehicleEntryCounter newInstance(
            final br.com.ralnolor.repository.RefuelingRepository refuelingRepositoryProvider,
            final ServiceRepository serviceRepositoryProvider,
            final br.com.ralnolor.repository.ExpenseRepository expenseRepositoryProvider,
            final IncomeRepository incomeRepositoryProvider) {
        return new VehicleEntryCounter(refuelingRepositoryProvider, serviceRepositoryProvider,
                expenseRepositoryProvider, incomeRepositoryProvider);
    }
}
