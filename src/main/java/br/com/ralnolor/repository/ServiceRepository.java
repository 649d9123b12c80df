package br.com.ralnolor.repository;

import br.com.ralnolor.model.Service;

import j.c.q_2;

import java.util.Date;
import java.util.List;

/**
 * Every query and the bulk delete take the vehicle id; updateService takes the service to write.
 */
public interface ServiceRepository {
    j.c.k_2<List<Service>> observeByMonth(String vehicleId, int year, int month);

    j.c.b updateService(Service oldService);

    q_2<String> insertService(Service newService);

    q_2<List<Service>> getByDateRange(String vehicleId, Date initial, Date end);

    j.c.k_2<List<Service>> observeByDateRange(String vehicleId, Date initial, Date end);

    q_2<Integer> countByVehicle(String vehicleId);

    j.c.b deleteByVehicle(String vehicleId);
}
