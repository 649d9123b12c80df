/*
 * Pairs each zipped result with the fuel type at the same index and keeps that order in a
 * LinkedHashMap keyed by type.
 */
package br.com.ralnolor.usecase

import io.reactivex.functions.Function
import java.util.LinkedHashMap

class ResultsMapper(private val types: IntArray) : Function<Array<Any>, Map<Int, Double>> {
    override fun apply(results: Array<Any>): Map<Int, Double> {
        val efficiencyMap = LinkedHashMap<Int, Double>()
        for (i in results.indices)
            efficiencyMap[types[i]] = results[i] as Double
        return efficiencyMap;
    }
}
