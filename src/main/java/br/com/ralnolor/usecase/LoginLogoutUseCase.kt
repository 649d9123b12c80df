/*
 * Sets up and tears down per-user session state. logout reads the stored user for the current id,
 * reconciles its email and pro flag with the credentials, and writes the record back only if it
 * changed. After that it schedules background work, starts ads and initialises the user-data
 * helper. cleanUp removes remembered selections from preferences, cancels all scheduled work and
 * clears the helper. isLicenseValid forwards the premium check.
 */
package br.com.ralnolor.usecase

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.model.User
import br.com.ralnolor.repository.PremiumStatusRepository
import br.com.ralnolor.repository.UserRepository
import br.com.ralnolor.tasks.WorkScheduler
import br.com.ralnolor.util.UserProvidedDataHelper
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import io.reactivex.Completable
import io.reactivex.Single

class LoginLogoutUseCase(private val context: Context,
                         private val auth: Credentials,
                         private val userRepository: UserRepository,
                         private val licenseRepository: PremiumStatusRepository,
                         private val userDataHelper: UserProvidedDataHelper) {

    /**
     * The fromAction block runs only after saveUser completes, so initAds reads the pro flag that
     * saveUser just set on RalnolorApplication.
     */
    fun logout(): Completable = userRepository.getUser(auth.userId)
            .flatMapCompletable(::saveUser)
            .andThen(Completable.fromAction {
                registerJobs()
                initAds()
                userDataHelper.init(context)
            })

    fun cleanUp(): Completable = Completable.fromAction {
        clearPreferences()
        unregisterJobs()
        userDataHelper.clear()
    }

    /**
     * Removes only the three last-used selection keys; apply writes them asynchronously.
     */
    private fun clearPreferences() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.remove("pref_last_vehicle_id")
        editor.remove("pref_last_refueling_fuel_id")
        editor.remove("pref_last_refueling_place_id")
        editor.apply()
    }

    fun isLicenseValid(): Single<Boolean> {
        return licenseRepository.isPremium()
    }

    private fun initAds() {
        // Pro users skip ad setup entirely.
        if (RalnolorApplication.isProUser)
            return
        Log.d("Ralnolor#LoginLogoutUC", "Initializing AdMob")
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("69B5ADB51FDF3EB73DD98BB67A079912")).build())
        MobileAds.initialize(context, AdMobInitListener)
    }

    private object AdMobInitListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus) {
            Log.i("Ralnolor#LoginLogoutUC", "Initialized AdMob SDK")
        }
    }

    private fun registerJobs() {
        Log.i("Ralnolor#LoginLogoutUC", "Registering lifetime jobs...")
        WorkScheduler.schedulePlacesUpdate(context)
        WorkScheduler.scheduleReminderAlarm(context)
    }

    private fun unregisterJobs() {
        Log.i("Ralnolor#LoginLogoutUC", "Unregistering lifetime jobs...")
        WorkScheduler.cancelAll(context)
    }

    private fun saveUser(user: User): Completable {
        // Takes the email and id from the current credentials and keeps the stored pro flag.
        val newUser = User(auth.userEmail, user.isProUser, auth.userId)
        // A pro build in test mode always forces the pro flag to true.
        if (RalnolorApplication.isProBuild && RalnolorApplication.isTestMode)
            newUser.isProUser = true
        RalnolorApplication.setPro(newUser.isProUser)
        // Writes only when User equality reports a difference; e.g. the same email, id and flag
        // complete without any repository call.
        return if (newUser != user) userRepository.updateUser(newUser) else Completable.complete()
    }

}
