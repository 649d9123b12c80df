/*
 * Shows the list of custom entries of one numeric type and forwards taps and add requests to the
 * host activity through CustomEntriesContract. newInstance stores the type as a fragment argument.
 * onAttach injects dependencies and checks that the host implements the contract and that the
 * argument is present. onCreate then reads the type, and onActivityCreated starts observing the
 * view model, sets the title and wires the list and the speed dial. A single adapter is created on
 * the first emission, and later emissions only hand it new data.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.ralnolor.R
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.ui.adapter.CustomEntryAdapter
import br.com.ralnolor.viewmodel.CustomEntryViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import com.leinardi.android.speeddial.SpeedDialView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class CustomEntriesFragment : Fragment(R.layout.fragment_custom_entries), SpeedDialView.OnChangeListener {

    private var listener: CustomEntriesContract? = null  // Nullable
    /**
     * Stays -1 until onCreate reads the argument, and updateTitle throws for any value outside 0
     * to 4.
     */
    private var entryType = -1
    /**
     * Outlives the view. onDestroyView only unbinds it from the RecyclerView, so a recreated view
     * gets the same instance back from showEntries.
     */
    private var adapter: CustomEntryAdapter? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazily built with the injected factory, so it must not be read before onAttach has run
     * injection.
     */
    private val viewModel: CustomEntryViewModel by viewModels { viewModelFactory }

    private fun observeEntries() {
        // Bound to viewLifecycleOwner, so the subscription ends with the view and a new one is
        // made when onActivityCreated runs for a recreated view.
        viewModel.getCustomEntries(entryType).observe(viewLifecycleOwner) { entries ->
            showEntries(entries)
        }
    }

    private fun showEntries(entries: List<CustomEntry>) {
        if (adapter == null) {
            adapter = CustomEntryAdapter(entries) { entry -> handleEntryClick(entry) }
        } else {
            adapter?.updateData(entries)
        }

        val rvCustomEntries = requireView().findViewById<RecyclerView>(R.id.rv_custom_entries)
        // Binds only when the RecyclerView has no adapter, as on the first emission or after
        // onDestroyView cleared it, so later emissions do not rebind.
        if (rvCustomEntries.adapter == null) {
            rvCustomEntries.adapter = adapter
        }
    }

    // Maps the entry type from the arguments to the screen title
    private fun updateTitle() {
        // Only types 0 to 4 are valid. The host activity must also be a BaseRalnolorActivity, or
        // the cast below throws ClassCastException.
        val titleRes =  when(entryType) {
            0 -> R.string.settings_manage_data_fuel_title
            1 -> R.string.settings_manage_data_service_title
            2 -> R.string.settings_manage_data_expense_title
            3 -> R.string.settings_manage_data_reasons_title
            4 -> R.string.settings_manage_data_income_title
            else -> throw IllegalArgumentException("Invalid custom entry type")
        }

        (activity as BaseRalnolorActivity).setTitleRes(titleRes)
    }

    private fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.rv_custom_entries).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.setHasFixedSize(true)
        }

        requireView().findViewById<SpeedDialView>(R.id.speed_dial).let {
            // The fragment itself receives the speed dial's main action, which arrives in
            // onMainActionSelected.
            it.setOnChangeListener(this)
        }
    }

    private fun handleEntryClick(entry: CustomEntry) {
        // Pinned entries cannot be edited here, so they get a toast instead of reaching the host.
        // If the fragment is detached, context is null and no toast is shown.
        if (entry.isPinned) {
            val toast: Toast? = context?.let { Toast.makeText(it, R.string.custom_entries_default_edit_error, Toast.LENGTH_SHORT) }
            toast?.show()
        } else {
            listener?.onEntrySelected(entry)
        }

    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        observeEntries()
        updateTitle()
        setupViews()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before anything can
        // touch viewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        listener = context as? CustomEntriesContract
        if (listener == null) {
            throw RuntimeException("$context must implement CustomEntriesContract")
        }
        // Throws IllegalArgumentException when the fragment was not built through newInstance.
        require(requireArguments().containsKey(ARG_ENTRY_TYPE))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let { entryType = it.getInt(ARG_ENTRY_TYPE) }
    }

    override fun onDestroyView() {
        // Detaches the retained adapter from the outgoing RecyclerView, so showEntries attaches it
        // again to the next view.
        view?.findViewById<RecyclerView>(R.id.rv_custom_entries)?.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onMainActionSelected(): Boolean {
        // Passes the current type so the host knows which kind of entry to add.
        listener?.onEntryAddRequested(entryType)
        return true
    }

    override fun onToggleChanged(isOpen: Boolean) {}

    interface CustomEntriesContract {
        fun onEntrySelected(entry: CustomEntry)
        fun onEntryAddRequested(type: Int)
    }

    companion object {

        private const val ARG_ENTRY_TYPE = "arg_entry_type"

        @JvmStatic
        fun newInstance(entryType: Int): CustomEntriesFragment = CustomEntriesFragment().apply {
            val args = Bundle()
            args.putInt(ARG_ENTRY_TYPE, entryType)
            arguments = args
        }
    }
}
