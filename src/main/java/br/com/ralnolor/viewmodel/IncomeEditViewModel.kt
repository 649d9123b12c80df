/*
 * Backs the income edit screen: it loads the vehicle's last odometer and saved places, saves
 * places, and saves an income only when the free-entry limit allows it. setup must run before
 * loadLastOdometer or validateIncome, because both read the lateinit vehicle. Each call runs its
 * use case on the io scheduler, reports loading, success or error through LiveData on the main
 * thread, and adds its subscription to disposables.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.usecase.IncomeUseCase
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class IncomeEditViewModel(private val incomeEditUseCase: IncomeUseCase) : BaseViewModel() {

    private var income: Income? = null
    lateinit var vehicle: Vehicle
    var place: SimplePlace? = null

    private val placesResult = MutableLiveData<Resource<List<SimplePlace>>>()
    private val odometerResult = MutableLiveData<Resource<Int>>()

    /**
     * Returns the eleven values 0.0, 5.0 … 50.0. Steps of 5.0 add exactly, so 50.0 still passes
     * the <= check.
     */
    fun getFeeSteps(): List<Double> {
        val distances = mutableListOf<Double>()
        var i = 0.0
        while (i <= 50.0) {
            distances.add(i)
            i += 5.0
        }
        return distances
    }

    fun getIncome(): Income? {
        return income
    }

    fun loadLastOdometer(): LiveData<Resource<Int>> {
        // A stored odometer of zero or less falls back to the vehicle's own odometer. The same
        // odometerResult comes back on every call, and each call adds another subscription.
        disposables += incomeEditUseCase.getOdometer(vehicle.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the calling thread, so these methods must be called on the
                // main thread for the value assignment to work.
                odometerResult.value = Resource.loading()
            }
            .subscribe(
                { odometer ->
                    odometerResult.value = Resource.success(if (odometer > 0) odometer else vehicle.odometer)
                }, { e ->
                    odometerResult.value = Resource.error(e)
                }
            )
        return odometerResult
    }

    fun loadPlaces(): LiveData<Resource<List<SimplePlace>>> {
        disposables += incomeEditUseCase.getPlaces()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                placesResult.value = Resource.loading()
            }
            .subscribe(
                { places ->
                    placesResult.value = Resource.success(places)
                }, { e ->
                    placesResult.value = Resource.error(e)
                }
            )
        return placesResult
    }

    fun setup(vehicle: Vehicle, income: Income?) {
        this.vehicle = vehicle
        this.income = income
    }

    fun validateIncome(income: Income): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        // A non-empty id marks an edit of an existing income, and edits skip the limit check.
        val isEditing = income.id.isNotEmpty()

        // When the limit blocks the save, the chain emits an empty id, so success(false) means
        // nothing was saved. For example, with a limit of 10, a non-premium user who already has
        // 10 incomes this month and adds a new one gets success(false). success(true) requires
        // saveIncome to emit a non-empty id.
        disposables += incomeEditUseCase.countMonthlyIncomes(vehicle.id)
            .flatMap { count ->
                if (isEditing || RalnolorApplication.isPremiumUser ||
                    count < RemoteConfigValues.getIncomeMaxFreeEntries()) {
                    incomeEditUseCase.saveIncome(income)
                } else {
                    Single.just("")
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                liveData.value = Resource.loading()
            }
            .subscribe(
                { id ->
                    liveData.value = Resource.success(id.isNotEmpty())
                }, { e ->
                    liveData.value = Resource.error(e)
                }
            )

        return liveData
    }

    fun savePlace(place: SimplePlace): LiveData<Resource<Boolean>> {
        // Unlike the loaders, each call gets a fresh LiveData.
        val liveData = MutableLiveData<Resource<Boolean>>()

        disposables += incomeEditUseCase.savePlace(place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                liveData.value = Resource.loading()
            }
            .subscribe(
                { saved ->
                    liveData.value = Resource.success(saved)
                }, { e ->
                    liveData.value = Resource.error(e)
                }
            )
        return liveData
    }
}
