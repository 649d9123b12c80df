/*
 * Supplies string suggestions to a dropdown, drawing each row with the platform's spinner dropdown
 * layout.
 */
package br.com.ralnolor.ui.adapter

import android.content.Context
import android.widget.ArrayAdapter

open class AutoCompleteAdapter(context: Context, values: Array<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, values)
