/*
 * Dialog fragment that edits a TimePreference with a TimePicker it creates itself. The picker is
 * built in onCreateDialogView and then filled in onBindDialogView from the preference's hour and
 * minute, so it must exist before binding. On a positive close the chosen values are copied back,
 * formatted and offered to the change listener, and they are persisted only if the listener
 * accepts them.
 */
package br.com.ralnolor.ui.preference

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.PreferenceDialogFragmentCompat

class TimePreferenceDialog : PreferenceDialogFragmentCompat() {

    private lateinit var timePicker: TimePicker

    override fun onBindDialogView(view: View?) {
        super.onBindDialogView(view)
        val preference = preference as TimePreference
        // This follows the device's 12- or 24-hour setting for display only, since the picker's
        // hour stays in the 0–23 range.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context))
        timePicker.currentHour = preference.getHour()
        timePicker.currentMinute = preference.getMinute()
    }

    override fun onCreateDialogView(context: Context): View {
        timePicker = TimePicker(getContext())
        return timePicker
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val preference = preference as TimePreference
            preference.setHour(timePicker.currentHour)
            preference.setMinute(timePicker.currentMinute)
            val time = TimePreference.formatTime(preference.getHour(), preference.getMinute())
            if (preference.callChangeListener(time)) {
                preference.persistTime(time)
            }
        }
    }

    companion object {

        fun newInstance(key: String): TimePreferenceDialog {
            val fragment = TimePreferenceDialog()
            val bundle = Bundle()
            // The base class finds the preference through this "key" argument, so the name must
            // match.
            bundle.putString("key", key)
            fragment.arguments = bundle

            return fragment
        }
    }
}
