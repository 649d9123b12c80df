/*
 * Shows vehicles as tappable rows with a backdrop, a manufacturer logo and name, the model and the
 * year, and hands the tapped Vehicle to a ValueCallback. The list is held by reference and
 * replaced whole through setVehicles, which refreshes every row. The clicked vehicle is looked up
 * when the tap happens, from the holder's adapter position through getVehicle, rather than
 * captured at bind time.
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

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.Glide

class VehiclePickerAdapter(
    mVehicleList: List<Vehicle>,
    mItemClickListener: ValueCallback<Vehicle>
) : RecyclerView.Adapter<VehiclePickerAdapter.VehicleHolder>() {

    /**
     * The caller's list is held by reference with no copy; setVehicles is the way to replace it.
     */
    private var vehicles: List<Vehicle> = mVehicleList
    private val itemClickListener: ValueCallback<Vehicle> = mItemClickListener

    fun getVehicle(position: Int): Vehicle? {
        // getOrNull returns null for any index outside the list, which is how onClick drops
        // NO_POSITION.
        return vehicles.getOrNull(position)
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
            // The vehicle type indexes the backdrop array; an entry with no resource falls back to
            // the default car drawable.
            val backdropId = backDrops.getResourceId(vehicle.type.toInt(), R.drawable.img_default_car) // as fallback
            Glide.with(holder.itemView).load(backdropId).into(holder.imgBackDrop)
            // The typed array is recycled after its id has been read and is not used again.
            backDrops.recycle()
        }

        val logos = resources.obtainTypedArray(R.array.manufacturer_logos)
        val logoId = logos.getResourceId(vehicle.manufacturer.toInt(), R.drawable.ic_manufacturer_generic) // as fallback
        holder.imgLogo.setImageResource(logoId)
        logos.recycle()

        // There is no fallback here: the manufacturer value must be a valid index into
        // manufacturer_names or binding throws.
        holder.txtManufacturer.text = resources.getStringArray(R.array.manufacturer_names)[vehicle.manufacturer.toInt()]
        holder.txtModel.text = vehicle.model
        holder.txtYear.text = vehicle.year.toString()
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_vehicle_picker, parent, false)
        return VehicleHolder(view)
    }

    fun setVehicles(data: List<Vehicle>) {
        vehicles = data
        // No diff is computed, so every row is bound again.
        notifyDataSetChanged()
    }

    inner class VehicleHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        @BindView(R.id.iv_vehicle_backdrop)
        lateinit var imgBackDrop: ImageView

        @BindView(R.id.iv_logo)
        lateinit var imgLogo: ImageView

        @BindView(R.id.tv_manufacturer)
        lateinit var txtManufacturer: TextView

        @BindView(R.id.tv_model)
        lateinit var txtModel: TextView

        @BindView(R.id.tv_year)
        lateinit var txtYear: TextView

        init {
            ButterKnife.bind(this, itemView)
            // The listener is set once per holder rather than per bind, and onClick reads the
            // holder's current position, so it serves whichever row the holder shows.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Uses the position at click time. NO_POSITION makes getVehicle return null, and the
            // click is then ignored.
            val vehicle = getVehicle(adapterPosition) ?: return
            itemClickListener.accept(vehicle)
        }
    }
}
