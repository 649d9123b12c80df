/*
 * Converts SKU details into Subscription entries, one per entry and in the same order, pairing the
 * plan derived from each SKU with its price string. An unrecognised SKU makes planFor throw.
 */
package br.com.ralnolor.repository.billing

import br.com.ralnolor.model.billing.Subscription
import br.com.ralnolor.repository.billing.PlayBillingRepository.PremiumPlanMapper
import com.android.billingclient.api.SkuDetails
import io.reactivex.functions.Function

object SubscriptionMapper : Function<List<SkuDetails>, List<Subscription>> {
    override fun apply(from: List<SkuDetails>): List<Subscription> {
        val mappedList = ArrayList<Subscription>(from.size)
        from.forEach { details ->
            val sku = details.sku
            val plan = PremiumPlanMapper.planFor(sku)
            val subscription: Subscription = Subscription(
                    plan = plan,
                    price = details.price
            )
            mappedList.add(subscription)
        }
        return mappedList
    }
}
