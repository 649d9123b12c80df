/*
 * Adapts the Firestore "users" collection to the Rx types that UserRepository expects. One-shot
 * reads and writes wrap Firestore task listeners in Single or Completable create blocks, passing
 * success and failure on to the emitter. observeSharedUsers keeps a live snapshot listener on one
 * user document. For each sharedUsers list it emits, it runs checkEmailRegistered on every email
 * and then emits the email/registered pairs. Each snapshot listener is removed when its Rx stream
 * is disposed.
 */
package br.com.ralnolor.efficiency.firestore

import br.com.ralnolor.model.User
import br.com.ralnolor.repository.UserRepository
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposables

class FirestoreUserRepository : UserRepository {

    /**
     * Lazy, so the Firestore instance is fetched only on first use.
     */
    private val usersCollection: CollectionReference by lazy {
        FirebaseFirestore.getInstance().collection("users")
    }

    override fun getUser(uid: String): Single<User> =
        Single.create { emitter ->
            usersCollection.document(uid)
                .get()
                .addOnSuccessListener {
                    // A missing document becomes a placeholder User instead of an error, and uid
                    // is then set from the argument so callers still get the requested id.
                    val user = it.toObject(User::class.java) ?: User("", false)
                    user.uid = uid
                    emitter.onSuccess(user)
                }
                .addOnFailureListener { e -> emitter.onError(e) }
        }

    override fun getSharingUserIds(email: String): Single<List<String>> =
        Single.create { emitter ->
            usersCollection.whereArrayContains("sharedUsers", email)
                .get()
                .addOnSuccessListener {
                    // Holds matching document ids; no matches yields an empty list, not an error.
                    val roles = mutableListOf<String>()
                    for (doc in it.documents) {
                        // The ids of user documents whose sharedUsers array contains this
                        // email.
                        roles.add(doc.id)
                    }
                    emitter.onSuccess(roles)
                }
                .addOnFailureListener { e -> emitter.onError(e) }
        }

    /**
     * arrayUnion adds the email only if it is absent, so repeated calls leave one copy.
     */
    override fun addSharedUser(uid: String, email: String): Completable =
        Completable.create { emitter ->
            usersCollection.document(uid)
                .update("sharedUsers", FieldValue.arrayUnion(email))
                .addOnSuccessListener { emitter.onComplete() }
                .addOnFailureListener { e -> emitter.onError(e) }
        }


    override fun updateUser(user: User): Completable =
        Completable.fromAction {
            // set replaces the whole document keyed by user.uid.
            usersCollection.document(user.uid).set(user)
        }

    override fun observeSharedUsers(uid: String): Observable<MutableList<Pair<String, Boolean>>> =
        Observable.create<List<String>> { emitter ->
            val subscription = usersCollection.document(uid).addSnapshotListener { newValue, error ->
                if (error != null) emitter.onError(error)
                else if (newValue != null) newValue.toObject(User::class.java)?.let {
                    // Takes the uid from the snapshot's document id, since the stored fields are
                    // mapped by toObject.
                    it.uid = newValue.id
                    // Emits on every snapshot change; a document that maps to null emits nothing.
                    emitter.onNext(it.sharedUsers)
                }
            }
            emitter.setDisposable(Disposables.fromAction {
                subscription.remove()
            })
        }.flatMap { sharedUsers ->
            // Pairs each shared email with whether a user with that email exists
            val query = mutableListOf<Pair<String, Boolean>>()
            // Merged checks run concurrently, so pairs land in completion order. For ["a", "b"],
            // both checks finish and then one two-pair list is emitted. An empty list leaves the
            // completable already complete, so an empty list is emitted at once.
            var completable: Completable = Completable.complete()
            for (email in sharedUsers) {
                completable = completable.mergeWith(
                    checkEmailRegistered(email).flatMapCompletable {
                        query.add(email to it)
                        Completable.complete()
                    }
                )
            }
            completable.andThen(Observable.just(query))
        }

    /**
     * True when at least one user document has this email. Only the first snapshot reaches the
     * Single, and the listener is removed on disposal.
     */
    private fun checkEmailRegistered(email: String): Single<Boolean> = Single.create { emitter ->
        val subscription = usersCollection.whereEqualTo("email", email)
            .addSnapshotListener { value, error ->
                if (error != null) emitter.onError(error)
                else if (value != null) emitter.onSuccess(!value.isEmpty)
            }
        emitter.setDisposable(Disposables.fromAction {
            subscription.remove()
        })
    }

    override fun removeSharedUser(uid: String, email: String): Completable {
        // arrayRemove deletes every copy of the email, and an absent email changes nothing.
        return Completable.create { emitter ->
            usersCollection.document(uid)
                .update("sharedUsers", FieldValue.arrayRemove(email))
                .addOnSuccessListener { emitter.onComplete() }
                .addOnFailureListener { e -> emitter.onError(e) }
        }
    }
}
