/*
 * Keeps one process-wide list of selectable entries, built from the app's string arrays plus
 * entries observed from the repository, and serves it by type. init must run first to set the
 * resources and fallback label. Each repository emission rebuilds the whole list under its lock on
 * an io thread, then posts a copy to LiveData and may post a single-entry event. The static
 * lookups read that same list under the same lock.
 */
package br.com.ralnolor.util

import android.content.Context
import android.content.res.Resources
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import br.com.ralnolor.R
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.repository.CustomEntryRepository
import br.com.ralnolor.ui.singleevent.SingleLiveEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers

class UserProvidedDataHelper(private val repository: CustomEntryRepository) {
    private lateinit var resources: Resources
    private val disposables = CompositeDisposable()

    /**
     * Empties the shared list and disposes the observation, so hasEntries turns false and the next
     * init loads again.
     */
    fun clear() {
        synchronized(customEntries) { customEntries.clear() }
        customEntriesLiveData.postValue(emptyList())
        disposables.clear()
    }

    fun init(application: Context) {
        resources = application.resources
        unknownLabel = resources.getString(R.string.unknown)
        // The list lives in the companion, so once it is filled, a later init from any instance
        // skips loading.
        if (!hasEntries()) {
            loadFromRepository()
        }
    }

    private fun loadFromRepository() {
        // Dropping any earlier subscription keeps a single observation feeding the list.
        disposables.clear()
        disposables += repository.observeEntries()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { replaceEntries(it) },
                { error ->
                    replaceEntries(emptyList())
                    // The error path has already rebuilt the list from the built-in arrays alone,
                    // so lookups still resolve them.
                    Log.w("UserProvidedDataHelper", error.toString())
                }
            )
    }

    /**
     * Runs on the io thread, hence the lock and postValue. Built-in types are re-added each time
     * because the list is cleared, and repository entries go last.
     */
    private fun replaceEntries(entries: List<CustomEntry>) = synchronized(customEntries) {
        val oldEntries = customEntries.toList()
        customEntries.clear()
        addFuelTypes()
        addExpenseTypes()
        addIncomeTypes()
        addServiceTypes()
        addReasons()
        customEntries.addAll(entries)
        customEntriesLiveData.postValue(customEntries.toList())
        updateSingleEntry(entries, oldEntries)
    }

    // Emits the entry when exactly one new entry appeared since the last load
    private fun updateSingleEntry(
        newEntries: List<CustomEntry>,
        oldEntries: List<CustomEntry>
    ) {
        // minus uses equals: with old [A, B] and new [A, B, C] the difference is [C], and C is
        // posted. On the first load old is empty, so a repository holding exactly one entry also
        // posts it, while two or more new entries post nothing.
        val difference = newEntries.minus(oldEntries)
        if (difference.size == 1) singleEntryEvent.postValue(difference[0])
    }

    /**
     * Type codes across these builders: 0 fuel, 1 service, 2 expense, 3 reason, 4 income. Each
     * builder numbers itemId from 0 in array order.
     */
    private fun addFuelTypes() {
        var count = 0
        for (name in resources.getStringArray(R.array.fuel_types_liquid)) {
            val customEntry = CustomEntry()
            customEntry.type = 0
            customEntry.itemId = count
            customEntry.name = name
            customEntry.fuelType = 0
            customEntries.add(customEntry)
            count++
        }
        // LPG, CNG and electric all take itemId 0 and differ only by fuelType 1, 2 and 3.
        run {
            val customEntry = CustomEntry()
            customEntry.type = 0
            customEntry.itemId = 0
            customEntry.name = resources.getString(R.string.fuel_lpg_short)
            customEntry.fuelType = 1
            customEntries.add(customEntry)
            val customEntry2 = CustomEntry()
            customEntry2.type = 0
            customEntry2.itemId = 0
            customEntry2.name = resources.getString(R.string.fuel_cng_short)
            customEntry2.fuelType = 2
            customEntries.add(customEntry2)
            val customEntry3 = CustomEntry()
            customEntry3.type = 0
            customEntry3.itemId = 0
            customEntry3.name = resources.getString(R.string.fuel_electric)
            customEntry3.fuelType = 3
            customEntries.add(customEntry3)

        }

    }

    private fun addExpenseTypes() {
        var itemID = 0
        for (name in resources.getStringArray(R.array.expense_types)) {
            val customEntry = CustomEntry()
            customEntry.type = 2
            customEntry.itemId = itemID
            customEntry.name = name
            customEntries.add(customEntry)
            itemID++
        }
    }

    private fun addIncomeTypes() {
        var count = 0
        for (name in resources.getStringArray(R.array.income_types)) {
            val customEntry = CustomEntry()
            customEntry.type = 4
            customEntry.itemId = count
            customEntry.name = name
            customEntries.add(customEntry)
            count++
        }
    }

    private fun addReasons() {
        var count = 0
        for (name in resources.getStringArray(R.array.reasons)) {
            val customEntry = CustomEntry()
            customEntry.type = 3
            customEntry.itemId = count
            customEntry.name = name
            customEntries.add(customEntry)
            count++
        }
    }

    private fun addServiceTypes() {
        var count = 0
        for (name in resources.getStringArray(R.array.service_types)) {
            val customEntry = CustomEntry()
            customEntry.type = 1
            customEntry.itemId = count
            customEntry.name = name
            customEntries.add(customEntry)
            count++
        }
    }

    companion object query {
        /**
         * Shared by every instance and guarded by synchronizing on itself; LiveData receives
         * copies of it.
         */
        private val customEntries = ArrayList<CustomEntry>()
        private val customEntriesLiveData = MutableLiveData<List<CustomEntry>>()
        private val singleEntryEvent = SingleLiveEvent<CustomEntry>()
        private var unknownLabel: String = ""

        @JvmStatic
        fun getEntriesByType(type: Int): List<CustomEntry> {
            // Filtering copies the matches under the lock; sorting then runs on that copy outside
            // it.
            return synchronized(customEntries) { customEntries.filter { it.type == type } }.sortedWith(EntryComparator)
        }

        @JvmStatic
        fun getNameByTypeAndItem(type: Int, itemId: Int): String {
            return synchronized(customEntries) {
                // The first match wins. For type 0 and itemId 0 this returns the first liquid
                // fuel, never LPG, CNG or electric; fuelNameOf separates those by fuelType.
                customEntries.find { it.type == type && it.itemId == itemId }?.name
            } ?: unknownLabel
        }

        fun fuelNameOf(fuelType: Int, itemId: Int): String {
            return synchronized(customEntries) {
                customEntries.find {
                    it.type == 0 && it.fuelType == fuelType && it.itemId == itemId
                }?.name
            } ?: unknownLabel
        }

        @JvmStatic
        fun getEntriesLiveData(type: Int): LiveData<List<CustomEntry>> {
            // The posted list is ignored; each emission re-reads and re-sorts the shared list for
            // this type.
            return Transformations.map(customEntriesLiveData) {
                getEntriesByType(type)
            }
        }

        @JvmStatic
        fun getSingleEntry(): LiveData<CustomEntry> = singleEntryEvent

        fun hasEntries(): Boolean = synchronized(customEntries) { customEntries.isNotEmpty() }


        // Pinned entries first, then by name
        private object EntryComparator : kotlin.Comparator<CustomEntry> {
            /**
             * A pinned "Tolls" comes before an unpinned "Fuel". Two pinned or two unpinned entries
             * compare by name in case-sensitive String order.
             */
            override fun compare(left: CustomEntry, right: CustomEntry): Int {
                return if (left.isPinned && right.isPinned) {
                    left.name.compareTo(right.name)
                } else if (left.isPinned) {
                    -1
                } else if (right.isPinned) {
                    1
                } else {
                    left.name.compareTo(right.name)
                }

            }

        }
    }

}
