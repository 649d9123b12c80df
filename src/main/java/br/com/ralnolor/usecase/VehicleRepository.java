/*
 * Reads and saves vehicles through the repository-package VehicleRepository. saveVehicle inserts
 * when the vehicle's id is null or empty and otherwise updates, emitting the existing id once the
 * update completes.
 */
package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Vehicle;

import io.reactivex.Single;

public final class VehicleRepository {
    private br.com.ralnolor.repository.VehicleRepository repository;

    VehicleRepository(br.com.ralnolor.repository.VehicleRepository repository) {
        this.repository = repository;
    }

    public Single<Vehicle> findVehicle(final String vehicleId) {
        return this.repository.getVehicle(vehicleId);
    }

    public Single<String> saveVehicle(final Vehicle vehicle) {
        if (TextUtils.isEmpty(vehicle.getId()))
            return repository.insertVehicle(vehicle);
        else
            return repository.updateVehicle(vehicle).toSingleDefault(vehicle.getId());
    }
}
