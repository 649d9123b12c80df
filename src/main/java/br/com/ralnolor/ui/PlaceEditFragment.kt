/*
 * Edits one saved place: it shows the place's name, custom name and address in text fields and a
 * marker on a map, and saves or deletes it through PlaceEditViewModel. create() wraps the place
 * into the arguments, onCreate unwraps it into currentPlace, and onActivityCreated wires the map
 * and address click, relinks any restored confirm dialog and fills the fields. A tap on the map or
 * the address field opens PingPlacePicker, and its result replaces currentPlace. Save and delete
 * results come back as Resource states, and on SUCCESS the host is told through PlaceEditContract.
 */
package br.com.ralnolor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import br.com.ralnolor.R
import br.com.ralnolor.RemoteConfigValues
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.ui.helpers.UiUtils
import br.com.ralnolor.ui.view.onclick
import br.com.ralnolor.viewmodel.PlaceEditViewModel
import br.com.ralnolor.viewmodel.Resource
import br.com.ralnolor.viewmodel.Resource.Status
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.rtchagas.pingplacepicker.PingPlacePicker
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.parceler.Parcels
import java.util.Locale
import javax.inject.Inject

/**
 * Edits one SimplePlace passed in through create(). The host activity must implement
 * RangeListener and PlaceEditContract and is also cast to BaseRalnolorActivity in onStart.
 */
