package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.model.VehiclePastEvent;

import java.util.List;

/**
 * Holds a list of past events within an odometer window around the selected event. Subclasses
 * fetch that window in load().
 */
public abstract class PastEventViewModel<T extends VehiclePastEvent> extends BaseViewModel {

  private MutableLiveData<Resource<List<T>>> resultLiveData = new MutableLiveData<>();

  private T selectedEvent;
  private int selectedIndex = -1;
  /**
   * Lower and upper odometer bounds passed to load(). After start() they are only ever widened,
   * never narrowed.
   */
  private int[] odometerRange = new int[2];
  private Vehicle vehicle;

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public T getSelectedEvent() {
    return selectedEvent;
  }

  public LiveData<Resource<List<T>>> getResult() {
    return resultLiveData;
  }

  protected MutableLiveData<Resource<List<T>>> getResultMutable() {
    return resultLiveData;
  }

  protected int[] getOdometerRange() {
    return odometerRange;
  }

  public Vehicle getVehicle() {
    return vehicle;
  }

  /**
   * Runs once: later calls return early once a vehicle is set. vehicleEvent must be non-null.
   * Example: odometer 52000 gives the range 42000 to 62000.
   */
  public void start(Vehicle vehicle, T vehicleEvent) {
    if (this.vehicle != null) {
      return;
    }
    this.vehicle = vehicle;
    this.selectedEvent = vehicleEvent;
    odometerRange[0] = selectedEvent.getOdometer() - 10000;
    odometerRange[1] = selectedEvent.getOdometer() + 10000;

    load();
  }

  protected abstract void load();

  /**
   * The index points into the current result list, and setting it may trigger a reload.
   */
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    reloadIfRangeChanged();
  }

  /**
   * Widens the odometer range to 10000 on either side of the selected event when it is the first or last
   * entry of a list with more than five entries. Returns whether the range changed.
   */
  private boolean updateOdometerRange(List<T> entries) {
    if (entries == null || entries.size() <= 5) {
      return false;
    }
    // If the item selected is in the middle of the list, it doesn't need to load extra entries
    if (selectedIndex != 0 && selectedIndex != entries.size() - 1) {
      return false;
    }
    boolean changed = false;
    // Only the first or last entry reaches here. Example: a last entry at 70000 with range 42000
    // to 62000 raises the upper bound to 80000 and leaves the lower bound as it is.
    VehiclePastEvent entryToExpand = entries.get(selectedIndex);
    int startOdometer = entryToExpand.getOdometer() - 10000;
    int endOdometer = entryToExpand.getOdometer() + 10000;

    if (startOdometer < odometerRange[0]) {
      changed = true;
      odometerRange[0] = startOdometer;
    }
    if (endOdometer > odometerRange[1]) {
      changed = true;
      odometerRange[1] = endOdometer;
    }
    return changed;
  }

  /**
   * Reloads only when the held result has status SUCCESS, because the selected index refers into
   * its data.
   */
  private void reloadIfRangeChanged() {
    if (!resultLiveData.hasActiveObservers() || resultLiveData.getValue() == null
        || resultLiveData.getValue().status != Resource.Status.SUCCESS) {
      return;
    }
    boolean changed = updateOdometerRange(resultLiveData.getValue().data);
    if (changed) {
      load();
    }
  }
}
