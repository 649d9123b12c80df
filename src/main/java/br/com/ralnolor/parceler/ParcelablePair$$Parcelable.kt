/*
 * Converts a ParcelablePair to and from an Android Parcel using the Parceler wrapper contract.
 * writeToParcel and CREATOR hand off to the static write and read. Those two share an
 * IdentityCollection, so a pair met again in the same pass is written as its key alone. read must
 * mirror write step for step, and getParcel hands the wrapped pair back to Parcels.unwrap.
 */
package br.com.ralnolor.parceler

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ParcelablePair$$Parcelable`(private val parcelablePair: ParcelablePair<*, *>) : Parcelable, ParcelWrapper<ParcelablePair<*, *>> {

    override fun getParcel(): ParcelablePair<*, *> {
        return parcelablePair
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special contents, such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is one int, then first and second only when c.getKey(p) returned -1. read must
        // consume it in the same order.
        write(parcelablePair, dest, flags, IdentityCollection())
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`ParcelablePair$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `ParcelablePair$$Parcelable` {
                return `ParcelablePair$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`ParcelablePair$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(p: Parcel, c: IdentityCollection): ParcelablePair<*, *> {
            val i: Int = p.readInt()
            val x: ParcelablePair<*, *>

            // A known key returns the stored instance. A key that is still only reserved means the
            // pair is mid-build and refers back to itself, so reading stops with an exception.
            return if (c.containsKey(i)) {
                if (c.isReserved(i)) throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") else c.get(i) as ParcelablePair<*, *>
            } else {
                // Reserving first marks the slot in c while the fields are read. The finished pair
                // is then stored under both the reserved index and the key read from the stream.
                val index: Int = c.reserve()
                val first: Serializable = p.readSerializable() as Serializable
                val second: Serializable = p.readSerializable() as Serializable
                x = ParcelablePair(first, second)
                c.put(index, x)
                c.put(i, x)
                x
            }
        }

        @JvmStatic
        fun write(p: ParcelablePair<*, *>, dest: Parcel, flags: Int, c: IdentityCollection) {
            // getKey gives -1 when p has not yet been written with this collection. Writing the
            // same pair twice with one collection yields key, first, second, and then the key
            // alone.
            val i = c.getKey(p)
            if (i != -1) {
                dest.writeInt(i)
            } else {
                dest.writeInt(c.put(p))
                dest.writeSerializable(p.first)
                dest.writeSerializable(p.second)
            }
        }
    }
}
