package br.com.ralnolor.usecase;

import g.b.d_2;

/**
 * Each get() reads both providers and returns a new ReminderRepository, fully built with no later
 * injection.
 */
public final class ReminderRepositoryFactory implements d_2<ReminderRepository> {
    private final k.a.a<VehicleEntryCounter> vehicleEntryCounterProvider;

    private final k.a.a<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider;

    public ReminderRepositoryFactory(
            final k.a.a<VehicleEntryCounter> vehicleEntryCounterProvider,
            final k.a.a<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider) {
        this.vehicleEntryCounterProvider = vehicleEntryCounterProvider;
        this.reminderRepositoryProvider = reminderRepositoryProvider;
    }

    @Override
    public ReminderRepository get() {
        return newInstance(vehicleEntryCounterProvider.get(), reminderRepositoryProvider.get());
    }

    public static ReminderRepositoryFactory create(
            final k.a.a<VehicleEntryCounter> vehicleEntryCounterProvider,
            final k.a.a<br.com.ralnolor.repository.ReminderRepository> reminderRepositoryProvider) {
        return new ReminderRepositoryFactory(vehicleEntryCounterProvider,
                reminderRepositoryProvider);
    }

    /**
     * The counter comes first and the repository second, the reverse of most factories here.
     * Swapping them will not compile because the types differ.
     */
    public static ReminderRepository newInstance(
            final VehicleEntryCounter vehicleEntryCounterProvider,
            final br.com.ralnolor.repository.ReminderRepository reminderRepositoryProvider) {
        return new ReminderRepository(vehicleEntryCounterProvider, reminderRepositoryProvider);
    }
}
