/*
 * Boots the app process: once Dagger has injected the fields during super.onCreate, onCreate wires
 * RxJava's main-thread scheduler and global error handler, then starts the database, Firebase,
 * remote config, billing, WorkManager and Firestore, applies the saved theme and refreshes
 * user-provided data. The companion holds the application context and reads and writes the premium
 * and pro flags in the default shared preferences, so its accessors need onCreate to have run. The
 * nested objects are stateless callbacks: billing's premium stream is written through setPremium,
 * remote config results are logged, and Rx errors are dropped, recorded to Crashlytics or passed
 * to the thread's crash handler.
 */
package br.com.ralnolor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.work.WorkManager
import br.com.ralnolor.di.DaggerRalnolorComponent
import br.com.ralnolor.legacy.database.RalnolorDatabase
import br.com.ralnolor.repository.BillingRepository
import br.com.ralnolor.tasks.workers.MapWorkerFactory
import br.com.ralnolor.util.Prefs
import br.com.ralnolor.util.UserProvidedDataHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.rxkotlin.plusAssign
import java.io.IOException
import java.net.SocketException
import java.util.Locale
import java.util.concurrent.Callable
import javax.inject.Inject

class RalnolorApplication : DaggerApplication(), androidx.work.Configuration.Provider {

    @Inject
    lateinit var billingRepository: BillingRepository

    @Inject
    lateinit var userProvidedDataHelper: UserProvidedDataHelper

    @Inject
    lateinit var customWorkerFactory: MapWorkerFactory

    private lateinit var currentLocale: Locale

    private val disposables = CompositeDisposable()

