/*
 * Shows vehicles as rows with a backdrop, a manufacturer logo and name, the model, the year and an
 * options button, and ties each row to a multi-select tracker from the SelectionHost. The adapter
 * holds the given list by reference and replaces it whole in setVehicles. Each bind registers the
 * holder with the tracker through c(). Clicks go to the tracker first: its answer decides whether
 * the host hears of a plain click or a toggle. A long click outside selection mode starts
 * selection. Taps on the options button pass the bound position to the OptionsClickListener.
 */
package br.com.ralnolor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.ui.adapter.multiselect.SelectableHolder
import br.com.ralnolor.ui.adapter.multiselect.SelectionHost
import br.com.ralnolor.ui.adapter.multiselect.SelectionTracker

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton

class VehicleListAdapter(
    vehicleList: List<Vehicle>,
    // host for multi-select functionality
    mSelectorHandler: SelectionHost,
    // executable for when options are clicked for a vehicle item
    optionsClickListener: OptionsClickListener
) : RecyclerView.Adapter<VehicleListAdapter.VehicleHolder>() {

    /**
     * The list is kept by reference, not copied; setVehicles swaps it and refreshes.
     */
    private var vehicles: List<Vehicle> = vehicleList

    private val selectorHandler: SelectionHost = mSelectorHandler
    private val optionsClickListener: OptionsClickListener = optionsClickListener

    fun getVehicle(position: Int): Vehicle? {
        // getOrNull turns out-of-range positions, including NO_POSITION (-1), into null instead of
        // throwing.
        return vehicles.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    fun getVehicles(): List<Vehicle> {
        return vehicles
    }

    override fun onBindViewHolder(holder: VehicleHolder, position: Int) {
        val vehicle = vehicles[position]
        val context = holder.itemView.context
        val resources = context.resources

        // use picture represented as uri if available
        if (vehicle.pictureAsUri != null) {
            Glide.with(holder.itemView).load(vehicle.pictureAsUri).into(holder.imgBackDrop)
        } else {
            // otherwise, use a modest icon that correlates to the vehicle type
            val backDrops = resources.obtainTypedArray(R.array.vehicle_backdrops)
            // The vehicle type is used as an index into the backdrop array; when the entry there
            // holds no resource, the default car drawable is used.
            val backdropId = backDrops.getResourceId(vehicle.type.toInt(), R.drawable.img_default_car) // as fallback
            Glide.with(holder.itemView).load(backdropId).into(holder.imgBackDrop)
            // The typed array is recycled only after its resource id has been read, and it must
            // not be touched afterwards.
            backDrops.recycle()
        }

        val logos = resources.obtainTypedArray(R.array.manufacturer_logos)
        val logoId = logos.getResourceId(vehicle.manufacturer.toInt(), R.drawable.ic_manufacturer_generic) // as fallback
        holder.imgLogo.setImageResource(logoId)
        logos.recycle()

        // Unlike the logo lookup, this has no fallback: the manufacturer value must be a valid
        // index into manufacturer_names or the bind throws.
        holder.txtManufacturer.text = resources.getStringArray(R.array.manufacturer_names)[vehicle.manufacturer.toInt()]
        holder.txtModel.text = vehicle.model
        holder.txtYear.text = vehicle.year.toString()
        // The listener captures the position passed to this bind, so it is set again each time the
        // row is rebound.
        holder.fabOptions.setOnClickListener {
            optionsClickListener.onOptionsClick(position)
        }
        // This runs last, so the tracker sets the checked state on a holder whose views are
        // already filled.
        holder.c()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_vehicle_list, parent, false)
        return VehicleHolder(view)
    }

    fun setVehicles(data: List<Vehicle>) {
        vehicles = data
        notifyDataSetChanged()
    }

    interface OptionsClickListener {
        fun onOptionsClick(position: Int)
    }

    inner class VehicleHolder(itemView: View) : RecyclerView.ViewHolder(itemView), SelectableHolder,
        View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.fab_options)
        lateinit var fabOptions: FloatingActionButton

        @BindView(R.id.iv_vehicle_backdrop)
        lateinit var imgBackDrop: ImageView

        @BindView(R.id.iv_logo)
        lateinit var imgLogo: ImageView

        @BindView(R.id.selection_scrim)
        lateinit var selectionScrim: View

        @BindView(R.id.tv_manufacturer)
        lateinit var txtManufacturer: TextView

        @BindView(R.id.tv_model)
        lateinit var txtModel: TextView

        @BindView(R.id.tv_year)
        lateinit var txtYear: TextView

        private lateinit var selector: SelectionTracker

        init {
            ButterKnife.bind(this, itemView)
            // The tracker is fetched once per holder and reused for every row that holder later
            // shows.
            selector = selectorHandler.getTracker()
            itemView.setOnClickListener(this)
            itemView.isLongClickable = true
            itemView.setOnLongClickListener(this)
        }

        fun c() {
            // The holder registers with its adapter position and item id as they are when c runs
            // during the bind.
            selector.bindHolder(this, adapterPosition, itemId)
        }

        override fun setChecked(checked: Boolean) {
            itemView.isActivated = checked
            // The scrim follows the activated state that was just set, appearing only for checked
            // rows.
            selectionScrim.visibility = if (isItemActivated()) View.VISIBLE else View.GONE
        }

        fun isItemActivated(): Boolean {
            return itemView.isActivated
        }

        /**
         * This is left empty, so entering or leaving selection mode changes nothing on this holder
         * by itself.
         */
        override fun setSelectionMode(enabled: Boolean) {
        }

        override fun onClick(v: View) {
            // toggleHolder's result picks what the host is told: false reports a plain click and
            // true reports a toggle. Both pass the position at click time.
            val toggled = selector.toggleHolder(this)

            // tell the host about the clicked position
            if (!toggled) {
                selectorHandler.onItemClicked(adapterPosition)
            } else {
                selectorHandler.onItemToggled(adapterPosition)
            }
        }

        override fun onLongClick(v: View): Boolean {
            // Only a long click outside selection mode is handled. It turns the mode on, checks
            // this holder, and then tells the host, in that order. In selection mode it returns
            // false, leaving the long click unconsumed.
            if (!selector.getSelectionMode()) {
                // enter selection mode when a long click is detected and
                // notify listener that selection changed
                selector.setSelectionMode(true)
                selector.setHolderChecked(this, true)
                selectorHandler.onSelectionChanged()
                return true
            }
            return false
        }
    }
}
