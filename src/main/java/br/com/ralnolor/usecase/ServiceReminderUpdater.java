package br.com.ralnolor.usecase;

import android.text.TextUtils;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public final class ServiceReminderUpdater {

    /**
     * Set after construction by ServiceReminderUpdaterInjector, not by the constructor; until then
     * both are null and getOdometer, listPlaces and savePlace would throw.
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
     * With no reminder, Completable.complete() is returned as is. A one-off reminder is deleted; a recurring one
     * restarts from this service, by its date or its odometer.
     */
    private Completable buildReminderAction(Service s, Reminder r) {
        Completable action = Completable.complete();
        if (r != null) {
            if (!r.isRecurring()) {
                action = reminderRepository.deleteById(r.getId());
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

    public Single<Integer> getOdometer(String vehicleId) {
        return odometers.getOdometer(vehicleId);
    }

    public Observable<List<SimplePlace>> listPlaces() {
        return places.getPlacesByType(1);
    }

    public Single<Boolean> savePlace(SimplePlace place) {
        return places.savePlace(place);
    }

    public Single<String> saveService(Service service, Reminder reminder) {
        Completable countdownAction = buildReminderAction(service, reminder);
        Single<String> serviceAction;
        // A null or empty id takes the insert path; any other id takes the update path, paired
        // with that same id.
        if (TextUtils.isEmpty(service.getId())) {
            serviceAction = serviceRepository.insertService(service);
        } else {
            serviceAction = serviceRepository.updateService(service).toSingleDefault(service.getId());
        }

        // the result is the service id; the reminder action only has to complete
        return Single.zip(serviceAction, countdownAction.toSingleDefault(""), (serviceId, ignored) -> serviceId);
    }
}
