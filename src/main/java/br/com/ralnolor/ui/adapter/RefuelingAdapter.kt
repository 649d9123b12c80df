/*
 * Lists the refuelings of one vehicle; each row shows date, odometer and up to three fuel entries
 * with cost, price, volume, efficiency and a tank level gauge. Efficiency arrives asynchronously:
 * each fuel entry first shows a placeholder, then asks the RefuelingListener owner for averages
 * and fills in the text in the callback. The callback writes only if the holder still shows the
 * same refueling. Taps go to owner.onRefuelingClick, and updateData replaces the list and redraws
 * every row.
 */
package br.com.ralnolor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.R
import br.com.ralnolor.model.FuelEntry
import br.com.ralnolor.model.Refueling
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.util.UnitFormatter

import kotlin.math.roundToInt

class RefuelingAdapter(
    private val vehicle: Vehicle,
    refuelingList: List<Refueling>,
    private val owner: RefuelingListener
) : RecyclerView.Adapter<RefuelingAdapter.RefuelingViewHolder>() {
    private var refuelings: List<Refueling> = refuelingList

    /**
     * Returns null for any position out of range, including NO_POSITION (-1) once the holder is
     * unbound, which the averages callback relies on.
     */
    fun getRefueling(position: Int) = refuelings.getOrNull(position)

    override fun getItemCount() = refuelings.size

    override fun onBindViewHolder(holder: RefuelingViewHolder, position: Int) {
        holder.bind(refuelings[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RefuelingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_refueling_list, parent, false)
        )

    fun updateData(data: List<Refueling>) {
        refuelings = data
        notifyDataSetChanged()
    }

    /**
     * Callbacks to the owner: row clicks, and averages delivered as a map that bindFuelEntry reads
     * by fuel type.
     */
    interface RefuelingListener {
        fun onRefuelingClick(refueling: Refueling)
        fun loadAverages(refueling: Refueling, callback: (Map<Int, Double>) -> Unit)
    }

    inner class RefuelingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val context = itemView.context
        /**
         * Created once per holder and reused across every bind.
         */
        private val formatter: UnitFormatter = UnitFormatter.from(context)

        fun bind(refueling: Refueling) {
            itemView.setOnClickListener { owner.onRefuelingClick(refueling) }

            // Only the row at position 0 shows the top spacer.
            itemView.findViewById<Space>(R.id.space_first).visibility =
                if (adapterPosition == 0) View.VISIBLE else View.GONE

            // Both extra fuel groups start hidden and are shown below only when the refueling has
            // that entry, so recycled rows show no stale fuels.
            itemView.findViewById<Group>(R.id.gp_fuel_second).visibility =
                View.GONE

            itemView.findViewById<Group>(R.id.gp_fuel_third).visibility =
                View.GONE

            itemView.findViewById<TextView>(R.id.tv_date).text =
                DateUtils.formatDate(refueling.date)

            itemView.findViewById<TextView>(R.id.tv_odometer).text =
                refueling.odometer.toString()

            // The main fuel entry is always present and is bound without any group toggling.
            val fuelMain = refueling.fuelMain
            bindFuelEntry(
                refueling,
                fuelMain,
                itemView.findViewById(R.id.tv_fuel_first),
                itemView.findViewById(R.id.tv_cost_first),
                itemView.findViewById(R.id.tv_price_first),
                itemView.findViewById(R.id.tv_volume_fist),
                itemView.findViewById(R.id.tv_efficiency_first),
                itemView.findViewById(R.id.iv_level_first)
            )

            refueling.fuelSecond?.let {
                itemView.findViewById<Group>(R.id.gp_fuel_second).visibility =
                    View.VISIBLE
                bindFuelEntry(
                    refueling,
                    it,
                    itemView.findViewById(R.id.tv_fuel_second),
                    itemView.findViewById(R.id.tv_cost_second),
                    itemView.findViewById(R.id.tv_price_second),
                    itemView.findViewById(R.id.tv_volume_second),
                    itemView.findViewById(R.id.tv_efficiency_second),
                    itemView.findViewById(R.id.iv_level_second)
                )
            }

            refueling.fuelThird?.let {
                itemView.findViewById<Group>(R.id.gp_fuel_third).visibility =
                    View.VISIBLE
                bindFuelEntry(
                    refueling,
                    it,
                    itemView.findViewById(R.id.tv_fuel_third),
                    itemView.findViewById(R.id.tv_cost_third),
                    itemView.findViewById(R.id.tv_price_third),
                    itemView.findViewById(R.id.tv_volume_third),
                    itemView.findViewById(R.id.tv_efficiency_third),
                    itemView.findViewById(R.id.iv_level_third)
                )
            }
        }

        private fun bindFuelEntry(
            refueling: Refueling,
            entry: FuelEntry,
            fuelView: TextView,
            costView: TextView,
            priceView: TextView,
            volumeView: TextView,
            efficiencyView: TextView,
            levelView: ImageView
        ) {
            fuelView.text = entry.fuel.name
            costView.text = formatter.format(entry.cost)
            priceView.text = formatter.format(entry.price)
            volumeView.text = formatter.format(entry.volume)
            efficiencyView.text = "..."
            // Runs on every bind for each fuel entry, so a row with three fuels makes three
            // requests.
            owner.loadAverages(refueling) { averages ->
                // The holder may have been rebound to another item meanwhile
                if (refueling != getRefueling(adapterPosition)) return@loadAverages
                // A fuel type missing from the map counts as 0.0, which shows the short
                // not-available text instead of a number.
                val avg = averages[entry.fuelType] ?: 0.0
                // Computed even when avg is 0, but shown only when avg is above 0.
                val efficiency = formatter.calculateAverage(
                    avg,
                    vehicle,
                    entry.fuelType
                )
                efficiencyView.text = if (avg > 0) {
                    formatter.format(efficiency)
                } else {
                    context.getString(R.string.not_available_short)
                }
            }
            // The level is the percentage of that fuel type's tank filled; for example, volume 30
            // with tank capacity 50 gives 30 / 50 * 100 = 60.
            levelView.setImageLevel(
                (entry.volume / vehicle.getTankCapacityByType(entry.fuelType) * 100).roundToInt()
            )
        }
    }
}
