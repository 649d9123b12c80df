/*
 * Carries a Fuel through an Android Parcel as a key followed by id and type, with read reversing
 * write against one IdentityCollection. A repeat of the same instance inside one write is stored
 * as its key alone, and read returns the instance already built for that key. name is not written;
 * as a lazy value it is computed later from the restored type and id.
 */
package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Fuel$$Parcelable`(
    private val fuel: Fuel
    ): Parcelable,
    ParcelWrapper<Fuel?> {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(fuel, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): Fuel = fuel

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Fuel$$Parcelable`> =
            object : Parcelable.Creator<`Fuel$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `Fuel$$Parcelable` =
                    `Fuel$$Parcelable`(read(parcel, IdentityCollection()))

                override fun newArray(size: Int): Array<`Fuel$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): Fuel {
            val _id = parcel.readInt();
            return if (identityMap.containsKey(_id)) {
                // A reserved key means the Fuel under this key has not finished reading.
                if (identityMap.isReserved(_id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.get(_id)  as Fuel
            } else {
                val reservation = identityMap.reserve()
                val result = Fuel()
                identityMap.put(reservation, result)
                // The order is id then type, the reverse of the constructor's (type, id); it must
                // match write's order.
                result.id = parcel.readInt()
                result.type = parcel.readInt()
                identityMap.put(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(fuel: Fuel, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val _id = identityMap.getKey(fuel);
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                parcel.writeInt(identityMap.put(fuel))
                parcel.writeInt(fuel.id)
                parcel.writeInt(fuel.type)
            }
        }
    }

}
