/*
 * Moves a Reminder across an Android Parcel one field at a time, and wraps it so Android can
 * rebuild it. writeToParcel and the CREATOR each start a fresh IdentityCollection and call the
 * static write or read. write emits an instance id and then the fields, and read consumes that
 * same sequence in the same order, so the two field lists must always change together.
 */
package br.com.ralnolor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Reminder$$Parcelable implements Parcelable, ParcelWrapper<Reminder> {
    public static final Creator<Reminder$$Parcelable> CREATOR = new Creator<Reminder$$Parcelable>() {
        @Override
        public Reminder$$Parcelable createFromParcel(Parcel parcel) {
            return new Reminder$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Reminder$$Parcelable[] newArray(int size) {
            return new Reminder$$Parcelable[size];
        }
    };
    private Reminder reminder;

    public Reminder$$Parcelable(Reminder reminder) {
        this.reminder = reminder;
    }

    /**
     * Reads the id first. If the registry already holds that id, this reminder was read earlier in
     * the same parcel, so that instance is returned instead of a new copy.
     */
    public static Reminder read(Parcel parcel, IdentityCollection registry) {
        int id = parcel.readInt();
        if (registry.containsKey(id)) {
            // A reserved id that turns up again means the object is referenced while it is still
            // being built. This reader cannot resolve that, so it fails.
            if (registry.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Reminder) registry.get(id);
        }

        int newId = registry.reserve();

        Reminder reminder = new Reminder();
        // Register the instance before reading its fields so nested references resolve to it
        registry.put(newId, reminder);
        // Fields are read in exactly the order write emits them. Reordering either side shifts
        // every later value.
        reminder.targetOdometer = parcel.readInt();
        // Booleans travel as 1 or 0.
        reminder.recurring = parcel.readInt() == 1;
        // Dates go through Java serialization, so a null date comes back as null.
        reminder.targetDate = (Date) parcel.readSerializable();
        reminder.recurringMonths = parcel.readInt();
        reminder.subType = parcel.readInt();
        reminder.initialOdometer = parcel.readInt();
        reminder.initialDate = (Date) parcel.readSerializable();
        reminder.recurringDistance = parcel.readInt();
        reminder.type = parcel.readInt();
        reminder.date = (Date) parcel.readSerializable();
        reminder.notes = parcel.readString();
        reminder.vehicleId = parcel.readString();
        reminder.id = parcel.readString();
        // Also files the instance under the id taken from the parcel, so later references carrying
        // that id find it.
        registry.put(id, reminder);
        return reminder;
    }

    public static void write(Reminder reminder, Parcel parcel, int flags, IdentityCollection registry) {
        // A value of -1 means this reminder has not been written yet in this pass. Otherwise only
        // its id goes out, and the reader resolves it from its own registry.
        int id = registry.getKey(reminder);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }

        // Registering before writing the fields gives the object an id that nested references can
        // point back to.
        int newId = registry.put(reminder);
        parcel.writeInt(newId);
        parcel.writeInt(reminder.targetOdometer);
        parcel.writeInt(reminder.recurring ? 1 : 0);
        parcel.writeSerializable(reminder.targetDate);
        parcel.writeInt(reminder.recurringMonths);
        parcel.writeInt(reminder.subType);
        parcel.writeInt(reminder.initialOdometer);
        parcel.writeSerializable(reminder.initialDate);
        parcel.writeInt(reminder.recurringDistance);
        parcel.writeInt(reminder.type);
        parcel.writeSerializable(reminder.date);
        parcel.writeString(reminder.notes);
        parcel.writeString(reminder.vehicleId);
        parcel.writeString(reminder.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Using a fresh registry for each top-level write keeps ids local to this parcel.
        write(reminder, parcel, flags, new IdentityCollection());
    }

    @Override
    public Reminder getParcel() {
        return reminder;
    }
}
