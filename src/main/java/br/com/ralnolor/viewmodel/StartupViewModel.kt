package br.com.ralnolor.viewmodel

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.u
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.usecase.LoginLogoutUseCase
import com.google.firebase.auth.FirebaseAuth
import j.c.v.c.a

class StartupViewModel(private val context: Context, private val useCase: LoginLogoutUseCase) : BaseViewModel() {

    fun validateLicense(): LiveData<Resource<Boolean>> {
        val result = u<Resource<Boolean>>()

        j.c.c0.a.a(disposables, useCase.isLicenseValid()
            .x(j.c.d0.a.d())
            .r(a.b())
            .v({ isValid ->
                RalnolorApplication.isTestMode = isValid
                // The license result is written to RalnolorApplication.isTestMode before it is
                // published.
                result.n(Resource.success(isValid))
            },{ error ->
                result.n(Resource.error(error))
            }))

        // Returned before the check finishes; observers get SUCCESS or ERROR later.
        return result
    }

    fun getCurrentUserEmail(): String {
        // Falls back to an empty string when either call yields null.
        return FirebaseAuth.getInstance().g()?.a0() ?: ""
    }

    fun isLoggedIn(): Boolean = FirebaseAuth.getInstance().g() != null

    fun isWizardFinished(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // false when the flag has never been stored.
        return prefs.getBoolean("pref_is_wizard_finished", false)
    }

    fun performAfterLogin(): LiveData<Boolean> {
        val isReady = u<Boolean>()

        // When not logged in, false is set at once with no async work.
        if(isLoggedIn()) {

            j.c.c0.a.a(disposables, useCase.logout()
                .r(j.c.d0.a.d())
                .n(a.b())
                .p({
                    isReady.n(true)
                }, { isReady.n(false) }))
        } else {
            isReady.n(false)
        }

        return isReady
    }
}
