// Stand-in for PingPlacePicker's picker screen (not served here): a name, an address and OK, returning the typed place.
package com.rtchagas.pingplacepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import java.util.UUID

/**
 * Views are built in code. OK with a non-empty name finishes RESULT_OK with the place's id (made
 * from its name and address), name, address and the position the Intent was given (0,0 without
 * one), and tells the Places stand-in of the place; Back finishes RESULT_CANCELED with no data.
 */
class PlacePickerActivity : Activity() {

    private lateinit var nameField: EditText
    private lateinit var addressField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        nameField = EditText(this).apply {
            hint = "Name"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        }
        addressField = EditText(this).apply {
            hint = "Address"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        }
        val okButton = Button(this).apply {
            text = "OK"
            setOnClickListener { pickPlace() }
        }

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val fullWidth = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        root.addView(nameField, LinearLayout.LayoutParams(fullWidth))
        root.addView(addressField, LinearLayout.LayoutParams(fullWidth))
        root.addView(okButton, LinearLayout.LayoutParams(fullWidth))
        setContentView(root)

        setResult(RESULT_CANCELED)
    }

    private fun pickPlace() {
        val name = nameField.text.toString().trim()
        val address = addressField.text.toString().trim()
        if (name.isEmpty()) {
            nameField.error = "Enter a name"
            return
        }

        val id = "local-" + UUID.nameUUIDFromBytes("$name\n$address".toByteArray(Charsets.UTF_8))
        val latLng = LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0.0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0))
        // The Places stand-in's server knows the places the picker gave out.
        Places.rememberPlace(this, Place(id, name, address, latLng))
        val result = Intent()
            .putExtra(EXTRA_PLACE_ID, id)
            .putExtra(EXTRA_PLACE_NAME, name)
            .putExtra(EXTRA_PLACE_ADDRESS, address)
            .putExtra(EXTRA_LATITUDE, latLng.latitude)
            .putExtra(EXTRA_LONGITUDE, latLng.longitude)
        setResult(RESULT_OK, result)
        finish()
    }

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        internal const val EXTRA_ANDROID_API_KEY = "com.rtchagas.pingplacepicker.extra.ANDROID_API_KEY"
        internal const val EXTRA_MAPS_API_KEY = "com.rtchagas.pingplacepicker.extra.MAPS_API_KEY"
        internal const val EXTRA_LATITUDE = "com.rtchagas.pingplacepicker.extra.LATITUDE"
        internal const val EXTRA_LONGITUDE = "com.rtchagas.pingplacepicker.extra.LONGITUDE"
        internal const val EXTRA_PLACE_ID = "com.rtchagas.pingplacepicker.extra.PLACE_ID"
        internal const val EXTRA_PLACE_NAME = "com.rtchagas.pingplacepicker.extra.PLACE_NAME"
        internal const val EXTRA_PLACE_ADDRESS = "com.rtchagas.pingplacepicker.extra.PLACE_ADDRESS"
    }
}
