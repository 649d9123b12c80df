/*
 * Holds the lowest, highest, last and average efficiency and Cpd figures, plus total cost, total
 * volume and the entry lists. Because it is Serializable, writing it needs the list contents to be
 * serializable too.
 */
package br.com.ralnolor.model.report

import br.com.ralnolor.model.SimplePlace
import java.io.Serializable

class EfficiencySummary(
    val lowerEfficiency: Double,
    val higherEfficiency: Double,
    val lastEfficiency: Double,
    val averageEfficiency: Double,
    val lowerCpd: Double,
    val higherCpd: Double,
    val lastCpd: Double,
    val averageCpd: Double,
    val totalCost: Double,
    val totalVolume: Double,
    val efficiencyList: List<Triple<Double, Int, SimplePlace>>,
    val cpdList: List<Triple<Double, Int, SimplePlace>>,
) : Serializable {

    /**
     * Only the average efficiency is checked, so an average of 0.0 returns false.
     */
    fun isValid(): Boolean = averageEfficiency > 0
}
