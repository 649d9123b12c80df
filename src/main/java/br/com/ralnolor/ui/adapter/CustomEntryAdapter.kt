/*
 * Shows CustomEntry rows in a RecyclerView and hands a tapped entry to the listener lambda. The
 * adapter keeps a reference to the given list until updateData swaps in another one and redraws
 * every row. Each bind sets the icon, name and pin indicator from scratch, so a recycled row keeps
 * nothing from the entry it showed before.
 */
package br.com.ralnolor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.ralnolor.R
import br.com.ralnolor.model.CustomEntry

class CustomEntryAdapter(
    entryList: List<CustomEntry>,
    private val listener: (CustomEntry) -> Unit
) : RecyclerView.Adapter<CustomEntryAdapter.CustomEntryViewHolder>() {

    private var entries: List<CustomEntry> = entryList

    override fun onBindViewHolder(holder: CustomEntryViewHolder, position: Int) {
        holder.bind(entries[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CustomEntryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_custom_entry_list, parent, false)
        )

    override fun getItemCount() = entries.size

    fun updateData(data: List<CustomEntry>) {
        entries = data
        // Redraws all rows because the old and new lists aren't compared.
        notifyDataSetChanged()
    }

    inner class CustomEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(entry: CustomEntry) {
            itemView.setOnClickListener { listener(entry) }

            // Hidden first so a recycled row that showed a type 0 entry before doesn't keep its
            // icon.
            itemView.findViewById<ImageView>(R.id.iv_icon).visibility =
                View.GONE

            // Type 0 entries show the icon of their fuel type
            if (entry.type == 0) {
                itemView.findViewById<ImageView>(R.id.iv_icon).visibility =
                    View.VISIBLE

                val typedArray = itemView.context.resources.obtainTypedArray(R.array.fuel_icons)
                itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(
                    typedArray.getResourceId(entry.fuelType, R.drawable.ic_fuel_black_24dp)
                )
                // Frees the typed array, which is obtained again on every bind.
                typedArray.recycle()
            }

            itemView.findViewById<TextView>(R.id.tv_name).text = entry.name

            itemView.findViewById<ImageView>(R.id.iv_pin).visibility =
                if (entry.isPinned) View.VISIBLE else View.GONE
        }
    }
}
