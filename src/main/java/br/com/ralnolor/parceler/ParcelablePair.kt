/*
 * Holds two Serializable values as an immutable pair that is itself Serializable. from copies a
 * Kotlin Pair's components, and toString prints them as (first, second).
 */
package br.com.ralnolor.parceler

import java.io.Serializable

class ParcelablePair<A : Serializable, B : Serializable>(val first: A, val second: B) : Serializable {

    companion object {
        @JvmStatic
        fun <A : Serializable, B : Serializable> from(pair: Pair<out A, out B>): ParcelablePair<A, B> {
            return ParcelablePair(pair.first, pair.second)
        }
    }

    override fun toString(): String {
        return "($first, $second)"
    }
}
