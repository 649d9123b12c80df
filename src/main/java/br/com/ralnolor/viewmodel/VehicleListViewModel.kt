/*
 * Drives the vehicle list screen: it loads vehicles once, resolves a selected vehicle, builds a
 * contact email intent and signs the user out. Vehicle loading starts from init and writes into
 * the vehicles LiveData, which is exposed read-only as vehicleList. selectVehicle caches the
 * fetched vehicle in currentVehicle, and signOut2 chains the FirebaseUI sign-out with the use case
 * cleanup.
 */
package br.com.ralnolor.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.usecase.LoginLogoutUseCase
import br.com.ralnolor.usecase.VehiclePictureUseCase
import com.firebase.ui.auth.AuthUI
import de.cketti.mailto.EmailIntentBuilder
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class VehicleListViewModel(
    private val context: Context,
    private val vehicleUseCase: VehiclePictureUseCase, private val logoutUseCase: LoginLogoutUseCase) :
    BaseViewModel() {

    /**
     * Declared above init so that it is already set when init calls loadVehicles; if moved below
     * init, it would still be null there.
     */
    private val vehicles =  MutableLiveData<Resource<List<Vehicle>>>()
    val vehicleList: LiveData<Resource<List<Vehicle>>>
        get() = vehicles

    init {
        // loadVehicles runs only while loaded is false, and loaded is set to true right after.
        if (!loaded) {
            loadVehicles()
            loaded = true
        }
    }

    lateinit var currentVehicle: Vehicle

    /**
     * Adapts the FirebaseUI sign-out Task into a Completable that completes on success and errors
     * with the Task's exception.
     */
    private fun initSignOut2(): Completable = Completable.create { emitter ->

        AuthUI.getInstance()
            .signOut(context)
            .addOnSuccessListener { emitter.onComplete() }
            .addOnFailureListener { emitter.onError(it) }
    }

    private fun loadVehicles() {
        disposables += vehicleUseCase.getVehicles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { vehicles.value = Resource.loading() }
            .subscribe(
                { list -> vehicles.value = Resource.success(list) },
                { error -> vehicles.value = Resource.error(error) }
            )
    }

    fun createEmailIntent(context: Context): Intent {

        return EmailIntentBuilder
            .from(context)
            .to(RemoteConfigValues.getEmailContact())
            .subject(context.getString(R.string.app_name))
            .build()
    }

    fun selectVehicle(vehicleId: String): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()

        // Once a vehicle is cached, SUCCESS is returned at once and vehicleId is ignored, so a
        // different id will not replace the cached vehicle.
        if(this::currentVehicle.isInitialized) {
            result.value = Resource.success(true)
            return result
        }

        disposables += vehicleUseCase.getVehicle(vehicleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vehicle -> currentVehicle = vehicle
                result.value = Resource.success(true) },
                { error -> result.value = Resource.error(error) })

        return result
    }

    fun signOut2(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()

        // cleanUp is subscribed only after the FirebaseUI sign-out completes; an error in either
        // step yields false.
        disposables += initSignOut2()
            .andThen(logoutUseCase.cleanUp())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result.value = true },
                { result.value = false }
            )

        return result
    }
}
