/*
 * Bridges a Firestore query into an Observable: each subscription registers its own snapshot
 * listener, and disposing that subscription removes the listener.
 */
package br.com.ralnolor.efficiency.firestore

import br.com.ralnolor.model.CustomEntry
import com.google.firebase.firestore.Query
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables

internal class QueryEmitter(
    private val query: Query
) : ObservableOnSubscribe<List<CustomEntry>> {

    override fun subscribe(emitter: ObservableEmitter<List<CustomEntry>>) {
        val registration = query.addSnapshotListener(SnapshotConverter(emitter))
        emitter.setDisposable(Disposables.fromAction(DocumentListenerRemover(registration)))
    }

}
