/*
 * Lists places in a RecyclerView, each row with an icon picked by type, a name and an address. A
 * tap on a row calls the listener with that row's place. setPlaces swaps the whole list and
 * redraws every row.
 */
package br.com.ralnolor.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.ralnolor.R
import br.com.ralnolor.model.SimplePlace

class PlacesAdapter(placesList: List<SimplePlace>, private val listener: (place: SimplePlace) -> Unit) :
    RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    /**
     * Holds the given list itself; setPlaces replaces the reference.
     */
    private var places = placesList

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) = holder.bindPlace(places[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_places_list, parent, false)
        return PlaceViewHolder(view)
    }

    override fun getItemCount(): Int = places.size

    fun setPlaces(data: List<SimplePlace>) {
        places = data
        // Full refresh with no per-item change events.
        notifyDataSetChanged()
    }

    inner class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindPlace(place: SimplePlace) {
            // Set on every bind so the click reports the place now bound, not one from an earlier
            // position.
            itemView.setOnClickListener(View.OnClickListener { listener(place) })

            // Type 0 gets the gas station marker; any other type gets the generic one.
            if (place.type == 0) {
                itemView.findViewById<ImageView>(R.id.iv_place_type)
                    .setImageResource(R.drawable.ic_place_marker_gas_station)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_place_type)
                    .setImageResource(R.drawable.ic_place_marker_generic)
            }
            // The name line uses the place's toString().
            itemView.findViewById<TextView>(R.id.tv_place_name).text = place.toString()
            itemView.findViewById<TextView>(R.id.tv_place_address).text = place.address
        }

    }

}
