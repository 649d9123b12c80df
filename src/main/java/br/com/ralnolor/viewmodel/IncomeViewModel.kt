/*
 * Holds the vehicle and starting income for an income screen, and exposes loading and deleting
 * that vehicle's incomes as LiveData of Resource. initialize must run before loadIncomes, which
 * reads vehicle.id. Both calls subscribe on io, publish on the main thread and add their
 * subscriptions to disposables.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.usecase.IncomeUseCase2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class IncomeViewModel(private val incomeViewUseCase: IncomeUseCase2) : BaseViewModel() {
    private val incomes = MutableLiveData<Resource<List<Income>>>()

    lateinit var vehicle: Vehicle
    lateinit var initial: Income
    /**
     * Stays -1 unless a caller assigns it.
     */
    var position: Int = -1

    /**
     * Only the first call stores its arguments; later calls return early, so repeating setup keeps
     * the vehicle and income given first.
     */
    fun initialize(parentVehicle: Vehicle, income: Income) {
        if (this::vehicle.isInitialized) return
        this.vehicle = parentVehicle
        this.initial = income
    }

    fun loadIncomes(): LiveData<Resource<List<Income>>> {
        // The range from epoch to farFuture asks for the vehicle's incomes over the whole timeline
        // rather than one period.
        disposables += incomeViewUseCase.incomesByPeriod(vehicle.id, DateUtils.epoch(), DateUtils.farFuture())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { incomes.value = Resource.loading() }
            .subscribe(
                {list -> incomes.value = Resource.success(list) },
                {error -> incomes.value = Resource.error(error) }
            )

        return incomes
    }

    fun deleteIncome(id: String): LiveData<Resource<Boolean>> {
        val asyncResult = MutableLiveData<Resource<Boolean>>()
        disposables += incomeViewUseCase.deleteIncome(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { asyncResult.value = Resource.loading() }
            .subscribe(
                {asyncResult.value = Resource.success(true) },
                {error -> asyncResult.value = Resource.error(error) }
            )
        return asyncResult
    }
}
