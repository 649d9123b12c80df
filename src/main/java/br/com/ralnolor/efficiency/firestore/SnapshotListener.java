/*
 * Adapts a Firestore EventListener callback to PlaceRepository.access$1400. The constructor stores
 * a collection path, a field name, an odometer, a results list, a pending counter, a query
 * snapshot, an observable emitter, a places map and a QueryDocumentSnapshot. Each onEvent passes
 * all of them on unchanged, followed by the event value and the error. The list, counter and map
 * are kept by reference, so changes made through them are seen by whoever built the listener.
 */
package br.com.ralnolor.efficiency.firestore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SnapshotListener implements EventListener {
    public final String collectionPath;
    public final QueryDocumentSnapshot options;
    public final String fieldName;
    public final ObservableEmitter emitter;
    public final QuerySnapshot snapshot;
    public final ArrayList results;
    public final Map placesById;
    public final AtomicInteger pending;
    public final int odometer;

    public SnapshotListener(String collectionPath, String fieldName, int odometer, ArrayList results, AtomicInteger pending, QuerySnapshot snapshot, ObservableEmitter emitterDef, Map placesById, QueryDocumentSnapshot options) {
        this.collectionPath = collectionPath;
        this.fieldName = fieldName;
        this.odometer = odometer;
        this.results = results;
        this.pending = pending;
        this.snapshot = snapshot;
        this.emitter = emitterDef;
        this.placesById = placesById;
        this.options = options;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException firebaseFirestoreException) {
        // The cast throws ClassCastException unless value is a DocumentSnapshot or null, so this
        // listener must be registered where events carry single documents.
        PlaceRepository.access$1400(this.collectionPath, this.fieldName, this.odometer, this.results, this.pending, this.snapshot, this.emitter, this.placesById, this.options, (DocumentSnapshot) value, firebaseFirestoreException);
    }
}
