package br.com.ralnolor.usecase;

import g.b.d_2;

/**
 * The field type is fully qualified so it points at the repository-package VehicleRepository, not
 * the usecase class of the same name.
 */
public final class VehicleRepositoryFactory implements d_2<VehicleRepository> {
    private final k.a.a<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider;

    public VehicleRepositoryFactory(
            final k.a.a<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider) {
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    }

    @Override
    public VehicleRepository get() {
        return newInstance(vehicleRepositoryProvider.get());
    }

    public static VehicleRepositoryFactory create(
            final k.a.a<br.com.ralnolor.repository.VehicleRepository> vehicleRepositoryProvider) {
        return new VehicleRepositoryFactory(vehicleRepositoryProvider);
    }

    /**
     * The VehicleRepository constructor is package-private, so this is the public way to build one
     * from outside the package.
     */
    public static VehicleRepository newInstance(
            final br.com.ralnolor.repository.VehicleRepository vehicleRepositoryProvider) {
        return new VehicleRepository(vehicleRepositoryProvider);
    }
}
