/*
 * Keeps custom entries in one Firestore collection behind RxJava types. Writes address documents
 * by entry id. observeEntries fetches the ids of users sharing with the signed-in email and puts
 * the account's own id first. It then opens a live whereIn query, which QueryEmitter and
 * SnapshotConverter turn into lists of entries.
 */
package br.com.ralnolor.efficiency.firestore

import br.com.ralnolor.auth2.Credentials
import br.com.ralnolor.model.CustomEntry
import br.com.ralnolor.repository.CustomEntryRepository
import br.com.ralnolor.repository.UserRepository
import com.google.firebase.firestore.CollectionReference
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class FirestoreCustomEntryRepository(
    private val auth: Credentials,
    private val userRepository: UserRepository
) : CustomEntryRepository {

    private val collectionRef: CollectionReference by lazy(CollectionProvider)

    private val collection: CollectionReference get() = collectionRef

    private fun queryEntries(userList: List<String>): Observable<List<CustomEntry>> {
        val query = collection.whereIn(CustomEntry.USER_ID, userList)
        return Observable.create(QueryEmitter(query))
    }

    override fun deleteEntry(id: String): Completable {
        // The Completable completes once delete() is issued; the Firestore task it returns is not
        // awaited.
        return Completable.fromAction { collection.document(id).delete() }
    }

    override fun saveEntry(entry: CustomEntry): Completable {
        return Completable.fromAction { collection.document(entry.id).set(entry) }
    }

    override fun insertEntry(entry: CustomEntry): Single<String> {
        // document() makes the id locally, so it is known before the write; unlike the other
        // writes this runs at call time, not on subscription.
        val ref = collection.document()
        ref.set(entry)
        return Single.just(ref.id)
    }

    override fun observeEntries(): Observable<List<CustomEntry>> {
        // Re-queries each time the shared-user list emits; the list is never empty because the
        // user's own id is always added first.
        return userRepository.getSharingUserIds(auth.userEmail).flatMapObservable {
            val mutableRoles = it.toMutableList()
            mutableRoles.add(0, auth.userId)
            queryEntries(mutableRoles)
        }
    }

}
