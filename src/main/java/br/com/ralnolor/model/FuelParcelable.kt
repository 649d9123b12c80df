package br.com.ralnolor.model

import android.os.Parcel
import android.os.Parcelable

import p.b.a
import p.b.c
import p.b.d_2

class `Fuel$$Parcelable`(
    private val fuel: Fuel
    ): Parcelable,
    c<Fuel?> {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        write(fuel, parcel, flags, a())
    }

    override fun getParcel(): Fuel = fuel

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Fuel$$Parcelable`> =
            object : Parcelable.Creator<`Fuel$$Parcelable`> {

                override fun createFromParcel(parcel: Parcel): `Fuel$$Parcelable` =
                    `Fuel$$Parcelable`(read(parcel, a()))

                override fun newArray(size: Int): Array<`Fuel$$Parcelable`?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun read(parcel: Parcel, identityMap: a): Fuel {
            // Only the full layout carries id and type after the leading int.
            val _id = parcel.readInt();
            return if (identityMap.a(_id)) {
                if (identityMap.d(_id)) {
                    throw d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                identityMap.b(_id)  as Fuel
            } else {
                val reservation = identityMap.g()
                val result = Fuel()
                identityMap.f(reservation, result)
                // Id comes before type here, the reverse of the constructor's arguments. This must
                // match write.
                result.id = parcel.readInt()
                result.type = parcel.readInt()
                identityMap.f(_id, result)
                result
            }
        }

        @JvmStatic
        fun write(fuel: Fuel, parcel: Parcel, flags: Int, identityMap: a) {
            val _id = identityMap.c(fuel);
            if (_id != -1) {
                parcel.writeInt(_id);
            } else {
                // Writes id then type. Read consumes them in exactly this order.
                parcel.writeInt(identityMap.e(fuel))
                parcel.writeInt(fuel.id)
                parcel.writeInt(fuel.type)
            }
        }
    }

}
