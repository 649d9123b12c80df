/*
 * Hosts the vehicle list, details and edit fragments in one container and moves between them
 * through their callbacks. onCreate reads extra_vehicle_id and extra_edit_mode: an id opens the
 * editor, otherwise the list. Without an id and outside edit mode, it may jump straight to
 * MainActivity for the last opened vehicle, which openVehicle stores in preferences. Saving a
 * vehicle pops back to the previous screen.
 */
package br.com.ralnolor.ui

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit

import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.util.Prefs

import butterknife.BindView
import butterknife.ButterKnife

import org.parceler.Parcels

class VehicleManagerActivity : BaseRalnolorActivity(), VehicleListFragment.VehicleListNavigator,
    VehicleEditFragment.OnVehicleSavedListener {

    /**
     * Copied from the launching intent; onCreate shadows it with a local so it can be smart cast.
     */
    private var vehicleId: String? = null
    private var editMode: Boolean = false

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    private fun redirectToLastVehicle() {
        val rememberVehicle =
            Prefs.getBooleanPref(getString(R.string.pref_general_remember_vehicle), false)
        // Uses the same key name that openVehicle writes; the empty default means no vehicle was
        // stored.
        val lastVehicleId = Prefs.getStringPref("pref_last_vehicle_id", "")
        if (rememberVehicle && lastVehicleId.isNotEmpty()) {
            Intent(this, MainActivity::class.java).apply {
                putExtra("extra_vehicle_id", lastVehicleId)
            }.also { startActivity(it) }
            // Finishing means back from MainActivity doesn't return to this screen.
            finish()
        }
    }

    private fun showVehicleDetail(vehicle: Vehicle) {
        supportFragmentManager.beginTransaction().apply {
            VehicleDetailsFragment.newInstance(vehicle).also { fragment ->
                setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                replace(R.id.fragment, fragment)
                // Details join the back stack, so back returns to the list.
                addToBackStack(null)
            }
        }.also { it.commit() }
    }

    private fun showVehicleEdit(vehicleId: String?) {
        supportFragmentManager.beginTransaction().apply {
            VehicleEditFragment.newInstance(vehicleId).also { fragment ->
                setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                replace(R.id.fragment, fragment)
                // The check runs before commit, so when the editor is the first screen (launched
                // with an id), nothing is added and back leaves the activity.
                if (supportFragmentManager.findFragmentById(R.id.fragment) != null) addToBackStack(null)
            }
        }.also { it.commit() }
    }

    private fun showVehicleList() {
        supportFragmentManager.beginTransaction().apply {
            VehicleListFragment.newInstance(editMode).also { fragment ->
                setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                // The list is the root screen and is never added to the back stack.
                replace(R.id.fragment, fragment)
            }
        }.also { it.commit() }
    }

    override fun showVehicleDetails(vehicle: Vehicle) {
        showVehicleDetail(vehicle)
    }

    override fun openVehicle(vehicle: Vehicle) {
        // The core-ktx edit block applies the change asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit {
            putString("pref_last_vehicle_id", vehicle.id)
        }

        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("extra_vehicle", Parcels.wrap(vehicle))
        })
    }

    override fun onVehicleSaved() {
        // Pops the edit fragment, or finishes the activity when the editor was the root screen.
        onBackPressed()
    }

    override fun editVehicle(vehicleId: String) {
        showVehicleEdit(vehicleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_manager)

        ButterKnife.bind(this)

        setSupportActionBar(toolbar)

        vehicleId = intent.getStringExtra("extra_vehicle_id")
        editMode = intent.getBooleanExtra("extra_edit_mode", false)

        // The local copy allows a smart cast of the mutable property in the checks below.
        val vehicleId = this.vehicleId

        // After recreation, the FragmentManager restores the fragments itself, so no new
        // transaction is made.
        if (savedInstanceState == null) {
            if (vehicleId == null) {
                showVehicleList()
            } else {
                showVehicleEdit(vehicleId)
            }
        }

        // When no vehicle was passed and not in edit mode,
        // open the last used vehicle if the option to
        // remember it is enabled
        if (vehicleId == null && !editMode) {
            // This is not guarded by savedInstanceState, so it also runs when the activity is
            // recreated.
            redirectToLastVehicle()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button behaves like back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun addVehicle() {
        // Opens the editor with a null id; it joins the back stack only when a fragment is already
        // shown.
        showVehicleEdit(null)
    }

}
