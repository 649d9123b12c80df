/*
 * Drives the legacy import step. It runs the import use case off the main thread and reports the
 * result as a Resource, checks synchronously whether legacy vehicles exist, and stores the chosen
 * theme and the wizard-finished flag in default preferences.
 */
package br.com.ralnolor.viewmodel

import android.content.Context
import android.preference.PreferenceManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import br.com.ralnolor.RalnolorApplication
import br.com.ralnolor.R
import br.com.ralnolor.usecase.LegacyImportUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LegacyImportViewModel(
    private val context: Context,
    private val legacyImportUseCase: LegacyImportUseCase
) : BaseViewModel() {

    private val importResult = MutableLiveData<Resource<Boolean>>()

    fun importLegacyData(): LiveData<Resource<Boolean>> {
        val disposable = legacyImportUseCase.importLegacyData(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { importResult.value = Resource.loading() }
            .subscribe(
                { importResult.value = Resource.success(true) },
                { importResult.value = Resource.error(it) }
            )
        disposables.add(disposable)

        return importResult
    }

    /**
     * Blocks the caller until the use case answers; subscribeOn only moves the query to the io
     * scheduler while the calling thread waits.
     */
    fun hasLegacyData(): Boolean {
        return legacyImportUseCase.hasLegacyVehicles()
            .subscribeOn(Schedulers.io())
            .blockingGet()
    }

    fun applyTheme(useDark: Boolean) {
        val pref = if (useDark) "dark" else "light"
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().apply {
            putString(context.getString(R.string.pref_general_theme), pref)
            // commit() writes synchronously, so the value is stored before the next line runs.
            commit()
        }

        (context as RalnolorApplication).applyThemeFromPreferences()
    }

    fun markWizardFinished() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().apply {
            // Same key as in RalnolorDatabase.exportLegacyDatabase, which skips the export once
            // this is true.
            putBoolean("pref_is_wizard_finished", true)
            apply()
        }
    }
}
