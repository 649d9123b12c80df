/*
 * Dialog preference that stores a time as a zero-padded "hour:minute" string and keeps the parsed
 * hour and minute in fields for the editing dialog. At initialisation the string is read, split
 * into the fields and shown as the summary. persistTime writes a new string and refreshes the
 * summary, while the setters change only the in-memory fields.
 */
package br.com.ralnolor.ui.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference

class TimePreference(context: Context?, attrs: AttributeSet?) : DialogPreference(context, attrs) {

    private var hour: Int = 0
    private var minute: Int = 0

    fun getHour(): Int {
        return hour
    }

    fun getMinute(): Int {
        return minute
    }

    fun setHour(newHour: Int) {
        this.hour = newHour
    }

    fun setMinute(newMinute: Int) {
        this.minute = newMinute
    }

    fun persistTime(value: String) {
        persistString(value)
        setSummary(value)
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return a.getString(index)
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        val value = if (restorePersistedValue) {
            // "00:00" is used when the XML gives no default.
            getPersistedString(defaultValue?.toString() ?: "00:00")
        } else {
            defaultValue.toString()
        }
        hour = parseHour(value)
        minute = parseMinute(value)
        setSummary(value)
    }

    companion object {

        @JvmStatic
        fun parseHour(value: String): Int {
            // A missing or non-numeric part yields 0 instead of throwing, so "7" gives hour 7 and,
            // in parseMinute, minute 0.
            return try {
                value.split(":").toTypedArray()[0].toInt()
            } catch (ex: Exception) {
                0
            }

        }

        @JvmStatic
        fun parseMinute(value: String): Int {
            return try {
                value.split(":").toTypedArray()[1].toInt()
            } catch (ex: Exception) {
                0
            }

        }

        fun formatTime(hour: Int, minute: Int): String {
            // Pads both parts, so (7, 5) becomes "07:05", the form that the parsers split apart
            // again.
            return String.format("%02d", hour) + ":" + String.format("%02d", minute)
        }
    }
}
