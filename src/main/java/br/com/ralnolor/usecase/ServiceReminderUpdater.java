package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;

import j.c.b;
import j.c.k_2;
import j.c.q_2;

import java.util.List;

public final class ServiceReminderUpdater {

    /**
     * Set after construction by ServiceReminderUpdaterInjector, not by the constructor; until then
     * both are null and getOdometer, getNearbyPlaces and savePlace would throw.
     */
    VehicleEntryCounter odometers;
    PlaceUseCase places;

    private ServiceRepository serviceRepository;
    private ReminderRepository reminderRepository;

    ServiceReminderUpdater(ServiceRepository serviceRepository, ReminderRepository reminderRepository) {
        this.serviceRepository = serviceRepository;
        this.reminderRepository = reminderRepository;
    }

    /**
     * With no reminder, b.f() is returned as is. A one-off reminder is deleted; a recurring one
     * restarts from this service, by its date or its odometer.
     */
    private b buildReminderAction(Service s, Reminder r) {
        b action = b.f();
        if (r != null) {
            if (!r.isRecurring()) {
                action = reminderRepository.deleteByVehicle(r.getId());
            } else {
                if (r.isByDate()) {
                    r.setInitialDate(s.getDate());
                } else {
                    r.setInitialOdometer(s.getOdometer());
                }
                action = reminderRepository.updateReminder(r);
            }
        }
        return action;
    }

    public q_2<Integer> getOdometer(String vehicleId) {
        return odometers.countByVehicle(vehicleId);
    }

    public k_2<List<SimplePlace>> getNearbyPlaces() {
        return places.getPlacesByType(1);
    }

    public q_2<Boolean> savePlace(SimplePlace place) {
        return places.savePlace2(place);
    }

    public q_2<String> updateService(Service service, Reminder reminder) {
        b countdownAction = buildReminderAction(service, reminder);
        q_2<String> serviceAction;
        // A null or empty id takes the insert path; any other id takes the update path, paired
        // with that same id.
        if (TextUtils.isEmpty(service.getId())) {
            serviceAction = serviceRepository.insertService(service);
        } else {
            serviceAction = serviceRepository.updateService(service).t(service.getId());
        }

        // the result is the service id; the reminder action only has to complete
        return q_2.B(serviceAction, countdownAction.t(""), (serviceId, ignored) -> serviceId);
    }
}
