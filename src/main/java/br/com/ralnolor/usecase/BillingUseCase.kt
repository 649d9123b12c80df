/*
 * Passes billing calls straight through to BillingRepository, changing only the premium stream,
 * where repeated consecutive values are dropped.
 */
package br.com.ralnolor.usecase

import android.app.Activity
import br.com.ralnolor.model.billing.PremiumPlan
import br.com.ralnolor.model.billing.Subscription
import br.com.ralnolor.repository.BillingRepository

import io.reactivex.Observable

class BillingUseCase(private val billingRepository: BillingRepository) {

    fun getSubscriptions(): Observable<MutableList<Subscription>> {
        return billingRepository.observeSubscriptions()
    }

    fun observePremium(): Observable<Boolean> {
        // distinctUntilChanged turns a status stream true, true, false into true, false, so
        // subscribers react only to real changes.
        return billingRepository
                .observePremiumStatus()
                .distinctUntilChanged()
    }

    fun purchasePlan(activity: Activity, plan: PremiumPlan) {
        billingRepository.purchasePlan(activity, plan)
    }

    fun endConnection() {
        billingRepository.disconnect()
    }

}
