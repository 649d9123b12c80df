/*
 * Abstract base for dated events tied to one vehicle, holding the vehicle id, date and notes that
 * every event kind shares. when() meets the GenericEvent contract by returning the stored date. It
 * is excluded so Firestore does not store it as a separate field.
 */
package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties public abstract class VehicleEvent extends Model implements GenericEvent {
  public static final String VEHICLE_ID = "vehicleId";
  public static final String DATE = "date";

  public enum EventType {
    REFUELING, EXPENSE, SERVICE, REMINDER, INCOME;
  }

  String vehicleId;
  Date date;
  String notes;

  @Override
  public @Exclude @SuppressWarnings("unused") Date when() {
    return getDate();
  }

  public Date getDate() {
    return date;
  }

  public String getVehicleId() {
    return vehicleId;
  }

  public String getNotes() {
    return notes;
  }

  public void setVehicleId(final String vehicleId) {
    this.vehicleId = vehicleId;
  }

  public void setDate(final Date date) {
    this.date = date;
  }

  public void setNotes(final String notes) {
    this.notes = notes;
  }
}
