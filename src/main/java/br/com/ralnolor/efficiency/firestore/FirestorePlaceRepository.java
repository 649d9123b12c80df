/*
 * Keeps a user's places as a join between two Firestore collections. Shared "places" documents
 * hold the place data. "user_places" link documents hold userId, placeType, placeName and a
 * placeRef reference to a shared place. Reads fetch the user's links, follow each placeRef, and
 * build a SimplePlace that carries the shared document's id plus the link's id, custom name and
 * type. insertPlace checks whether the link exists and, if not, writes both documents in one
 * transaction; updatePlace changes only link fields, updateSharedPlace rewrites the shared
 * document, and deleteById removes only the link.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.model.SimplePlace;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.Transaction;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FirestorePlaceRepository implements br.com.ralnolor.repository.PlaceRepository {
    private CollectionReference placesCollection;

    private CollectionReference userPlacesCollection;

    /**
     * Supplies the user id that filters user_places queries and is stored on new links.
     */
    private Credentials userProvider;

    FirestorePlaceRepository(Credentials userProvider) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        this.placesCollection = firestore.collection("places");
        this.userPlacesCollection = firestore.collection("user_places");
        this.userProvider = userProvider;
    }

    @Override
    public Completable deleteById(String placeId) {
        // The id is used as a user_places document id. The shared places document is not touched.
        return Completable.create(emitter -> deleteUserPlaceRecord(placeId, emitter));
    }

    @Override
    public Single<String> insertPlace(SimplePlace place) {
        // The user id is read when insertPlace is called, not when the result is subscribed.
        String userId = userProvider.getUserId();

        // The existence check runs on subscribe. If a matching link already exists, the Single
        // emits an empty string instead of an id.
        return Single.<Boolean>create(emitter -> checkPlaceExists(userId, place, emitter))
                .flatMap(placeExists -> createUserPlace(place, userId, placeExists));
    }

    @Override
    public Observable<List<SimplePlace>> observePlaces(int type) {
        // A type of -1 means every type; any other value adds a placeType filter.
        Query query = userPlacesCollection.whereEqualTo("userId", userProvider.getUserId());
        if (type != -1) {
            query = query.whereEqualTo("placeType", type);
        }
        Query finalQuery = query;

        // Each user_places snapshot starts a fresh round. An empty result emits an empty list
        // right away. Otherwise one listener per link reads its shared place, and the full list is
        // emitted once the counter reaches the number of links.
        return Observable.create(emitter ->
                emitter.setDisposable(Disposables.fromAction(finalQuery.addSnapshotListener((queryDocumentSnapshots, e) -> {
                    if (e != null) {
                        emitter.onError(e);
                    } else {
                        if (queryDocumentSnapshots == null || queryDocumentSnapshots.isEmpty()) {
                            emitter.onNext(Collections.emptyList());
                        } else {
                            // These are local to one snapshot, so a later snapshot builds its own
                            // list and counter. With three links, the list is emitted after the
                            // third place read returns, in the order the reads finished.
                            final List<SimplePlace> places = new ArrayList<>();
                            final AtomicInteger atomicInteger = new AtomicInteger();
                            final Map<String, ListenerRegistration> userPlaceMap = new HashMap<>();

                            for (QueryDocumentSnapshot query1 : queryDocumentSnapshots) {
                                final String userPlaceId = query1.getId();
                                final String placeName = query1.getString("placeName");
                                final int placeType = query1.getLong("placeType").intValue();
                                final DocumentReference placeRef = query1.getDocumentReference("placeRef");

                                ListenerRegistration documentSnapshotListenerRegistration = placeRef.addSnapshotListener((documentSnapshot, placeException) -> {
                                    if (placeException == null && documentSnapshot != null) {
                                        SimplePlace place = documentSnapshot.toObject(SimplePlace.class);
                                        place.setId(documentSnapshot.getId());
                                        place.setUserPlaceId(userPlaceId);
                                        place.setCustomName(placeName);
                                        place.setType(placeType);

                                        places.add(place);

                                        if (atomicInteger.incrementAndGet() == queryDocumentSnapshots.size()) {
                                            emitter.onNext(places);
                                        }
                                    } else {
                                        // A failed read of any one place ends the whole stream
                                        // with an error.
                                        emitter.onError(placeException);
                                    }

                                    // Each place is only read once: the listener unregisters itself
                                    userPlaceMap.get(query1.getId()).remove();
                                });

                                // The registration is stored under the link id so that the
                                // listener above can find and remove itself.
                                userPlaceMap.put(query1.getId(), documentSnapshotListenerRegistration);
                            }
                        }
                    }
                })::remove)));
    }

    @Override
    public Single<List<SimplePlace>> getPlaces(int type) {
        Query query = userPlacesCollection.whereEqualTo("userId", userProvider.getUserId());
        if (type != -1) {
            query = query.whereEqualTo("placeType", type);
        }
        final Query finalQuery = query;

        // Unlike observePlaces, this is a one-time read. toList gathers the places passed on below
        // into one list when the Observable completes, and a failure of the user_places query
        // itself fails the Single.
        return Observable.<SimplePlace>create(emitter -> finalQuery
                        .get()
                        .addOnSuccessListener(queryDocumentSnapshots -> {
                            // Places are passed on one by one as their reads finish. emitter.onComplete()
                            // is called only when the counter reaches the number of user-place
                            // documents, or at once when there are none.
                            final AtomicInteger atomicInteger = new AtomicInteger();
                            // toList then yields an empty list.
                            if (queryDocumentSnapshots.isEmpty()) {
                                emitter.onComplete();
                            }

                            for (QueryDocumentSnapshot query1 : queryDocumentSnapshots) {
                                final String userPlaceId = query1.getId();
                                final String placeName = query1.getString("placeName");
                                final int placeType = query1.getLong("placeType").intValue();
                                final DocumentReference placeRef = query1.getDocumentReference("placeRef");

                                placeRef
                                        .get()
                                        .addOnCompleteListener(placeSnapshot -> {
                                            // A failed read of any shared place fails the whole
                                            // Single. Places already passed on are discarded by
                                            // toList.
                                            if (placeSnapshot.isSuccessful()) {
                                                DocumentSnapshot document = placeSnapshot.getResult();
                                                SimplePlace place = document.toObject(SimplePlace.class);
                                                place.setId(document.getId());
                                                place.setUserPlaceId(userPlaceId);
                                                place.setCustomName(placeName);
                                                place.setType(placeType);

                                                emitter.onNext(place);

                                                if (atomicInteger.incrementAndGet() == queryDocumentSnapshots.size()) {
                                                    emitter.onComplete();
                                                }
                                            } else {
                                                Throwable t = placeSnapshot.getException();
                                                emitter.onError(t);
                                            }
                                        });
                            }
                        })
                        .addOnFailureListener(emitter::onError)
        ).toList();
    }

    @Override
    public Completable updatePlace(SimplePlace place) {
        // Only placeType and placeName on the link change; the shared place document is left as
        // is.
        return Completable.create(emitter -> writeUserPlaceFields(place, emitter));
    }

    @Override
    public Single<SimplePlace> getPlaceById(String userPlaceId) {
        // FirestoreExpenseRepository calls this and treats MissingReferenceException as a place to
        // skip rather than a failure.
        return Single.create(emitter -> loadUserPlace(userPlaceId, emitter));
    }

    @Override
    public Completable updateSharedPlace(SimplePlace place) {
        // Overwrites the shared places document, so every user_places link that points at it reads
        // the new data.
        return Completable.create(emitter -> writePlaceFields(place, emitter));
    }

    private void checkPlaceExists(String userId, SimplePlace place, SingleEmitter<Boolean> emitter) throws Exception {
        // A link counts as existing only if the user, the type and the placeRef all match. A place
        // already saved as type 1 and inserted again as type 2 therefore gets a second link.
        userPlacesCollection
                .whereEqualTo("userId", userId)
                .whereEqualTo("placeType", place.getType())
                .whereEqualTo("placeRef", placesCollection.document(place.getId()))
                .get()
                .addOnSuccessListener(documentSnapshot -> emitter.onSuccess(!documentSnapshot.isEmpty()))
                .addOnFailureListener(emitter::onError);
    }

    /**
     * placeExists is the result of checkPlaceExists: true when a matching link was found.
     */
    private SingleSource createUserPlace(SimplePlace place, String userId, Boolean placeExists) throws Exception {
        if (placeExists) {
            return Single.just("");
        } else {
            // The shared document id is the place's own id, so places with the same id share one
            // document.
            final DocumentReference placeRef = placesCollection.document(place.getId());
            Map<String, Object> userPlace = new HashMap<>();
            userPlace.put("userId", userId);
            userPlace.put("placeRef", placeRef);
            userPlace.put("placeType", place.getType());
            userPlace.put("placeName", place.getCustomName());

            return Single.<String>create(emitter -> saveUserPlace(place, placeRef, userPlace, emitter));
        }
    }

    /**
     * Firestore's update changes only these two fields. It fails if the link document does not
     * exist, and that failure reaches the subscriber as an error.
     */
    private void writeUserPlaceFields(SimplePlace place, CompletableEmitter emitter) throws Exception {
        final DocumentReference userPlaceRef = userPlacesCollection.document(place.getUserPlaceId());
        Map<String, Object> userPlace = new HashMap<>();
        userPlace.put("placeType", place.getType());
        userPlace.put("placeName", place.getCustomName());

        userPlaceRef
                .update(userPlace)
                .addOnSuccessListener(command -> emitter.onComplete()).addOnFailureListener(emitter::onError);
    }

    private void writePlaceFields(SimplePlace place, CompletableEmitter emitter) throws Exception {
        // set writes the whole SimplePlace over the shared document at the place's id.
        final DocumentReference userPlaceRef = placesCollection.document(place.getId());
        userPlaceRef
                .set(place)
                .addOnSuccessListener(command -> emitter.onComplete()).addOnFailureListener(emitter::onError);
    }

    private void deleteUserPlaceRecord(String userPlaceId, CompletableEmitter emitter) throws Exception {
        userPlacesCollection
                .document(userPlaceId)
                .delete()
                .addOnSuccessListener(command -> emitter.onComplete()).addOnFailureListener(emitter::onError);
    }

    /**
     * Chains two snapshot listeners: one on the link document and, inside it, one on the shared
     * place it points to. Both registrations go into registrations so that disposing removes them.
     */
    private void loadUserPlace(String userPlaceId, SingleEmitter<SimplePlace> emitter) throws Exception {
        List<ListenerRegistration> registrations = new ArrayList<>();
        ListenerRegistration registration = userPlacesCollection
                .document(userPlaceId)
                .addSnapshotListener((userPlaceSnapshot, e) -> {
                    if (e != null) {
                        emitter.onError(e);
                        return;
                    }

                    // A missing link, a missing placeRef and a missing shared place all surface as
                    // MissingReferenceException carrying the link id. Callers can tell these apart
                    // from Firestore errors.
                    if (userPlaceSnapshot == null || !userPlaceSnapshot.exists()) {
                        emitter.onError(new MissingReferenceException(userPlaceId));
                        return;
                    }

                    final String customName = userPlaceSnapshot.getString("placeName");
                    // This holds the link document's id, and it is stored as the user-place id
                    // below.
                    final String userId = userPlaceSnapshot.getId();
                    final int placeType = userPlaceSnapshot.getLong("placeType").intValue();
                    final DocumentReference placeRef = userPlaceSnapshot.getDocumentReference("placeRef");
                    if (placeRef == null) {
                        emitter.onError(new MissingReferenceException(userPlaceId));
                        return;
                    }

                    // Each link snapshot adds one more place listener, and the Single takes only
                    // the first result or error. All listeners stay registered until dispose.
                    ListenerRegistration placeRegistration = placeRef
                            .addSnapshotListener((placeSnapshot, placeException) -> {
                                if (placeException != null) {
                                    emitter.onError(placeException);
                                    return;
                                }

                                if (placeSnapshot == null || !placeSnapshot.exists()) {
                                    emitter.onError(new MissingReferenceException(userPlaceId));
                                    return;
                                }

                                SimplePlace simplePlace = placeSnapshot.toObject(SimplePlace.class);
                                simplePlace.setId(placeSnapshot.getId());
                                simplePlace.setUserPlaceId(userId);
                                simplePlace.setCustomName(customName);
                                simplePlace.setType(placeType);

                                emitter.onSuccess(simplePlace);
                            });

                    registrations.add(placeRegistration);
                });

        // setDisposable runs after both adds. If the subscriber has already disposed, RxJava runs
        // the action at once and removes what is registered so far.
        registrations.add(registration);

        emitter.setDisposable(Disposables.fromAction(() -> {
            for (ListenerRegistration r : registrations) {
                r.remove();
            }
        }));
    }

    private String writeUserPlace(SimplePlace place, DocumentReference placeRef, Map<String, Object> userPlace, Transaction command) throws FirebaseFirestoreException {
        final DocumentReference userPlaceRef;
        if (place.getUserPlaceId() != null) {
            userPlaceRef = userPlacesCollection.document(place.getUserPlaceId());
        } else {
            userPlaceRef = userPlacesCollection.document();
        }
        // Both writes belong to one transaction, so either both documents are written or neither
        // is.
        command.set(placeRef, place);
        command.set(userPlaceRef, userPlace);

        // This id becomes the transaction's result, and so the value that insertPlace emits.
        return userPlaceRef.getId();
    }

    private void saveUserPlace(SimplePlace place, DocumentReference placeRef, Map<String, Object> userPlace, SingleEmitter<String> emitter) throws Exception {
        // Firestore may run the transaction function more than once. The emitted id is the one
        // from the run that commits.
        FirebaseFirestore.getInstance()
                .runTransaction(command -> writeUserPlace(place, placeRef, userPlace, command))
                .addOnSuccessListener(emitter::onSuccess).addOnFailureListener(emitter::onError);
    }
}
