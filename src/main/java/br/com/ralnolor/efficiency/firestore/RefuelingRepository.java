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

import e.h.m.d_2;

import f.c.d.a.i_2;

import j.c.f_2;
import j.c.k_2;
import j.c.n_2;
import j.c.q_2;
import j.c.r;
import j.c.u;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Firestore-backed refueling store. Efficiency is measured over the refuelings lying between two
 * full fill-ups of the same fuel type. Place data is attached to loaded events by fetching each
 * distinct place id once.
 */
public final class RefuelingRepository extends EfficiencyCalculator {

    /**
     * Every query and write below uses the "refuelings" collection, and documents are tied to a
     * vehicle through their "vehicleId" field.
     */
    private CollectionReference collection = FirebaseFirestore.e().a("refuelings");

    private PlaceRepository placeRepository;

    RefuelingRepository(PlaceRepository placeRepository) {
        this.placeRepository = placeRepository;
    }

    /**
     * Passes true as isLatest, so the listener reports averageEfficiency instead of
     * efficiencyByVolume. fuels.a goes in as the before event and fuels.b as the after event.
     */
    private u computeDiffLatest(int fuelType, d_2<Refueling, Refueling> fuels) throws Exception {
        return computeFuelDelta(fuels.a, fuels.b, fuelType, true);
    }

