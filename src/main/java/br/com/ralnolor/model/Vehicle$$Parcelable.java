/*
 * Flattens a Vehicle into an Android Parcel and rebuilds it, field by field, under the Parceler
 * library's ParcelWrapper contract. CREATOR and writeToParcel each start a fresh
 * IdentityCollection and hand off to the static read and write. Other wrappers can also call those
 * with a shared map while walking a larger object graph. write and read must list the same fields
 * in the same order with matching types, because a Parcel holds no field names. A new Vehicle
 * field must be added to both at the same position.
 */
package br.com.ralnolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Vehicle$$Parcelable
    implements Parcelable, ParcelWrapper<br.com.ralnolor.model.Vehicle> {
  /**
   * The wrapped instance: writeToParcel serializes it and getParcel hands it back unchanged.
   */
  private br.com.ralnolor.model.Vehicle vehicle;

  public static final Parcelable.Creator<br.com.ralnolor.model.Vehicle$$Parcelable> CREATOR
      = new Parcelable.Creator<br.com.ralnolor.model.Vehicle$$Parcelable>() {
    @Override
    public br.com.ralnolor.model.Vehicle$$Parcelable createFromParcel(
        android.os.Parcel parcel) {
      return new br.com.ralnolor.model.Vehicle$$Parcelable(
          read(parcel, new IdentityCollection()));
    }

    @Override
    public br.com.ralnolor.model.Vehicle$$Parcelable[] newArray(
        int size) {
      return new br.com.ralnolor.model.Vehicle$$Parcelable[size];
    }

  };

  public Vehicle$$Parcelable(br.com.ralnolor.model.Vehicle vehicle) {
    this.vehicle = vehicle;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(android.os.Parcel parcel,
      int flags) {
    write(vehicle, parcel, flags, new IdentityCollection());
  }

  public static void write(br.com.ralnolor.model.Vehicle vehicle,
      android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // A vehicle already written through this identity map is sent as its identity number only, so
    // a second reference to the same object does not repeat its fields; -1 means it has not been
    // seen yet.
    int identity = identityMap.getKey(vehicle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the vehicle and returns its new identity, which goes first so read can tell
      // a back-reference from a full record.
      parcel.writeInt(identityMap.put(vehicle));
      parcel.writeInt(vehicle.tankSecondaryType);
      parcel.writeString(vehicle.notes);
      parcel.writeInt(vehicle.odometer);
      parcel.writeDouble(vehicle.tankMainCapacity);
      parcel.writeInt(vehicle.year);
      parcel.writeString(vehicle.pictureUrl);
      parcel.writeString(vehicle.chassis);
      parcel.writeInt(vehicle.type);
      parcel.writeString(vehicle.userId);
      parcel.writeDouble(vehicle.tankSecondaryCapacity);
      // Booleans travel as an int, 1 for true and 0 for false; read turns them back by comparing
      // with 1.
      parcel.writeInt(vehicle.enabled ? 1 : 0);
      parcel.writeInt(vehicle.manufacturer);
      parcel.writeInt(vehicle.distanceUom);
      parcel.writeString(vehicle.licensePlate);
      parcel.writeInt(vehicle.tankMainType);
      parcel.writeString(vehicle.nickname);
      parcel.writeInt(vehicle.twoTanks ? 1 : 0);
      parcel.writeString(vehicle.model);
      parcel.writeString(vehicle.vin);
      // The Date goes through Java serialization, which also carries null; read casts it back to
      // Date.
      parcel.writeSerializable(vehicle.timestamp);
      parcel.writeString(vehicle.id);
    }
  }

  public static br.com.ralnolor.model.Vehicle read(
      android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An identity already in the map is a back-reference to an instance read earlier from this
    // same parcel.
    if (identityMap.containsKey(identity)) {
      // A reserved identity belongs to an object whose fields are still being read, so returning
      // it would hand out a half-built instance.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (br.com.ralnolor.model.Vehicle) identityMap.get(identity);
    } else {
      // The slot is reserved and the empty Vehicle registered before any field is read, so a
      // nested read that points back to it finds it.
      int reservation = identityMap.reserve();
      br.com.ralnolor.model.Vehicle vehicle = new br.com.ralnolor.model.Vehicle();
      identityMap.put(reservation,vehicle);
      vehicle.tankSecondaryType = parcel.readInt();
      vehicle.notes = parcel.readString();
      vehicle.odometer = parcel.readInt();
      vehicle.tankMainCapacity = parcel.readDouble();
      vehicle.year = parcel.readInt();
      vehicle.pictureUrl = parcel.readString();
      vehicle.chassis = parcel.readString();
      vehicle.type = parcel.readInt();
      vehicle.userId = parcel.readString();
      vehicle.tankSecondaryCapacity = parcel.readDouble();
      vehicle.enabled = parcel.readInt() == 1;
      vehicle.manufacturer = parcel.readInt();
      vehicle.distanceUom = parcel.readInt();
      vehicle.licensePlate = parcel.readString();
      vehicle.tankMainType = parcel.readInt();
      vehicle.nickname = parcel.readString();
      vehicle.twoTanks = parcel.readInt() == 1;
      vehicle.model = parcel.readString();
      vehicle.vin = parcel.readString();
      vehicle.timestamp = (java.util.Date) parcel.readSerializable();
      vehicle.id = parcel.readString();
      // Also registers the finished instance under the identity read from the parcel, the number
      // that later back-references in this parcel carry.
      identityMap.put(identity,vehicle);
      return vehicle;
    }
  }

  @Override
  public br.com.ralnolor.model.Vehicle getParcel() {
    return vehicle;
  }
}
