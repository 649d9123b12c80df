/*
 * Ties one fuel to its own efficiency summary; equality compares both.
 */
package br.com.ralnolor.model.report

import br.com.ralnolor.model.Fuel

data class FuelEfficiencySummary(
    val fuel: Fuel,
    val summary: EfficiencySummary
)
