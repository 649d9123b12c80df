/*
 * Saves and deletes custom entries through CustomEntryRepository, first giving a numeric itemId to
 * entries that lack one. A negative itemId marks an unassigned entry and is replaced on the passed
 * object itself. An empty id marks a new entry, which is inserted so the repository supplies the
 * id; otherwise the entry is saved and its existing id is emitted.
 */
package br.com.ralnolor.usecase

import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.repository.CustomEntryRepository
import br.com.ralnolor.util.UserProvidedDataHelper

import io.reactivex.Completable
import io.reactivex.Single

class CustomEntryUseCase(private val repository: CustomEntryRepository) {

    fun deleteCustomEntry(customEntry: CustomEntry): Completable {
        return repository.deleteEntry(customEntry.id)
    }

    fun saveCustomEntry(customEntry: CustomEntry): Single<String> {
        if (customEntry.itemId < 0) {
            customEntry.itemId = nextItemId(customEntry.type)
        }

        if (customEntry.id.isEmpty()) {
            return repository.insertEntry(customEntry)
        }

        return repository.saveEntry(customEntry).andThen(Single.just(customEntry.id))
    }

    private fun nextItemId(type: Int): Int {
        var maxItem: CustomEntry? = null
        // The maximum is searched among entries of the same type read from
        // UserProvidedDataHelper.query, not from the repository.
        val it = UserProvidedDataHelper.query.getEntriesByType(type).iterator()

        if (it.hasNext()) {
            maxItem = it.next()
            if (it.hasNext()) {
                var maxValue = maxItem.itemId
                do {
                    val next = it.next()
                    val nextValue = next.itemId
                    if (maxValue < nextValue) {
                        maxItem = next
                        maxValue = nextValue
                    }
                } while (it.hasNext())
            }
        }

        // Stored itemIds 5 and 1200 give 1201, while only 5, or no entries at all, give max(…,
        // 1000) + 1 = 1001.
        return Math.max(maxItem?.itemId ?: 0, MIN_ITEM_ID) + 1
    }

    companion object {
        private const val MIN_ITEM_ID = 1000
    }

}
