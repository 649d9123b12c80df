/*
 * Gates app entry behind an optional license check and a FirebaseUI sign-in, then sends the user
 * to the wizard or the vehicle manager. onCreate runs checkLicense, which for pro builds waits on
 * the view model's license result before calling routeBySignInState; other builds go straight
 * there. An already signed-in user goes to observeSignInResult; otherwise the sign-in screen is
 * launched and its answer comes back through onActivityResult under RC_SIGN_IN. A cancelled or
 * failed sign-in screen closes the activity after a toast, and the license dialogs close it when
 * OK is pressed.
 */
package br.com.ralnolor.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.StartupViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.AndroidInjection
import javax.inject.Inject

class LoginActivity : AppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazily created on first access, so it must not be read before AndroidInjection.inject has
     * set viewModelFactory in onCreate.
     */
    private val viewModel: StartupViewModel by viewModels { viewModelFactory }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for other request codes are ignored; RC_SIGN_IN is the code startSignIn launched
        // the sign-in screen with.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)

            // A successful sign-in still has to pass performAfterLogin before the user is sent on.
            if (resultCode == Activity.RESULT_OK) {
                observeSignInResult()
            } else {
                // FirebaseUI returns no response when the user backs out of the flow, so a null
                // response is treated as a cancellation rather than an error.
                if (response == null) {
                    val toast = Toast.makeText(applicationContext, R.string.login_cancelled, Toast.LENGTH_SHORT)
                    toast.show()
                } else if (response.error != null && response.error?.errorCode == ErrorCodes.NO_NETWORK) {
                        val toast = Toast.makeText(applicationContext, R.string.no_internet, Toast.LENGTH_SHORT)
                        toast.show()
                } else {
                    val toast = Toast.makeText(applicationContext, R.string.login_error, Toast.LENGTH_SHORT)
                    toast.show()
                }

                // Cancellations are not logged; only a non-null response, with its error, reaches
                // Logcat and Crashlytics.
                if (response != null) {
                    val errorMessage = "Sign-in error: ${response.error}"
                    Log.e("Ralnolor#Login", errorMessage)
                    FirebaseCrashlytics.getInstance().log(errorMessage)
                }

                // Any non-OK result closes the activity, whichever of the three toasts was shown.
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must happen before super.onCreate and before viewModel is touched, otherwise
        // the lateinit viewModelFactory is still unset and reading it throws.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        this.checkLicense()
    }

    private fun checkLicense() {
        if (!RalnolorApplication.isProBuild) {
            this.routeBySignInState()
        } else {
            // The observer stays attached for the activity's lifetime, so every new emission of
            // the license result is acted on again.
            viewModel.validateLicense().observe(this, Observer { licenseResult ->
                when (licenseResult.status) {
                    // A SUCCESS with null data takes neither branch and, like LOADING, changes
                    // nothing on screen.
                    Resource.Status.SUCCESS -> licenseResult.data?.let { isLicensed ->
                        if (isLicensed) {
                            routeBySignInState()
                        } else {
                            showLicenseDenied()
                        }
                    }
                    Resource.Status.ERROR -> {
                        showLicenseError()

                        val errorMessage = "Could not check the app license: ${licenseResult.error}"
                        Log.e("Ralnolor#Login", errorMessage)
                        FirebaseCrashlytics.getInstance().log(errorMessage)
                    }
                    Resource.Status.LOADING -> Unit
                }
            })
        }
    }

    private fun routeBySignInState() {
        if (viewModel.isLoggedIn()) {
            this.observeSignInResult()
        } else {
            this.startSignIn()
        }
    }

    private fun startSignIn() {
        val intent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setLogo(R.drawable.img_ralnolor_text_white)
            .setTheme(R.style.AppTheme_Translucent_FullScreen)
            .setAvailableProviders(
                listOf(
                    AuthUI.IdpConfig.GoogleBuilder().build(),
                    AuthUI.IdpConfig.FacebookBuilder().build(),
                    AuthUI.IdpConfig.EmailBuilder().build()
                ))
            .build()

        // The result is delivered to onActivityResult under RC_SIGN_IN.
        this.startActivityForResult(intent, RC_SIGN_IN)
    }

    private fun showWelcomeAndNavigate() {
        val toast = Toast.makeText(
            applicationContext,
            "${getString(R.string.welcome)} ${viewModel.getCurrentUserEmail()}",
            Toast.LENGTH_SHORT
        )
        toast.show()
        // The wizard is shown until the view model reports it finished; after that the vehicle
        // manager is the landing screen.
        if (viewModel.isWizardFinished()) {
            startActivity(Intent(this, VehicleManagerActivity::class.java))
        } else {
            startActivity(Intent(this, WizardActivity::class.java))
        }
        // Finishing removes the login screen from the back stack, so Back from the next screen
        // does not return here.
        finish()
    }

    private fun observeSignInResult() {
        viewModel.performAfterLogin().observe(this, Observer { itResult ->
            if (itResult) {
                this.showWelcomeAndNavigate()
                this.finish()
            } else {
                val toast = Toast.makeText(applicationContext, R.string.login_error, Toast.LENGTH_SHORT)
                toast.show()
            }
        })
    }

    private fun showLicenseDenied() {
        val message = String.format(
            "%s %s",
            getString(R.string.pro_license_not_licensed),
            getString(R.string.check_connection)
        )

        // The dialog cannot be dismissed by Back or by tapping outside, so the only way out is OK,
        // which closes the activity.
        MaterialAlertDialogBuilder(this, R.style.SplashThemeDialog)
            .setCancelable(false)
            .setTitle(R.string.pro_license_dialog_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .show()
    }

    private fun showLicenseError() {
        val message = String.format(
            "%s %s",
            getString(R.string.pro_license_check_error),
            getString(R.string.check_connection)
        )

        // Same dialog as showLicenseDenied but with the check-error text; OK also closes the
        // activity.
        MaterialAlertDialogBuilder(this, R.style.SplashThemeDialog)
            .setCancelable(false)
            .setTitle(R.string.pro_license_dialog_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .show()
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the sign-in result.
         */
        private const val RC_SIGN_IN = 100
    }
}
