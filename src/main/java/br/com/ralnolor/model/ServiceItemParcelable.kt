/*
 * Lets a ServiceItem cross an Android Parcel with only its cost and type; the private custom name
 * is not written, so the rebuilt item shows the name looked up from its type. Within one write,
 * the first sight of an instance writes a fresh key and its fields, and later sights write only
 * that key; read turns a known key back into the instance it already built.
 */
package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ServiceItem$$Parcelable`(
    private val serviceItem: ServiceItem
    ): Parcelable,
    ParcelWrapper<ServiceItem?> {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(serviceItem, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): ServiceItem = serviceItem

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`ServiceItem$$Parcelable`> =
            object : Parcelable.Creator<`ServiceItem$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `ServiceItem$$Parcelable` =
                    `ServiceItem$$Parcelable`(read(parcel, IdentityCollection()))

                override fun newArray(size: Int): Array<`ServiceItem$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): ServiceItem {
            val _id = parcel.readInt();
            // A key seen earlier yields that instance; if it is only reserved, its fields are
            // still being read and the call throws.
            return if (identityMap.containsKey(_id)) {
                if (identityMap.isReserved(_id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.get(_id)  as ServiceItem
            } else {
                val reservation = identityMap.reserve()
                val result = ServiceItem()
                identityMap.put(reservation, result)
                result.cost = parcel.readDouble()
                result.type = parcel.readInt()
                identityMap.put(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(serviceItem: ServiceItem, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val _id = identityMap.getKey(serviceItem);
            // getKey gives -1 for an instance not yet put in this map.
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                parcel.writeInt(identityMap.put(serviceItem))
                // Cost goes as a double, then type as an int, the order read uses.
                parcel.writeDouble(serviceItem.cost)
                parcel.writeInt(serviceItem.type)
            }
        }
    }

}
