/*
 * Exposes custom entries of one entry type as LiveData by passing the request straight to
 * UserProvidedDataHelper; the view model keeps no state of its own.
 */
package br.com.ralnolor.viewmodel;

import androidx.lifecycle.LiveData;

import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.util.UserProvidedDataHelper;

import java.util.List;

public final class CustomEntryViewModel extends BaseViewModel {

    public final LiveData<List<CustomEntry>> getCustomEntries(int entryType) {
        return UserProvidedDataHelper.getEntriesLiveData(entryType);
    }
}
