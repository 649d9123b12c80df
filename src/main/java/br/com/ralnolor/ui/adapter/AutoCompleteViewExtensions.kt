/*
 * Converts between the field's text and an index in its AutoCompleteAdapter; both functions cast,
 * so the field must use that adapter.
 */
package br.com.ralnolor.ui.adapter

import android.widget.AutoCompleteTextView

fun AutoCompleteTextView.getSelectedPosition(): Int =
    (adapter as AutoCompleteAdapter).getPosition(text.toString())

fun AutoCompleteTextView.setSelectedPosition(position: Int) {
    // Passing false sets the text without filtering, so the suggestion list doesn't pop open.
    setText((adapter as AutoCompleteAdapter).getItem(position), false)
    onItemClickListener?.onItemClick(null, null, position, position.toLong())
}
