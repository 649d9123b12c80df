/*
 * Spinner adapter for any item type T that shows each item as the text from formatter, which is
 * toString by default. The closed spinner inflates resource and the open list inflates the
 * platform dropdown layout. Both look up android.R.id.text1, so a custom resource must contain a
 * TextView with that id.
 */
package br.com.ralnolor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class FuelSpinnerAdapter<T> @JvmOverloads constructor(
    context: Context,
    items: Array<T>,
    private val resource: Int = android.R.layout.simple_spinner_item,
    private val formatter: (T) -> String = { it.toString() }
) : ArrayAdapter<T>(context, resource, items) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused, so only its text is replaced.
        val rowView = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val textView = rowView.findViewById<TextView>(android.R.id.text1)
        getItem(position)?.let { textView.text = formatter(it) }
        return rowView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView = convertView ?: LayoutInflater.from(context)
            .inflate(resource, parent, false)
        val textView = rowView.findViewById<TextView>(android.R.id.text1)
        getItem(position)?.let { textView.text = formatter(it) }
        return rowView
    }
}
