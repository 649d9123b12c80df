/*
 * Dagger factory for the usecase-package VehicleRepository, wrapping a repository-package
 * VehicleRepository fetched from the stored provider on each get call.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

public final class VehicleRepositoryFactory implements Factory<VehicleRepository> {
    private final javax.inject.Provider<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider;

    public VehicleRepositoryFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider) {
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    }

    @Override
    public VehicleRepository get() {
        return newInstance(vehicleRepositoryProvider.get());
    }

    public static VehicleRepositoryFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider) {
        return new VehicleRepositoryFactory(vehicleRepositoryProvider);
    }

    /**
     * Gives code outside the usecase package a way to build the wrapper, whose constructor is
     * package-private.
     */
    public static VehicleRepository newInstance(
            final br.com.ralnolor.repository.VehicleRepository vehicleRepositoryProvider) {
        return new VehicleRepository(vehicleRepositoryProvider);
    }
}
