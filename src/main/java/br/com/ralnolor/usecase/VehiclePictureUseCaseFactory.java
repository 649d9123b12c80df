/*
 * Provides VehiclePictureUseCase objects to Dagger, each built on a get call from the vehicle
 * repository and FirebaseStorage that the two stored providers return at that time.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

/**
 * Takes the repository-package VehicleRepository, fully qualified to avoid the usecase class with
 * that name, and a com.google.firebase.storage.FirebaseStorage.
 */
public final class VehiclePictureUseCaseFactory implements Factory<VehiclePictureUseCase> {
    private final javax.inject.Provider<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider;

    /**
     * Supplies the FirebaseStorage handed to every use case this factory creates.
     */
    private final javax.inject.Provider<com.google.firebase.storage.FirebaseStorage> storageProvider;

    public VehiclePictureUseCaseFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider,
            final javax.inject.Provider<com.google.firebase.storage.FirebaseStorage> storageProvider) {
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public VehiclePictureUseCase get() {
        // Resolves the vehicle repository before the storage provider, then constructs a new use
        // case; nothing is cached between calls.
        return newInstance(vehicleRepositoryProvider.get(), storageProvider.get());
    }

    public static VehiclePictureUseCaseFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider,
            final javax.inject.Provider<com.google.firebase.storage.FirebaseStorage> storageProvider) {
        return new VehiclePictureUseCaseFactory(vehicleRepositoryProvider, storageProvider);
    }

    /**
     * Direct construction path for callers holding both dependencies; the order is repository
     * first, storage second.
     */
    public static VehiclePictureUseCase newInstance(
            final br.com.ralnolor.repository.VehicleRepository vehicleRepositoryProvider,
            final com.google.firebase.storage.FirebaseStorage storageProvider) {
        return new VehiclePictureUseCase(vehicleRepositoryProvider, storageProvider);
    }
}
