package br.com.ralnolor.repository;

import br.com.ralnolor.model.Reminder;

import j.c.q_2;

import java.util.List;

/**
 * Reminders are queried and bulk-deleted only by vehicle id.
 */
public interface ReminderRepository {
    j.c.k_2<List<Reminder>> observeByVehicle(String vehicleId);

    j.c.b updateReminder(Reminder oldReminder);

    q_2<String> insertReminder(Reminder newReminder);

    q_2<List<Reminder>> getByVehicle(String vehicleId);

    j.c.b deleteByVehicle(String vehicleId);
}
