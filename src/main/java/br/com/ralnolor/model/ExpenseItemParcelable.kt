/*
 * Lets an ExpenseItem be written to and rebuilt from an Android Parcel; only cost and type travel,
 * so a name set through setCustomName is not carried over. write emits a key then the fields the
 * first time it sees an instance, and just the key for repeats; read maps the key back to an
 * instance it already built or builds a new one.
 */
package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ExpenseItem$$Parcelable`(
    private val expenseItem: ExpenseItem
    ): Parcelable,
    ParcelWrapper<ExpenseItem?> {

    /**
     * Each call starts a new IdentityCollection.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(expenseItem, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): ExpenseItem = expenseItem

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`ExpenseItem$$Parcelable`> =
            object : Parcelable.Creator<`ExpenseItem$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `ExpenseItem$$Parcelable` =
                    `ExpenseItem$$Parcelable`(read(parcel, IdentityCollection()))

                override fun newArray(size: Int): Array<`ExpenseItem$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: IdentityCollection): ExpenseItem {
            // Known key: return the earlier instance, unless its slot is still reserved, which
            // means it is still being built.
            val _id = parcel.readInt();
            return if (identityMap.containsKey(_id)) {
                if (identityMap.isReserved(_id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.get(_id)  as ExpenseItem
            } else {
                val reservation = identityMap.reserve()
                val result = ExpenseItem()
                identityMap.put(reservation, result)
                // Must match write: a double for cost, then an int for type.
                result.cost = parcel.readDouble()
                result.type = parcel.readInt()
                identityMap.put(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(expenseItem: ExpenseItem, parcel: Parcel, flags: Int, identityMap: IdentityCollection) {
            val _id = identityMap.getKey(expenseItem);
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                parcel.writeInt(identityMap.put(expenseItem))
                parcel.writeDouble(expenseItem.cost)
                parcel.writeInt(expenseItem.type)
            }
        }
    }

}
