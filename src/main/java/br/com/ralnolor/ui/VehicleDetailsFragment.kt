/*
 * Shows a read-only detail page for one vehicle that is passed in as a Parceler-wrapped argument.
 * newInstance stores the vehicle under "arg_vehicle", onAttach rejects a fragment without that
 * key, and onCreate unwraps it. onStart sets the activity title and the up button. onViewCreated
 * creates the unit formatter before bindVehicle, which fills each view from the vehicle's fields.
 * Empty text fields and a missing second tank show the "not available" string instead of a blank.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.util.UnitFormatter
import com.bumptech.glide.Glide
import org.parceler.Parcels

class VehicleDetailsFragment : Fragment(R.layout.fragment_vehicle_details) {
    /**
     * Assigned in onCreate; the require in onAttach makes sure the argument it comes from is
     * present.
     */
    private lateinit var vehicle: Vehicle
    private lateinit var uomHelper: UnitFormatter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with IllegalArgumentException as soon as the fragment attaches if it was built
        // without newInstance's argument.
        require(requireArguments().containsKey("arg_vehicle"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            vehicle = Parcels.unwrap(it.getParcelable("arg_vehicle"))
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as BaseRalnolorActivity).setTitleAndHomeUp(R.string.vehicle_details, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before bindVehicle, which uses it to format both tank capacities.
        uomHelper = UnitFormatter.create(requireContext())
        bindVehicle()
    }

    private fun bindVehicle() {
        val context = requireContext()
        requireView().run {
            with(vehicle) {
                // A picture URI takes priority; only when it is null does the fallback pick a
                // backdrop by vehicle type.
                pictureAsUri?.let { Glide.with(context).load(it).into(findViewById<ImageView>(R.id.IMAGE)) } ?: run {
                    resources.obtainTypedArray(R.array.vehicle_backdrops).run {
                        // The vehicle type is the index into the backdrop array, and
                        // img_default_car is used when that slot holds no resource.
                        val drawableRes = getResourceId(type, R.drawable.img_default_car)
                        Glide.with(context).load(drawableRes).into(findViewById<ImageView>(R.id.IMAGE))
                        // Releases the typed array once the resource id has been read and handed
                        // to Glide.
                        recycle()
                    }
                }
                findViewById<TextView>(R.id.LICENSE_PLATE).text = valueOrNotAvailable(licensePlate)
                findViewById<TextView>(R.id.NICKNAME).text = valueOrNotAvailable(nickname)
                // The manufacturer value is used directly as an index into the manufacturer names
                // array.
                findViewById<TextView>(R.id.MANUFACTURER).text = resources.getStringArray(R.array.manufacturer_names)[manufacturer]
                findViewById<TextView>(R.id.MODEL).text = model
                findViewById<TextView>(R.id.YEAR).text = year.toString()
                // For example, a capacity of 50 is printed as "50.00" followed by the formatter's
                // unit for the main tank type and then the short fuel name in parentheses. The
                // decimal separator follows the default locale.
                findViewById<TextView>(R.id.CAPACITY_MAIN).text =
                        "%.2f%s - (%s)".format(
                                tankMainCapacity,
                                uomHelper.getUnit(tankMainType),
                                resources.getStringArray(R.array.fuel_types_short)[tankMainType]
                        )
                // A second tank counts as present only when its capacity is positive; zero or less
                // shows "not available".
                if (tankSecondaryCapacity > 0) {
                    findViewById<TextView>(R.id.CAPACITY_SECONDARY).text =
                            "%.2f%s - (%s)".format(
                                    tankSecondaryCapacity,
                                    uomHelper.getUnit(tankSecondaryType),
                                    resources.getStringArray(R.array.fuel_types_short)[tankSecondaryType]
                            )
                } else findViewById<TextView>(R.id.CAPACITY_SECONDARY).text = getString(R.string.not_available)
                findViewById<TextView>(R.id.CHASSIS).text = valueOrNotAvailable(chassis)
                findViewById<TextView>(R.id.VIN).text = valueOrNotAvailable(vin)
                findViewById<TextView>(R.id.NOTES).text = valueOrNotAvailable(notes)
            }
        }
    }

    /**
     * Null and empty strings both map to the "not available" text; whitespace-only values are
     * shown as they are.
     */
    private fun valueOrNotAvailable(value: String?)= if (value.isNullOrEmpty()) getString(R.string.not_available) else value

    companion object {
        fun newInstance(vehicle: Vehicle): VehicleDetailsFragment {
            val fragment = VehicleDetailsFragment()
            val args = Bundle()
            args.putParcelable("arg_vehicle", Parcels.wrap(vehicle))
            fragment.arguments = args
            return fragment
        }
    }
}
