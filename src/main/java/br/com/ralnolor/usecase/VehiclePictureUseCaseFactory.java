package br.com.ralnolor.usecase;

import g.b.d_2;

/**
 * Takes the repository-package VehicleRepository, fully qualified to avoid the usecase class with
 * that name, and a com.google.firebase.storage.d_2.
 */
public final class VehiclePictureUseCaseFactory implements d_2<VehiclePictureUseCase> {
    private final k.a.a<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider;

    private final k.a.a<com.google.firebase.storage.d_2> storageProvider;

    public VehiclePictureUseCaseFactory(
            final k.a.a<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider,
            final k.a.a<com.google.firebase.storage.d_2> storageProvider) {
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public VehiclePictureUseCase get() {
        return newInstance(vehicleRepositoryProvider.get(), storageProvider.get());
    }

    public static VehiclePictureUseCaseFactory create(
            final k.a.a<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider,
            final k.a.a<com.google.firebase.storage.d_2> storageProvider) {
        return new VehiclePictureUseCaseFactory(vehicleRepositoryProvider, storageProvider);
    }

    /**
     * Arguments go to VehiclePictureUseCase in this order: repository first, storage second. The
     * parameters are resolved values despite their Provider names.
     */
    public static VehiclePictureUseCase newInstance(
            final br.com.ralnolor.repository.VehicleRepository vehicleRepositoryProvider,
            final com.google.firebase.storage.d_2 storageProvider) {
        return new VehiclePictureUseCase(vehicleRepositoryProvider, storageProvider);
    }
}
