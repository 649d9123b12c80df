package br.com.ralnolor.model;

import com.google.firebase.firestore.IgnoreExtraProperties;

/**
 * Base of the events still to come (reminders), shown after the past events in the Timeline. type
 * says what the event will be: 0 refueling, 1 service, 2 expense.
 */
@IgnoreExtraProperties public abstract class VehicleFutureEvent extends VehicleEvent {
  int type;

  public int getType() {
    return type;
  }

  public void setType(final int type) {
    this.type = type;
  }
}
