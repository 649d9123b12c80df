/*
 * Lists the refuelings of one vehicle in a RecyclerView and shows a banner ad unless the user is
 * premium. newInstance wraps the Vehicle with Parceler into the arguments. onAttach injects the
 * view model factory and checks the host activity and arguments. onViewCreated unwraps the
 * vehicle, gives it to the view model and observes the refuelings, whose Resource states drive the
 * progress bar, the list or an error snackbar. Adapter callbacks return through RefuelingListener:
 * clicks are forwarded to the activity, and averages are loaded per refueling through the view
 * model.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.adapter.RefuelingAdapter
import br.com.ralnolor.ui.helpers.showSnackbarResIdPlain
import br.com.ralnolor.viewmodel.RefuelingListViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import org.parceler.Parcels

class RefuelingListFragment : Fragment(R.layout.fragment_refueling_list),
    RefuelingAdapter.RefuelingListener {

    @BindView(R.id.ad_banner)
    lateinit var adView: AdView

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * The view model is created lazily on first access, so viewModelFactory must already be
     * injected, which onAttach does before any view callback.
     */
    private val viewModel: RefuelingListViewModel by viewModels { viewModelFactory }

    private var adapter: RefuelingAdapter? = null

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.rv_refuelings)
    lateinit var rvRefuelings: RecyclerView

    /**
     * The adapter is created on the first successful load and only refreshed afterwards;
     * reassigning it reattaches it to the RecyclerView built by a later onViewCreated, since the
     * field outlives the view.
     */
    private fun showRefuelings(refuelings: List<Refueling>) {
        adapter?.run {
            updateData(refuelings)
        } ?: run {
            // Reads the vehicle from the view model, so initVehicle must have run before the first
            // successful result.
            adapter = RefuelingAdapter(viewModel.vehicle, refuelings, this@RefuelingListFragment)
        }
        rvRefuelings.adapter = adapter
    }

    private fun handleState(state: Resource<List<Refueling>>) {
        // Every state starts with the bar hidden, so only LOADING leaves it visible.
        progressBar.visibility = View.GONE

        when (state.status) {
            Resource.Status.LOADING -> {
                progressBar.visibility = View.VISIBLE
            }
            // A success with null data leaves the current list unchanged.
            Resource.Status.SUCCESS -> state.data?.run { showRefuelings(this) }
            Resource.Status.ERROR -> {
                // The snackbar appears even when no exception is attached; only the logging and
                // crash report need one.
                requireView().showSnackbarResIdPlain(R.string.refueling_list_load_error)
                state.error?.run {
                    FirebaseCrashlytics.getInstance().recordException(this)

                    Log.w(LOG_TAG, "Could not load the refueling list: $this")
                }
            }
        }
    }

    private fun setupRecyclerView() {
        rvRefuelings.setHasFixedSize(true)
        setupAdView()
    }

    private fun setupAdView() {
        if (RalnolorApplication.isPremiumUser) {
            adView.visibility = View.GONE
        } else {
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner drops the observer at onDestroyView, so a recreated
        // view registers a fresh one instead of a duplicate.
        viewModel.getRefuelingsResult().observe(viewLifecycleOwner) { handleState(it) }
    }

    /**
     * The host activity must implement this; onAttach enforces it before any click can be
     * forwarded.
     */
    interface RefuelingListContract {
        fun onRefuelingClick(refueling: Refueling)
    }

    companion object Factory {
        private const val LOG_TAG = "Ralnolor#RefuelingList"
        private const val ARG_VEHICLE = "arg_vehicle"

        @JvmStatic
        fun newInstance(vehicle: Vehicle) = RefuelingListFragment()
            .apply {
                arguments = Bundle()
                    .apply {
                        putParcelable(ARG_VEHICLE, Parcels.wrap(vehicle))
                    }
            }
    }

    /**
     * Every call registers a new observer on the LiveData returned for that refueling, kept until
     * the view is destroyed. The listener runs only on SUCCESS with non-null data; other statuses,
     * LOADING included, only log when an error is present.
     */
    override fun loadAverages(refueling: Refueling, listener: (Map<Int, Double>) -> Unit) {
        viewModel.loadRefuelingStats(refueling).observe(viewLifecycleOwner) {
            if (it.status == Resource.Status.SUCCESS) {
                listener(it.data ?: return@observe)
            } else {
                it.error?.run {
                    Log.e(
                        LOG_TAG,
                        "Could not load the efficiency for the refueling: $this"
                    )
                    FirebaseCrashlytics.getInstance().recordException(this)
                }
            }
        }
    }

    /**
     * This cast depends on the onAttach check; without it, a host lacking the contract would throw
     * ClassCastException here.
     */
    override fun onRefuelingClick(item: Refueling) {
        (activity as RefuelingListContract).onRefuelingClick(item)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the factory is in place before the view model
        // can be requested.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        require(context is BaseRalnolorActivity) { "Activity must implement BaseRalnolorActivity" }
        require(context is RangeListener) { "Activity must implement RangeListener" }
        require(context is RefuelingListContract) { "Activity must implement RefuelingListContract" }
        // requireArguments throws when no bundle was set; require throws IllegalArgumentException
        // when the bundle lacks the vehicle.
        require(requireArguments().containsKey(ARG_VEHICLE)) { "Must pass a vehicle to this fragment" }
    }

    /**
     * Runs each time the fragment becomes visible, resetting the title and screen colors; the
     * casts rely on the onAttach checks.
     */
    override fun onStart() {
        super.onStart()

        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_refueling)
        (activity as RangeListener).onScreenColorsChanged(
            R.color.colorRefueling,
            R.color.colorRefuelingDark
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        val vehicle: Vehicle =
            Parcels.unwrap(requireArguments().getParcelable<Parcelable>(ARG_VEHICLE))
        // Must precede setupRecyclerView and observeViewModel, since the adapter and the loaded
        // data depend on the vehicle.
        viewModel.initVehicle(vehicle)
        setupRecyclerView()
        observeViewModel()
    }

    override fun onDestroyView() {
        // The ad is released before the view hierarchy is torn down.
        adView.destroy()
        super.onDestroyView()

    }
}
