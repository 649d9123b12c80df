package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import p.b.a
import p.b.c
import p.b.d_2

class `CustomEntry$$Parcelable`(
    private val customEntry: CustomEntry
    ): Parcelable,
    c<CustomEntry?> {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Each top-level write, like each createFromParcel, builds a new map instance.
        write(customEntry, parcel, flags, a())
    }

    override fun getParcel(): CustomEntry = customEntry

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`CustomEntry$$Parcelable`> =
            object : Parcelable.Creator<`CustomEntry$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `CustomEntry$$Parcelable` =
                    `CustomEntry$$Parcelable`(read(parcel, a()))

                override fun newArray(size: Int): Array<`CustomEntry$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: a): CustomEntry {
            // Write emits either a lone number or a number followed by every field. The
            // identityMap checks below choose which of the two layouts is read.
            val _id = parcel.readInt();
            return if (identityMap.a(_id)) {
                if (identityMap.d(_id)) {
                    throw d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.b(_id)  as CustomEntry
            } else {
                val reservation = identityMap.g()
                val result = CustomEntry()
                // The map receives result before any field is read, and again under _id after all
                // are read.
                identityMap.f(reservation, result)
                // Fields are read as itemId, fuelType, name, type, userId, id. This must stay
                // identical to the order in write, or every later value shifts.
                result.itemId = parcel.readInt()
                result.fuelType = parcel.readInt()
                result.name = parcel.readString()
                result.type = parcel.readInt()
                result.userId = parcel.readString()
                result.id = parcel.readString()
                identityMap.f(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(customEntry: CustomEntry, parcel: Parcel, flags: Int, identityMap: a) {
            // Whatever -1 check passes here, only the number is written and no fields follow. Read
            // relies on that.
            val _id = identityMap.c(customEntry);
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                // Field order must match read exactly. A string moved among ints makes read
                // misinterpret the rest of the parcel.
                parcel.writeInt(identityMap.e(customEntry))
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
