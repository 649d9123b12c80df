/*
 * Shows one row per fuel summary for a vehicle, with cost, volume and average efficiency always
 * visible and a detail group that opens and closes. The adapter keeps one shared expanded flag and
 * a set of the holders bound right now. A click on any row flips the flag and applies it to every
 * holder in the set, so all rows open or close together. Rows bound later read the same flag in
 * bind, so they match the rest. Holders join the set on bind and leave it on recycle.
 */
package br.com.ralnolor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import br.com.ralnolor.R
import br.com.ralnolor.model.Vehicle
import br.com.ralnolor.model.report.FuelEfficiencySummary
import br.com.ralnolor.util.UnitFormatter

class FuelEfficiencyAdapter(
    private val vehicle: Vehicle,
    private val summaries: List<FuelEfficiencySummary>
) : RecyclerView.Adapter<FuelEfficiencyAdapter.SummaryViewHolder>() {

    /**
     * Holders bound and not yet recycled; these are the rows a click can reach directly.
     */
    private val holders = mutableSetOf<SummaryViewHolder>()
    /**
     * One state shared by all rows, collapsed at start; bind applies it so a row bound later
     * matches the others.
     */
    private var expanded = false

    override fun getItemCount(): Int = summaries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_report_refueling_fuel, parent, false)
        return SummaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
        val item = summaries[position]
        holder.bind(item)
        // A set, so binding the same holder again at another position adds no duplicate.
        holders += holder
    }

    override fun onViewRecycled(holder: SummaryViewHolder) {
        holders -= holder
    }

    inner class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val formatter = UnitFormatter.getInstance(itemView.context)

        /**
         * Runs once per holder: the price-per-distance label depends only on the vehicle, so it is
         * not set again on each bind.
         */
        init {
            val tvPricePerDistance = itemView.findViewById<TextView>(R.id.tv_cpd_details)
            val unit = formatter.getDistanceUnit(vehicle)
            val text = itemView.resources.getString(R.string.refueling_view_price_per_distance, unit)

            tvPricePerDistance.text = text

            // One listener per holder, made once here rather than on each bind.
            itemView.setOnClickListener(ExpandClickListener(itemView, this))
        }

        private fun setDetailsVisible(expanded: Boolean) {
            val img = if (expanded) R.drawable.ic_expand_less_black_24dp else R.drawable.ic_expand_more_black_24dp
            itemView.findViewById<ImageView>(R.id.iv_expand).setImageResource(img)
            itemView.findViewById<Group>(R.id.group_efficiency_details).visibility =
                if (expanded) View.VISIBLE else View.GONE
        }

        fun bind(item: FuelEfficiencySummary) {
            itemView.findViewById<TextView>(R.id.tv_fuel).text = item.fuel.name
            val type = item.fuel.type

            val summary = item.summary

            itemView.findViewById<TextView>(R.id.tv_cost_value).text = formatter.formatCurrency(summary.totalCost)
            itemView.findViewById<TextView>(R.id.tv_volume_value).text =
                formatter.formatVolume(type, summary.totalVolume)
            itemView.findViewById<TextView>(R.id.tv_efficiency_value).text =
                formatter.formatEfficiency(summary.averageEfficiency, vehicle, type)

            // Values of zero or below show "-" instead of a formatted number, e.g. a
            // lowerEfficiency of 0 gives "-"; the same rule holds for the other detail values
            // below.
            itemView.findViewById<TextView>(R.id.tv_efficiency_lower_value).text = if (summary.lowerEfficiency > 0 )
                formatter.formatEfficiency(summary.lowerEfficiency, vehicle, type) else "-"

            itemView.findViewById<TextView>(R.id.tv_efficiency_higher_value).text = if (summary.higherEfficiency > 0)
                formatter.formatEfficiency(summary.higherEfficiency, vehicle, type) else "-"

            itemView.findViewById<TextView>(R.id.tv_efficiency_last_value).text = if (summary.lastEfficiency > 0)
                formatter.formatEfficiency(summary.lastEfficiency, vehicle, type) else "-"

            itemView.findViewById<TextView>(R.id.tv_cpd_lower_value).text = if (summary.lowerCpd > 0)
                formatter.formatCurrency(summary.lowerCpd) else "-"

            itemView.findViewById<TextView>(R.id.tv_cpd_higher_value).text = if (summary.higherCpd > 0)
                formatter.formatCurrency(summary.higherCpd) else "-"

            itemView.findViewById<TextView>(R.id.tv_cpd_last_value).text = if (summary.lastCpd > 0)
                formatter.formatCurrency(summary.lastCpd) else "-"

            itemView.findViewById<TextView>(R.id.tv_cpd_average_value).text = if (summary.averageCpd > 0)
                formatter.formatCurrency(summary.averageCpd) else "-"

            // Last step, so a reused holder shows the current shared state and not the state it
            // had at its old position.
            setDetailsVisible(expanded)
        }

        // Toggles the details section on every bound holder at once
        private inner class ExpandClickListener(
            private val itemView: View,
            private val holder: SummaryViewHolder
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                // The new state comes from the clicked row's own group: VISIBLE gives expanded =
                // false, anything else gives true.
                val group: Group = itemView.findViewById(R.id.group_efficiency_details)
                val isVisible = group.visibility == View.VISIBLE
                expanded = !isVisible
                // Recycled holders are not in the set; they pick up the flag when bind runs on
                // them again.
                holders.forEach { it.setDetailsVisible(expanded) }
            }
        }

    }

}
