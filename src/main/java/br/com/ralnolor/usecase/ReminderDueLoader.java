/*
 * Collects reminders for every enabled vehicle. For each one it reads the current odometer,
 * fetches that vehicle's reminders and maps them through ListCallback, which is given this loader
 * and the odometer. The per-vehicle lists are then zipped into one. filterDue and isDue hold the
 * due test, based on remaining days and remaining distance.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.CollectionUtils;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.VehicleRepository;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReminderDueLoader {

    private VehicleEntryCounter odometers;
    private ReminderRepository reminders;
    private VehicleRepository vehicles;

    ReminderDueLoader(VehicleEntryCounter odometers, VehicleRepository vehicles,
                      ReminderRepository reminders) {
        this.odometers = odometers;
        this.reminders = reminders;
        this.vehicles = vehicles;
    }

    private Single<List<Reminder>> queryReminders(String vehicleId, final int odometer) {
        return reminders.getByVehicle(vehicleId).map(new ListCallback(this,odometer));
    }

    private Single<List<Reminder>> loadVehicleReminders(String vehicleId) {
        return odometers.getOdometer(vehicleId).flatMap(integer -> ReminderDueLoader.this.fetchReminders(vehicleId, integer));
    }

    /**
     * Either limit is enough on its own. For example, a reminder with 5 days left but a remaining
     * distance of -10 at curr counts as due.
     */
    private boolean isDue(Reminder r, int curr) {
        return r.getRemainingDays() <= 0 || r.getRemainingDistance(curr) <= 0;
    }

    public Single<List<Reminder>> observeDueReminders() {
        return vehicles.getVehicles()
                .flatMap(list -> combineReminders(list));
    }

    private SingleSource combineReminders(List vehicles) throws Exception {
        List sources = new ArrayList();
        Iterator iterator = vehicles.iterator();

        while(iterator.hasNext()) {
            Vehicle vehicle = (Vehicle)iterator.next();
            if(vehicle.isEnabled()) {
                sources.add(ReminderDueLoader.this.loadVehicleReminders(vehicle.getId()));
            }
        }

        // With no vehicles, or none enabled, an empty list is returned directly, because
        // Single.zip needs at least one source to emit.
        if (sources.isEmpty()) {
            return Single.just(new ArrayList());
        }

        // merges the reminder lists of all enabled vehicles into one list
        return Single.zip(sources, results -> {
            ArrayList reminders = new ArrayList();
            // Vehicle order is kept: each vehicle's reminders are appended in the order the
            // vehicles were listed.
            for (Object result : results) {
                reminders.addAll((List) result);
            }

            return reminders;
        });
    }

    /**
     * Hands the caller's list to removeNotDue and returns that same object, so any removal is
     * visible to the caller as well.
     */
    public List<Reminder> filterDue(int currOdometer, List<Reminder> reminders) {
        removeNotDue(currOdometer, reminders);
        return reminders;
    }

    private SingleSource fetchReminders(String vehicleId, Integer odometer) throws Exception {
                return ReminderDueLoader.this.queryReminders(vehicleId, odometer.intValue());
    }

    private boolean isPending(int current, Reminder reminder) {
                return !ReminderDueLoader.this.isDue(reminder, current);
    }

    /**
     * isPending is the negation of isDue, so removeAll receives the test for reminders that are
     * not yet due.
     */
    private List<Reminder> removeNotDue(int currOdometer, List<Reminder> reminders) {
        CollectionUtils.removeAll(reminders, reminder -> isPending(currOdometer, reminder));
        return reminders;
    }
}
