/*
 * Backs the vehicle list screen. It loads vehicles, optionally keeping only enabled ones, and it
 * deletes vehicles, replaces a vehicle picture, checks for legacy data and signs the user out.
 * Most actions run an Rx chain on a background scheduler, publish on the main thread through
 * LiveData and register the subscription in disposables. Loading and deleting reuse the fields
 * vehiclesState and deleteState across calls. Sign-out and picture updates create a new LiveData
 * for each call. hasLegacyImport is the exception: it blocks its caller until the result arrives.
 */
package br.com.ralnolor.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.adapter.multiselect.SelectionTracker
import br.com.ralnolor.usecase.LegacyImportUseCase
import br.com.ralnolor.usecase.LoginLogoutUseCase
import br.com.ralnolor.usecase.VehiclePictureUseCase
import com.firebase.ui.auth.AuthUI
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VehicleListViewModel2(private val context: Context,
                            private val vehicleListUseCase: VehiclePictureUseCase,
                            private val legacyImportUseCase: LegacyImportUseCase,
                            private val logoutUseCase: LoginLogoutUseCase,
) : BaseViewModel() {

    private val vehiclesState = MutableLiveData<Resource<List<Vehicle>>>()
    private val deleteState = MutableLiveData<Resource<Boolean>>()

    /**
     * Held here so the screen's search text lasts as long as the ViewModel.
     */
    var searchQuery: String? = null

    /**
     * Created once with the ViewModel, so selection state lasts as long as the ViewModel does.
     */
    val adapter = SelectionTracker()

    /**
     * Keeps the input order. When enabledOnly is false, every vehicle is copied. For example,
     * three vehicles with one disabled give three results when enabledOnly is false and two when
     * it is true.
     */
    private fun filterEnabled(list: List<Vehicle>, enabledOnly: Boolean): List<Vehicle> {
        val filteredList = mutableListOf<Vehicle>()
        for (vehicle in list) {
            if (!enabledOnly || vehicle.isEnabled)
                filteredList.add(vehicle)
        }
        return filteredList
    }

    /**
     * Turns the callback result of AuthUI's sign-out into a Completable, so that it can be chained
     * with andThen.
     */
    private fun initSignOut(): Completable = Completable.create { emitter ->
        AuthUI.getInstance().signOut(context)
            .addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { emitter.onError(it) }
    }

    fun deleteVehicles(vehicleIds: List<String>): LiveData<Resource<Boolean>> {
        disposables.add(vehicleListUseCase.deleteVehicles(vehicleIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { deleteState.value = Resource.loading() }
            .subscribe({
                deleteState.value = Resource.success(true)
            }, {
                deleteState.value = Resource.error(it)
            }))
        return deleteState
    }

    /**
     * enabledOnly is applied after loading, on the main thread, inside the success handler.
     */
    fun loadVehicles(enabledOnly: Boolean): LiveData<Resource<List<Vehicle>>> {
        disposables.add(vehicleListUseCase.getVehicles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { vehiclesState.value = Resource.loading() }
            .subscribe({ list ->
                vehiclesState.value = Resource.success(filterEnabled(list, enabledOnly))
            }, {
                vehiclesState.value = Resource.error(it)
            }))
        return vehiclesState
    }

    /**
     * blockingGet waits on the calling thread even though the work is subscribed on io. Calling
     * this from the main thread stalls it until the use case answers.
     */
    fun hasLegacyImport(): Boolean {
        return legacyImportUseCase.hasLegacyVehicles()
            .subscribeOn(Schedulers.io())
            .blockingGet()
    }

    /**
     * cleanUp starts only after AuthUI sign-out completes. If either step fails, the result is
     * false, and nothing says which step failed.
     */
    fun signOut3(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(
            initSignOut()
                .andThen(logoutUseCase.cleanUp())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result.value = true }, { result.value = false })
        )
        return result
    }

    /**
     * A new LiveData is created on each call, so concurrent picture updates report their results
     * separately.
     */
    fun updatePicture(vehicleId: String, pictureUrl: Uri): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        disposables.add(vehicleListUseCase.savePicture(vehicleId, pictureUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { result.value = Resource.loading() }
            .subscribe({
                result.value = Resource.success(true)
            }, {
                result.value = Resource.error(it)
            }))
        return result
    }
}
