/*
 * Reads a vehicle's refuelings and computes fuel efficiency per fuel type through
 * RefuelingRepository. getRefuelings observes every refueling between DateUtils.epoch() and
 * farFuture() and sorts each emitted list by odometer, highest first. getEfficiencies collects the
 * distinct fuel types of one refueling, requests one efficiency Single per type and zips the
 * results into a map keyed by type. A boolean preference chooses whether each efficiency comes
 * from calculateEfficiency or calculateEfficiencyDelta.
 */
package br.com.ralnolor.usecase

import br.com.ralnolor.R
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.repository.RefuelingRepository
import br.com.ralnolor.util.Prefs

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class RefuelingUseCase(private val refuelingRepository: RefuelingRepository) {

    fun getRefuelings(vehicleId: String): Observable<MutableList<Refueling>> {
        return refuelingRepository
                .observeByDateRange(vehicleId, DateUtils.epoch(), DateUtils.farFuture())
                .map(RefuelingSorter)
    }

    /**
     * Get the efficiency calculated for the provided refuelings, for each
     * fuel type.
     *
     * @param refueling refueling being calculated
     * @return map with each calculated efficiency for each fuel used in the
     * given refueling to the value
     */
    fun getEfficiencies(refueling: Refueling): Single<MutableMap<Int, Double>> {
        // LinkedHashSet drops repeated fuel types but keeps the order main, second, third, so main
        // 1, second 1, third 2 gives [1, 2].
        val fuelTypes = LinkedHashSet<Int>()
        fuelTypes.add(refueling.fuelMain.fuelType)
        refueling.fuelSecond?.let {
            fuelTypes.add(it.fuelType)
        }
        refueling.fuelThird?.let {
            fuelTypes.add(it.fuelType)
        }

        val fuelTypeArray = fuelTypes.toIntArray()

        val singles = ArrayList<Single<Double>>()
        fuelTypeArray.forEach {
            singles.add(this.getEfficiency(refueling, it))
        }

        // zip emits the results in the order of singles, matching fuelTypeArray index by index,
        // which EfficiencyMapper relies on; any failing Single fails the whole result.
        return Single.zip(singles, EfficiencyMapper(fuelTypeArray))
    }

    private fun getEfficiency(refueling: Refueling, fuelType: Int): Single<Double> =
            if (Prefs.getBooleanByResId(R.string.pref_unity_efficiency_show_last, true)) {
                refuelingRepository.calculateEfficiency(refueling, fuelType)
            } else {
                refuelingRepository.calculateEfficiencyDelta(refueling, fuelType)
            }

    private object RefuelingSorter : Function<MutableList<Refueling>, MutableList<Refueling>> {
        @Throws(Exception::class)
        override fun apply(o: MutableList<Refueling>): MutableList<Refueling> {
            return sortByOdometer(o)
        }

        fun sortByOdometer(refuelings: MutableList<Refueling>): MutableList<Refueling> {
            // Lists of zero or one element are returned as they are; otherwise sortWith reorders
            // the same list in place, and that list is returned.
            if (refuelings.size > 1) {
                refuelings.sortWith(OdometerComparator())
            }
            return refuelings
        }

        private class OdometerComparator : Comparator<Refueling> {
            override fun compare(o1: Refueling, o2: Refueling): Int {
                // The arguments are swapped so that higher odometers sort first: readings 300 and
                // 500 come out as 500, 300.
                return compareValues(o2.odometer, o1.odometer)
            }
        }
    }

    private class EfficiencyMapper(internal val fuelTypes: IntArray) : Function<Array<out Any?>?, MutableMap<Int, Double>> {
        override fun apply(results: Array<out Any?>): MutableMap<Int, Double> {
            val map = LinkedHashMap<Int, Double>()
            results?.let {
                for (i in it.indices) {
                    // The cast assumes each zipped result is the Double emitted by getEfficiency.
                    map[fuelTypes[i]] = it[i] as Double
                }
            }
            return map
        }
    }

}