class PlaceEditFragment : Fragment(R.layout.fragment_place_edit),
        OnMapReadyCallback, ConfirmListener {

    /**
     * The host gets one of these calls only when a delete or save result reaches Status.SUCCESS.
     */
    interface PlaceEditContract {
        fun onPlaceDeleted()

        fun onPlaceSaved()
    }

    /**
     * Set in onCreate from the arguments and replaced by updatePlace after a picker result; the
     * map, fields, save and delete all read it.
     */
    private lateinit var currentPlace: SimplePlace

    /**
     * Created lazily with the injected factory, so it works only after onAttach has run the
     * injection.
     */
    private val viewModel: PlaceEditViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Assigned in onMapReady; showPlaceOnMap and applyMapStyle draw on it.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Holds the address click subscription and is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    // Views of fragment_place_edit, looked up in the fragment's view on each access.
    private val et_place_name: EditText get() = requireView().findViewById(R.id.et_place_name)
    private val et_custom_name: EditText get() = requireView().findViewById(R.id.et_custom_name)
    private val et_place_address: EditText get() = requireView().findViewById(R.id.et_place_address)
    private val screen_guard: View get() = requireView().findViewById(R.id.screen_guard)
    private val progress_bar: View get() = requireView().findViewById(R.id.progress_bar)

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before the view model
        // can be created.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onAttach(context)

        // These checks fail early, so the later casts of the activity to RangeListener and
        // PlaceEditContract hold.
        if (context !is RangeListener) {
            throw IllegalArgumentException("$context must implement RangeListener")
        }

        if (context !is PlaceEditContract) {
            throw IllegalArgumentException("$context must implement PlaceEditFragmentContract")
        }

        // Throws IllegalArgumentException unless the fragment was built by create(), which is the
        // only code shown that puts ARG_PLACE.
        require(requireArguments().containsKey(ARG_PLACE))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            // Reverses the Parcels.wrap done in create().
            currentPlace = Parcels.unwrap(it.getParcelable(ARG_PLACE))
        }
    }

    /**
     * Runs once the view exists, because all three steps look up views or child fragments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupListeners()
        // A confirm dialog that childFragmentManager restored after recreation is given this
        // fragment as its listener again, so its answer still reaches onConfirm.
        attachConfirmDialog()
        fillFields()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_default_edit_delete, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                saveEdits()
                true
            }
            R.id.action_delete -> {
                confirmDelete()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The colors and title are reset on every start; the cast to BaseRalnolorActivity is not
     * checked in onAttach.
     */
    override fun onStart() {
        super.onStart()

        (activity as RangeListener).onScreenColorsReset()
        (activity as BaseRalnolorActivity).setTitleRes(R.string.place_edit)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_PLACE is handled, and its data intent is assumed
        // non-null. The new place keeps the old type: a gas station picked again stays type 0.
        if (requestCode == REQUEST_PLACE && resultCode == Activity.RESULT_OK) {
            val place = PingPlacePicker.getPlace(data!!)
            if (place != null) {
                updatePlace(SimplePlace(place, currentPlace.type))
            }
        }
    }

    /**
     * Styles the map, hides the map toolbar, draws the current place, and makes any map tap open
     * the picker.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        applyMapStyle()

        val settings = googleMap.uiSettings
        settings.setMapToolbarEnabled(false)
        showPlaceOnMap(currentPlace)

        googleMap.setOnMapClickListener { onPlaceClicked() }
    }

    override fun onConfirm(action: Int) {
        // Reached from the dialog's confirm and also from the retry action of the delete error
        // snackbar; it starts a new delete each time.
        if (CARRO_DELETE == action) {
            viewModel.deletePlace(currentPlace)
                    .observe(viewLifecycleOwner, Observer { resource: Resource<Boolean> ->
                        onDeleteState(resource)
                    })
        }
    }

    /**
     * Cancelling the dialog leaves the place untouched.
     */
    override fun onCancel(action: Int) {}

    private fun setupListeners() {
        // If the map fragment is not found, onMapReady never runs and no marker is drawn.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        if (mapFragment != null) {
            mapFragment.getMapAsync(this)
        }

        disposables += et_place_address.onclick { onPlaceClicked() }
    }

    private fun attachConfirmDialog() {
        val confirmDialog = childFragmentManager.findFragmentByTag(DIALOG_CONFIRM_DELETE) as ConfirmDialogFragment?
        if (confirmDialog != null) {
            confirmDialog.setListener(this)
        }
    }

    private fun onPlaceClicked() {
        // The picker starts centred on the current place; one key comes from a string resource and
        // the other from remote config.
        val builder = PingPlacePicker.IntentBuilder()
        builder.setAndroidApiKey(getString(R.string.key_google_apis_android))
        builder.setMapsApiKey(RemoteConfigValues.getMapsApiKey())
        builder.setLatLng(currentPlace.latLng)
        try {
            startActivityForResult(builder.build(requireActivity()), REQUEST_PLACE)
        } catch (ex: Exception) {
            UiUtils.showSnackbarResIdPlain(requireView(), R.string.place_picker_error)
        }
    }

    private fun fillFields() {
        val place = currentPlace
        et_place_name.setText(place.name)

        var customName: CharSequence? = place.customName
        // A null or empty custom name is shown as the "none" string, so the field is never blank
        // on entry.
        if (customName == null || customName.isEmpty()) {
            customName = getString(R.string.none)
        }
        et_custom_name.setText(customName)

        et_place_address.setText(place.address)
    }

    private fun saveEdits() {
        // Mirrors fillFields: text that is blank or equals the "none" string is ignored, so the
        // place keeps its previous customName. For example, the untouched "none" text leaves it
        // unchanged.
        val customName = UiUtils.getTrimmedText(et_custom_name)
        if (!customName.isNullOrBlank() && customName != getString(R.string.none)) {
            this.currentPlace.customName = customName
        }

        viewModel.savePlace(currentPlace)
                .observe(viewLifecycleOwner, Observer { resource: Resource<Boolean> ->
                    onSaveState(resource)
                })
    }

    /**
     * Loading is cleared first and turned back on only for LOADING, so every other state hides the
     * overlay.
     */
    private fun onSaveState(resource: Resource<Boolean>) {
        setLoading(false)
        when (resource.status) {
            Status.LOADING -> setLoading(true)
            Status.SUCCESS -> (requireActivity() as PlaceEditContract).onPlaceSaved()
            else -> {
                UiUtils.showSnackbarResIdPlain(requireView(), R.string.place_save_error)
                if (resource.error != null) {
                    Log.e(TAG, "Error while updating place: ${resource.error!!.message}")
                    FirebaseCrashlytics.getInstance().log(resource.error!!.toString())
                }
            }
        }
    }

    private fun onDeleteState(resource: Resource<Boolean>) {
        setLoading(false)
        when (resource.status) {
            Status.LOADING -> setLoading(true)
            Status.SUCCESS -> (requireActivity() as PlaceEditContract).onPlaceDeleted()
            else -> {
                // The error snackbar's action calls onConfirm(CARRO_DELETE), which retries the
                // delete without asking again.
                UiUtils.showSnackbarResIdAnchored(requireView(), R.string.place_delete_error, null, View.OnClickListener { onConfirm(CARRO_DELETE) })
                if (resource.error != null) {
                    Log.e(TAG, "Error while deleting place: ${resource.error!!.message}")
                    FirebaseCrashlytics.getInstance().log(resource.error!!.toString())
                }
            }
        }
    }

    private fun confirmDelete() {
        // The tag DIALOG_CONFIRM_DELETE is what attachConfirmDialog looks up after recreation. The
        // message uses the "place" string lowercased in the default locale.
        val confirmDelFragment = ConfirmDialogFragment.newInstance(
                CARRO_DELETE,
                getString(R.string.action_delete),
                getString(R.string.item_confirm_delete, getString(R.string.place).toLowerCase(Locale.getDefault())),
                this
        )
        confirmDelFragment.show(childFragmentManager, DIALOG_CONFIRM_DELETE)
    }

    private fun applyMapStyle() {
        // The night style is applied only in dark mode; if loading it fails, the error is logged
        // and the map keeps its default look.
        if (!UiUtils.isDarkMode(requireContext())) {
            return
        }
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.maps_night_style))
        } catch (e: Exception) {
            Log.e(TAG, "Can't style the map", e)
        }
    }

    /**
     * The screen guard and progress bar are always shown or hidden together, and the animations
     * play only when they are shown.
     */
    private fun setLoading(loading: Boolean) {
        screen_guard.visibility = if (loading) View.VISIBLE else View.GONE

        progress_bar.visibility = if (loading) View.VISIBLE else View.GONE

        if (loading) {
            YoYo.with(Techniques.FadeIn).duration(500L).playOn(screen_guard)
            YoYo.with(Techniques.BounceIn).duration(500L).playOn(progress_bar)
        }
    }

    private fun showPlaceOnMap(place: SimplePlace) {
        val appLatLng = place.latLng

        // Clearing first removes the previous marker, so after a picker result the map shows one
        // marker for the new place.
        googleMap.clear()

        val markerOptions = MarkerOptions()
        markerOptions.position(appLatLng)
        markerOptions.title(place.toString())
        markerOptions.icon(createMarkerIcon(place))
        val destMarker = googleMap.addMarker(markerOptions)
        destMarker.showInfoWindow()

        // The zoom level comes from an integer resource converted to float.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(appLatLng, resources.getInteger(R.integer.map_zoom_details).toFloat()))
    }

    /**
     * Draws the vector drawable into an ARGB_8888 bitmap at its intrinsic size, because the marker
     * icon is built from a bitmap; type 0 gets the gas station icon, every other type the generic
     * one.
     */
    private fun createMarkerIcon(place: SimplePlace): BitmapDescriptor {
        val iconRes = if (place.type == PLACE_TYPE_GAS_STATION) R.drawable.ic_place_marker_gas_station else R.drawable.ic_place_marker_generic
        val vectorDrawable = ContextCompat.getDrawable(requireContext(), iconRes)
        val bitmap = Bitmap.createBitmap(vectorDrawable!!.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun updatePlace(place: SimplePlace) {
        // The picked place carries over the old userPlaceId, so saving it later keeps the original
        // place's id.
        place.userPlaceId = currentPlace.userPlaceId
        this.currentPlace = place

        // The custom name field is left as the user typed it; only name, address and marker
        // change.
        et_place_name.setText(place.name)
        et_place_address.setText(place.address)

        showPlaceOnMap(this.currentPlace)
    }

    companion object {
        private const val TAG = "Ralnolor#PlaceEditFmt"

        private const val ARG_PLACE = "arg_place"

        /**
         * Matched in onActivityResult to recognise the picker result.
         */
        private const val REQUEST_PLACE = 100
        /**
         * The action id given to the dialog and checked in onConfirm.
         */
        private const val CARRO_DELETE = 10

        private const val PLACE_TYPE_GAS_STATION = 0

        private const val DIALOG_CONFIRM_DELETE = "confirm_delete"

        @JvmStatic
        fun create(place: SimplePlace): PlaceEditFragment {
            val fragment = PlaceEditFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_PLACE, Parcels.wrap(place))
            fragment.arguments = bundle
            return fragment
        }
    }

}
