/*
 * Backs startup with a license check, Firebase sign-in queries, a wizard-finished preference and a
 * post-login step that logs the user out. The asynchronous calls run on the computation scheduler,
 * publish on the main thread and keep their subscriptions in disposables.
 */
package br.com.ralnolor.viewmodel

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.usecase.LoginLogoutUseCase
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class StartupViewModel(private val context: Context, private val useCase: LoginLogoutUseCase) : BaseViewModel() {

    fun validateLicense(): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()

        // No LOADING state is emitted here; observers get only SUCCESS with the license flag, or
        // ERROR.
        disposables += useCase.isLicenseValid()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isValid ->
                RalnolorApplication.isTestMode = isValid
                // The license result is written to RalnolorApplication.isTestMode before it is
                // published.
                result.value = Resource.success(isValid)
            },{ error ->
                result.value = Resource.error(error)
            })

        return result
    }

    fun getCurrentUserEmail(): String {
        // Returns an empty string when no user is signed in or the user has no email.
        return FirebaseAuth.getInstance().currentUser?.email ?: ""
    }

    fun isLoggedIn(): Boolean = FirebaseAuth.getInstance().currentUser != null

    fun isWizardFinished(): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to false when the key was never written, so a fresh install reports the wizard
        // as unfinished.
        return prefs.getBoolean("pref_is_wizard_finished", false)
    }

    fun performAfterLogin(): LiveData<Boolean> {
        val isReady = MutableLiveData<Boolean>()

        // When a user is signed in, true is posted only after logout completes, and false if it
        // fails. When no user is signed in, false is set at once.
        if(isLoggedIn()) {

            disposables += useCase.logout()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isReady.value = true
                }, { isReady.value = false })
        } else {
            isReady.value = false
        }

        return isReady
    }
}