    /**
     * Place ids are de-duplicated and empty ones skipped, so ten refuelings at one station cause a
     * single lookup. The list passed in is the one handed on, with places set on its elements.
     */
    private u attachPlacesSingle(List<Refueling> refuelings) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (Refueling event : refuelings) {
            String placeId = event.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        List<j.c.b> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlace(placeId)
                    .j(place -> applyPlaceForSingle(refuelings, place))
                    .o(ex -> ex instanceof MissingReferenceException));
        }

        return j.c.b.k(calls).e(q_2.m(refuelings));
    }

    /**
     * Firestore snapshot listeners fire again on every change to the results, so the listener's
     * remove is handed to the emitter to detach it later.
     */
    private void registerListener(Query query, boolean isLatest, int fuelType, r<Double> emitter) throws Exception {
        emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> onRefuelingsLoaded(emitter, isLatest, fuelType, snapshot, error))::remove));
    }

    private u computeDiffForward(int fuelType, d_2<Refueling, Refueling> fuels) throws Exception {
        return computeFuelDelta(fuels.a, fuels.b, fuelType, false);
    }

    /**
     * Same call as computeDiffForward. Both pass false, so efficiencyByVolume is used.
     */
    private u computeDiffBackward(int fuelType, d_2<Refueling, Refueling> fuels) throws Exception {
        return computeFuelDelta(fuels.a, fuels.b, fuelType, false);
    }

    /**
     * Each argument is the candidate from one fuel slot (main, second, third). latestOf is chosen
     * when isLatest is true, earliestOf otherwise.
     */
    private i_2<Refueling> combineFuelEvents(boolean isLatest, i_2<Refueling> main, i_2<Refueling> second, i_2<Refueling> third) throws Exception {
        return isLatest ? latestOf(main.d(), second.d(), third.d()) : earliestOf(main.d(), second.d(), third.d());
    }

    /**
     * Mirror of combineFuelEvents, used for the after side where the wanted extreme is swapped.
     */
    private i_2<Refueling> combineFuelEventsReversed(boolean isLatest, i_2<Refueling> main, i_2<Refueling> second, i_2<Refueling> third) throws Exception {
        return isLatest ? earliestOf(main.d(), second.d(), third.d()) : latestOf(main.d(), second.d(), third.d());
    }

    /**
     * Same as attachPlacesSingle, for the stream variant.
     */
    private n_2 attachPlacesCompletable(List<Refueling> refuelings) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (VehiclePastEvent event : refuelings) {
            String placeId = event.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        List<j.c.b> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlace(placeId)
                    .j(place -> applyPlaceForCompletable(refuelings, place))
                    .o(ex -> ex instanceof MissingReferenceException));
        }

        return j.c.b.k(calls).d(k_2.z(refuelings));
    }

    /**
     * An error is logged and forwarded. Otherwise the whole snapshot is mapped and reduced to one
     * number chosen by isLatest.
     */
    private void onRefuelingsLoaded(r<Double> emitter, boolean isLatest, int fuelType, QuerySnapshot snapshot, FirebaseFirestoreException error) {
        if (error != null) {
            Log.e("Ralnolor#RefuelingRepo", error.toString());
            emitter.a(error);
        } else {
            List<Refueling> refuelings = DocumentMapper.toModels(Refueling.class, snapshot);
            if (isLatest) {
                emitter.onSuccess(averageEfficiency(refuelings, fuelType));
            } else {
                emitter.onSuccess(efficiencyByVolume(refuelings, fuelType));
            }
        }
    }

    private f_2 applyPlaceForCompletable(List<Refueling> refuelings, SimplePlace place) throws Exception {
        setPlaceOnEvents(place, refuelings);
        return j.c.b.f();
    }

    private f_2 applyPlaceForSingle(List<Refueling> refuelings, SimplePlace place) throws Exception {
        setPlaceOnEvents(place, refuelings);
        return j.c.b.f();
    }

    private void setPlaceOnEvents(SimplePlace place, List<Refueling> refuelings) {
        for (VehiclePastEvent event : refuelings) {
            // getUserPlaceId() must not be null, since equals is called on it.
            if (place.getUserPlaceId().equals(event.getPlaceId())) {
                event.setPlace(place);
            }
        }
    }

    // Emits -1 when there is no distinct pair of refuelings to measure between
    private q_2<Double> computeFuelDelta(Refueling before, Refueling after, int fuelType, boolean isLatest) {

        // Without both ends there is no interval to measure.
        if (before == null || after == null) {
            return q_2.m(-1D);
        } else if (before.equals(after)) {
            return q_2.m(-1D);
        } else {

            // Ordered by odometer so the calculator sees refuelings in driving order.
            Query query = collection
                    .z("vehicleId", before.getVehicleId())
                    .B("odometer", before.getOdometer())
                    .F("odometer", after.getOdometer())
                    .orderBy("odometer");

            return q_2.d(emitter -> registerListener(query, isLatest, fuelType, emitter));
        }
    }

    /**
     * One query per fuel slot, since each slot keeps its full flag and fuel type under its own
     * field path. Only the first document of each query is used. Sorting is descending when
     * isLatest is true, ascending otherwise.
     */
    private q_2<i_2<Refueling>> lastFuelEventsBefore(String vehicleId, int baseOdometer, int fuelType, boolean isLatest) {

        Query.Direction direction = isLatest ? Query.Direction.DESCENDING : Query.Direction.ASCENDING;

        q_2<i_2<Refueling>> fuelMain = firstFuelEvent(collection.z("vehicleId", vehicleId)
                .z("fuelMain.full", true)
                .z("fuelMain.fuel.type", fuelType)
                .A("odometer", baseOdometer)
                .orderBy("odometer", direction));

        q_2<i_2<Refueling>> fuelSecond = firstFuelEvent(collection.z("vehicleId", vehicleId)
                .z("fuelSecond.full", true)
                .z("fuelSecond.fuel.type", fuelType)
                .A("odometer", baseOdometer)
                .orderBy("odometer", direction));

        q_2<i_2<Refueling>> fuelThird = firstFuelEvent(collection.z("vehicleId", vehicleId)
                .z("fuelThird.full", true)
                .z("fuelThird.fuel.type", fuelType)
                .A("odometer", baseOdometer)
                .orderBy("odometer", direction));

        return q_2.A(fuelMain, fuelSecond, fuelThird, (r, s, t) -> combineFuelEvents(isLatest, r, s, t));
    }

    /**
     * Mirror of lastFuelEventsBefore: the sort direction is flipped and combineFuelEventsReversed
     * picks among the slots.
     */
    private q_2<i_2<Refueling>> lastFuelEventsAfter(String vehicleId, int baseOdometer, int fuelType, boolean isLatest) {

        Query.Direction direction = isLatest ? Query.Direction.ASCENDING : Query.Direction.DESCENDING;

        q_2<i_2<Refueling>> fuelMain = firstFuelEvent(collection.z("vehicleId", vehicleId)
                .z("fuelMain.full", true)
                .z("fuelMain.fuel.type", fuelType)
                .E("odometer", baseOdometer)
                .orderBy("odometer", direction));

        q_2<i_2<Refueling>> fuelSecond = firstFuelEvent(collection.z("vehicleId", vehicleId)
                .z("fuelSecond.full", true)
                .z("fuelSecond.fuel.type", fuelType)
                .E("odometer", baseOdometer)
                .orderBy("odometer", direction));

        q_2<i_2<Refueling>> fuelThird = firstFuelEvent(collection.z("vehicleId", vehicleId)
                .z("fuelThird.full", true)
                .z("fuelThird.fuel.type", fuelType)
                .E("odometer", baseOdometer)
                .orderBy("odometer", direction));

        return q_2.A(fuelMain, fuelSecond, fuelThird, (r, s, t) -> combineFuelEventsReversed(isLatest, r, s, t));
    }

    /**
     * Each snapshot maps to a fresh list, and places are attached before it is passed on.
     */
    private k_2<List<Refueling>> queryRefuelings(Query query) {
        return k_2.<List<Refueling>>k(emitter -> {

            emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#RefuelingRepo", error.toString());
                    emitter.a(error);
                } else {
                    emitter.c(DocumentMapper.toModels(Refueling.class, snapshot));
                }
            })::remove));
        }).u(refuelings -> attachPlacesCompletable(refuelings));
    }

    private q_2<i_2<Refueling>> firstFuelEvent(Query query) {
        return q_2.d(emitter -> {

            // Only one document is requested, since only the first is read.
            emitter.d(j.c.w.d_2.c(query.n(1).addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#RefuelingRepo", error.toString());
                    emitter.a(error);
                } else if (snapshot != null && !snapshot.isEmpty()) {
                    DocumentSnapshot document = snapshot.d().get(0);
                    Refueling refueling = document.toObject(Refueling.class);
                    // toObject returns null when the document does not exist. This turns that case
                    // into an exception right here.
                    Objects.requireNonNull(refueling);
                    // The document id is carried over so that later updates through getId()
                    // address this document.
                    emitter.onSuccess(i_2.c((Refueling) refueling.withId(document.i())));
                } else {
                    // A null or empty snapshot resolves with i_2.a() instead of an error, so a
                    // slot with no match leaves the other slots usable.
                    emitter.onSuccess(i_2.a());
                }
            })::remove));
        });
    }

    /**
     * Targets the document whose id equals vehicleId.
     */
    @Override
    public j.c.b deleteByVehicle(String vehicleId) {
        collection.H(vehicleId).f();
        return j.c.b.f();
    }

    @Override
    public q_2<Integer> countByVehicle(String vehicleId) {

        // Reads "odometer" from the first document in descending odometer order. The result is
        // therefore the highest reading, not a count. It is -1 when the vehicle has none.
        Query query = collection.z("vehicleId", vehicleId)
                .orderBy("odometer", Query.Direction.DESCENDING).n(1);

        return q_2.d(emitter -> {

            emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    emitter.a(error);
                } else if (snapshot == null || snapshot.isEmpty()) {
                    emitter.onSuccess(-1);
                } else {
                    DocumentSnapshot document = snapshot.d().get(0);
                    emitter.onSuccess(document.k("odometer").intValue());
                }
            })::remove));
        });
    }

    @Override
    public k_2<List<Refueling>> observeByDateRange(String vehicleId, Date minDate, Date maxDate) {

        Query query = collection.z("vehicleId", vehicleId)
                .B("date", minDate)
                .F("date", maxDate)
                .orderBy("date");

        return queryRefuelings(query).l(100, TimeUnit.MILLISECONDS);
    }

    @Override
    public q_2<List<Refueling>> getByDateRange(String vehicleId, Date minDate, Date maxDate) {

        Query query = collection.z("vehicleId", vehicleId)
                .B("date", minDate)
                .F("date", maxDate)
                .orderBy("date");

        // One-shot counterpart of observeByDateRange. Places are attached after the list is
        // mapped.
        return q_2.<List<Refueling>>d(emitter -> {

            emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#RefuelingRepo", error.toString());
                    emitter.a(error);
                } else {
                    emitter.onSuccess(DocumentMapper.toModels(Refueling.class, snapshot));
                }
            })::remove));
        }).i(refuelings -> attachPlacesSingle(refuelings));
    }

    @Override
    public q_2<Double> calculateEfficiency(Refueling refueling, int fuelType) {

        // A refueling that is itself a full fill of this fuel type serves as the before end.
        // Otherwise one is looked up from its odometer.
        q_2<i_2<Refueling>> lastFuelBefore = refueling.isFullByType(fuelType) ?
                q_2.m(i_2.c(refueling)) :
                lastFuelEventsBefore(refueling.getVehicleId(), refueling.getOdometer(), fuelType, false);

        q_2<i_2<Refueling>> firstFuelAfter = lastFuelEventsAfter(refueling.getVehicleId(), refueling.getOdometer(), fuelType, false);

        // The pair is built as (firstFuelAfter, lastFuelBefore), and computeFuelDelta receives
        // them in that order as before and after.
        return q_2.B(firstFuelAfter, lastFuelBefore, (r, s) -> d_2.a(r.d(), s.d()))
                .i(fuels -> computeDiffBackward(fuelType, fuels));
    }

    @Override
    public q_2<Double> getAverageEfficiency2(String vehicleId, int fuelType) {

        // Extreme int base readings keep the odometer condition from depending on any particular
        // refueling.
        q_2<i_2<Refueling>> latestFuel = lastFuelEventsAfter(vehicleId, Integer.MAX_VALUE, fuelType, true);
        q_2<i_2<Refueling>> firstFuel = lastFuelEventsBefore(vehicleId, Integer.MIN_VALUE, fuelType, true);

        return q_2.B(latestFuel, firstFuel, (r, s) -> d_2.a(r.d(), s.d()))
                .i(fuels -> computeDiffLatest(fuelType, fuels));
    }

    @Override
    public q_2<Double> calculateEfficiencyDelta(Refueling refueling1, int fuelType) {

        // Mirror of calculateEfficiency: here a full refueling serves as the after end.
        q_2<i_2<Refueling>> firstFuelAfter = refueling1.isFullByType(fuelType) ?
                q_2.m(i_2.c(refueling1)) :
                lastFuelEventsAfter(refueling1.getVehicleId(), refueling1.getOdometer(), fuelType, false);

        q_2<i_2<Refueling>> lastFuelBefore = lastFuelEventsBefore(refueling1.getVehicleId(), refueling1.getOdometer(), fuelType, false);

        return q_2.B(firstFuelAfter, lastFuelBefore, (r, s) -> d_2.a(r.d(), s.d()))
                .i(fuels -> computeDiffForward(fuelType, fuels));
    }

    @Override
    public j.c.b updateRefueling(Refueling refueling) {
        // Writes the whole object to the document named by getId().
        collection.H(refueling.getId()).set(refueling);
        return j.c.b.f();
    }

    @Override
    public q_2<String> insertRefueling(Refueling refueling) {
        // The id is read from the new reference itself, so it can be returned without waiting for
        // set.
        DocumentReference document = collection.G();

        document.set(refueling);
        return q_2.m(document.k());
    }

    @Override
    public k_2<List<Refueling>> observeByMonth(String vehicleId, int minOdometer, int maxOdometer) {
        // Despite the name, the range is on odometer, not date.
        Query query = collection.z("vehicleId", vehicleId)
                .A("odometer", minOdometer)
                .E("odometer", maxOdometer).orderBy("odometer");

        return queryRefuelings(query);
    }
}
