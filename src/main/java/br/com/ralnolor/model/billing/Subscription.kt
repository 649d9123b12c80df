/*
 * Pairs a premium plan with its price, held as a String.
 */
package br.com.ralnolor.model.billing

data class Subscription(
    val plan: PremiumPlan,
    val price: String,
)
