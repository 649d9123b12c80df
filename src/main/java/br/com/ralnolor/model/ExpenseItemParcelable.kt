package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import p.b.a
import p.b.c
import p.b.d_2

class `ExpenseItem$$Parcelable`(
    private val expenseItem: ExpenseItem
    ): Parcelable,
    c<ExpenseItem?> {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(expenseItem, parcel, flags, a())
    }

    override fun getParcel(): ExpenseItem = expenseItem

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`ExpenseItem$$Parcelable`> =
            object : Parcelable.Creator<`ExpenseItem$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `ExpenseItem$$Parcelable` =
                    `ExpenseItem$$Parcelable`(read(parcel, a()))

                override fun newArray(size: Int): Array<`ExpenseItem$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: a): ExpenseItem {
            // The first int is followed by fields only in the full layout written by write.
            val _id = parcel.readInt();
            return if (identityMap.a(_id)) {
                if (identityMap.d(_id)) {
                    throw d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.b(_id)  as ExpenseItem
            } else {
                val reservation = identityMap.g()
                // The no-arg constructor plus setters are used. Type is assigned before anything
                // here reads the lazy name.
                val result = ExpenseItem()
                identityMap.f(reservation, result)
                // Cost is read first, then type, mirroring write. Swapping them would misread the
                // double and the int.
                result.cost = parcel.readDouble()
                result.type = parcel.readInt()
                identityMap.f(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(expenseItem: ExpenseItem, parcel: Parcel, flags: Int, identityMap: a) {
            val _id = identityMap.c(expenseItem);
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                // The layout is cost then type. customName is never written, so an unparcelled
                // item's toString shows the default label.
                parcel.writeInt(identityMap.e(expenseItem))
                parcel.writeDouble(expenseItem.cost)
                parcel.writeInt(expenseItem.type)
            }
        }
    }

}
