package br.com.ralnolor.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.u
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.usecase.LoginLogoutUseCase
import br.com.ralnolor.usecase.VehiclePictureUseCase
import com.firebase.ui.auth.AuthUI
import j.c.b
import j.c.v.c.a

class VehicleListViewModel(
    private val context: Context,
    private val vehicleUseCase: VehiclePictureUseCase, private val logoutUseCase: LoginLogoutUseCase) :
    BaseViewModel() {

    /**
     * vehicleList exposes this holder read-only.
     */
    private val vehicles =  u<Resource<List<Vehicle>>>()
    val vehicleList: LiveData<Resource<List<Vehicle>>>
        get() = vehicles

    /**
     * loadVehicles runs from init only while loaded is false. Setting loaded afterwards stops
     * later instances from loading again.
     */
    init {
        if (!loaded) {
            loadVehicles()
            loaded = true
        }
    }

    /**
     * Set by selectVehicle. Reading it before a successful selection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentVehicle: Vehicle

    /**
     * Signs out through AuthUI using the context held by this view model.
     */
    private fun initSignOut2(): b = b.g { emitter ->

        AuthUI.getInstance()
            .signOut(context)
            .i { emitter.b() }
            .f { emitter.a(it) }
    }

    private fun loadVehicles() {
        j.c.c0.a.a(disposables, vehicleUseCase.getVehicles()
            .J(j.c.d0.a.c())
            .B(a.b())
            .s { vehicles.n(Resource.loading()) }
            .G(
                { list -> vehicles.n(Resource.success(list)) },
                { error -> vehicles.n(Resource.error(error)) }
            ))
    }

    /**
     * Uses the context argument, not the held one. The intent is built from
     * RemoteConfigValues.emailContact and the app_name string.
     */
    fun createEmailIntent(context: Context): Intent {

        return h.a.a.a
            .j(context)
            .l(RemoteConfigValues.emailContact)
            .k(context.getString(R.string.app_name))
            .d()
    }

    fun selectVehicle(vehicleId: String): LiveData<Resource<Boolean>> {
        val result = u<Resource<Boolean>>()

        // Once any vehicle is selected, later calls succeed at once and ignore vehicleId, so
        // currentVehicle is never replaced.
        if(this::currentVehicle.isInitialized) {
            result.n(Resource.success(true))
            return result
        }

        j.c.c0.a.a(disposables, vehicleUseCase.getVehicle(vehicleId)
            .x(j.c.d0.a.c())
            .r(a.b())
            .v({ vehicle -> currentVehicle = vehicle
                result.n(Resource.success(true)) },
                { error -> result.n(Resource.error(error)) }))

        return result
    }

    /**
     * Reports only true or false; the cause of a failure is dropped.
     */
    fun signOut2(): LiveData<Boolean> {
        val result = u<Boolean>()

        j.c.c0.a.a(disposables, initSignOut2()
            .c(logoutUseCase.cleanUp())
            .r(j.c.d0.a.d())
            .n(a.b())
            .p(
                { result.n(true) },
                { result.n(false) }
            ))

        return result
    }
}
