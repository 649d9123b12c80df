/*
 * Carries an Income through an Android Parcel: its own fee, type and value, then odometer, place,
 * date, notes, vehicle id and record id. write and read run the same field order against one
 * IdentityCollection, and the nested place goes through SimplePlace$$Parcelable with that same
 * collection, so repeats of one place instance within a single write are stored once as a key. A
 * known key on read returns the instance already built.
 */
package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `Income$$Parcelable`(
    private val income: Income
    ): Parcelable,
    ParcelWrapper<Income?> {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(income, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): Income = income

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Income$$Parcelable`> =
            object : Parcelable.Creator<`Income$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `Income$$Parcelable` =
                    `Income$$Parcelable`(read(parcel, IdentityCollection()))

                override fun newArray(size: Int): Array<`Income$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): Income {
            val _id = parcel.readInt();
            // A key seen before returns the earlier Income; a still-reserved key throws because
            // that Income is not finished.
            return if (identityMap.containsKey(_id)) {
                if (identityMap.isReserved(_id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.get(_id)  as Income
            } else {
                val reservation = identityMap.reserve()
                val result = Income()
                identityMap.put(reservation, result)
                result.fee = parcel.readDouble()
                result.type = parcel.readInt()
                result.value = parcel.readDouble()
                // From here on come the fields Income inherits from VehiclePastEvent, still in
                // write's order.
                result.odometer = parcel.readInt()
                result.placeId = parcel.readString()
                // Passing the same identityMap lets a place already read in this parcel resolve to
                // that same instance.
                result.place = `SimplePlace$$Parcelable`.read(parcel, identityMap)
                // The date travels as a Java serialized object and is cast back to Date.
                result.date = parcel.readSerializable() as Date
                result.notes = parcel.readString()
                result.vehicleId = parcel.readString()
                result.id = parcel.readString()
                identityMap.put(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(income: Income, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val _id = identityMap.getKey(income);
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                parcel.writeInt(identityMap.put(income))
                parcel.writeDouble(income.fee)
                parcel.writeInt(income.type)
                parcel.writeDouble(income.value)
                parcel.writeInt(income.odometer)
                parcel.writeString(income.placeId)
                `SimplePlace$$Parcelable`.write(income.place, parcel, flags, identityMap)
                // Must stay between the place and the notes, as read expects.
                parcel.writeSerializable(income.date)
                parcel.writeString(income.notes)
                parcel.writeString(income.vehicleId)
                parcel.writeString(income.id)
            }
        }
    }

}
