/*
 * Hosts the user's places as two tabs, a list and a map, plus a speed dial for adding a new place.
 * Picking a speed dial action records whether the new place is a gas station or some other place
 * and opens the place picker. A successful pick shows an edit dialog, and when the dialog reports
 * a save, the view model stores the place and handleSaveResult reports the outcome. The view
 * model's place list drives the progress bar and error messages. Its selected place is forwarded
 * to the host activity, which onAttach requires to implement both RangeListener and
 * MyPlacesViewContract.
 */
package br.com.ralnolor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.viewmodel.PlaceListViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.rtchagas.pingplacepicker.PingPlacePicker
import fr.castorflex.android.circularprogressbar.CircularProgressBar
import javax.inject.Inject

class MyPlacesFragment : dagger.android.support.DaggerFragment(), TabLayout.OnTabSelectedListener, PlaceEditDialogFragment.OnPlaceSavedListener {

    /**
     * Kind of place chosen in the speed dial: 0 for a gas station, 1 for any other place, -1
     * before any choice. It is kept in saved state because the picker result can arrive after the
     * fragment has been recreated.
     */
    private var placeType: Int = -1

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val viewModelLazy = viewModels<PlaceListViewModel> { viewModelFactory }
    private val viewModel: PlaceListViewModel
        get() = viewModelLazy.value


    companion object {
        @JvmStatic
        fun newInstance() = MyPlacesFragment()

    }

