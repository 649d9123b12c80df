/*
 * Moves a SimplePlace across an Android Parcel and wraps it so Android can rebuild it, using the
 * same instance-id scheme as the other wrappers in this package. The static write and read walk
 * the fields in one fixed order, and the coordinates go through
 * SimplePlace.GeoPointParcelConverter.
 */
package br.com.ralnolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SimplePlace$$Parcelable implements Parcelable, ParcelWrapper<SimplePlace> {
    private SimplePlace simplePlace;
    public static final Parcelable.Creator<SimplePlace$$Parcelable> CREATOR = new Parcelable.Creator<SimplePlace$$Parcelable>() {
        @Override
        public SimplePlace$$Parcelable createFromParcel(Parcel parcel) {
            return new SimplePlace$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SimplePlace$$Parcelable[] newArray(int size) {
            return new SimplePlace$$Parcelable[size];
        }
    };

    public SimplePlace$$Parcelable(SimplePlace simplePlace) {
        this.simplePlace = simplePlace;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh registry keeps the ids local to this parcel.
        write(simplePlace, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SimplePlace getParcel() {
        return simplePlace;
    }

    /**
     * Returns the instance already read under this id, if there is one. A reserved id means a
     * reference back into an object still being built, and that fails.
     */
    public static SimplePlace read(Parcel parcel, IdentityCollection registry) {
        int id = parcel.readInt();
        if (registry.containsKey(id)) {
            if (registry.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SimplePlace) registry.get(id);
        }
        int newId = registry.reserve();

        SimplePlace simplePlace = new SimplePlace();
        // Register the instance before reading its fields so nested references resolve to it
        registry.put(newId, simplePlace);
        // The order must match write exactly. It includes the fields Firestore excludes, so id,
        // customName, userPlaceId and type survive a parcel round trip even though Firestore does
        // not store them.
        simplePlace.address = parcel.readString();
        simplePlace.name = parcel.readString();
        // Booleans travel as 1 or 0.
        simplePlace.invalid = parcel.readInt() == 1;
        simplePlace.customName = parcel.readString();
        simplePlace.id = parcel.readString();
        simplePlace.userPlaceId = parcel.readString();
        simplePlace.type = parcel.readInt();
        // The converter reads a marker and then, unless the marker is negative, two doubles.
        simplePlace.coords = new SimplePlace.GeoPointParcelConverter().fromParcel(parcel);
        // Also files the place under the id from the parcel, so later references carrying that id
        // find it.
        registry.put(id, simplePlace);
        return simplePlace;
    }

    public static void write(SimplePlace simplePlace, Parcel parcel, int flags, IdentityCollection registry) {
        // A place that was already written in this pass goes out as its id alone.
        int id = registry.getKey(simplePlace);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        int newId = registry.put(simplePlace);
        parcel.writeInt(newId);
        parcel.writeString(simplePlace.address);
        parcel.writeString(simplePlace.name);
        parcel.writeInt(simplePlace.invalid ? 1 : 0);
        parcel.writeString(simplePlace.customName);
        parcel.writeString(simplePlace.id);
        parcel.writeString(simplePlace.userPlaceId);
        parcel.writeInt(simplePlace.type);
        // Writes the marker for a null point, or a 0 marker followed by latitude and longitude.
        new SimplePlace.GeoPointParcelConverter().toParcel(simplePlace.coords, parcel);
    }
}
