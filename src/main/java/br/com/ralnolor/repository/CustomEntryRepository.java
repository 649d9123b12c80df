/*
 * Custom-entry storage contract: an RxJava stream of all entries, an insert that emits a String,
 * delete by id, and save.
 */
package br.com.ralnolor.repository;

import br.com.ralnolor.model.CustomEntry;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface CustomEntryRepository {
    Observable<List<CustomEntry>> observeEntries();
    Single<String> insertEntry(CustomEntry customEntry);
    Completable deleteEntry(String id);
    Completable saveEntry(CustomEntry customEntry);
}
