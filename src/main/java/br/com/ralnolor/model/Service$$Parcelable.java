/*
 * Moves a Service across an Android Parcel, including its list of service items and its place, and
 * wraps it so Android can rebuild it. The static write and read walk the fields in one fixed
 * order. They hand the items and the place to ServiceItem$$Parcelable and SimplePlace$$Parcelable
 * with the same IdentityCollection, so an object met twice in one parcel is written once and read
 * back as one instance.
 */
package br.com.ralnolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Service$$Parcelable implements Parcelable, ParcelWrapper<Service> {
    public static final Creator<Service$$Parcelable> CREATOR = new Creator<Service$$Parcelable>() {
        @Override
        public Service$$Parcelable createFromParcel(Parcel parcel) {
            return new Service$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Service$$Parcelable[] newArray(int size) {
            return new Service$$Parcelable[size];
        }
    };
    private Service service;

    public Service$$Parcelable(Service service) {
        this.service = service;
    }

    /**
     * Reads the id first and returns the instance already read under that id, if there is one. A
     * reserved id means a reference back into an object still being built, and that fails.
     */
    public static Service read(Parcel parcel, IdentityCollection registry) {
        int id = parcel.readInt();
        if (registry.containsKey(id)) {
            if (registry.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Service) registry.get(id);
        }

        int newId = registry.reserve();

        Service service = new Service();
        // Register the instance before reading its fields so nested references resolve to it
        registry.put(newId, service);
        // The list length comes first. A value of -1 marks a null list, while 0 gives an empty
        // list, so null and empty stay distinct.
        int firstType = parcel.readInt();
        ArrayList<ServiceItem> list;
        if (firstType < 0) {
            list = null;
        } else {
            // Each item is read with the shared registry, so an item already read earlier in this
            // parcel comes back as the same instance.
            list = new ArrayList<>(firstType);
            for(int index = 0; index < firstType; index++) {
                list.add(ServiceItem$$Parcelable.read(parcel, registry));
            }
        }

        service.items = list;
        service.odometer = parcel.readInt();
        service.placeId = parcel.readString();
        // The place is read by its own wrapper, which handles its own id and may return an
        // instance that was already read.
        service.place = SimplePlace$$Parcelable.read(parcel, registry);
        service.date = (Date) parcel.readSerializable();
        service.notes = parcel.readString();
        service.vehicleId = parcel.readString();
        service.id = parcel.readString();
        // Also files the service under the id from the parcel, so later references carrying that
        // id find it.
        registry.put(id, service);
        return service;
    }

    public static void write(Service service, Parcel parcel, int flags, IdentityCollection registry) {
        // A service that was already written in this pass goes out as its id alone.
        int id = registry.getKey(service);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }

        int newId = registry.put(service);
        parcel.writeInt(newId);

        // Writes -1 for a null list, or else the size followed by each item. read relies on this
        // count to know how many items follow.
        List<ServiceItem> list = service.items;
        if (list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(list.size());
            for (ServiceItem item : service.items) {
                ServiceItem$$Parcelable.write(item, parcel, flags, registry);
            }
        }

        parcel.writeInt(service.odometer);
        parcel.writeString(service.placeId);
        SimplePlace$$Parcelable.write(service.place, parcel, flags, registry);
        parcel.writeSerializable(service.date);
        parcel.writeString(service.notes);
        parcel.writeString(service.vehicleId);
        parcel.writeString(service.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh registry keeps the ids local to this parcel.
        write(service, parcel, flags, new IdentityCollection());
    }

    @Override
    public Service getParcel() {
        return service;
    }
}
