/*
 * Builds the settings screen from an XML preference resource, fills the currency list, writes
 * defaults for an empty theme or currency value, and reacts to later preference changes.
 * onCreatePreferences looks up the preferences first and then configures each one. The change
 * listener is registered only between onResume and onPause, so values written during setup do not
 * reach it. The host activity must implement SettingsContract and RangeListener: section clicks go
 * to openSection with a fixed index, and onStart resets the screen colors and sets the title
 * through the activity. Time preferences open a custom dialog instead of the library default.
 */
package br.com.ralnolor.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.permissions.DateUtils
import br.com.ralnolor.tasks.WorkScheduler
import br.com.ralnolor.ui.preference.TimePreference
import br.com.ralnolor.ui.preference.TimePreferenceDialog
import br.com.ralnolor.util.UnitFormatter
import java.util.Currency
import java.util.Date
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each reference stays null when its key is absent from the loaded XML, so every use goes
     * through a null check.
     */
    private var themePreference: ListPreference? = null
    private var currencyPreference: ListPreference? = null
    private var fuelPreference: Preference? = null
    private var expensePreference: Preference? = null
    private var incomePreference: Preference? = null
    private var servicePreference: Preference? = null
    private var reasonPreference: Preference? = null
    /**
     * Assigned in onCreatePreferences, which runs before onResume registers the change listener
     * that reads it.
     */
    private lateinit var uomHelper: UnitFormatter

    public override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is TimePreference) {
            val dialogFragment = TimePreferenceDialog.newInstance(preference.key)
            // Links the dialog back to this fragment so it can reach the preference it edits.
            dialogFragment.setTargetFragment(this, 0)
            dialogFragment.show(parentFragmentManager, "android.support.v7.preference.PreferenceFragment.DIALOG")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    /**
     * bindPreferences must run before the setup calls because they read the fields it fills.
     * Without it, every field stays null and all setup is skipped without any error.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        uomHelper = UnitFormatter.from(requireContext())

        bindPreferences()
        setDefaultThemeSummary()
        setupCurrencyPreference()
        setupSectionListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The checks run in order, so an activity that implements neither interface is reported
        // only for SettingsContract.
        if (context !is SettingsContract) {
            throw IllegalArgumentException("$context must implement SettingsContract")
        } else if (context !is RangeListener) {
            throw IllegalArgumentException("$context must implement RangeListener")
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so a change made while the fragment is paused
        // is not handled here.
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // When the fragment is detached, context is null and the change is ignored.
        context?.let { ctx ->
            if (key == ctx.getString(R.string.pref_format_currency_format)
                || key == ctx.getString(R.string.pref_format_display_decimal)
                || key == ctx.getString(R.string.pref_format_display_three_decimals)) {
                // Shows a sample amount of 1000000.0 in the current format, so a change to the
                // currency or decimal settings shows up at once in the summary.
                currencyPreference?.summary = uomHelper.formatCurrency(1000000.0)
            } else if (key == ctx.getString(R.string.pref_reminder_notification_time)) {
                // Reschedules the reminder so it uses the newly chosen time.
                WorkScheduler.scheduleReminderAlarm(ctx)
            } else if (key == ctx.getString(R.string.pref_general_theme)) {
                (ctx.applicationContext as RalnolorApplication).applyThemeFromPreferences()
            }
        }
    }

    /**
     * Runs on every start, so the activity's colors and title are set again each time this screen
     * becomes visible.
     */
    override fun onStart() {
        super.onStart()

        (activity as RangeListener).onScreenColorsReset()
        (activity as BaseRalnolorActivity).setTitleRes(R.string.title_settings)
    }

    private fun loadSortedCurrencies(): List<Currency> {
        // On API 24+ only currencies in use between MIN_DATE and MAX_DATE are kept
        val currencies = Currency.getAvailableCurrencies().filter { value ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                android.icu.util.Currency.isAvailable(
                    value.currencyCode,
                    MIN_DATE, MAX_DATE
                )
            } else true
        }

        // Orders by currency code, for example BRL before EUR before USD. Below API 24 the list
        // holds every available currency.
        return currencies
            .sortedWith(CurrencyCodeComparator())
    }

    private fun setupCurrencyPreference() {
        val currencies = loadSortedCurrencies()
        // Currency.getInstance throws IllegalArgumentException when the default locale's country
        // has no supported currency.
        val defaultCurrency = Currency.getInstance(Locale.getDefault())

        currencyPreference?.let {
            setDefaultValueIfEmpty(it, defaultCurrency.currencyCode)
            it.entries = currencies.map { currency -> "${currency.currencyCode} - ${currency.displayName}" }.toTypedArray()
            it.entryValues = currencies.map { currency -> currency.currencyCode }.toTypedArray()
            it.summary = uomHelper.formatCurrency(1000000.0)
        }
    }

    private fun setupSectionListeners() {
        fuelPreference?.let {
            // Each preference sends its own fixed index, and the indexes do not follow the order
            // of the calls: fuel 0, service 1, expense 2, reason 3, income 4.
            it.setOnPreferenceClickListener { (activity as SettingsContract).openSection(0); true }
        }

        expensePreference?.let {
            it.setOnPreferenceClickListener { (activity as SettingsContract).openSection(2); true }
        }

        incomePreference?.let {
            it.setOnPreferenceClickListener { (activity as SettingsContract).openSection(4); true }
        }

        servicePreference?.let {
            it.setOnPreferenceClickListener { (activity as SettingsContract).openSection(1); true }
        }

        reasonPreference?.let {
            it.setOnPreferenceClickListener { (activity as SettingsContract).openSection(3); true }
        }
    }

    private fun bindPreferences() {
        themePreference = findPreference(getString(R.string.pref_general_theme))
        currencyPreference = findPreference(getString(R.string.pref_format_currency_format))
        fuelPreference = findPreference(getString(R.string.pref_manage_data_fuel))
        expensePreference = findPreference(getString(R.string.pref_manage_data_expense))
        incomePreference = findPreference(getString(R.string.pref_manage_data_income))
        servicePreference = findPreference(getString(R.string.pref_manage_data_service))
        reasonPreference = findPreference(getString(R.string.pref_manage_data_reason))
    }

    private fun setDefaultThemeSummary() {
        // Masking keeps only the night bits, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // fall through to light.
        val theme = when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> "dark"
            else -> "light"
        }
        themePreference?.let {
            setDefaultValueIfEmpty(it, theme)
        }
    }

    /**
     * The ListPreference value setter persists the value. This runs from onCreatePreferences,
     * before the listener is registered, so onSharedPreferenceChanged does not run for these
     * defaults.
     */
    private fun setDefaultValueIfEmpty(preference: ListPreference, defaultValue: Any) {
        // Only a null or empty value is replaced, so a value the user already chose is kept.
        if (preference.value.isNullOrEmpty()) {
            preference.value = defaultValue.toString()
        }
    }

    internal class CurrencyCodeComparator : Comparator<Currency> {
        override fun compare(a: Currency, b: Currency): Int {
            // Compares the code strings alphabetically and ignores display names.
            return compareValues(a.currencyCode, b.currencyCode)
        }
    }

    companion object {
        /**
         * Lower bound, in epoch milliseconds, of the range checked in loadSortedCurrencies.
         * MAX_DATE is the upper bound.
         */
        private val MIN_DATE = Date(1262300400000)
        private val MAX_DATE: Date = DateUtils.farFuture()
    }

    /**
     * The host activity must implement this, as onAttach enforces. It receives the index each
     * data-management preference sends when clicked.
     */
    interface SettingsContract {
        fun openSection(section: Int)
    }
}
