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

import j.c.f_2;
import j.c.k_2;
import j.c.n_2;
import j.c.q_2;
import j.c.u;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Services live in "services", linked to a vehicle by "vehicleId". Places are attached to loaded
 * services the same way as for refuelings.
 */
public final class ServiceRepository implements br.com.ralnolor.repository.ServiceRepository {

    private CollectionReference collection = FirebaseFirestore.e().a("services");

    private PlaceRepository placeRepository;

    ServiceRepository(PlaceRepository placeRepository) {
        this.placeRepository = placeRepository;
    }

    private void setPlaceOnServices(SimplePlace place, List<Service> services) {
        for (VehiclePastEvent service : services) {
            // getUserPlaceId() must not be null, since equals is called on it. Only services with
            // a matching place id receive the place.
            if (place.getUserPlaceId().equals(service.getPlaceId())) {
                service.setPlace(place);
            }
        }
    }

    /**
     * Live stream of services. Each snapshot is mapped to a fresh list, and places are attached
     * before it is passed on.
     */
    private k_2<List<Service>> queryServices(Query query) {
        return k_2.<List<Service>>k(emitter -> {

            emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#ServiceRepo", error.toString());
                    emitter.a(error);
                } else {
                    emitter.c(DocumentMapper.toModels(Service.class, snapshot));
                }
            })::remove));
        }).u(services -> attachPlacesCompletable(services));
    }

    /**
     * Place ids are de-duplicated and empty ones skipped, so services sharing a place cause one
     * lookup. The list passed in is handed on with places set on its elements.
     */
    private u attachPlacesSingle(List<Service> services) throws Exception {

        Set<String> placeIds = new HashSet<>();
        for (VehiclePastEvent service : services) {
            String placeId = service.getPlaceId();
            if (!TextUtils.isEmpty(placeId)) {
                placeIds.add(placeId);
            }
        }

        List<j.c.b> calls = new ArrayList<>();
        for (String placeId : placeIds) {
            calls.add(placeRepository.getPlace(placeId)
                    .j(place -> applyPlaceForSingle(services, place))
                    .o(ex -> ex instanceof MissingReferenceException));
        }

        return j.c.b.k(calls).e(q_2.m(services));
    }

    /**
     * Stream counterpart of attachPlacesSingle. Despite the parameter name, the list holds
     * services.
     */
    private n_2 attachPlacesCompletable(List<Service> refuelings) throws Exception {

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

    private f_2 applyPlaceForSingle(List<Service> services, SimplePlace place) throws Exception {
        setPlaceOnServices(place, services);
        return j.c.b.f();
    }

    private f_2 applyPlaceForCompletable(List<Service> services, SimplePlace place) throws Exception {
        setPlaceOnServices(place, services);
        return j.c.b.f();
    }

    @Override
    public j.c.b deleteByVehicle(String vehicleId) {
        collection.H(vehicleId).f();
        return j.c.b.f();
    }

    @Override
    public q_2<Integer> countByVehicle(String vehicleId) {

        // Orders by odometer descending and reads the first document's "odometer", so the value is
        // the highest reading, not a count. It is -1 when the vehicle has no services.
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
    public k_2<List<Service>> observeByDateRange(String vehicleId, Date minDate, Date maxDate) {

        Query query = collection.z("vehicleId", vehicleId)
                .B("date", minDate)
                .F("date", maxDate)
                .orderBy("date");

        return queryServices(query).l(100, TimeUnit.MILLISECONDS);
    }

    @Override
    public q_2<List<Service>> getByDateRange(String vehicleId, Date minDate, Date maxDate) {

        Query query = collection.z("vehicleId", vehicleId)
                .B("date", minDate)
                .F("date", maxDate)
                .orderBy("date");

        // One-shot counterpart of observeByDateRange. Places are attached after the list is
        // mapped.
        return q_2.<List<Service>>d(emitter -> {

            emitter.d(j.c.w.d_2.c(query.addSnapshotListener((snapshot, error) -> {
                if (error != null) {
                    Log.e("Ralnolor#ServiceRepo", error.toString());
                    emitter.a(error);
                } else {
                    emitter.onSuccess(DocumentMapper.toModels(Service.class, snapshot));
                }
            })::remove));
        }).i(services -> attachPlacesSingle(services));
    }

    @Override
    public k_2<List<Service>> observeByMonth(String vehicleId, int minOdometer, int maxOdometer) {
        // Despite the name, the range is on odometer, not date.
        Query query = collection.z("vehicleId", vehicleId)
                .A("odometer", minOdometer)
                .E("odometer", maxOdometer).orderBy("odometer");

        return queryServices(query);
    }

    @Override
    public j.c.b updateService(Service service) {
        collection.H(service.getId()).set(service);
        return j.c.b.f();
    }

    @Override
    public q_2<String> insertService(Service service) {
        // The id comes from the new reference, so it is returned without waiting for set.
        DocumentReference document = collection.G();
        document.set(service);
        return q_2.m(document.k());
    }
}
