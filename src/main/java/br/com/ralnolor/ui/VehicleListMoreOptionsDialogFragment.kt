/*
 * Shows a titled list of vehicle options and reports the chosen one, with the vehicle id, to the
 * parent fragment. newInstance stores the id and title as arguments. onAttach takes the parent as
 * listener and onCreate reads the arguments, both before onCreateDialog builds the dialog that
 * uses them.
 */
package br.com.ralnolor.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.ralnolor.R

class VehicleListMoreOptionsDialogFragment : DialogFragment() {
    private lateinit var vehicleId: String
    private lateinit var title: String
    private lateinit var optionsListener: VehicleOptionsListener

    interface VehicleOptionsListener {
        fun onOptionOneSelected(vehicleId: String)
        fun onEditSelected(vehicleId: String)
        fun onPictureSelected(vehicleId: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(R.array.vehicle_list_options) { _, which ->
                when (which) {
                    // Positions follow R.array.vehicle_list_options: 0 calls onEditSelected, 1
                    // onOptionOneSelected, 2 onPictureSelected. Reordering the array changes which
                    // callback runs.
                    0 -> optionsListener.onEditSelected(vehicleId)
                    1 -> optionsListener.onOptionOneSelected(vehicleId)
                    2 -> optionsListener.onPictureSelected(vehicleId)
                }
            }
            .create()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener comes from parentFragment, not the activity. This dialog therefore has to
        // be shown from a fragment that implements VehicleOptionsListener; otherwise attaching
        // throws.
        if (parentFragment is VehicleOptionsListener) {
            optionsListener = parentFragment as VehicleOptionsListener
        } else {
            throw IllegalArgumentException("Parent must implement VehicleOptionsListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().run {
            // Both keys must be present, as newInstance puts them in; a missing one makes require
            // throw IllegalArgumentException.
            require(containsKey(ARG_VEHICLE_ID)) { "Argument $ARG_VEHICLE_ID is mandatory" }
            require(containsKey(ARG_TITLE)) { "Argument $ARG_TITLE is mandatory" }
            vehicleId = getString(ARG_VEHICLE_ID, "")
            title = getString(ARG_TITLE, "")
        }
    }

    companion object {
        private val ARG_VEHICLE_ID = "arg_vehicle_id"
        private val ARG_TITLE = "arg_title"

        @JvmStatic
        fun newInstance(vehicleId: String, title: String): VehicleListMoreOptionsDialogFragment =
            VehicleListMoreOptionsDialogFragment().apply {
                val args = Bundle()
                args.putString(ARG_VEHICLE_ID, vehicleId)
                args.putString(ARG_TITLE, title)
                arguments = args
            }
    }

}
