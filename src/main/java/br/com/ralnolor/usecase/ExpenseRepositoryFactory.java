/*
 * Assembles the usecase-package ExpenseRepository for Dagger from four providers: two feed the
 * constructor through newInstance, and two feed ExpenseInjector after construction. Only get
 * performs the injection, so newInstance alone yields an object whose vehicleEntryCounter and
 * placeUseCase are still null.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

public final class ExpenseRepositoryFactory implements Factory<ExpenseRepository> {
    /**
     * Provider of the repository-package ExpenseRepository, fully qualified because the usecase
     * class being built has the same simple name.
     */
    private final javax.inject.Provider<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider;

    private final javax.inject.Provider<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider;

    /**
     * Supplies the VehicleEntryCounter that get injects through
     * ExpenseInjector.setVehicleRepository.
     */
    private final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider;

    /**
     * Supplies the PlaceUseCase that get injects through ExpenseInjector.setPlaceRepository.
     */
    private final javax.inject.Provider<PlaceUseCase> placeUseCaseProvider;

    public ExpenseRepositoryFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider,
            final javax.inject.Provider<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider,
            final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider,
            final javax.inject.Provider<PlaceUseCase> placeUseCaseProvider) {
        this.expenseRepositoryProvider = expenseRepositoryProvider;
        this.reminderRepositoryProvider = reminderRepositoryProvider;
        this.vehicleEntryCounterProvider = vehicleEntryCounterProvider;
        this.placeUseCaseProvider = placeUseCaseProvider;
    }

    /**
     * Constructs the instance, then injects vehicleEntryCounter and placeUseCase before returning.
     * Without this, getOdometer, listPlaces and savePlace would throw NullPointerException.
     */
    @Override
    public ExpenseRepository get() {
        // Each provider is asked once per get call, in this order: repository, reminder
        // repository, counter, place use case.
        final ExpenseRepository instance = newInstance(expenseRepositoryProvider.get(),
                reminderRepositoryProvider.get());
        ExpenseInjector.setVehicleRepository(instance, vehicleEntryCounterProvider.get());
        ExpenseInjector.setPlaceRepository(instance, placeUseCaseProvider.get());
        return instance;
    }

    public static ExpenseRepositoryFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.ExpenseRepository> expenseRepositoryProvider,
            final javax.inject.Provider<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider,
            final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider,
            final javax.inject.Provider<PlaceUseCase> placeUseCaseProvider) {
        return new ExpenseRepositoryFactory(expenseRepositoryProvider, reminderRepositoryProvider,
                vehicleEntryCounterProvider, placeUseCaseProvider);
    }

    /**
     * Builds the object with only its two constructor dependencies. A caller using this directly
     * must also call both ExpenseInjector setters before using the odometer or place methods.
     */
    public static ExpenseRepository newInstance(
            final br.com.ralnolor.repository.ExpenseRepository expenseRepositoryProvider,
            final br.com.ralnolor.repository.ReminderRepository reminderRepositoryProvider) {
        return new ExpenseRepository(expenseRepositoryProvider, reminderRepositoryProvider);
    }
}