    /**
     * Fails fast at attach time, so the later casts of the activity to RangeListener and
     * MyPlacesViewContract cannot fail.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is RangeListener) {
            throw RuntimeException("$context must implement RangeListener")
        }
        if (context !is MyPlacesViewContract) {
            throw RuntimeException("$context must implement MyPlacesViewContract")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_my_places, container, false)

    /**
     * Resets the screen colours through RangeListener and sets the title each time the fragment
     * starts; the title cast assumes the host is also a BaseRalnolorActivity.
     */
    override fun onStart() {
        super.onStart()
        (activity as RangeListener).onScreenColorsReset()
        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_my_places)
    }


    /**
     * Runs once the view exists, since setupTabs and the observers look up views and use
     * viewLifecycleOwner; the refresh is requested before observing, and LiveData then hands the
     * observer the latest value.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.refreshPlaces()
        setupTabs()
        restoreEditDialog()
        observeViewModel()
    }

    private fun setupTabs() {
        // Titles are indexed by pager position, so their order must match the fragments in
        // PlacesPagerAdapter: list first, map second.
        val tabTitles = listOf(getString(R.string.places), getString(R.string.map))

        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = PlacesPagerAdapter(this@MyPlacesFragment)
        }
        TabLayoutMediator(requireView().findViewById(R.id.tabLayout), viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()

        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        setupSpeedDial()
    }

    private fun setupSpeedDial() {
        val ctx = requireContext()
        // The icon and label colours are shared by both actions; only the button backgrounds
        // differ.
        val colorIcon = ContextCompat.getColor(ctx, R.color.colorFabIcon)
        val colorLabelBg = ContextCompat.getColor(ctx, R.color.colorFabLabelBg)
        val colorTextLabel = ContextCompat.getColor(ctx, R.color.colorFabLabelText)

        val speedDial = requireView().findViewById<SpeedDialView>(R.id.speedDial)
            .apply {
                val itemRefuel = SpeedDialActionItem.Builder(R.id.item_gas_station, R.drawable.ic_gas_station_black_24dp)
                    .run {
                        setFabBackgroundColor(ContextCompat.getColor(ctx, R.color.colorRefueling))
                        setFabImageTintColor(colorIcon)
                        setLabel(getString(R.string.gas_station))
                        setLabelBackgroundColor(colorLabelBg)
                        setLabelColor(colorTextLabel)
                        create()
                    }

                val itemOtherPlace = SpeedDialActionItem.Builder(R.id.item_other_place, R.drawable.ic_places_store)
                    .run {
                        setFabBackgroundColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
                        setFabImageTintColor(colorIcon)
                        setLabel(getString(R.string.place))
                        setLabelBackgroundColor(colorLabelBg)
                        setLabelColor(colorTextLabel)
                        create()
                    }
                addActionItem(itemRefuel)
                addActionItem(itemOtherPlace)
            }

        speedDial.setOnActionSelectedListener {
            // Any action other than the gas station one counts as an ordinary place.
            placeType = when (it.id) {
                R.id.item_gas_station -> 0
                else -> 1
            }

            startPlacePicker()
            requireView().findViewById<SpeedDialView>(R.id.speedDial).close()
            true
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 100 is the request code passed in startPlacePicker; cancelled results and a null place
        // are ignored, and the stored placeType tags the new place.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                val place = PingPlacePicker.getPlace(data!!)
                if (null != place) {
                    showPlaceEditDialog(SimplePlace(place, placeType))
                }
            }
        }
    }

    private fun startPlacePicker() {
        val builder = PingPlacePicker.IntentBuilder().apply {
            setAndroidApiKey(getString(R.string.key_google_apis_android))
            setMapsApiKey(RemoteConfigValues.getMapsApiKey())
        }

        // Any failure while building or launching the picker intent is shown as an error snackbar
        // instead of crashing.
        try {
            startActivityForResult(builder.build(requireActivity()), 100)
        } catch (ex: Exception) {
            UiUtils.showErrorResource(requireView(), R.string.place_picker_error)
        }
    }

    private fun showPlaceEditDialog(place: SimplePlace) {
        val dialog = PlaceEditDialogFragment.newInstance(place, this)
        dialog.show(childFragmentManager, "place_edit_dialog")
    }

    /**
     * Reattaches this fragment as the listener of an edit dialog still shown under its tag after
     * recreation, so saves from that dialog reach onPlaceSaved.
     */
    private fun restoreEditDialog() {
        val previousFragment = childFragmentManager.findFragmentByTag("place_edit_dialog") as PlaceEditDialogFragment?
        previousFragment?.setListener(this)
    }

    private fun observeViewModel() {
        viewModel.places.observe(viewLifecycleOwner, Observer(::handleLoadResult))
        viewModel.selectedPlace.observe(viewLifecycleOwner, Observer {
            // onAttach guarantees that the activity implements this contract.
            val contract = requireActivity() as MyPlacesViewContract
            contract.onPlaceChosen(it)
        })
    }

    private fun handleLoadResult(result: Resource<List<SimplePlace>>) {
        // The progress bar is hidden first and shown again only while loading, so every status
        // leaves it in the right state.
        showProgress(false)
        when (result.status) {
            Resource.Status.LOADING -> showProgress(true)
            Resource.Status.SUCCESS -> Unit
            else -> {
                UiUtils.showErrorResource(requireView(), R.string.place_loading_error)
                result.error?.let {
                    Log.e("Ralnolor#MyPlacesFragmt", "Error while loading report data: ${it.message}")
                    FirebaseCrashlytics.getInstance().log(it.toString())
                }
            }
        }
    }

    private fun handleSaveResult(result: Resource<Boolean>) {
        showProgress(false)
        when (result.status) {
            Resource.Status.LOADING -> showProgress(true)
            // The save data tells a new place from a duplicate: true shows the success message,
            // and false means the place was already stored.
            Resource.Status.SUCCESS -> result.data?.let {
                if (it) UiUtils.showSnackbarResIdPlain(requireView(), R.string.place_save_success)
                else UiUtils.showErrorResource(requireView(), R.string.place_already_added)
            }
            else -> {
                UiUtils.showErrorResource(requireView(), R.string.place_save_error)
                result.error?.let {
                    Log.e("Ralnolor#MyPlacesFragmt", "Error while saving the place: ${it.message}")
                    FirebaseCrashlytics.getInstance().log(it.toString())
                }
            }
        }
    }

    private fun showProgress(show: Boolean) {
        requireView().findViewById<CircularProgressBar>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPlaceSaved(place: SimplePlace) {
        // Each save returns its own LiveData, which is observed for the life of the view.
        viewModel.savePlace(place).observe(viewLifecycleOwner, Observer(::handleSaveResult))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // Brings back the place kind chosen before recreation, so a pending picker result is
            // tagged correctly.
            placeType = it.getInt("state_place_type")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("state_place_type", placeType)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    override fun onTabSelected(tab: TabLayout.Tab) {
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Swiping is turned off on the map tab, found by its title text, so horizontal drags go to
        // the map instead of changing the page.
        viewPager.isUserInputEnabled = tab.text != getString(R.string.map)
    }

    interface MyPlacesViewContract {
        fun onPlaceChosen(simplePlace: SimplePlace)
    }

    private class PlacesPagerAdapter(hostFragment: Fragment) :
        FragmentStateAdapter(hostFragment) {

        /**
         * Both pages are created once with the adapter and handed out by position, rather than
         * made fresh in createFragment.
         */
        private val fragments: List<Fragment> = listOf(
            MyPlacesFragment2.create(),
            PlacesMapFragment.newInstance()
        )

        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size
    }
}
