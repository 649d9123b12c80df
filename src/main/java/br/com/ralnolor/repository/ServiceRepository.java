package br.com.ralnolor.repository;

import br.com.ralnolor.model.Service;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

/**
 * Every query takes the vehicle id; deleteById takes the service's id and updateService the
 * service to write.
 */
public interface ServiceRepository {
    Observable<List<Service>> observeByOdometerRange(String vehicleId, int minOdometer, int maxOdometer);

    Completable updateService(Service oldService);

    Single<String> insertService(Service newService);

    Single<List<Service>> getByDateRange(String vehicleId, Date initial, Date end);

    Observable<List<Service>> observeByDateRange(String vehicleId, Date initial, Date end);

    Single<Integer> getOdometer(String vehicleId);

    Completable deleteById(String serviceId);
}
