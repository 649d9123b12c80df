/*
 * Wraps a CustomEntry so it can travel in an Android Parcel, with write and read as mirror images
 * working on one IdentityCollection. write puts an instance key first and the fields after it only
 * the first time it meets an instance; read uses the key to return an instance it already built or
 * to build a new one. Both methods must keep the same field order, or every later value lands in
 * the wrong field.
 */
package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `CustomEntry$$Parcelable`(
    private val customEntry: CustomEntry
    ): Parcelable,
    ParcelWrapper<CustomEntry?> {

    /**
     * A fresh IdentityCollection per call means repeats are only shortened within this one write.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(customEntry, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): CustomEntry = customEntry

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`CustomEntry$$Parcelable`> =
            object : Parcelable.Creator<`CustomEntry$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `CustomEntry$$Parcelable` =
                    `CustomEntry$$Parcelable`(read(parcel, IdentityCollection()))

                override fun newArray(size: Int): Array<`CustomEntry$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): CustomEntry {
            // A known key means this entry was already read from this parcel; if its slot is still
            // reserved, the entry is still being built and reading cannot go on.
            val _id = parcel.readInt();
            return if (identityMap.containsKey(_id)) {
                if (identityMap.isReserved(_id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.get(_id)  as CustomEntry
            } else {
                // Reserving before the fields are read marks the instance as under construction
                // for the check above.
                val reservation = identityMap.reserve()
                val result = CustomEntry()
                identityMap.put(reservation, result)
                result.itemId = parcel.readInt()
                result.fuelType = parcel.readInt()
                result.name = parcel.readString()
                result.type = parcel.readInt()
                result.userId = parcel.readString()
                result.id = parcel.readString()
                identityMap.put(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(customEntry: CustomEntry, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val _id = identityMap.getKey(customEntry);
            // -1 means the instance is not yet in this map, so a new key and all six fields
            // follow, in the order read expects.
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                parcel.writeInt(identityMap.put(customEntry))
                parcel.writeInt(customEntry.itemId)
                parcel.writeInt(customEntry.fuelType)
                parcel.writeString(customEntry.name)
                parcel.writeInt(customEntry.type)
                parcel.writeString(customEntry.userId)
                parcel.writeString(customEntry.id)
            }
        }
    }

}
