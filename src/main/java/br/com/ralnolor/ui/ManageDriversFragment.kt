/*
 * Lets the user share access with other drivers by e-mail: it lists the current drivers, adds one
 * from the e-mail field and removes one after a confirmation dialog. Every list, add and remove
 * request goes through DriverViewModel and answers with a Resource observed on the view lifecycle,
 * which showDrivers, handleAddResult and handleRemoveResult turn into UI. Removal is split across
 * a dialog: showRemoveConfirm stores the e-mail in pendingRemoveEmail and shows
 * ConfirmDialogFragment, and onConfirm later reads and clears it. The pending e-mail and the
 * dialog's listener are both restored after recreation, so a confirmation made after rotation
 * still removes the chosen driver.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.ralnolor.R
import br.com.ralnolor.ui.adapter.SharedUserAdapter
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.viewmodel.DriverViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class ManageDriversFragment : Fragment(R.layout.fragment_manage_drivers), ConfirmListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazily created, so it must only be read after onAttach has injected viewModelFactory.
     */
    private val viewModel: DriverViewModel by viewModels { viewModelFactory }

    @BindView(R.id.pbLoading)
    lateinit var pbLoading: ProgressBar

    @BindView(R.id.rvSharedUsers)
    lateinit var rvSharedUsers: RecyclerView

    @BindView(R.id.tilEmail)
    lateinit var tilEmail: TextInputLayout

    // E-mail waiting for the user to confirm its removal
    private var pendingRemoveEmail: String? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory exists before any lifecycle callback
        // touches viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onStart() {
        // The host activity must be both a RangeListener and a BaseRalnolorActivity; the casts
        // below throw ClassCastException otherwise.
        super.onStart()
        (activity as RangeListener).onScreenColorsReset()
        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_drivers)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Restores the e-mail of a removal that was awaiting confirmation when the fragment was
        // recreated.
        savedInstanceState?.getString("pending_remove_email")?.let { pendingRemoveEmail = it }
        setupRecyclerView()
        // Runs after the pending e-mail is restored, so a confirmation arriving through the
        // reattached dialog finds it.
        attachConfirmListener()
        observeDrivers()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When nothing is pending a null value is stored, and the restore in onViewCreated then
        // leaves the field null.
        outState.putString("pending_remove_email", pendingRemoveEmail)
    }

    private fun setupRecyclerView() {
        rvSharedUsers.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rvSharedUsers.setHasFixedSize(true)
    }

    // Reattaches this fragment to a confirm dialog that survived a recreation
    private fun attachConfirmListener() {
        // The tag must match the one showRemoveConfirm passes to frag.show.
        val dialog = parentFragmentManager.findFragmentByTag("confirm_delete") as ConfirmDialogFragment?
        dialog?.setListener(this)
    }

    private fun showRemoveConfirm(email: String) {
        // Kept in the saved instance state and read by onConfirm. Confirming while this is null removes
        // nothing.
        pendingRemoveEmail = email
        // The id 0 is what onConfirm checks to recognise a removal confirmation.
        val frag = ConfirmDialogFragment.newInstance(
            0,
            getString(R.string.manage_drivers_remove_title),
            getString(R.string.manage_drivers_remove_confirm, email),
            this
        )
        frag.show(parentFragmentManager, "confirm_delete")
    }

    private fun observeDrivers() {
        viewModel.loadDrivers().observe(viewLifecycleOwner, Observer { resource ->
            this.showDrivers(resource)
        })
    }

    private fun validateEmail(): Boolean {
        val email = UiUtils.getTrimmedText(tilEmail.editText)
        // The e-mail is trimmed before matching, so surrounding spaces do not fail the pattern
        // check.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            UiUtils.showInvalidFieldError(tilEmail, tilEmail.hint.toString())
            return false
        } else {
            val ownEmail: String = viewModel.userEmail.toLowerCase()
            if (email.toLowerCase() == ownEmail) {
                UiUtils.showSnackbarStringRes(
                    requireView(),
                    R.string.manage_drivers_add_itself
                )
                return false
            }
        }
        return true
    }

    @OnClick(R.id.btnAddNewUser)
    fun onAddNewUser() {
        if (validateEmail()) {
            val email: String = UiUtils.getTrimmedText(tilEmail.editText)
            val formattedEmail: String = email.toLowerCase()
            // Each click starts a new request with its own observer, tied to the view lifecycle so
            // it is dropped when the view is destroyed.
            viewModel.addDriver(formattedEmail).observe(viewLifecycleOwner, Observer { resource ->
                this.handleAddResult(formattedEmail, resource)
            })
            UiUtils.hideKeyboard(requireContext(), tilEmail)
        }
    }

    private fun showDrivers(result: Resource<List<Pair<String, Boolean>>>) {
        // The progress bar is hidden first and shown again only for LOADING, so any SUCCESS or
        // ERROR emission ends the loading state.
        pbLoading.visibility = View.GONE
        when (result.status) {
            Resource.Status.LOADING -> pbLoading.visibility = View.VISIBLE
            Resource.Status.SUCCESS -> {
                // Each successful emission builds a new adapter that replaces the whole list; a
                // tap on a row passes that driver's e-mail to showRemoveConfirm. Null data leaves
                // the previous list in place.
                result.data?.let { drivers ->
                    rvSharedUsers.adapter = SharedUserAdapter(drivers) { email ->
                        this.showRemoveConfirm(email)
                    }
                }
            }
            Resource.Status.ERROR -> {
                UiUtils.showErrorResource(requireView(), R.string.manage_drivers_get_drivers_error)

                result.error?.let { err ->
                    val errorMessage = "Error while loading shared drivers: ${err.message}"
                    Log.e("Ralnolor#ManageDrivers", errorMessage)
                    // Logcat gets only the message, while Crashlytics gets err.toString(), which
                    // for a Throwable also includes its class name.
                    FirebaseCrashlytics.getInstance().log(err.toString())
                }
            }
        }
    }

    private fun handleAddResult(email: String, result: Resource<Boolean>) {
        when (result.status) {
            Resource.Status.SUCCESS -> {
                // The field is cleared only on success, so a rejected address stays in place for
                // the retry.
                tilEmail.editText?.text?.clear()
                UiUtils.showSnackbarOptional(
                    requireView(),
                    getString(R.string.manage_drivers_add_success, email),
                    null,
                    true
                )
            }
            Resource.Status.ERROR -> {
                // The snackbar action re-runs onAddNewUser, which reads and validates whatever the
                // field holds at that moment.
                UiUtils.showSnackbarResIdAction(
                    requireView(),
                    R.string.manage_drivers_add_error,
                    View.OnClickListener { this.onAddNewUser() }
                )

                result.error?.let { err ->
                    val errorMessage = "Error while adding a shared driver: ${err.message}"
                    Log.e("Ralnolor#ManageDrivers", errorMessage)
                    FirebaseCrashlytics.getInstance().log(err.toString())
                }
            }
            else -> Unit
        }
    }

    private fun handleRemoveResult(email: String, result: Resource<Boolean>) {
        when (result.status) {
            Resource.Status.SUCCESS -> {
                UiUtils.showSnackbarOptional(
                    requireView(),
                    getString(R.string.manage_drivers_remove_success, email),
                    null,
                    true
                )
            }
            // On ERROR only the log entries are written; no message is shown on screen.
            Resource.Status.ERROR -> {
                result.error?.let { err ->
                    val errorMessage = "Error while removing a shared driver: ${err.message}"
                    Log.e("Ralnolor#ManageDrivers", errorMessage)
                    FirebaseCrashlytics.getInstance().log(err.toString())
                }
            }
            else -> Unit
        }
    }

    /**
     * Cancelling leaves pendingRemoveEmail set; the next showRemoveConfirm overwrites it.
     */
    override fun onCancel(which: Int) = Unit

    override fun onConfirm(which: Int) {
        // 0 is the id the remove confirmation dialog was created with
        if (which == 0) {
            // A null pending e-mail, as on a second onConfirm after the first has cleared it,
            // sends no request.
            pendingRemoveEmail?.let { email ->
                viewModel.removeDriver(email).observe(viewLifecycleOwner, Observer { result: Resource<Boolean> ->
                    this.handleRemoveResult(email, result)
                })
            }
            // Cleared whatever the outcome, so a later confirmation cannot remove the same e-mail
            // a second time.
            pendingRemoveEmail = null
        }
    }
}
