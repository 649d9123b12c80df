/*
 * Keeps refuelings in the Firestore "refuelings" collection and derives fuel efficiency from them.
 * Every read wraps a snapshot listener in RxJava and removes that listener on disposal. List reads
 * map documents to Refueling models, then fetch each distinct place id through PlaceRepository and
 * set the place on matching events before emitting. Efficiency methods first find the bounding
 * full fill-ups of a fuel type by querying each of the three fuel slots separately and letting the
 * inherited pickers choose among them. They then load every refueling between the two odometers
 * and reduce that list with the inherited averageEfficiency or efficiencyByVolume. Writes start
 * the Firestore operation and return at once.
 */
package br.com.ralnolor.efficiency.firestore;

import android.text.TextUtils;
import android.util.Log;

import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.VehiclePastEvent;
import br.com.ralnolor.repository.EfficiencyCalculator;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.efficiency.firestore.FirestoreMappers.DocumentMapper;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import androidx.core.util.Pair;

import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class RefuelingRepository extends EfficiencyCalculator {

    /**
     * Bound once per repository to the "refuelings" collection of the default Firestore instance;
     * every query and write in this class goes through it.
     */
    private CollectionReference collection = FirebaseFirestore.getInstance().collection("refuelings");

    /**
     * Turns place ids into SimplePlace objects for the two attach methods.
     */
    private PlaceRepository placeRepository;

    RefuelingRepository(PlaceRepository placeRepository) {
        this.placeRepository = placeRepository;
    }

    /**
     * Passes true as isLatest, so the listener reports averageEfficiency instead of
     * efficiencyByVolume. fuels.first goes in as the before event and fuels.second as the after event.
     */
    private SingleSource computeDiffLatest(int fuelType, Pair<Refueling, Refueling> fuels) throws Exception {
        return computeFuelDelta(fuels.first, fuels.second, fuelType, true);
    }

    /**
     * Gathers the distinct non-empty place ids first, so each place is fetched once however many
     * refuelings share it; for example, ids a, a, b and an empty id give two lookups, for a and b.
     */
    private SingleSource attachPlacesSingle(List<Refueling> refuelings) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (Refueling event : refuelings) {
            String placeId = event.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        // Each lookup sets its place on every refueling carrying that id. A
        // MissingReferenceException becomes plain completion, so a deleted place leaves those
        // refuelings without a place instead of failing the whole list, while any other error
        // still fails it.
        List<Completable> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlaceById(placeId)
                    .flatMapCompletable(place -> applyPlaceForSingle(refuelings, place))
                    .onErrorComplete(ex -> ex instanceof MissingReferenceException));
        }

        // merge subscribes to all lookups together, and the list is emitted only when every one
        // has ended; with no place ids the merge completes at once and the list passes through
        // unchanged.
        return Completable.merge(calls).andThen(Single.just(refuelings));
    }

    /**
     * Disposing the Single removes the Firestore listener. A SingleEmitter honours only its first
     * signal, so later snapshot updates still reach onRefuelingsLoaded but are dropped.
     */
    private void registerListener(Query query, boolean isLatest, int fuelType, SingleEmitter<Double> emitter) throws Exception {
        emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> onRefuelingsLoaded(emitter, isLatest, fuelType, snapshot, error))::remove));
    }

    /**
     * Passes false as isLatest so the listener reports efficiencyByVolume;
     * calculateEfficiencyDelta uses it.
     */
    private SingleSource computeDiffForward(int fuelType, Pair<Refueling, Refueling> fuels) throws Exception {
        return computeFuelDelta(fuels.first, fuels.second, fuelType, false);
    }

    /**
     * Same call as computeDiffForward, reached from calculateEfficiency.
     */
    private SingleSource computeDiffBackward(int fuelType, Pair<Refueling, Refueling> fuels) throws Exception {
        return computeFuelDelta(fuels.first, fuels.second, fuelType, false);
    }

    /**
     * Each argument is the candidate from one fuel slot (main, second, third). latestRefueling is chosen
     * when isLatest is true, earliestRefueling otherwise.
     */
    private Optional<Refueling> combineFuelEvents(boolean isLatest, Optional<Refueling> main, Optional<Refueling> second, Optional<Refueling> third) throws Exception {
        // orNull turns each empty slot into null before the inherited pickers compare the three
        // candidates.
        return isLatest ? latestRefueling(main.orNull(), second.orNull(), third.orNull()) : earliestRefueling(main.orNull(), second.orNull(), third.orNull());
    }

    /**
     * Mirror of combineFuelEvents, used for the before side where the wanted extreme is swapped.
     */
    private Optional<Refueling> combineFuelEventsReversed(boolean isLatest, Optional<Refueling> main, Optional<Refueling> second, Optional<Refueling> third) throws Exception {
        return isLatest ? earliestRefueling(main.orNull(), second.orNull(), third.orNull()) : latestRefueling(main.orNull(), second.orNull(), third.orNull());
    }

    /**
     * Observable counterpart of attachPlacesSingle, used by queryRefuelings, with the same
     * deduplication and the same handling of a missing place; the list is emitted once, after
     * every lookup has ended.
     */
    private ObservableSource attachPlacesCompletable(List<Refueling> refuelings) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (VehiclePastEvent event : refuelings) {
            String placeId = event.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        List<Completable> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlaceById(placeId)
                    .flatMapCompletable(place -> applyPlaceForCompletable(refuelings, place))
                    .onErrorComplete(ex -> ex instanceof MissingReferenceException));
        }

        return Completable.merge(calls).andThen(Observable.just(refuelings));
    }

    /**
     * Errors are logged and forwarded. Otherwise the snapshot becomes a list in query order, which
     * is ascending odometer when the query comes from computeFuelDelta, and isLatest picks which
     * inherited calculation reduces it to one number.
     */
    private void onRefuelingsLoaded(SingleEmitter<Double> emitter, boolean isLatest, int fuelType, QuerySnapshot snapshot, FirebaseFirestoreException error) {
        if (error != null) {
            Log.e("Ralnolor#RefuelingRepo", error.toString());
            emitter.onError(error);
        } else {
            List<Refueling> refuelings = DocumentMapper.toModels(Refueling.class, snapshot);
            if (isLatest) {
                emitter.onSuccess(averageEfficiency(refuelings, fuelType));
            } else {
                emitter.onSuccess(efficiencyByVolume(refuelings, fuelType));
            }
        }
    }

    /**
     * The place is set synchronously and an already completed source comes back, so
     * flatMapCompletable waits only on the place lookup itself.
     */
    private CompletableSource applyPlaceForCompletable(List<Refueling> refuelings, SimplePlace place) throws Exception {
        setPlaceOnEvents(place, refuelings);
        return Completable.complete();
    }

    private CompletableSource applyPlaceForSingle(List<Refueling> refuelings, SimplePlace place) throws Exception {
        setPlaceOnEvents(place, refuelings);
        return Completable.complete();
    }

    /**
     * Matches on the place's user place id by calling equals on it, so that id must not be null;
     * every matching event receives the same SimplePlace object.
     */
    private void setPlaceOnEvents(SimplePlace place, List<Refueling> refuelings) {
        for (VehiclePastEvent event : refuelings) {
            if (place.getUserPlaceId().equals(event.getPlaceId())) {
                event.setPlace(place);
            }
        }
    }

    // Emits -1 when there is no distinct pair of refuelings to measure between
    private Single<Double> computeFuelDelta(Refueling before, Refueling after, int fuelType, boolean isLatest) {

        // A missing end, such as a partial refueling with no full fill-up after it, gives -1
        // without running any query.
        if (before == null || after == null) {
            return Single.just(-1D);
        } else if (before.equals(after)) {
            return Single.just(-1D);
        } else {

            // Both odometer bounds are inclusive, so the two end fill-ups are in the list. With
            // before at 10000 and after at 10500, every refueling of the vehicle from 10000
            // through 10500 is read, lowest first.
            Query query = collection
                    .whereEqualTo("vehicleId", before.getVehicleId())
                    .whereGreaterThanOrEqualTo("odometer", before.getOdometer())
                    .whereLessThanOrEqualTo("odometer", after.getOdometer())
                    .orderBy("odometer");

            // Nothing is queried until subscription.
            return Single.create(emitter -> registerListener(query, isLatest, fuelType, emitter));
        }
    }

    /**
     * The first full fill-up of fuelType above baseOdometer, or the last one when isLatest is true.
     * One query per fuel slot, since each slot keeps its full flag and fuel type under its own
     * field path. Only the first document of each query is used. Sorting is descending when
     * isLatest is true, ascending otherwise.
     */
    private Single<Optional<Refueling>> firstFuelEventsAfter(String vehicleId, int baseOdometer, int fuelType, boolean isLatest) {

        // Example with baseOdometer 10000 and full fill-ups at 10200 and 10600: isLatest false
        // yields 10200, and isLatest true yields 10600.
        Query.Direction direction = isLatest ? Query.Direction.DESCENDING : Query.Direction.ASCENDING;

        // whereGreaterThan leaves out anything at exactly baseOdometer, including the refueling
        // being measured, so it is never found as its own after end.
        Single<Optional<Refueling>> fuelMain = firstFuelEvent(collection.whereEqualTo("vehicleId", vehicleId)
                .whereEqualTo("fuelMain.full", true)
                .whereEqualTo("fuelMain.fuel.type", fuelType)
                .whereGreaterThan("odometer", baseOdometer)
                .orderBy("odometer", direction));

        Single<Optional<Refueling>> fuelSecond = firstFuelEvent(collection.whereEqualTo("vehicleId", vehicleId)
                .whereEqualTo("fuelSecond.full", true)
                .whereEqualTo("fuelSecond.fuel.type", fuelType)
                .whereGreaterThan("odometer", baseOdometer)
                .orderBy("odometer", direction));

        Single<Optional<Refueling>> fuelThird = firstFuelEvent(collection.whereEqualTo("vehicleId", vehicleId)
                .whereEqualTo("fuelThird.full", true)
                .whereEqualTo("fuelThird.fuel.type", fuelType)
                .whereGreaterThan("odometer", baseOdometer)
                .orderBy("odometer", direction));

        // zip waits for all three slot queries. An empty slot arrives as absent, but an error in
        // any slot fails the whole result.
        return Single.zip(fuelMain, fuelSecond, fuelThird, (r, s, t) -> combineFuelEvents(isLatest, r, s, t));
    }

    /**
     * Mirror of firstFuelEventsAfter below baseOdometer: the last full fill-up of fuelType before
     * it, or the first one when isLatest is true. The sort direction is flipped and
     * combineFuelEventsReversed picks among the slots.
     */
    private Single<Optional<Refueling>> lastFuelEventsBefore(String vehicleId, int baseOdometer, int fuelType, boolean isLatest) {

        // By default the nearest lower odometer comes first; with isLatest the lowest one overall
        // does. Example with baseOdometer 10000 and full fill-ups at 9400 and 9800: false yields
        // 9800, and true yields 9400.
        Query.Direction direction = isLatest ? Query.Direction.ASCENDING : Query.Direction.DESCENDING;

        // whereLessThan leaves out anything at exactly baseOdometer.
        Single<Optional<Refueling>> fuelMain = firstFuelEvent(collection.whereEqualTo("vehicleId", vehicleId)
                .whereEqualTo("fuelMain.full", true)
                .whereEqualTo("fuelMain.fuel.type", fuelType)
                .whereLessThan("odometer", baseOdometer)
                .orderBy("odometer", direction));

        Single<Optional<Refueling>> fuelSecond = firstFuelEvent(collection.whereEqualTo("vehicleId", vehicleId)
                .whereEqualTo("fuelSecond.full", true)
                .whereEqualTo("fuelSecond.fuel.type", fuelType)
                .whereLessThan("odometer", baseOdometer)
                .orderBy("odometer", direction));

        Single<Optional<Refueling>> fuelThird = firstFuelEvent(collection.whereEqualTo("vehicleId", vehicleId)
                .whereEqualTo("fuelThird.full", true)
                .whereEqualTo("fuelThird.fuel.type", fuelType)
                .whereLessThan("odometer", baseOdometer)
                .orderBy("odometer", direction));

        return Single.zip(fuelMain, fuelSecond, fuelThird, (r, s, t) -> combineFuelEventsReversed(isLatest, r, s, t));
    }

    /**
     * Keeps its listener for the whole subscription and emits a list for each snapshot. switchMap
     * drops a place lookup still running when a newer snapshot arrives, so only the newest list
     * comes out with its places set.
     */
    private Observable<List<Refueling>> queryRefuelings(Query query) {
        return Observable.<List<Refueling>>create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#RefuelingRepo", error.toString());
                    emitter.onError(error);
                } else {
                    emitter.onNext(DocumentMapper.toModels(Refueling.class, snapshot));
                }
            })::remove));
        }).switchMap(refuelings -> attachPlacesCompletable(refuelings));
    }

    /**
     * limit(1) is applied here, so callers pass only filters and ordering. As in registerListener,
     * only the first snapshot counts.
     */
    private Single<Optional<Refueling>> firstFuelEvent(Query query) {
        return Single.create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.limit(1).addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#RefuelingRepo", error.toString());
                    emitter.onError(error);
                } else if (snapshot != null && !snapshot.isEmpty()) {
                    DocumentSnapshot document = snapshot.getDocuments().get(0);
                    Refueling refueling = document.toObject(Refueling.class);
                    Objects.requireNonNull(refueling);
                    // withId attaches the document's id to the mapped model.
                    emitter.onSuccess(Optional.of((Refueling) refueling.withId(document.getId())));
                } else {
                    // A null or empty snapshot resolves with Optional.absent() instead of an error, so a
                    // slot with no match leaves the other slots usable.
                    emitter.onSuccess(Optional.absent());
                }
            })::remove));
        });
    }

    @Override
    public Completable deleteById(String refuelingId) {
        // The returned Completable is already complete and does not wait for Firestore to apply
        // the delete.
        collection.document(refuelingId).delete();
        return Completable.complete();
    }

    @Override
    public Single<Integer> getOdometer(String vehicleId) {

        // Reads "odometer" from the first document in descending odometer order, so the result is
        // the highest reading. It is -1 when the vehicle has none.
        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .orderBy("odometer", Query.Direction.DESCENDING).limit(1);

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
    public Observable<List<Refueling>> observeByDateRange(String vehicleId, Date minDate, Date maxDate) {

        // Date bounds are inclusive, and the list is ordered by date ascending.
        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", minDate)
                .whereLessThanOrEqualTo("date", maxDate)
                .orderBy("date");

        // debounce holds each list for 100 ms and drops it if a newer one arrives within that
        // time, so a burst of snapshot updates produces one emission.
        return queryRefuelings(query).debounce(100, TimeUnit.MILLISECONDS);
    }

    @Override
    public Single<List<Refueling>> getByDateRange(String vehicleId, Date minDate, Date maxDate) {

        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", minDate)
                .whereLessThanOrEqualTo("date", maxDate)
                .orderBy("date");

        // One-time counterpart of observeByDateRange: only the first snapshot is taken, then
        // flatMap attaches places before the list is emitted.
        return Single.<List<Refueling>>create(emitter -> {

            emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#RefuelingRepo", error.toString());
                    emitter.onError(error);
                } else {
                    emitter.onSuccess(DocumentMapper.toModels(Refueling.class, snapshot));
                }
            })::remove));
        }).flatMap(refuelings -> attachPlacesSingle(refuelings));
    }

    @Override
    public Single<Double> calculateEfficiency(Refueling refueling, int fuelType) {

        // A refueling that is itself a full fill of this fuel type serves as the after end.
        // Otherwise one is looked up from its odometer.
        Single<Optional<Refueling>> firstFuelAfter = refueling.isFullByType(fuelType) ?
                Single.just(Optional.of(refueling)) :
                firstFuelEventsAfter(refueling.getVehicleId(), refueling.getOdometer(), fuelType, false);

        // Example with full fill-ups at 10000 and 10600 and a partial one at 10300: for the
        // partial one the before end is 10000 and the after end is 10600, and the delta covers
        // every refueling from 10000 through 10600.
        Single<Optional<Refueling>> lastFuelBefore = lastFuelEventsBefore(refueling.getVehicleId(), refueling.getOdometer(), fuelType, false);

        // The pair is built as (lastFuelBefore, firstFuelAfter), and computeFuelDelta receives
        // them in that order as before and after.
        return Single.zip(lastFuelBefore, firstFuelAfter, (r, s) -> Pair.create(r.orNull(), s.orNull()))
                .flatMap(fuels -> computeDiffBackward(fuelType, fuels));
    }

    @Override
    public Single<Double> getAverageEfficiency(String vehicleId, int fuelType) {

        // Integer.MAX_VALUE and Integer.MIN_VALUE act as open bounds, so both lookups span all of
        // the vehicle's full fill-ups of fuelType; with isLatest true the before side ends on the
        // earliest and the after side on the latest.
        Single<Optional<Refueling>> firstFuel = lastFuelEventsBefore(vehicleId, Integer.MAX_VALUE, fuelType, true);
        Single<Optional<Refueling>> latestFuel = firstFuelEventsAfter(vehicleId, Integer.MIN_VALUE, fuelType, true);

        // The span therefore runs from the first full fill-up to the last, so the whole history
        // between them is measured at once.
        return Single.zip(firstFuel, latestFuel, (r, s) -> Pair.create(r.orNull(), s.orNull()))
                .flatMap(fuels -> computeDiffLatest(fuelType, fuels));
    }

    @Override
    public Single<Double> calculateEfficiencyDelta(Refueling refueling1, int fuelType) {

        // Mirror of calculateEfficiency: here a full refueling serves as the before end.
        Single<Optional<Refueling>> lastFuelBefore = refueling1.isFullByType(fuelType) ?
                Single.just(Optional.of(refueling1)) :
                lastFuelEventsBefore(refueling1.getVehicleId(), refueling1.getOdometer(), fuelType, false);

        // Example with refueling1 a full fill-up at 10000 and the next full one at 10600: the
        // before end is refueling1 itself and the after end is 10600. When refueling1 is the
        // newest full fill-up there is no after end, and the result is -1.
        Single<Optional<Refueling>> firstFuelAfter = firstFuelEventsAfter(refueling1.getVehicleId(), refueling1.getOdometer(), fuelType, false);

        return Single.zip(lastFuelBefore, firstFuelAfter, (r, s) -> Pair.create(r.orNull(), s.orNull()))
                .flatMap(fuels -> computeDiffForward(fuelType, fuels));
    }

    @Override
    public Completable updateRefueling(Refueling refueling) {
        // set without merge options replaces the stored document with the fields of refueling,
        // under the id it already carries.
        collection.document(refueling.getId()).set(refueling);
        return Completable.complete();
    }

    @Override
    public Single<String> insertRefueling(Refueling refueling) {
        // document() with no path creates a new random id on the client, so the id can be returned
        // before the write reaches the server.
        DocumentReference document = collection.document();

        document.set(refueling);
        return Single.just(document.getId());
    }

    @Override
    public Observable<List<Refueling>> observeByOdometerRange(String vehicleId, int minOdometer, int maxOdometer) {
        // Both odometer bounds are exclusive, so refuelings at exactly minOdometer or maxOdometer
        // are left out.
        Query query = collection.whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThan("odometer", minOdometer)
                .whereLessThan("odometer", maxOdometer).orderBy("odometer");

        // A live stream with places attached; unlike observeByDateRange, it is not debounced.
        return queryRefuelings(query);
    }
}
