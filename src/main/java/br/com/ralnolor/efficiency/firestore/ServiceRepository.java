/*
 * Keeps service records in the Firestore "services" collection and reads them back for a vehicle
 * by date range, by odometer range or as its highest odometer. Each read wraps a snapshot listener
 * in RxJava and removes it on disposal. List reads map documents to Service models, then fetch
 * each distinct place id once through PlaceRepository and set the place on matching services
 * before the list is emitted. Writes start the Firestore operation and return at once, with a
 * client-made id for inserts.
 */
package br.com.ralnolor.efficiency.firestore;

import android.text.TextUtils;
import android.util.Log;

import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.VehiclePastEvent;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.efficiency.firestore.FirestoreMappers.DocumentMapper;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class ServiceRepository implements br.com.ralnolor.repository.ServiceRepository {

    /**
     * Bound once per repository to the "services" collection of the default Firestore instance.
     */
    private CollectionReference collection = FirebaseFirestore.getInstance().collection("services");

    private PlaceRepository placeRepository;

    ServiceRepository(PlaceRepository placeRepository) {
        this.placeRepository = placeRepository;
    }

    /**
     * Matches on the place's user place id by calling equals on it, so that id must not be null;
     * every service with that id receives the same SimplePlace object.
     */
    private void setPlaceOnServices(SimplePlace place, List<Service> services) {
        for (VehiclePastEvent service : services) {
            if (place.getUserPlaceId().equals(service.getPlaceId())) {
                service.setPlace(place);
            }
        }
    }

    /**
     * Keeps the listener for the whole subscription and emits a list per snapshot. switchMap drops
     * a place lookup still running when a newer snapshot arrives, so only the newest list comes
     * out with places set.
     */
    private Observable<List<Service>> queryServices(Query query) {
        return Observable.<List<Service>>create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#ServiceRepo", error.toString());
                    emitter.onError(error);
                } else {
                    emitter.onNext(DocumentMapper.toModels(Service.class, snapshot));
                }
            })::remove));
        }).switchMap(services -> attachPlacesCompletable(services));
    }

    /**
     * Gathers the distinct non-empty place ids first, so services sharing an id share one lookup.
     */
    private SingleSource attachPlacesSingle(List<Service> services) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (VehiclePastEvent service : services) {
            String placeId = service.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        // A MissingReferenceException becomes plain completion and leaves those services without a
        // place, while any other error fails the result.
        List<Completable> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlaceById(placeId)
                    .flatMapCompletable(place -> applyPlaceForSingle(services, place))
                    .onErrorComplete(ex -> ex instanceof MissingReferenceException));
        }

        // The list is emitted only after every lookup ends; with no place ids the merge completes
        // at once and the list passes through unchanged.
        return Completable.merge(calls).andThen(Single.just(services));
    }

    /**
     * Stream counterpart of attachPlacesSingle.
     */
    private ObservableSource attachPlacesCompletable(List<Service> services) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (VehiclePastEvent event : services) {
            String placeId = event.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        List<Completable> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlaceById(placeId)
                    .flatMapCompletable(place -> applyPlaceForCompletable(services, place))
                    .onErrorComplete(ex -> ex instanceof MissingReferenceException));
        }

        // Emits the list once, as a one-item Observable, after every lookup has ended.
        return Completable.merge(calls).andThen(Observable.just(services));
    }

    /**
     * Sets the place synchronously and returns an already completed source, so the caller waits
     * only on the place lookup.
     */
    private CompletableSource applyPlaceForSingle(List<Service> services, SimplePlace place) throws Exception {
        setPlaceOnServices(place, services);
        return Completable.complete();
    }

    /**
     * Same work as applyPlaceForSingle, reached from the Observable path.
     */
    private CompletableSource applyPlaceForCompletable(List<Service> services, SimplePlace place) throws Exception {
        setPlaceOnServices(place, services);
        return Completable.complete();
    }

    @Override
    public Completable deleteById(String serviceId) {
        // The returned Completable is already complete and does not wait for Firestore to apply
        // the delete.
        collection.document(serviceId).delete();
        return Completable.complete();
    }

    @Override
    public Single<Integer> getOdometer(String vehicleId) {

        // Orders by odometer descending and reads the first document's "odometer", so the value is
        // the highest reading. It is -1 when the vehicle has no services.
        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .orderBy("odometer", Query.Direction.DESCENDING).limit(1);

        // Only the first snapshot counts, since a SingleEmitter ignores signals after its first.
        return Single.create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    emitter.onError(error);
                } else if (snapshot == null || snapshot.isEmpty()) {
                    emitter.onSuccess(-1);
                } else {
                    DocumentSnapshot document = snapshot.getDocuments().get(0);
                    // Firestore keeps whole numbers as 64-bit values, so the reading comes back as
                    // a Long and is narrowed to int.
                    emitter.onSuccess(document.getLong("odometer").intValue());
                }
            })::remove));
        });
    }

    @Override
    public Observable<List<Service>> observeByDateRange(String vehicleId, Date minDate, Date maxDate) {

        // Date bounds are inclusive, and the list is ordered by date ascending.
        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", minDate)
                .whereLessThanOrEqualTo("date", maxDate)
                .orderBy("date");

        // debounce keeps a list only if no newer one arrives within 100 ms, so a burst of snapshot
        // updates gives one emission.
        return queryServices(query).debounce(100, TimeUnit.MILLISECONDS);
    }

    @Override
    public Single<List<Service>> getByDateRange(String vehicleId, Date minDate, Date maxDate) {

        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", minDate)
                .whereLessThanOrEqualTo("date", maxDate)
                .orderBy("date");

        // One-time counterpart of observeByDateRange: the first snapshot is taken, and flatMap
        // attaches places before the list is emitted.
        return Single.<List<Service>>create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#ServiceRepo", error.toString());
                    emitter.onError(error);
                } else {
                    emitter.onSuccess(DocumentMapper.toModels(Service.class, snapshot));
                }
            })::remove));
        }).flatMap(services -> attachPlacesSingle(services));
    }

    @Override
    public Observable<List<Service>> observeByOdometerRange(String vehicleId, int minOdometer, int maxOdometer) {
        // Both odometer bounds are exclusive, so only services strictly between minOdometer and
        // maxOdometer are read.
        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThan("odometer", minOdometer)
                .whereLessThan("odometer", maxOdometer).orderBy("odometer");

        // A live stream with places attached; unlike observeByDateRange, it is not debounced.
        return queryServices(query);
    }

    @Override
    public Completable updateService(Service service) {
        // set without merge options replaces the whole stored document under the service's
        // existing id.
        collection.document(service.getId()).set(service);
        return Completable.complete();
    }

    @Override
    public Single<String> insertService(Service service) {
        // document() with no path makes a new random id on the client, so the id is returned
        // before the write reaches the server.
        DocumentReference document = collection.document();
        document.set(service);
        return Single.just(document.getId());
    }
}
