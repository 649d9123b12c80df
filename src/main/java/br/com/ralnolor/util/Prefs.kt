/*
 * Reads settings from the application's default SharedPreferences through static helpers. The
 * context and preferences object are fetched anew on every access, so callers need no set-up
 * beyond the application context.
 */
package br.com.ralnolor.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import br.com.ralnolor.RalnolorApplication

object Prefs {
    private val context: Context
        get() = RalnolorApplication.context

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(RalnolorApplication.context)

    @JvmStatic
    fun getBooleanByResId(resId: Int, def: Boolean): Boolean {
        return preferences.getBoolean(context.getString(resId), def)
    }

    @JvmStatic
    fun getBooleanPref(key: String, def: Boolean): Boolean {
        return preferences.getBoolean(key, def)
    }


    @JvmStatic
    fun getIntPref(key: String, defaultValue: Int): Int {
        // Integers are stored as strings and parsed here; only an absent key falls back to
        // defaultValue.
        val string = preferences.getString(key, null)
        return string?.toInt() ?: defaultValue
    }

    @JvmStatic
    fun getStringPref(key: String, def: String): String {
        return preferences.getString(key, def)!!
    }
}
