/*
 * Derives fuel-efficiency summaries from refueling records, either for a whole fuel type or for
 * one fuel within it. Both paths sort by odometer and total the cost and volume over every record.
 * They then cut the list to the span that runs to the last full refueling and measure each stretch
 * from one full refueling to the next, discarding stretches broken by a missed refueling.
 * buildSummary reduces the distance-per-volume and cost-per-distance series to worst, best, last
 * and average values. Protected helpers let subclasses reuse these rules.
 */
package br.com.ralnolor.repository

import br.com.ralnolor.model.Fuel
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.report.EfficiencySummary
import com.google.common.base.Optional

abstract class EfficiencyCalculator : RefuelingRepository {

    /**
     * Reduces the two series to extremes, last value and mean; for example efficiencies 12, 10, 14
     * give worst 10, best 14, last 14, average 12. Empty series leave every value at 0.
     */
    private fun buildSummary(
        km: List<Triple<Double?, Int?, SimplePlace?>>,
        km2: List<Triple<Double?, Int?, SimplePlace?>>,
        totalCost: Double,
        totalVolume: Double
    ): EfficiencySummary {

        var totalKmL = 0.0
        var bestKml = 0.0
        var worstKml = 0.0
        var avgKml = 0.0
        var lastKml = 0.0
        if (km.isNotEmpty()) {
            lastKml = km.last().first!!
            // The sentinels start at opposite extremes so the first value replaces both; for
            // efficiency a higher value is best.
            worstKml = Double.MAX_VALUE
            bestKml = Double.MIN_VALUE
            for (current in km) {
                totalKmL += current.first!!
                if (current.first!! < worstKml) {
                    worstKml = current.first!!
                }
                if (current.first!! > bestKml) {
                    bestKml = current.first!!
                }
            }
            avgKml = totalKmL / km.size
        }
        var totalCostPerKm = 0.0
        var bestCpd = 0.0
        var worstCpd = 0.0
        var avgCpd = 0.0
        var lastCpd = 0.0
        if (km2.isNotEmpty()) {
            lastCpd = km2.last().first!!
            // For cost per distance the roles flip: the lowest value is best.
            bestCpd = Double.MAX_VALUE
            worstCpd = Double.MIN_VALUE
            for (current in km2) {
                totalCostPerKm += current.first!!
                if (current.first!! < bestCpd) {
                    bestCpd = current.first!!
                }
                if (current.first!! > worstCpd) {
                    worstCpd = current.first!!
                }
            }
            avgCpd = totalCostPerKm / km2.size
        }
        // The casts to non-null element types are unchecked because of generic erasure; nothing is
        // verified at runtime.
        return EfficiencySummary(
            worstKml,
            bestKml,
            lastKml,
            avgKml,
            bestCpd,
            worstCpd,
            lastCpd,
            avgCpd,
            totalCost,
            totalVolume,
            km as List<Triple<Double, Int, SimplePlace>>,
            km2 as List<Triple<Double, Int, SimplePlace>>
        )
    }

