/*
 * Moves a Refueling through an Android Parcel. It writes reason and missed flag, then the second,
 * third and main fuel entries in that order, then odometer, place id, place, date, notes, vehicle
 * id and id, and reads them back in exactly the same order. One IdentityCollection is passed into
 * the FuelEntry and SimplePlace writers and readers. An object repeated inside the same parcel
 * therefore travels as its integer key and is restored as a single shared instance.
 */
package br.com.ralnolor.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Refueling$$Parcelable
    implements Parcelable, ParcelWrapper<br.com.ralnolor.model.Refueling>
{

  private br.com.ralnolor.model.Refueling refueling;

  public Refueling$$Parcelable(br.com.ralnolor.model.Refueling refueling) {
    this.refueling = refueling;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(refueling, parcel, flags, new IdentityCollection());
  }

  public static void write(br.com.ralnolor.model.Refueling refueling, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(refueling);
    // Already written in this parcel, so only its key goes out.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    identity = identityMap.put(refueling);
    parcel.writeInt(identity);
        parcel.writeInt(refueling.reason);
        parcel.writeInt(refueling.hasMissed ? 1 : 0);
    // The entry order second, third, main must match the reads below; swapping one side would put
    // each entry into the wrong field.
    FuelEntry$$Parcelable.write(refueling.fuelSecond, parcel, flags, identityMap);
    FuelEntry$$Parcelable.write(refueling.fuelThird, parcel, flags, identityMap);
    FuelEntry$$Parcelable.write(refueling.fuelMain, parcel, flags, identityMap);
    parcel.writeInt(refueling.odometer);
    parcel.writeString(refueling.placeId);
    SimplePlace$$Parcelable.write(refueling.place, parcel, flags, identityMap);
    // The date travels via Java serialization and is cast back on read.
    parcel.writeSerializable(refueling.date);
    parcel.writeString(refueling.notes);
    parcel.writeString(refueling.vehicleId);
    parcel.writeString(refueling.id);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public br.com.ralnolor.model.Refueling getParcel() {
    return refueling;
  }

  public static final Parcelable.Creator<Refueling$$Parcelable> CREATOR = new Creator<Refueling$$Parcelable>() {


    @Override
    public Refueling$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new Refueling$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Refueling$$Parcelable[] newArray(int size) {
      return new Refueling$$Parcelable[size];
    }
  };

  public static br.com.ralnolor.model.Refueling read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known key returns the earlier instance; a key still reserved ends the read with
    // ParcelerRuntimeException.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (br.com.ralnolor.model.Refueling) identityMap.get(identity);
    }
    br.com.ralnolor.model.Refueling refueling;
    // The blank Refueling is put in the collection before its nested entries and place are read.
    int reservation = identityMap.reserve();
    refueling = new br.com.ralnolor.model.Refueling();
    identityMap.put(reservation, refueling);
    refueling.reason = parcel.readInt();
    // Only 1 reads as true, matching the 1 or 0 written.
    refueling.hasMissed = parcel.readInt() == 1;
    refueling.fuelSecond = FuelEntry$$Parcelable.read(parcel, identityMap);
    refueling.fuelThird = FuelEntry$$Parcelable.read(parcel, identityMap);
    refueling.fuelMain = FuelEntry$$Parcelable.read(parcel, identityMap);
    refueling.odometer = parcel.readInt();
    refueling.placeId = parcel.readString();
    refueling.place = SimplePlace$$Parcelable.read(parcel, identityMap);
    refueling.date = (java.util.Date) parcel.readSerializable();
    refueling.notes = parcel.readString();
    refueling.vehicleId = parcel.readString();
    refueling.id = parcel.readString();
    // Binds the parcel's key to the finished object for any later back-reference.
    identityMap.put(identity, refueling);
    return refueling;
  }

}
