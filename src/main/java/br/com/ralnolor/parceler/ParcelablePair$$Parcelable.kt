package br.com.ralnolor.parceler

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import p.b.a
import p.b.c
import p.b.d_2

class `ParcelablePair$$Parcelable`(private val parcelablePair: ParcelablePair<*, *>) : Parcelable, c<ParcelablePair<*, *>> {

    override fun getParcel(): ParcelablePair<*, *> {
        return parcelablePair
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is one int, then first and second only when c.c(p) returned -1. read must
        // consume it in the same order.
        write(parcelablePair, dest, flags, a())
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<`ParcelablePair$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `ParcelablePair$$Parcelable` {
                return `ParcelablePair$$Parcelable`(read(parcel, a()))
            }

            override fun newArray(size: Int): Array<`ParcelablePair$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(p: Parcel, c: a): ParcelablePair<*, *> {
            // This leading int decides whether a pair body follows, matching the int that write
            // puts first.
            val i: Int = p.readInt()
            val x: ParcelablePair<*, *>

            return if (c.a(i)) {
                if (c.d(i)) throw d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") else c.b(i) as ParcelablePair<*, *>
            } else {
                // The index is taken before the two values are read. The new pair is then stored
                // under both index and i.
                val index: Int = c.g()
                // first is read before second, the same order write uses.
                val first: Serializable = p.readSerializable() as Serializable
                val second: Serializable = p.readSerializable() as Serializable
                x = ParcelablePair(first, second)
                c.f(index, x)
                c.f(i, x)
                x
            }
        }

        @JvmStatic
        fun write(p: ParcelablePair<*, *>, dest: Parcel, flags: Int, c: a) {
            val i = c.c(p)
            if (i != -1) {
                dest.writeInt(i)
            } else {
                dest.writeInt(c.e(p))
                dest.writeSerializable(p.first)
                dest.writeSerializable(p.second)
            }
        }
    }
}
