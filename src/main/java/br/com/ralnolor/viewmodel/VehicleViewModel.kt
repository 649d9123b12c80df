/*
 * Loads a vehicle into a single state field and saves vehicles. Before a save, it fills in the
 * owner id from Credentials. fetchVehicle loads at most once: when vehicleState already holds any
 * value, including loading or error, it does nothing. Rx work runs on the io scheduler, publishes
 * on the main thread and is kept in disposables.
 */
package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.usecase.VehicleRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VehicleViewModel(
    private val authentication: Credentials,
    private val vehicleUseCase: VehicleRepository,
) : BaseViewModel() {

    private val vehicleState = MutableLiveData<Resource<Vehicle>>()

    /**
     * Exposes the same instance as vehicleState, so observers see every update to it.
     */
    val vehicle: LiveData<Resource<Vehicle>> = vehicleState



    private fun loadVehicle(vehicleId: String) {
        disposables.add(vehicleUseCase.findVehicle(vehicleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { vehicleState.value = Resource.loading() }
            .subscribe({ vehicle ->
                vehicleState.value = Resource.success(vehicle)
            }, { error ->
                vehicleState.value = Resource.error(error)
            }))
    }

    /**
     * Changes the vehicle that was passed in. An id that is already set, and not empty, is kept.
     */
    private fun fillUserId(vehicle: Vehicle) {
        if (vehicle.userId.isNullOrEmpty()) {
            vehicle.userId = authentication.userId
        }
    }

    /**
     * A null or empty id starts no load, so vehicleState stays null, and a later call with a real
     * id can still load.
     */
    fun fetchVehicle(vehicleId: String?) {
        if (vehicleState.value != null) {
            return
        }
        if (vehicleId?.isNotEmpty() == true) {
            this.loadVehicle(vehicleId)
        }
    }

    /**
     * Success carries the String that the use case emits from saveVehicle. Each call gets its own
     * LiveData.
     */
    fun saveVehicle(vehicle: Vehicle): LiveData<Resource<String>> {
        val result = MutableLiveData<Resource<String>>()



        fillUserId(vehicle)

        disposables.add(vehicleUseCase.saveVehicle(vehicle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { result.value = Resource.loading() }
            .subscribe({
                result.value = Resource.success(it)
            }, {
                result.value = Resource.error(it)
            }))

        return result
    }
}