    private fun computeSummaryByType(
        fuelList: List<Refueling>,
        type: Int
    ): EfficiencySummary {

        val kmList: MutableList<Triple<Double?, Int?, SimplePlace?>> =
            ArrayList()
        val cpdList: MutableList<Triple<Double?, Int?, SimplePlace?>> =
            ArrayList()

        // Segments are measured between neighbours in odometer order, so the input order does not
        // matter.
        val refuelingList = fuelList.sortedWith(OdometerOrderComparator())

        // Totals cover every refueling, including those before the first or after the last full
        // one.
        var totalCost = 0.0
        var totalVolume = 0.0
        for (current in refuelingList) {
            totalVolume += current.getVolumeByType(type)
            totalCost += current.getCostByType(type)
        }

        val firstFullKm =
            refuelingList.indexOfFirst { rEvent -> rEvent.isFullByType(type) }
        // The +1 makes this an exclusive end, so the sublist ends on the last full refueling.
        val lastFullKm =
            refuelingList.indexOfLast { rEvent -> rEvent.isFullByType(type) } + 1
        // With no full refueling there is no segment; the summary still carries the totals.
        if (firstFullKm < 0) {
            return buildSummary(
                emptyList<Triple<Double, Int, SimplePlace>>(),
                emptyList<Triple<Double, Int, SimplePlace>>(),
                totalCost,
                totalVolume
            )
        }

        val fullRefuelingList =
            refuelingList.subList(firstFullKm, lastFullKm)

        // Each pass measures one segment from the refueling at i to the next full one, adding the
        // volume of every refueling after the start. Example: start at odometer 10000, a partial
        // at 10200 with volume 10 and a full one at 10500 with volume 25 give 500 / 35 ≈ 14.3.
        var i = 0
        outer@ while (i < fullRefuelingList.size - 1) {
            var accumulatedVolume = 0.0
            var currentOdometer = 0
            val rEvent1 = fullRefuelingList[i]
            var j = i + 1
            while (j < fullRefuelingList.size) {
                val rEvent2 = fullRefuelingList [j]
                currentOdometer = rEvent2.odometer
                accumulatedVolume += rEvent2.getVolumeByType(type)
                if (rEvent2.isHasMissed) {
                    // A missed refueling invalidates the segment
                    i = j
                    // The missed refueling becomes the next start, and no point is recorded for
                    // this segment.
                    continue@outer
                } else if (!rEvent2.isFullByType(type)) {
                    j++
                    continue
                }
                // The sublist ends on a full refueling, so the scan always stops and i always
                // advances.
                i = j
                break
            }

            // Skips segments with no volume of this type, which would divide by zero.
            if (accumulatedVolume > 0) {
                val kml = (currentOdometer - rEvent1.odometer) / accumulatedVolume
                val costPerKml = rEvent1.calculateCpd(type, kml)
                // Each point keeps the segment's end odometer and the starting refueling's place.
                kmList.add(Triple(kml, currentOdometer, rEvent1.place))
                cpdList.add(Triple(costPerKml, currentOdometer, rEvent1.place))
            }
        }
        return buildSummary(kmList, cpdList, totalCost, totalVolume)
    }

    /**
     * Follows the same segment rules as computeSummaryByType, but totals count only the given
     * sub-type and a segment may start only at a full refueling that holds that sub-type.
     */
    private fun computeSummaryBySubType(
        fuelList: List<Refueling>,
        type: Int,
        subType: Int
    ): EfficiencySummary {

        val kmList: MutableList<Triple<Double?, Int?, SimplePlace?>> =
            ArrayList()
        val cpdList: MutableList<Triple<Double?, Int?, SimplePlace?>> =
            ArrayList()

        val refuelingList = fuelList.sortedWith(OdometerOrderComparatorAlt())

        var totalCost = 0.0
        var totalVolume = 0.0
        for (current in refuelingList) {
            totalVolume += current.getVolumeBySubType(type, subType)
            totalCost += current.getCostBySubType(type, subType)
        }

        val firstFullKm =
            refuelingList.indexOfFirst { rEvent -> rEvent.isFullByType(type) && rEvent.hasSubType(type, subType) }
        // The end bound ignores the sub-type, so a segment may close on a refueling of another
        // sub-type.
        val lastFullKm =
            refuelingList.indexOfLast { rEvent -> rEvent.isFullByType(type) } + 1

        if (firstFullKm < 0) {
            return buildSummary(
                emptyList<Triple<Double, Int, SimplePlace>>(),
                emptyList<Triple<Double, Int, SimplePlace>>(),
                totalCost,
                totalVolume
            )
        }

        val fullRefuelingList =
            refuelingList.subList(firstFullKm, lastFullKm)

        var i = 0
        outer@ while (i < fullRefuelingList.size - 1) {
            val rEvent1 = fullRefuelingList [i]
            if (!rEvent1.hasSubType(type, subType) || !rEvent1.isFullByType(type)) {
                i++
                continue
            }
            var accumulatedVolume = 0.0
            var currentOdometer = 0
            for (j in (i + 1) until fullRefuelingList.size) {
                val rEvent2 = fullRefuelingList [j]
                currentOdometer = rEvent2.odometer
                // Segment volume counts the whole type, not just the sub-type.
                accumulatedVolume += rEvent2.getVolumeByType(type)
                if (rEvent2.isHasMissed) {
                    // A missed refueling invalidates the segment
                    i = j
                    continue@outer
                } else if (!rEvent2.isFullByType(type)) {
                    continue
                } else {
                    i = j
                }
                break
            }
            if (accumulatedVolume > 0) {
                val kml = (currentOdometer - rEvent1.odometer) / accumulatedVolume
                val costPerKml = rEvent1.calculateCpd(type, kml)
                kmList.add(Triple(kml, currentOdometer, rEvent1.place))
                cpdList.add(Triple(costPerKml, currentOdometer, rEvent1.place))
            }
        }
        return buildSummary(kmList, cpdList, totalCost, totalVolume)
    }

