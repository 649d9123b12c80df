/*
 * Supplies VehicleEntryCounter to Dagger from four repository-layer sources: the refueling,
 * service, expense and income repositories. The constructor and create only keep the providers;
 * each get call resolves all four and passes them to newInstance, which constructs a new counter.
 * The same VehicleEntryCounter type is injected into the usecase ExpenseRepository,
 * RefuelingRepository and ReminderRepository, where it answers getOdometer.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.ServiceRepository;

import dagger.internal.Factory;

public final class VehicleEntryCounterFactory implements Factory<VehicleEntryCounter> {
    /**
     * Fully qualified because the usecase package also declares a RefuelingRepository class.
     */
    private final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    private final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider;

    /**
     * Fully qualified for the same reason: the usecase package has its own ExpenseRepository.
     */
    private final javax.inject.Provider<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider;

    private final javax.inject.Provider<IncomeRepository> incomeRepositoryProvider;

    public VehicleEntryCounterFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider,
            final javax.inject.Provider<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider,
            final javax.inject.Provider<IncomeRepository> incomeRepositoryProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
        this.serviceRepositoryProvider = serviceRepositoryProvider;
        this.expenseRepositoryProvider = expenseRepositoryProvider;
        this.incomeRepositoryProvider = incomeRepositoryProvider;
    }

    @Override
    public VehicleEntryCounter get() {
        // Providers are resolved left to right in the constructor's order: refueling, service,
        // expense, income.
        return newInstance(refuelingRepositoryProvider.get(), serviceRepositoryProvider.get(),
                expenseRepositoryProvider.get(), incomeRepositoryProvider.get());
    }

    public static VehicleEntryCounterFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final javax.inject.Provider<ServiceRepository> serviceRepositoryProvider,
            final javax.inject.Provider<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider,
            final javax.inject.Provider<IncomeRepository> incomeRepositoryProvider) {
        return new VehicleEntryCounterFactory(refuelingRepositoryProvider, serviceRepositoryProvider,
                expenseRepositoryProvider, incomeRepositoryProvider);
    }

    /**
     * The four arguments must keep this order to match the VehicleEntryCounter constructor; since
     * each has a distinct type, a swapped pair would not compile.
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