    private fun initBilling() {
        // isProBuild comes from a literal string, so whether this early return fires is fixed in
        // the code, not by anything the user buys.
        if (isProBuild) return // no need for billing

        billingRepository.disconnect()
        // The subscription goes into disposables, which nothing here clears, so it lasts as long
        // as the process; each emission reaches PremiumStatusListener on the main thread.
        disposables += billingRepository.observePremiumStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PremiumStatusListener)
    }

    private fun configureFirestore() {
        val firestore = FirebaseFirestore.getInstance()
        // Firestore settings must be assigned before any other use of the instance, or the library
        // throws IllegalStateException; an unlimited cache is never trimmed by size.
        val settings = FirebaseFirestoreSettings.Builder()
            .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
            .build()
        firestore.firestoreSettings = settings
    }

    private fun setupRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        // Both calls are asynchronous, so until activation finishes RemoteConfigValues reads the
        // bundled XML defaults, or the library's static defaults for keys missing there.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(RemoteConfigFetchListener)
    }

    private fun syncUserData() {
        val user = FirebaseAuth.getInstance().currentUser

        // The helper is re-seeded only for a signed-in user when the static hasEntries() reports
        // false; a signed-out user or existing entries leave it alone.
        if (user != null && !UserProvidedDataHelper.hasEntries()) {
            userProvidedDataHelper.clear()
            userProvidedDataHelper.init(this)
        }
    }

    private fun initWorkManager() {
        val config = androidx.work.Configuration.Builder()
            .setWorkerFactory(customWorkerFactory)
            .build()

        // Uses the same worker factory that getWorkManagerConfiguration returns, so either path
        // builds workers through customWorkerFactory.
        WorkManager.initialize(this, config)
    }

    fun applyThemeFromPreferences() {
        // Values outside the three branches, including the default for an unset key, leave the
        // current night mode unchanged; a stored "dark" forces night mode whatever the system
        // says.
        when (Prefs.getStringPref(getString(R.string.pref_general_theme), "")) {
            "system" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    private fun initRxErrorHandler() {
        // Installed before any other Rx chain starts, so errors that no subscriber can receive
        // reach ErrorHandler instead of RxJava's default crash path.
        RxJavaPlugins.setErrorHandler(ErrorHandler)
    }

    /* Let the application be provided with custom configuration */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration {

        return androidx.work.Configuration.Builder()
            .setWorkerFactory(customWorkerFactory)
            .build()
    }

    protected override fun applicationInjector(): AndroidInjector<out RalnolorApplication> =
        DaggerRalnolorComponent.factory().create(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Compares with Locale equality: switching from en_US to pt_BR clears and re-inits the
        // helper, while a rotation that keeps the locale does nothing.
        if (newConfig.locale != currentLocale) {
            currentLocale = newConfig.locale
            userProvidedDataHelper.clear()
            userProvidedDataHelper.init(this)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Must be set before the companion is used; isPremiumUser and isProUser read it directly
        // and would throw UninitializedPropertyAccessException before this line.
        appContext = this
        currentLocale = resources.configuration.locale

        // Registered before initBilling first touches AndroidSchedulers.mainThread(), because
        // RxAndroid applies this hook only once, when it creates its main-thread scheduler.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(MainLooperScheduler)
        initRxErrorHandler()

        RalnolorDatabase.init(this)
        // A no-op where FirebaseInitProvider already ran; the host that starts no providers needs it.
        FirebaseApp.initializeApp(this)
        setupRemoteConfig()
        initBilling()
        initWorkManager()
        configureFirestore()

        applyThemeFromPreferences()

        // Runs after FirebaseApp is initialized, since it queries FirebaseAuth.
        syncUserData()
    }

    companion object {
        @SuppressLint("StaticFieldLeak") // the context is same as Application, so it should not leak
        private lateinit var appContext: Context

        @JvmField
        val isProBuild = "br.com.ralnolor".endsWith(".pro")

        @JvmField
        var isTestMode: Boolean = false

        /**
         * Fails fast with IllegalStateException before onCreate, unlike the premium and pro
         * accessors.
         */
        val context: Context
            get() {
                if (!::appContext.isInitialized) {
                    throw IllegalStateException("App wasn't initialized yet")
                }
                return appContext
            }

        /**
         * True if either stored flag is set; every read goes to shared preferences, so a
         * setPremium or setPro call shows on the next access.
         */
        val hasPaidAccess get() = isProUser || isPremiumUser

        // Premium and pro status are kept in the default shared preferences
        @JvmStatic
        val isPremiumUser: Boolean
            get() {
                return PreferenceManager.getDefaultSharedPreferences(appContext)
                    .getBoolean("pref_is_premium_user", false)
            }

        @JvmStatic
        val isProUser: Boolean
            get() {
                return PreferenceManager.getDefaultSharedPreferences(appContext)
                    .getBoolean("pref_is_pro_user", false)
            }

        /**
         * The KTX edit block applies asynchronously: the in-memory value changes at once and the
         * disk write follows.
         */
        fun setPremium(isPremium: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit { putBoolean("pref_is_premium_user", isPremium) }
        }

        fun setPro(isPro: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit { putBoolean("pref_is_pro_user", isPro) }
        }
    }

    /**
     * Ignores the default scheduler RxAndroid offers and builds one on the main looper with
     * asynchronous messages, which are not held back by the looper's synchronization barriers.
     */
    private object MainLooperScheduler : Function<Callable<Scheduler>, Scheduler> {
        override fun apply(handler: Callable<Scheduler>): Scheduler {
            return AndroidSchedulers.from(Looper.getMainLooper(), true)
        }
    }

    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // Unwraps only one level, so an UndeliverableException carrying a SocketException is
            // judged as a SocketException; cause is a Java property and cannot be smart-cast,
            // hence the elvis fallback after the null check.
            val exception = if (e is UndeliverableException && e.cause != null) {
                // This RxJava exception is just a wrapped-up real one
                e.cause ?: e
            }
            else e

            // Only the first matching branch runs; SocketException is itself an IOException, so
            // both land in the silent branch.
            when (exception) {
                // Network errors are ignored
                is IOException,
                is SocketException -> {
                }

                is InterruptedException -> {
                    // ignored
                }

                is NullPointerException,
                is IllegalArgumentException -> {
                    // These errors go to the current thread's uncaught-exception handler so they
                    // surface as crashes; nothing happens if that handler is null.
                    Thread.currentThread().uncaughtExceptionHandler
                        ?.uncaughtException(Thread.currentThread(), exception)
                }

                is IllegalStateException -> {
                    Thread.currentThread().uncaughtExceptionHandler
                        ?.uncaughtException(Thread.currentThread(), exception)
                }

                else -> FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    private object PremiumStatusListener : Consumer<Boolean> {
        override fun accept(isPremium: Boolean) {
            // The log reads the flag back through isPremiumUser, showing what the preferences hold
            // after the write.
            setPremium(isPremium)
            Log.i("Ralnolor#Application", "Set current user premium status: $isPremiumUser")
        }
    }

    private object RemoteConfigFetchListener : OnCompleteListener<Boolean> {
        override fun onComplete(task: Task<Boolean>) {
            if (task.isSuccessful) {
                // fetchAndActivate yields true when this call activated new values and false when
                // the fetched values were already active.
                val updated: Boolean? = task.result
                Log.i("Ralnolor#Application", "Remote config params updated: " + updated)
            } else {
                // On failure the last active or default values stay in place, and nothing here
                // retries.
                Log.w("Ralnolor#Application", "Failed to update remote config params")
            }
        }
    }
}
