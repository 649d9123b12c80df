/*
 * Shows a form for creating or editing one custom entry: a name, plus a fuel type when the entry
 * type is 0. It can also delete an entry that already exists. newInstance packs the type and an
 * optional entry into the arguments, and onCreate reads them back into entryType and customEntry.
 * Once the views exist, onActivityCreated sets up the fuel field, re-links any restored delete
 * dialog and fills the form. Save and delete each observe LiveData from EntryEditViewModel. The
 * handlers toggle the loading overlay and, on success, call the host activity through
 * CustomEntryEditContract.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import br.com.ralnolor.R
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.ui.adapter.FuelSpinnerAdapter2
import br.com.ralnolor.ui.adapter.getSelectedPosition
import br.com.ralnolor.ui.adapter.setSelectedPosition
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.viewmodel.EntryEditViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory

import butterknife.BindView
import butterknife.ButterKnife

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.support.AndroidSupportInjection

import java.util.Locale

import javax.inject.Inject

import org.parceler.Parcels

class CustomEntryEditFragment : Fragment(R.layout.fragment_custom_entry_edit), ConfirmListener {

    @BindView(R.id.screen_guard)
    lateinit var screenGuard: View

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.et_entry_name)
    lateinit var editTextEntryName: EditText

    @BindView(R.id.et_fuel_type)
    lateinit var editTextFuelType: AutoCompleteTextView

    @BindView(R.id.iv_fuel_type)
    lateinit var imageFuelType: ImageView

    @BindView(R.id.group_fuel_type)
    lateinit var groupFuelType: Group

    @BindView(R.id.til_entry_name)
    lateinit var textInputName: TextInputLayout

    @BindView(R.id.til_fuel_type)
    lateinit var textInputFuelType: TextInputLayout

    /**
     * Stays -1 until onCreate reads "arg_entry_type". newInstance always writes that key, but a
     * fragment built with only "arg_entry_instance" would keep -1 and make updateTitle throw.
     */
    private var entryType: Int = -1

    private var customEntry: CustomEntry? = null

    /**
     * Set by updateTitle in onStart. showDeleteConfirm reads it, so the confirm message depends on
     * onStart having run first.
     */
    private var titleRes : Int = -1

    private lateinit var contract: CustomEntryEditContract

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: EntryEditViewModel by viewModels { viewModelFactory }

    /**
     * Runs on every onStart. An unknown code throws and crashes the screen, for example entryType
     * 7 or the default -1.
     */
    private fun updateTitle() {
        // Entry type codes: 0 fuel, 1 service, 2 expense, 3 reason, 4 income
        titleRes = when (entryType) {
            0 -> R.string.fuel
            1 -> R.string.service
            2 -> R.string.expense
            3 -> R.string.reason
            4 -> R.string.income
            else -> throw IllegalArgumentException("Invalid custom entry type")
        }

        (activity as BaseRalnolorActivity).setTitleRes(titleRes)
    }

    private fun showDeleteConfirm() {
        // Request code 10 must match the branch in onConfirm and the retry action in
        // handleDeleteResult. This fragment is passed as the listener.
        val confirmDialog = ConfirmDialogFragment.newInstance(
            10,
            getString(R.string.action_delete),
            getString(R.string.item_confirm_delete,
                getString(titleRes).lowercase(Locale.getDefault())),
            this
        )
        // reattachDeleteDialog looks the dialog up by this "confirm_delete" tag after recreation.
        confirmDialog.show(childFragmentManager, "confirm_delete")
    }

    private fun populateFields() {
        customEntry?.apply {
            editTextEntryName.setText(name)
            // The fuel type is restored only for type 0, which is the only type whose fuel field
            // is visible.
            if (entryType == 0) {
                editTextFuelType.setSelectedPosition(fuelType)
            }
        }
    }

    private fun handleDeleteResult(resource: Resource<Boolean>) {
        // The overlay is cleared first and turned back on only for LOADING, so every emission
        // leaves it in the right state.
        setLoading(false)
        when (resource.status) {
            Resource.Status.LOADING -> setLoading(true)
            Resource.Status.SUCCESS -> (requireActivity() as CustomEntryEditContract).onEntryDeleted()
            else -> {
                // The retry action calls onConfirm(10) again, which starts a new delete and a new
                // observer.
                UiUtils.showSnackbarResIdAnchored(requireView(),
                                                  R.string.place_delete_error,
                                                  null,
                                                  View.OnClickListener { onConfirm(10) })
                resource.error?.apply {
                    Log.e("Ralnolor#EntryEditFmt", "Error while deleting custom entry: $message")
                    FirebaseCrashlytics.getInstance().log(toString())
                }
            }
        }
    }

    /**
     * Works like handleDeleteResult, but a save failure snackbar offers no retry action.
     */
    private fun handleSaveResult(resource: Resource<Boolean>) {
        setLoading(false)
        when (resource.status) {
            Resource.Status.LOADING -> setLoading(true)
            Resource.Status.SUCCESS -> (requireActivity() as CustomEntryEditContract).onEntrySaved()
            else -> {
                UiUtils.showSnackbarResIdAnchored(requireView(),
                                                  R.string.place_save_error,
                                                  null,
                                                  null)
                resource.error?.apply {
                    Log.e("Ralnolor#EntryEditFmt", "Error while updating place: $message")
                    FirebaseCrashlytics.getInstance().log(toString())
                }
            }
        }
    }

    private fun setupFuelTypeField() {
        // The fuel field group is hidden for every entry type except 0.
        groupFuelType.visibility = if (entryType == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val fuelTypesArray: Array<String> = resources.getStringArray(R.array.fuel_types)
        val adapter = FuelSpinnerAdapter2(requireContext(), fuelTypesArray)
        editTextFuelType.setAdapter(adapter)
        editTextFuelType.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long) {
                // The selected position indexes fuel_icons as well, so it must line up with
                // fuel_types item for item. A missing icon id resolves to 0.
                val iconsArray: TypedArray = resources.obtainTypedArray(R.array.fuel_icons)
                imageFuelType.setImageResource(iconsArray.getResourceId(position, 0))
                // The TypedArray is recycled right after the single read.
                iconsArray.recycle()
            }
        }
    }

    private fun reattachDeleteDialog() {
        (childFragmentManager.findFragmentByTag("confirm_delete") as ConfirmDialogFragment?)?.apply {
            // A dialog restored after recreation is pointed back at this instance, so its
            // confirmation still reaches onConfirm.
            listener = this@CustomEntryEditFragment
        }
    }

    private fun saveEntry() {
        if (!validateInput()) {
            return
        }

        // When no entry was passed in, a new one is built and its type is taken from entryType. An
        // existing entry keeps its type and is changed in place.
        val entry = customEntry ?: CustomEntry().apply {
            type = entryType
        }
        entry.name = UiUtils.getTrimmedText(editTextEntryName)
        // The fuel type is written for every entry type, not only fuel entries.
        entry.fuelType = editTextFuelType.getSelectedPosition()

        val liveData = viewModel.saveCustomEntry(entry)
        // Each save adds another observer tied to the view lifecycle. Those observers are removed
        // when the view is destroyed.
        liveData.observe(viewLifecycleOwner) {
            handleSaveResult(it)
        }
    }

    private fun setLoading(loading: Boolean) {
        // While the progress bar shows, screenGuard covers the form. The animations play only when
        // loading turns on.
        screenGuard.visibility = if (loading) {
            View.VISIBLE
        } else {
            View.GONE
        }
        progressBar.visibility = if (loading) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (loading) {
            YoYo.with(Techniques.FadeIn).duration(500).playOn(screenGuard)
            YoYo.with(Techniques.BounceIn).duration(500).playOn(progressBar)
        }
    }

    private fun validateInput(): Boolean {
        // Validation stops at the first failing field. A blank name is reported before any fuel
        // type check.
        if (UiUtils.isEmptyText(editTextEntryName)) {
            UiUtils.showRequiredFieldError(textInputName, textInputName.hint)
            return false
        }

        if (entryType == 0) {
            // A position below 0 means no fuel type was picked, and this check applies to type 0
            // only.
            if (editTextFuelType.getSelectedPosition() < 0) {
                UiUtils.showRequiredFieldError(textInputFuelType, textInputFuelType.hint)
                return false
            }
        }

        return true
    }

    override fun onConfirm(requestCode: Int) {
        when (requestCode) {
            10 -> {
                // Nothing happens for a new entry. onPrepareOptionsMenu also removes the delete
                // action in that case.
                customEntry?.apply {
                    val liveData = viewModel.deleteCustomEntry(this)
                    liveData.observe(viewLifecycleOwner) {
                        handleDeleteResult(it)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onCancel(requestCode: Int) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the ButterKnife-bound views are available to these three
        // calls.
        setupFuelTypeField()
        reattachDeleteDialog()
        populateFields()
    }

    override fun onAttach(context: Context) {
        // Injection comes first so viewModelFactory is set before the lazy viewModels delegate is
        // first used.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        // The host must implement the contract, or attaching throws.
        if (context !is CustomEntryEditContract) {
            throw IllegalArgumentException("$context must implement CustomEntryEditContract")
        }
        contract = context

        requireArguments().apply {
            // require throws IllegalArgumentException when neither argument key is present.
            require(
                containsKey("arg_entry_type") || containsKey("arg_entry_instance"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        arguments?.apply {
            if (containsKey("arg_entry_type")) {
                entryType = getInt("arg_entry_type")
            }
            if (containsKey("arg_entry_instance")) {
                // Unwraps the Parcels.wrap value stored by newInstance.
                customEntry = Parcels.unwrap<CustomEntry>(getParcelable("arg_entry_instance"))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_default_edit_delete, menu)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete -> {
                showDeleteConfirm()
                true
            }
            R.id.action_save -> {
                saveEntry()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // A new entry has nothing to delete, so its delete action is removed.
        if (customEntry == null) {
            menu.removeItem(R.id.action_delete)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as RangeListener).onScreenColorsReset()
        updateTitle()
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard whenever the screen stops.
        UiUtils.hideKeyboard(requireContext(), requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the annotated fields to this view. Every field access must come after this call.
        ButterKnife.bind(this, requireView())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host activity implements this contract to learn when a delete or save has finished.
     */
    interface CustomEntryEditContract {
        fun onEntryDeleted()

        fun onEntrySaved()
    }

    companion object {
        @JvmStatic
        fun newInstance(entryType: Int, entry: CustomEntry?): CustomEntryEditFragment =
            CustomEntryEditFragment().apply {
                // The type is always written. The entry is added only when it is non-null, and
                // that is how the fragment tells editing apart from creating.
                arguments = Bundle().apply {
                    putInt("arg_entry_type", entryType)
                    entry?.apply {
                        putParcelable("arg_entry_instance", Parcels.wrap(entry))
                    }
                }
            }
    }
}
