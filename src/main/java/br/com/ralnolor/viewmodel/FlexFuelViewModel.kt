package br.com.ralnolor.viewmodel

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class FlexFuelViewModel(private val context: Context) : BaseViewModel() {

    enum class FuelType {
        GASOLINE, ETHANOL
    }

    private val bestFuelData = MutableLiveData<Pair<Double, FuelType>>()
    private val autonomyData = MutableLiveData<Float>()

    init {
        // Falls back to 0.7 when no ratio has been saved yet.
        PreferenceManager.getDefaultSharedPreferences(context).let { prefs ->
            autonomyData.value = prefs.getFloat("pref_flex_autonomy", 0.7f)
        }
    }

    fun updateAutonomy(gasPrice: Double, ethanolPrice: Double, autonomy: Float) {
        // Plain Double division, so a gasPrice of zero yields Infinity or NaN instead of throwing.
        val priceRatio = ethanolPrice/gasPrice
        // ETHANOL wins only when ethanolPrice < gasPrice * autonomy. For gasPrice 5.0 and autonomy
        // 0.7 the limit is 3.5: ethanolPrice 3.4 gives ETHANOL, 3.5 gives GASOLINE.
        val fuel = if (gasPrice * autonomy <= ethanolPrice) FuelType.GASOLINE else FuelType.ETHANOL
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        with (sharedPreferences.edit()) {
            // Only the preference is written here; autonomyData keeps the value it read in init.
            putFloat("pref_flex_autonomy", autonomy)
            apply()
        }
        bestFuelData.value = Pair(priceRatio, fuel)
    }

    fun getBestFuel(): LiveData<Pair<Double, FuelType>> {
        return bestFuelData
    }

    fun getAutonomy(): LiveData<Float> {
        return autonomyData
    }
}
