/*
 * Tracks whether the user is premium, loads the subscription offers and starts plan purchases. The
 * cached premium flag starts from RalnolorApplication.isPremiumUser, and checkPremium keeps it up
 * to date. premiumState signals success only when this ViewModel started a purchase and the status
 * then changes from false to true. Rx work runs on the io scheduler and is delivered on the main
 * thread.
 */
package br.com.ralnolor.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.model.billing.PremiumPlan
import br.com.ralnolor.model.billing.Subscription
import br.com.ralnolor.usecase.BillingUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PremiumViewModel(
    private val premiumPurchaseUseCase: BillingUseCase
) : BaseViewModel() {

    private val subscriptionsState = MutableLiveData<Resource<List<Subscription>>>()
    private val premiumState = MutableLiveData<Resource<Boolean>>()
    /**
     * Starts from the application-wide flag. Only the checkPremium subscriber changes it
     * afterwards.
     */
    private var premium = RalnolorApplication.isPremiumUser
    /**
     * Set by purchasePlan so that checkPremium can tell a purchase made here from a status that
     * was already true.
     */
    private var purchaseInitiated = false

    init {
        // endConnection is called on the use case once, when the ViewModel is constructed.
        premiumPurchaseUseCase.endConnection()
    }

    fun purchasePlan(activity: Activity, plan: PremiumPlan) {
        purchaseInitiated = true
        premiumPurchaseUseCase.purchasePlan(activity, plan)
    }

    fun checkPremium(): LiveData<Resource<Boolean>> {
        disposables.add(premiumPurchaseUseCase.observePremium()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscriptionsState.value = Resource.loading() }
            .subscribe { isPremium ->
                if (purchaseInitiated && !premium && isPremium) {
                    premiumState.value = Resource.success(true)
                    premium = true
                } else {
                    premium = isPremium
                }
            })
        return premiumState
    }

    fun loadSubscriptions(): LiveData<Resource<List<Subscription>>> {
        disposables.add(premiumPurchaseUseCase.getSubscriptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscriptionsState.value = Resource.loading() }
            .subscribe({
                subscriptionsState.value = Resource.success(it)
            }, {
                subscriptionsState.value = Resource.error(it)
            }))
        return subscriptionsState
    }

    /**
     * Returns the cached flag and does not query the use case.
     */
    fun isPremium(): Boolean = premium
}
