package br.com.ralnolor.repository;

import android.net.Uri;

import br.com.ralnolor.model.Vehicle;

import j.c.q_2;

import java.util.List;

/**
 * Vehicles are listed without a filter; updatePhoto takes the vehicle id and an image Uri.
 */
public interface VehicleRepository {
    j.c.k_2<List<Vehicle>> observeVehicles();

    q_2<String> insertVehicle(Vehicle newVehicle);

    q_2<List<Vehicle>> getVehicles();

    j.c.b updateVehicle(Vehicle updatedVehicle);

    q_2<Vehicle> getVehicle(String vehicleId);

    j.c.b updatePhoto(String vehicleId, Uri uri);

    j.c.b deleteVehicle(String vehicleId);
}
