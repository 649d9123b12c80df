package br.com.ralnolor.usecase;

import g.b.d_2;

public final class RefuelingRepositoryFactory implements d_2<RefuelingRepository> {
    private final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    private final k.a.a<VehicleEntryCounter> vehicleEntryCounterProvider;

    private final k.a.a<PlaceUseCase> placeUseCaseProvider;

    public RefuelingRepositoryFactory(
            final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final k.a.a<VehicleEntryCounter> vehicleEntryCounterProvider,
            final k.a.a<PlaceUseCase> placeUseCaseProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
        this.vehicleEntryCounterProvider = vehicleEntryCounterProvider;
        this.placeUseCaseProvider = placeUseCaseProvider;
    }

    /**
     * Both injected fields are set before the instance is returned, so callers of get() never see
     * them null. setVehicleRepository stores the VehicleEntryCounter and setPlaceRepository the
     * PlaceUseCase.
     */
    @Override
    public RefuelingRepository get() {
        final RefuelingRepository instance = newInstance(refuelingRepositoryProvider.get());
        RefuelingInjector.setVehicleRepository(instance, vehicleEntryCounterProvider.get());
        RefuelingInjector.setPlaceRepository(instance, placeUseCaseProvider.get());
        return instance;
    }

    public static RefuelingRepositoryFactory create(
            final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider,
            final k.a.a<VehicleEntryCounter> vehicleEntryCounterProvider,
            final k.a.a<PlaceUseCase> placeUseCaseProvider) {
        return new RefuelingRepositoryFactory(refuelingRepositoryProvider,
                vehicleEntryCounterProvider,
                placeUseCaseProvider);
    }

    /**
     * The result has vehicleEntryCounter and placeUseCase still null. Only get() fills them in.
     */
    public static RefuelingRepository newInstance(
            final br.com.ralnolor.repository.RefuelingRepository repository) {
        return new RefuelingRepository(repository);
    }
}