    override fun summarize(
        refuelingList: List<Refueling>,
        type: Int
    ): EfficiencySummary {
        return computeSummaryByType(refuelingList, type)
    }

    override fun summarizeByFuel(
        refuelingList: List<Refueling>,
        fuel: Fuel
    ): EfficiencySummary {
        // The fuel's id serves as the sub-type.
        return computeSummaryBySubType(refuelingList, fuel.type, fuel.id)
    }

    /**
     * Builds a full summary and keeps only its average efficiency.
     */
    protected fun averageEfficiency(refuelingList: List<Refueling>, type: Int): Double {
        return computeSummaryByType(refuelingList, type).averageEfficiency
    }

    /**
     * Treats the list as one stretch from its first to its last element in the given order,
     * without sorting. It expects a non-empty list, since first() throws otherwise. Example:
     * odometers 1000 and 1400 with volumes 20 and 20 after the first give 400 / 40 = 10.
     */
    protected fun efficiencyByVolume(refuelingList: List<Refueling>, type: Int): Double {
        val firstRefueling = refuelingList.first()
        val km = refuelingList.last().odometer - firstRefueling.odometer.toDouble()
        var accumulatedVolume = 0.0
        // The first refueling only marks the starting point, its volume is not counted
        for (refueling in refuelingList) {
            // The identity comparison skips only that instance, not other records equal to it.
            if (refueling === firstRefueling) {
                continue
            }
            if (refueling.isHasMissed) {
                // A missed refueling makes the stretch unusable, signalled by -1.0.
                return -1.0
            }
            accumulatedVolume += refueling.getVolumeByType(type)
        }
        return km / accumulatedVolume
    }

    /**
     * Nulls are ignored, and on equal odometers the earlier argument wins because the comparison
     * is strict. No non-null argument gives an absent Optional.
     */
    protected fun latestRefueling(vararg refuelings: Refueling?): Optional<Refueling> {
        var latest: Refueling? = null
        var max = Int.MIN_VALUE
        for (refueling in refuelings) {
            if (refueling != null && refueling.odometer > max) {
                max = refueling.odometer
                latest = refueling
            }
        }
        return Optional.fromNullable(latest)
    }

    /**
     * Mirrors latestRefueling, keeping the smallest odometer.
     */
    protected fun earliestRefueling(vararg refuelings: Refueling?): Optional<Refueling> {
        var min = Int.MAX_VALUE
        var earliest: Refueling? = null
        for (refueling in refuelings) {
            if (refueling != null && refueling.odometer < min) {
                min = refueling.odometer
                earliest = refueling
            }
        }
        return Optional.fromNullable(earliest)
    }

}
