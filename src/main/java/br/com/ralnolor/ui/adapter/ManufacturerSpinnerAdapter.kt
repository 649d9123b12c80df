/*
 * Fills a spinner with manufacturers read from two parallel resource arrays, names and logos,
 * paired by array index. The first two entries keep their place and the rest are sorted by name.
 * Each Manufacturer keeps its array index, so getManufacturerIndex and getPositionOf convert
 * between a spinner position and that index. Dropdown rows show a logo and a name, with position 0
 * drawn bold and without a logo.
 */
package br.com.ralnolor.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import br.com.ralnolor.R

class ManufacturerSpinnerAdapter(context: Context) :
    ArrayAdapter<ManufacturerSpinnerAdapter.Manufacturer>(context, android.R.layout.simple_spinner_item) {

    /**
     * Same order as the ArrayAdapter's own content, so a position here is a spinner position.
     */
    private val items = mutableListOf<Manufacturer>()

    init {
        loadManufacturers()
    }

    private fun loadManufacturers() {
        val categories = mutableListOf<Manufacturer>()

        val names = context.resources.getStringArray(R.array.manufacturer_names)
        val logosTa = context.resources.obtainTypedArray(R.array.manufacturer_logos)

        // A logo entry with no resource gives -1; getDropDownView sets only ids above 0.
        names.forEachIndexed { index, name ->
            val logoRes = logosTa.getResourceId(index, -1)

            val manufacturer = Manufacturer(index, name, logoRes)

            categories.add(manufacturer)
        }

        logosTa.recycle()

        // Needs at least two names. Example: names [A, B, Zeta, Alfa] give items A(0), B(1),
        // Alfa(3), Zeta(2).
        items.addAll(categories.subList(0, 2)) // the first two entries keep their order, the rest is sorted by name
        items.addAll(categories.subList(2, categories.size).sortedWith(ManufacturerComparator()))
        addAll(items)
    }

    private class ManufacturerComparator : Comparator<Manufacturer> {
        /**
         * String compareTo, so the order is by character code and is case-sensitive.
         */
        override fun compare(c1: Manufacturer, c2: Manufacturer): Int = compareValues(c1.name, c2.name)
    }

    class Manufacturer(val index: Int, val name: String, @DrawableRes val logoRes: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Manufacturer) return false

            if (index != other.index) return false

            if (name != other.name) return false

            if (logoRes != other.logoRes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = index
            result = 31 * result + name.hashCode()
            result = 31 * result + logoRes
            return result
        }

        override fun toString(): String = name

    }

    /**
     * With the example order, position 2 gives 3; a position out of range gives -1.
     */
    fun getManufacturerIndex(index: Int): Int = items.getOrNull(index)?.index ?: -1

    /**
     * Linear scan returning the first match, or -1 when no item has that index.
     */
    fun getPositionOf(manufacturerIndex: Int): Int {
        items.forEachIndexed { index, item ->
            if (item.index == manufacturerIndex) return index
        }

        return -1
    }

    override fun getDropDownView(position: Int, viewHolder: View?, parent: ViewGroup): View {
        val context = parent.context

        // Reuses the view passed in, so the branches below must set both visibility and typeface
        // each time.
        val view = viewHolder
            ?: LayoutInflater.from(context).inflate(R.layout.item_spinner_vehicle_brand, parent, false)!!

        val ivLogo = view.findViewById<ImageView>(R.id.iv_logo)!!
        val tvName = view.findViewById<TextView>(R.id.tv_name)!!

        if (position == 0) {
            ivLogo.visibility = View.INVISIBLE
            tvName.setTypeface(null, Typeface.BOLD);
        } else {
            ivLogo.visibility = View.VISIBLE
            tvName.setTypeface(null, Typeface.NORMAL);
        }

        getItem(position)?.let {
            if (it.logoRes > 0) ivLogo.setImageResource(it.logoRes)
            tvName.text = it.name
        }

        return view
    }

}
