// Stand-in for PingPlacePicker's entry point (not served here): builds the local picker's Intent and reads the picked Place.
package com.rtchagas.pingplacepicker

import android.app.Activity
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place

/**
 * No map or Places search: the Intent starts [PlacePickerActivity], where the user types a name
 * and an address; [getPlace] rebuilds the Place from its result.
 */
class PingPlacePicker private constructor() {

    class IntentBuilder {
        private var androidApiKey: String? = null
        private var mapsApiKey: String? = null
        private var latLng: LatLng? = null

        fun setAndroidApiKey(androidKey: String?): IntentBuilder {
            androidApiKey = androidKey
            return this
        }

        fun setMapsApiKey(geoKey: String?): IntentBuilder {
            mapsApiKey = geoKey
            return this
        }

        fun setLatLng(initialLatLng: LatLng?): IntentBuilder {
            latLng = initialLatLng
            return this
        }

        fun build(activity: Activity): Intent {
            val intent = Intent(activity, PlacePickerActivity::class.java)
                .putExtra(PlacePickerActivity.EXTRA_ANDROID_API_KEY, androidApiKey)
                .putExtra(PlacePickerActivity.EXTRA_MAPS_API_KEY, mapsApiKey)
            latLng?.let {
                intent.putExtra(PlacePickerActivity.EXTRA_LATITUDE, it.latitude)
                intent.putExtra(PlacePickerActivity.EXTRA_LONGITUDE, it.longitude)
            }
            return intent
        }
    }

    companion object {
        /** The place in the picker's result, or null when the result holds none. */
        @JvmStatic
        fun getPlace(data: Intent?): Place? {
            val id = data?.getStringExtra(PlacePickerActivity.EXTRA_PLACE_ID) ?: return null
            val latLng = LatLng(
                data.getDoubleExtra(PlacePickerActivity.EXTRA_LATITUDE, 0.0),
                data.getDoubleExtra(PlacePickerActivity.EXTRA_LONGITUDE, 0.0)
            )
            return Place(
                id,
                data.getStringExtra(PlacePickerActivity.EXTRA_PLACE_NAME),
                data.getStringExtra(PlacePickerActivity.EXTRA_PLACE_ADDRESS),
                latLng
            )
        }
    }
}
