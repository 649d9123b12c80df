/*
 * Dagger factory for the usecase-package ReminderRepository, whose constructor takes a
 * VehicleEntryCounter and the repository-package ReminderRepository. get pulls one of each from
 * the stored providers and constructs a new instance, with no injection step after.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

public final class ReminderRepositoryFactory implements Factory<ReminderRepository> {
    private final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider;

    /**
     * Fully qualified to tell the repository-layer ReminderRepository apart from the usecase class
     * this factory builds.
     */
    private final javax.inject.Provider<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider;

    public ReminderRepositoryFactory(
            final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider,
            final javax.inject.Provider<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider) {
        this.vehicleEntryCounterProvider = vehicleEntryCounterProvider;
        this.reminderRepositoryProvider = reminderRepositoryProvider;
    }

    @Override
    public ReminderRepository get() {
        return newInstance(vehicleEntryCounterProvider.get(), reminderRepositoryProvider.get());
    }

    public static ReminderRepositoryFactory create(
            final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider,
            final javax.inject.Provider<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider) {
        return new ReminderRepositoryFactory(vehicleEntryCounterProvider,
                reminderRepositoryProvider);
    }

    /**
     * Argument order matters: the counter comes first and the repository second, matching the
     * ReminderRepository constructor.
     */
    public static ReminderRepository newInstance(
            final VehicleEntryCounter vehicleEntryCounterProvider,
            final br.com.ralnolor.repository.ReminderRepository reminderRepositoryProvider) {
        return new ReminderRepository(vehicleEntryCounterProvider, reminderRepositoryProvider);
    }
}
