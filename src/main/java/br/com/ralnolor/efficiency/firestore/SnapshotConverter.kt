/*
 * Forwards Firestore snapshot events to an emitter, turning each snapshot into a list of entries
 * and each error into onError.
 */
package br.com.ralnolor.efficiency.firestore

import br.com.ralnolor.model.CustomEntry
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import io.reactivex.ObservableEmitter

internal class SnapshotConverter(
    private val emitter: ObservableEmitter<List<CustomEntry>>
) : EventListener<QuerySnapshot> {

    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            emitter.onError(error)
            return
        }
        // A null snapshot without an error emits nothing.
        if (snapshot != null) {
            val collection = snapshot.documents.map {
                val model = it.toObject(CustomEntry::class.java)!!
                // Copies the document key into the model so saveEntry and deleteEntry address the
                // same document.
                model.id = it.id
                return@map model
            }
            emitter.onNext(collection)
        }
    }

}
