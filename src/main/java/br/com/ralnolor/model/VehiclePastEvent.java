/*
 * Abstract base for events that already happened. It adds the odometer reading, a place id and a
 * total cost that each subclass computes. Only placeId is stored; the place object and the total
 * cost are kept out of Firestore.
 */
package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties public abstract class VehiclePastEvent extends VehicleEvent {

  public static final String ODOMETER = "odometer";
  public static final String PLACE = "placeId";

  @Exclude // Firestore doesn't persist this
  @SuppressWarnings("unused")
  SimplePlace place;

  String placeId;
  int odometer;

  public int getOdometer() {
    return odometer;
  }

  public @Exclude abstract double getTotalCost();

  @Exclude
  public SimplePlace getPlace() {
    return place;
  }

  public String getPlaceId() {
    return placeId;
  }

  public void setOdometer(final int odometer) {
    this.odometer = odometer;
  }

  /**
   * Sets only the in-memory place; placeId keeps its value and is set on its own.
   */
  public void setPlace(final SimplePlace place) {
    this.place = place;
  }

  public void setPlaceId(final String placeId) {
    this.placeId = placeId;
  }
}
