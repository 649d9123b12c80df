package br.com.ralnolor.usecase

import android.app.Activity
import br.com.ralnolor.model.billing.PremiumPlan
import br.com.ralnolor.model.billing.Subscription
import br.com.ralnolor.repository.BillingRepository

import j.c.k_2

class BillingUseCase(private val billingRepository: BillingRepository) {

    fun getSubscriptions(): k_2<MutableList<Subscription>> {
        return billingRepository.observeSubscriptions()
    }

    fun observePremium(): k_2<Boolean> {
        return billingRepository
                .observePremiumStatus()
                .n()
    }

    /**
     * The Activity is handed straight to the repository; this class keeps no reference to it.
     */
    fun purchasePlan(activity: Activity, plan: PremiumPlan) {
        billingRepository.purchasePlan(activity, plan)
    }

    fun endConnection() {
        billingRepository.disconnect()
    }

}
