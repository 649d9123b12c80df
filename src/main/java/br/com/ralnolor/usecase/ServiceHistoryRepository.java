package br.com.ralnolor.usecase;

import br.com.ralnolor.model.Service;
import br.com.ralnolor.repository.ServiceRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public final class ServiceHistoryRepository {

    private ServiceRepository serviceRepository;

    ServiceHistoryRepository(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }

    public Completable deleteServiceById(String serviceId) {
        return serviceRepository.deleteById(serviceId);
    }

    /**
     * One vehicle's services within an odometer range; the bounds are forwarded unchanged, with no
     * range check here.
     */
    public Observable<List<Service>> loadServices(String vehicleId, int minOdometer, int maxOdometer) {
        return serviceRepository.observeByOdometerRange(vehicleId, minOdometer, maxOdometer);
    }
}
