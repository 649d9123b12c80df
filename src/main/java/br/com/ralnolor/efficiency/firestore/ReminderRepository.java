/*
 * Keeps reminders in the Firestore "reminders" collection. Reads filter by vehicle id and sort by
 * date ascending. They come either as a live Observable that emits a fresh list on each snapshot,
 * or as a one-time Single from a plain get. Writes start the Firestore operation and return at
 * once, and no place lookup is done for reminders.
 */
package br.com.ralnolor.efficiency.firestore;

import android.util.Log;

import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.efficiency.firestore.FirestoreMappers.DocumentMapper;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;

import java.util.List;

public final class ReminderRepository implements br.com.ralnolor.repository.ReminderRepository {

    /**
     * Bound once per repository to the "reminders" collection of the default Firestore instance.
     */
    private CollectionReference collection = FirebaseFirestore.getInstance().collection("reminders");

    ReminderRepository() {
    }

    @Override
    public Completable deleteById(String reminderId) {
        collection.document(reminderId).delete();
        // The returned Completable is already complete and does not wait for Firestore to apply
        // the delete.
        return Completable.complete();
    }

    @Override
    public Single<String> insertReminder(Reminder reminder) {
        DocumentReference document = collection.document();
        // document() made the id on the client, so it is returned before the write reaches the
        // server.
        document.set(reminder);
        return Single.just(document.getId());
    }

    @Override
    public Observable<List<Reminder>> observeByVehicle(String vehicleId) {
        Query query = collection.whereEqualTo("vehicleId", vehicleId).orderBy("date", Query.Direction.ASCENDING);
        // Every snapshot, including later changes, emits a new list until disposal removes the
        // listener; an error is logged and ends the stream.
        return Observable.create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#ReminderRepo", error.toString());
                    emitter.onError(error);
                } else {
                    emitter.onNext(DocumentMapper.toModels(Reminder.class, snapshot));
                }
            })::remove));
        });
    }

    @Override
    public Completable updateReminder(Reminder reminder) {
        // set without merge options replaces the whole stored document under the reminder's
        // existing id.
        collection.document(reminder.getId()).set(reminder);
        return Completable.complete();
    }

    /**
     * Unlike observeByVehicle, this reads once through query.get() and registers no listener.
     */
    @Override
    public Single<List<Reminder>> getByVehicle(String vehicleId) {
        Query query = collection.whereEqualTo("vehicleId", vehicleId).orderBy("date", Query.Direction.ASCENDING);
        // No disposable is set, so disposing does not cancel the get; RxJava ignores a result or
        // failure that arrives after disposal.
        return Single.create(emitter ->
                query.get()
                        .addOnSuccessListener(snapshot -> emitter.onSuccess(DocumentMapper.toModels(Reminder.class, snapshot)))
                        .addOnFailureListener(emitter::onError));
    }
}
