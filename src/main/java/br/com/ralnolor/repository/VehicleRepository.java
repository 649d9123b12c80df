/*
 * Vehicle storage contract built on RxJava: an Observable streams the vehicle list, Single calls
 * read the list or one vehicle by id once, and Completables update, delete or set a photo from a
 * Uri.
 */
package br.com.ralnolor.repository;

import android.net.Uri;

import br.com.ralnolor.model.Vehicle;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface VehicleRepository {
    Observable<List<Vehicle>> observeVehicles();

    Single<String> insertVehicle(Vehicle newVehicle);

    Single<List<Vehicle>> getVehicles();

    Completable updateVehicle(Vehicle updatedVehicle);

    Single<Vehicle> getVehicle(String vehicleId);

    Completable updatePhoto(String vehicleId, Uri uri);

    Completable deleteVehicle(String vehicleId);
}
