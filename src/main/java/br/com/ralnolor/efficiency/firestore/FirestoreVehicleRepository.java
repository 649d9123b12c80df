/*
 * Reads and writes Vehicle documents in Firestore and exposes them as RxJava types. A list read
 * first asks the UserRepository for the user ids tied to the session user's e-mail, puts the
 * session user's id in front, and then queries documents whose userId is in that list, ordered by
 * timestamp. observeVehicles keeps a live snapshot listener open, while getVehicles settles on the
 * first result. Writes start a Firestore operation and hand back an already finished Completable
 * or Single without waiting for it.
 */
package br.com.ralnolor.efficiency.firestore;

import android.net.Uri;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.repository.UserRepository;
import br.com.ralnolor.repository.VehicleRepository;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Vehicle storage on the Firestore "vehicles" collection. Lists cover the session user plus the
 * user ids that getSharingUserIds returns for the session user's e-mail.
 */
public final class FirestoreVehicleRepository implements VehicleRepository {

    private CollectionReference collection;

    private Credentials session;

    private UserRepository userRepository;

    FirestoreVehicleRepository(Credentials session, UserRepository userRepository) {
        // Uses the default Firestore instance and fixes the collection at construction; session is
        // read again on every list call, so its current user id and e-mail are used.
        this.collection = FirebaseFirestore.getInstance().collection("vehicles");
        this.session = session;
        this.userRepository = userRepository;
    }

    private Observable<List<Vehicle>> observeVehiclesOf(List<String> userIds) {
        // Nothing runs until subscription, and each subscriber registers its own snapshot
        // listener.
        return Observable.create(emitter -> observeVehiclesForUsers(userIds, emitter));
    }

    private Single<List<Vehicle>> fetchVehicles(List<String> userIds) {
        return Single.create(emitter -> fetchVehiclesForUsers(userIds, emitter));
    }

    /**
     * A missing document ends the Single with a NoSuchElementException. Otherwise the model's id is set
     * from the snapshot's document id.
     */
    private void fetchVehicle(String key, SingleEmitter e) throws Exception {
        this.collection.document(key).get().addOnSuccessListener(snapshot -> {
            Vehicle model = snapshot.toObject(Vehicle.class);
            if (model == null) {
                e.onError(new NoSuchElementException("No vehicle " + key));
                return;
            }
            model.setId(snapshot.getId());
            e.onSuccess(model);
        }).addOnFailureListener(e::onError);
    }

    private void observeVehiclesForUsers(List userIds, ObservableEmitter e) throws Exception {
        // The listener registration's remove becomes the emitter's disposable, so disposing the
        // stream detaches the Firestore listener.
        e.setDisposable(Disposables.fromAction(
                this.collection.whereIn("userId", userIds)
                        .orderBy("timestamp")
                        .addSnapshotListener((snapshot, ex) -> {
                            // A listener error ends the stream; otherwise every snapshot, the
                            // first and each later change, is emitted as the list built by
                            // DocumentMapper.toModels.
                            if (ex != null) e.onError(ex);
                            else e.onNext(FirestoreMappers.DocumentMapper.toModels(Vehicle.class, snapshot));
                        })::remove
        ));
    }

    private void fetchVehiclesForUsers(List userIds, SingleEmitter e) throws Exception {
        e.setDisposable(Disposables.fromAction(
                this.collection.whereIn("userId", userIds)
                        .orderBy("timestamp")
                        .addSnapshotListener((snapshot, ex) -> {
                            // A Single keeps only its first outcome, so the first snapshot or
                            // error settles it; disposing still removes the listener.
                            if (ex != null) e.onError(ex);
                            else e.onSuccess(FirestoreMappers.DocumentMapper.toModels(Vehicle.class, snapshot));
                        })::remove
        ));
    }

    /**
     * Prepends the session's user id at index 0 of the list from getSharingUserIds, changing that list in
     * place. The list must be mutable, and reusing one list adds the id again on each call.
     */
    private ObservableSource observeVehiclesWithSession(List userIds) throws Exception {
        // For sharing ids [a, b] and session id s, the query runs on [s, a, b].
        userIds.add(0, session.getUserId());
        return observeVehiclesOf(userIds);
    }

    private SingleSource fetchVehiclesWithSession(List userIds) throws Exception {
        // Same in-place prepend as observeVehiclesWithSession, for the one-shot path.
        userIds.add(0, session.getUserId());
        return fetchVehicles(userIds);
    }

    @Override
    public Completable deleteVehicle(String id) {
        // The delete task is started and not awaited; the Completable completes at once whatever
        // the delete's result.
        collection.document(id).delete();
        return Completable.complete();
    }

    @Override
    public Completable updatePhoto(String vehicleId, Uri url) {
        // Writes only the pictureUrl field, as the Uri's string form; as with deleteVehicle, the
        // returned Completable doesn't carry the update's outcome.
        collection.document(vehicleId).update("pictureUrl", url.toString());
        return Completable.complete();
    }

    @Override
    public Single<String> insertVehicle(Vehicle v) {
        // document() with no path makes a new reference with a client-side id, so the id is known
        // before the write reaches the server.
        DocumentReference doc = this.collection.document();
        doc.set(v);
        // The Single emits that id right away; v is not given the id here.
        return Single.just(doc.getId());
    }

    @Override
    public Single<Vehicle> getVehicle(String id) {
        // Deferred, so each subscription issues a new get for the document.
        return Single.create(emitter -> fetchVehicle(id, emitter));
    }

    @Override
    public Single<List<Vehicle>> getVehicles() {
        // flatMap runs fetchVehiclesWithSession on the list the lookup yields, so a lookup error
        // reaches the caller and no vehicle query is made.
        return userRepository.getSharingUserIds(session.getUserEmail()).flatMap(userIds -> fetchVehiclesWithSession(userIds));
    }

    @Override
    public Observable<List<Vehicle>> observeVehicles() {
        // The user list is fixed once the lookup emits, so the live query keeps the same set of
        // users for the stream's whole lifetime.
        return userRepository.getSharingUserIds(session.getUserEmail()).flatMapObservable(userIds -> observeVehiclesWithSession(userIds));
    }

    @Override
    public Completable updateVehicle(Vehicle v) {
        // set replaces the whole document at v's id, creating it if absent; a null id makes
        // document() throw. The Completable completes at once.
        this.collection.document(v.getId()).set(v);
        return Completable.complete();
    }
}
