/*
 * Shows the places held by a view model shared with the parent fragment as map markers, filling in
 * the hooks that AbstractMapFragment declares. Dagger injects the view model factory in onAttach,
 * and the view model is created lazily through it, scoped to the parent fragment. When
 * onLocationReady is called, the fragment starts observing the place list and redraws all markers
 * on each new list. The selection callback it hands to the base class passes the chosen place to
 * the view model's selectPlace.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import br.com.ralnolor.R
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.viewmodel.PlaceListViewModel
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Map of the places held by the parent fragment's [PlaceListViewModel]
 */
class PlacesMapFragment : AbstractMapFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Using the parent fragment as owner means the parent and its other children get the same
     * instance; the factory lambda reads viewModelFactory, so the first access must come after
     * injection in onAttach.
     */
    private val viewModel by viewModels<PlaceListViewModel>({ requireParentFragment() }) { viewModelFactory }

    private val onPlaceSelected: (SimplePlace) -> Unit = {
        viewModel.selectPlace(it)
    }

    /**
     * Marker icons must be bitmaps, so the vector drawable is drawn onto an ARGB_8888 bitmap of
     * its intrinsic size. Type 0 gets the gas-station drawable and every other type gets the
     * generic one.
     */
    override fun createMarkerIcon(place: SimplePlace): BitmapDescriptor {

        val iconRes =
                if (place.type == 0) R.drawable.ic_place_marker_gas_station else R.drawable.ic_place_marker_generic

        // The !! throws if the drawable resource cannot be loaded.
        val vectorDrawable: Drawable = ContextCompat.getDrawable(requireContext(), iconRes)!!

        val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // A drawable's bounds start empty, so without this the draw call would leave the bitmap
        // blank.
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun getPlaceSelectedCallback(): (SimplePlace) -> Unit {
        return onPlaceSelected
    }

    override fun onLocationReady() {
        // Listen for updates
        viewModel.placeList.observe(viewLifecycleOwner, object : Observer<List<SimplePlace>> {
            override fun onChanged(placeList: List<SimplePlace>) {
                showMarkers(placeList)
            }
        })
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the factory is already set by the time anything
        // reads the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_places_map, container, false)
    }

    companion object {

        fun newInstance(): PlacesMapFragment {
            return PlacesMapFragment()
        }

    }
}
