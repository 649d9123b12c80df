package br.com.ralnolor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.u
import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.usecase.UserAccessUseCase
import j.c.v.c.a
import m.p_2

/**
 * Manages shared access by email. addDriver and removeDriver each return a fresh holder;
 * loadDrivers reuses one.
 */
class DriverViewModel(authentication: Credentials, private val manageDriversUseCase: UserAccessUseCase) : BaseViewModel() {
    /**
     * Holds the String and Boolean pairs emitted by sharedUsers().
     */
    private val drivers = u<Resource<List<p_2<String, Boolean>>>>()
    val userEmail: String = authentication.projectId

    fun loadDrivers(): LiveData<Resource<List<p_2<String, Boolean>>>> {
        j.c.c0.a.a(disposables, manageDriversUseCase.sharedUsers()
            .J(j.c.d0.a.c())
            .B(a.b())
            .s { drivers.n(Resource.loading()) }
            .G(
                {list -> drivers.n(Resource.success(list)) },
                {error -> drivers.n(Resource.error(error)) }
            ))

        // Repeated calls subscribe again and all report into the same drivers holder.
        return drivers
    }

    fun addDriver(email: String): LiveData<Resource<Boolean>> {
        val asyncResult = u<Resource<Boolean>>()
        // asyncResult ends as SUCCESS(true) or ERROR with its cause; SUCCESS(false) is never set.
        j.c.c0.a.a(disposables, manageDriversUseCase.shareWithEmail(email)
            .r(j.c.d0.a.c())
            .n(a.b())
            .i { asyncResult.n(Resource.loading()) }
            .p(
                {asyncResult.n(Resource.success(true)) },
                {error -> asyncResult.n(Resource.error(error)) }
            ))

        return asyncResult
    }

    fun removeDriver(email: String): LiveData<Resource<Boolean>> {
        val asyncResult = u<Resource<Boolean>>()
        // email is passed to unshareWithEmail unchanged.
        j.c.c0.a.a(disposables, manageDriversUseCase.unshareWithEmail(email)
            .r(j.c.d0.a.c())
            .n(a.b())
            .i { asyncResult.n(Resource.loading()) }
            .p(
                { asyncResult.n(Resource.success(true)) },
                {error -> asyncResult.n(Resource.error(error)) }
            ))

        return asyncResult
    }
}
