/*
 * Loads one vehicle's refuelings as a Resource list and, for each refueling, its efficiency map,
 * which is cached by refueling id. Each new emission of the list empties the cache, so stats are
 * fetched again after the data changes.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.usecase.RefuelingUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RefuelingListViewModel(
    private val refuelingListUseCase: RefuelingUseCase
) : BaseViewModel() {

    lateinit var vehicle: Vehicle

    private val refuelingsResult = MutableLiveData<Resource<List<Refueling>>>()
    private val cache = mutableMapOf<String, Map<Int, Double>>()

    private fun loadRefuelings() {
        val disposable = refuelingListUseCase.getRefuelings(vehicle.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { refuelingsResult.value = Resource.loading() }
            .doOnNext { cache.clear() }
            .subscribe(
                { refuelingsResult.value = Resource.success(it) },
                { refuelingsResult.value = Resource.error(it) }
            )
        addDisposable(disposable)
    }

    fun getRefuelingsResult(): LiveData<Resource<List<Refueling>>> {
        return refuelingsResult
    }

    fun loadRefuelingStats(refueling: Refueling): LiveData<Resource<Map<Int, Double>>> {
        // A fresh LiveData is made on each call. On a cache hit it is filled before being
        // returned; otherwise it is filled when getEfficiencies answers.
        val statsResult = MutableLiveData<Resource<Map<Int, Double>>>()
        val cachedEfficiency = cache[refueling.id]

        if (cachedEfficiency != null) {
            statsResult.value = Resource.success(cachedEfficiency)
            return statsResult
        }

        val disposable = refuelingListUseCase.getEfficiencies(refueling)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    cache[refueling.id] = it
                    statsResult.value = Resource.success(it)
                },
                { statsResult.value = Resource.error(it) }
            )
        addDisposable(disposable)

        return statsResult
    }

    fun initVehicle(vehicle: Vehicle) {
        // Only the first call takes effect; later calls, even with another vehicle, are ignored
        // and do not reload.
        if (::vehicle.isInitialized) return

        this.vehicle = vehicle
        loadRefuelings()
    }
}
