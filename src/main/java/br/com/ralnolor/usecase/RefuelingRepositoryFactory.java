/*
 * Builds the usecase-package RefuelingRepository for Dagger in two stages. newInstance constructs
 * it from the repository-package RefuelingRepository, and then get fills vehicleEntryCounter and
 * placeUseCase through RefuelingInjector.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

public final class RefuelingRepositoryFactory implements Factory<RefuelingRepository> {
    /**
     * Fully qualified because the class this factory produces shares the simple name
     * RefuelingRepository.
     */
    private final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    private final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider;

    private final javax.inject.Provider<PlaceUseCase> placeUseCaseProvider;

    public RefuelingRepositoryFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider,
            final javax.inject.Provider<PlaceUseCase> placeUseCaseProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
        this.vehicleEntryCounterProvider = vehicleEntryCounterProvider;
        this.placeUseCaseProvider = placeUseCaseProvider;
    }

    @Override
    public RefuelingRepository get() {
        // The two injector calls must come after construction and before the return; skipping them
        // leaves listPlaces, getOdometer and savePlace without their collaborators.
        final RefuelingRepository instance = newInstance(refuelingRepositoryProvider.get());
        RefuelingInjector.setVehicleRepository(instance, vehicleEntryCounterProvider.get());
        RefuelingInjector.setPlaceRepository(instance, placeUseCaseProvider.get());
        return instance;
    }

    public static RefuelingRepositoryFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final javax.inject.Provider<VehicleEntryCounter> vehicleEntryCounterProvider,
            final javax.inject.Provider<PlaceUseCase> placeUseCaseProvider) {
        return new RefuelingRepositoryFactory(refuelingRepositoryProvider,
                vehicleEntryCounterProvider,
                placeUseCaseProvider);
    }

    /**
     * Returns an object with only the repository set; the two injected fields stay null until
     * RefuelingInjector is applied.
     */
    public static RefuelingRepository newInstance(
            final br.com.ralnolor.repository.RefuelingRepository repository) {
        return new RefuelingRepository(repository);
    }
}
