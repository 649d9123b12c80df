/*
 * Provides a base fragment that hosts a child SupportMapFragment, styles its map for dark mode,
 * shows subclass-supplied place markers and points the camera at the device's last known location.
 * onActivityCreated restores the saved target and camera position, creates the location client,
 * reads the zoom and asks for the map. onMapReady stores the map, styles it, registers marker
 * clicks and requests location permission. Either permission outcome sets the following flag and
 * runs refreshMap, which picks between a fresh location fetch, the remembered target or the fixed
 * default. Each marker's tag holds its SimplePlace so a click can hand the place to the subclass
 * callback.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.fragment.app.Fragment

import br.com.ralnolor.R
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.ui.helpers.UiUtils

import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener

import com.google.android.gms.tasks.OnSuccessListener

abstract class AbstractMapFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Stays null until onMapReady; every map call uses ?. so it does nothing before then.
     */
    protected var map: GoogleMap? = null
        private set
    /**
     * True only after the permission is granted; it switches the my-location layer and decides
     * whether refreshMap fetches a location.
     */
    private var following: Boolean = false
    private var cameraPosition: CameraPosition? = null
    /**
     * Null means no known location yet; it is set from the saved bundle or by
     * LocationSuccessListener.
     */
    private var target: LatLng? = null
    /**
     * Placeholder until onActivityCreated reads the zoom resource.
     */
    private var zoom: Float = -1f
    /**
     * Nothing here resets this budget, so over the fragment's life at most three delayed retries
     * follow a null location.
     */
    private var retriesLeft: Int = 3

    /**
     * requireContext runs on the first read and the result is cached after that.
     */
    private val contextLazy = lazy { requireContext() }

    /**
     * Assigned in onActivityCreated, which runs before the permission callback can reach
     * fetchLastLocation.
     */
    private lateinit var fusedLocationProviderClient: com.google.android.gms.location.FusedLocationProviderClient
    private val defaultLocation = LatLng(37.4219999, -122.0862462)

    abstract fun createMarkerIcon(place: SimplePlace): com.google.android.gms.maps.model.BitmapDescriptor

    protected abstract fun getPlaceSelectedCallback(): (place: SimplePlace) -> Unit

    /**
     * Both outcomes call refreshMap; only the following flag differs.
     */
    private fun requestLocationPermission() {
        com.rtchagas.pingplacepicker.helper.PermissionsHelper.checkForLocationPermission(requireActivity(), object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                following = true
                refreshMap()
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                following = false
                refreshMap()
            }
        })
    }

    /**
     * On failure the camera falls back to the target or default; on success
     * LocationSuccessListener moves it or schedules a retry. A SecurityException is only logged,
     * and the camera stays where it is.
     */
    private fun fetchLastLocation(animate: Boolean) {
        try {
            fusedLocationProviderClient.lastLocation?.run {
                addOnFailureListener {
                    moveToLastLocation()
                }?.addOnSuccessListener(LocationSuccessListener(animate))
            }
        } catch (e: SecurityException) {
            Log.e("Ralnolor#MapFragment", e.toString())
        }
    }

    /**
     * With following on and target restored from a bundle, no fetch happens: the camera jumps to
     * target and onLocationReady fires at once. The restored camera position stays in view only
     * while a fetch is pending, because moveToLastLocation replaces it.
     */
    private fun refreshMap() {
        configureMapUi()
        applyCameraPosition()

        if (following) {
            if (target == null) {
                fetchLastLocation(false)
            } else {
                moveToLastLocation()
                onLocationReady()
            }
        } else {
            moveToLastLocation()
        }
    }

    private fun applyCameraPosition() {
        cameraPosition?.let { position -> map?.moveCamera(CameraUpdateFactory.newCameraPosition(position)) }
    }

    private fun moveToLastLocation() {
        // Falls back to defaultLocation when no target is known.
        val lastLocation = target ?: defaultLocation
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLocation, zoom))
    }

    /**
     * In light mode the map keeps its default style.
     */
    private fun applyMapStyle() {
        val nightTheme = UiUtils.isDarkMode(requireContext())
        if (!nightTheme) {
            return
        }

        try {
            val success = map?.setMapStyle(
                com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.maps_night_style)
            )
            // A null result means map is null; only an explicit false means the style JSON was
            // rejected.
            if (success != null && !success) {
                Log.e("Ralnolor#MapFragment", "Style parsing failed.")
            }
        } catch (e: Exception) {
            Log.e("Ralnolor#MapFragment", "Can't style the map", e)
        }
    }

    private fun configureMapUi() {
        map?.apply {
            // The my-location layer is enabled only when permission was granted.
            isMyLocationEnabled = following
            uiSettings?.isMyLocationButtonEnabled = true
            uiSettings?.isMapToolbarEnabled = true
        }
    }

    /**
     * The map must be stored first, because the permission callback leads to refreshMap, which
     * uses it.
     */
    override fun onMapReady(map: GoogleMap?) {
        this.map = map

        applyMapStyle()

        map?.setOnMarkerClickListener(this)

        requestLocationPermission()
    }

    abstract fun onLocationReady()

    /**
     * clear drops every earlier marker, so each call shows exactly the given list.
     */
    fun showMarkers(places: List<SimplePlace>) {
        map?.apply {
            clear()

            for (place in places) {
                val markerOptions = com.google.android.gms.maps.model.MarkerOptions()
                markerOptions.position(LatLng(place.coords.latitude, place.coords.longitude))
                markerOptions.icon(createMarkerIcon(place))
                val marker = addMarker(markerOptions)
                // onMarkerClick casts this tag back to SimplePlace.
                marker.tag = place
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When the bundle is null or lacks a key, the current field value is kept.
        target = savedInstanceState?.getParcelable("state_location") ?: target
        cameraPosition = savedInstanceState?.getParcelable("state_camera_position")
            ?: cameraPosition

        fusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(requireActivity())

        zoom = resources.getInteger(R.integer.map_zoom_area).toFloat()

        // The child with id map must be a SupportMapFragment, or the cast throws.
        childFragmentManager.findFragmentById(R.id.map)
            .run {
                (this as SupportMapFragment).getMapAsync(this@AbstractMapFragment)
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores null when the map is not ready yet.
        outState.putParcelable("state_camera_position", map?.cameraPosition)
        outState.putParcelable("state_location", target)
    }

    override fun onMarkerClick(marker: com.google.android.gms.maps.model.Marker): Boolean {
        // The cast throws ClassCastException unless marker.tag returns a SimplePlace.
        val place = marker.tag as SimplePlace

        getPlaceSelectedCallback().invoke(place)

        // Returning false lets the map also run its default marker behaviour.
        return false
    }

    protected fun getAppContext(): Context {
        return contextLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private inner class LocationSuccessListener(private val animate: Boolean) :
        OnSuccessListener<Location> {
        /**
         * With three retries left, null results at 0 s, 1 s and 2 s each schedule another fetch
         * one second later. A fourth null moves the camera to the target or default.
         */
        override fun onSuccess(location: Location?) {
            if (location == null) {
                // No last location yet: retry a few times before falling back to the default one
                if (retriesLeft > 0) {
                    retriesLeft--

                    Handler().postDelayed(RetryLocationRunnable(), 1_000)
                } else {
                    moveToLastLocation()
                }

                return
            }

            // Kept so later refreshMap calls and onSaveInstanceState reuse it.
            target = LatLng(location.latitude, location.longitude)

            val update = CameraUpdateFactory.newLatLngZoom(target, zoom)
            if (animate) {
                map?.animateCamera(update)
            } else {
                map?.moveCamera(update)
            }

            onLocationReady()
        }

        /**
         * Fetches again with the same animate flag as the listener that scheduled it.
         */
        inner class RetryLocationRunnable: Runnable {
            override fun run() {
                fetchLastLocation(animate)
            }
        }
    }
}
