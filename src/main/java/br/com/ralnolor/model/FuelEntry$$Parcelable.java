/*
 * Moves a FuelEntry through an Android Parcel, writing and reading volume, cost, the nested Fuel,
 * price and the full flag in that order. The IdentityCollection is shared with Fuel$$Parcelable
 * and any enclosing writer or reader. An entry already handled in the same parcel therefore
 * travels as its integer key and comes back as the same instance.
 */
package br.com.ralnolor.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FuelEntry$$Parcelable
    implements Parcelable, ParcelWrapper<br.com.ralnolor.model.FuelEntry>
{

  private br.com.ralnolor.model.FuelEntry fuelEntry;

  public FuelEntry$$Parcelable(br.com.ralnolor.model.FuelEntry fuelEntry) {
    this.fuelEntry = fuelEntry;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(fuelEntry, parcel, flags, new IdentityCollection());
  }

  public static void write(br.com.ralnolor.model.FuelEntry fuelEntry, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(fuelEntry);
    // The entry was already written in this parcel, so only its key is emitted.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    identity = identityMap.put(fuelEntry);
    parcel.writeInt(identity);
        parcel.writeDouble(fuelEntry.volume);
        parcel.writeDouble(fuelEntry.cost);
    Fuel$$Parcelable.write(fuelEntry.fuel, parcel, flags, identityMap);
        parcel.writeDouble(fuelEntry.price);
        // A boolean goes as 1 or 0; read treats only 1 as true.
        parcel.writeInt(fuelEntry.full ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public br.com.ralnolor.model.FuelEntry getParcel() {
    return fuelEntry;
  }

  public static final Parcelable.Creator<FuelEntry$$Parcelable> CREATOR = new Creator<FuelEntry$$Parcelable>() {


    @Override
    public FuelEntry$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new FuelEntry$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public FuelEntry$$Parcelable[] newArray(int size) {
      return new FuelEntry$$Parcelable[size];
    }
  };

  public static br.com.ralnolor.model.FuelEntry read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known key returns the earlier instance; a key still marked reserved ends the read with
    // ParcelerRuntimeException.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (br.com.ralnolor.model.FuelEntry) identityMap.get(identity);
    }
    br.com.ralnolor.model.FuelEntry fuelEntry;
    // Registering the blank entry before reading lets the nested Fuel read run with it already in
    // the collection.
    int reservation = identityMap.reserve();
    fuelEntry = new br.com.ralnolor.model.FuelEntry();
    identityMap.put(reservation, fuelEntry);
    fuelEntry.volume = parcel.readDouble();
    fuelEntry.cost = parcel.readDouble();
    // Fuel is read in the same slot it was written, between cost and price.
    fuelEntry.fuel = Fuel$$Parcelable.read(parcel, identityMap);
    fuelEntry.price = parcel.readDouble();
    fuelEntry.full = parcel.readInt() == 1;
    // Ties the parcel's key to the completed entry for later back-references.
    identityMap.put(identity, fuelEntry);
    return fuelEntry;
  }

}
