/*
 * Orders refuelings by ascending odometer; the stable sort keeps input order on ties.
 */
package br.com.ralnolor.repository

import br.com.ralnolor.model.Refueling

class OdometerOrderComparator : Comparator<Refueling> {

    override fun compare(o1: Refueling, o2: Refueling): Int {
        return compareValues(o1.odometer, o2.odometer)
    }

}
