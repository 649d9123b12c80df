package br.com.ralnolor.usecase;

import br.com.ralnolor.model.Service;
import br.com.ralnolor.repository.ServiceRepository;

import j.c.b;
import j.c.k_2;

import java.util.List;

public final class ServiceHistoryRepository {

    private ServiceRepository serviceRepository;

    ServiceHistoryRepository(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }

    public b deleteServiceById(String serviceId) {
        return serviceRepository.deleteByVehicle(serviceId);
    }

    /**
     * One vehicle's services for a month; year and month are forwarded unchanged, with no range
     * check here.
     */
    public k_2<List<Service>> loadServices(String vehicleId, int year, int month) {
        return serviceRepository.observeByMonth(vehicleId, year, month);
    }
}
