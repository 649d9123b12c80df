package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.model.SimplePlace;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.a0;
import com.google.firebase.firestore.b;
import com.google.firebase.firestore.b0;
import com.google.firebase.firestore.h_2;
import com.google.firebase.firestore.i0;
import com.google.firebase.firestore.o_2;
import com.google.firebase.firestore.u;

import j.c.c;
import j.c.k_2;
import j.c.q_2;
import j.c.r;
import j.c.w.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each place is stored once in "places". Each user's saved entry in "user_places" holds userId,
 * placeType, placeName and a placeRef to that place document. A SimplePlace combines both: the id
 * comes from the place document, and userPlaceId, customName and type come from the user entry.
 */
public final class FirestorePlaceRepository implements br.com.ralnolor.repository.PlaceRepository {
    private b placesCollection;

    private b userPlacesCollection;

    private Credentials userProvider;

    FirestorePlaceRepository(Credentials userProvider) {
        FirebaseFirestore firestore = FirebaseFirestore.e();
        this.placesCollection = firestore.a("places");
        this.userPlacesCollection = firestore.a("user_places");
        this.userProvider = userProvider;
    }

    @Override
    public j.c.b deleteById(String placeId) {
        return j.c.b.g(emitter -> deleteUserPlaceRecord(placeId, emitter));
    }

    @Override
    public q_2<String> insertPlace(SimplePlace place) {
        // The token is read when insertPlace is called, not when the result is subscribed.
        String userId = userProvider.getToken();

        // If the user already has an entry with the same type and place, an empty-string id is
        // emitted and nothing is written.
        return q_2.d(emitter -> checkPlaceExists(userId, place, emitter))
                .i(placeExists -> createUserPlace(place, userId, placeExists));
    }

    @Override
    public k_2<List<SimplePlace>> observePlaces(int type) {
        a0 query = userPlacesCollection.z("userId", userProvider.getToken());
        // -1 means all types; any other value filters on placeType.
        if (type != -1) {
            query = query.z("placeType", type);
        }
        a0 finalQuery = query;

        return k_2.k(emitter ->
                emitter.d(d_2.c(finalQuery.a((queryDocumentSnapshots, e) -> {
                    if (e != null) {
                        emitter.a(e);
                    } else {
                        // An empty result emits an empty list at once, because the counter below
                        // only fires from a place callback and there would be none.
                        if (queryDocumentSnapshots == null || queryDocumentSnapshots.isEmpty()) {
                            emitter.c(Collections.emptyList());
                        } else {
                            final List<SimplePlace> places = new ArrayList<>();
                            // Counts places read for this snapshot. The list is emitted once every
                            // document's place has arrived, in arrival order rather than query
                            // order.
                            final AtomicInteger atomicInteger = new AtomicInteger();
                            // Keyed by user-place document id, so each place callback can find and
                            // remove its own registration.
                            final Map<String, u> userPlaceMap = new HashMap<>();

                            for (b0 query1 : queryDocumentSnapshots) {
                                final String userPlaceId = query1.i();
                                final String placeName = query1.n("placeName");
                                final int placeType = query1.k("placeType").intValue();
                                final com.google.firebase.firestore.g_2 placeRef = query1.h("placeRef");

                                u documentSnapshotListenerRegistration = placeRef.a((documentSnapshot, placeException) -> {
                                    if (placeException == null && documentSnapshot != null) {
                                        SimplePlace place = documentSnapshot.p(SimplePlace.class);
                                        place.setId(documentSnapshot.i());
                                        place.setUserPlaceId(userPlaceId);
                                        place.setCustomName(placeName);
                                        place.setType(placeType);

                                        places.add(place);

                                        // Compared with the size of the snapshot that started this
                                        // pass. A later snapshot starts a fresh counter and a
                                        // fresh list.
                                        if (atomicInteger.incrementAndGet() == queryDocumentSnapshots.size()) {
                                            emitter.c(places);
                                        }
                                    } else {
                                        emitter.a(placeException);
                                    }

                                    // Each place is only read once: the listener unregisters itself
                                    userPlaceMap.get(query1.i()).remove();
                                });

                                // Stored under the same id that the callback uses for its lookup.
                                userPlaceMap.put(query1.i(), documentSnapshotListenerRegistration);
                            }
                        }
                    }
                })::remove)));
    }

    @Override
    public j.c.q_2<List<SimplePlace>> getPlaces(int type) {
        // -1 means all types, as in observePlaces.
        a0 query = userPlacesCollection.z("userId", userProvider.getToken());
        if (type != -1) {
            query = query.z("placeType", type);
        }
        final a0 finalQuery = query;

        return k_2.k(emitter -> finalQuery
                        .f()
                        .i(queryDocumentSnapshots -> {
                            // Places are passed on one by one as their reads finish. emitter.b()
                            // is called only when the counter reaches the number of user-place
                            // documents.
                            final AtomicInteger atomicInteger = new AtomicInteger();

                            for (b0 query1 : queryDocumentSnapshots) {
                                final String userPlaceId = query1.i();
                                final String placeName = query1.n("placeName");
                                final int placeType = query1.k("placeType").intValue();
                                final com.google.firebase.firestore.g_2 placeRef = query1.h("placeRef");

                                placeRef
                                        .h()
                                        .c(placeSnapshot -> {
                                            // A failed place read sends its cause on, and that
                                            // entry is never counted.
                                            if (placeSnapshot.t()) {
                                                h_2 document = placeSnapshot.p();
                                                SimplePlace place = document.p(SimplePlace.class);
                                                place.setId(document.i());
                                                place.setUserPlaceId(userPlaceId);
                                                place.setCustomName(placeName);
                                                place.setType(placeType);

                                                emitter.c(place);

                                                if (atomicInteger.incrementAndGet() == queryDocumentSnapshots.size()) {
                                                    emitter.b();
                                                }
                                            } else {
                                                Throwable t = placeSnapshot.o();
                                                emitter.a(t);
                                            }
                                        });
                            }
                        })
                        .f(emitter::a)
        ).N();
    }

    @Override
    public j.c.b updatePlace(SimplePlace place) {
        // Only placeType and placeName on the user's entry change; the shared place document is
        // not touched.
        return j.c.b.g(emitter -> writeUserPlaceFields(place, emitter));
    }

    @Override
    public q_2<SimplePlace> getPlaceById(String userPlaceId) {
        return q_2.d(emitter -> loadUserPlace(userPlaceId, emitter));
    }

    @Override
    public j.c.b deletePlace(SimplePlace place) {
        // Overwrites the shared place document under place.getId() with the given place. The
        // user's entry is left as it is.
        return j.c.b.g(emitter -> writePlaceFields(place, emitter));
    }

    private void checkPlaceExists(String userId, SimplePlace place, r<Boolean> emitter) throws Exception {
        // placeRef is matched as a reference into "places", built the same way as in
        // createUserPlace, so both sides must point at the same document.
        userPlacesCollection
                .z("userId", userId)
                .z("placeType", place.getType())
                .z("placeRef", placesCollection.H(place.getId()))
                .f()
                .i(documentSnapshot -> emitter.onSuccess(!documentSnapshot.isEmpty()))
                .f(emitter::a);
    }

    private j.c.u createUserPlace(SimplePlace place, String userId, Boolean placeExists) throws Exception {
        // An empty-string id tells the caller the user already had this place.
        if (placeExists) {
            return q_2.m("");
        } else {
            // The place document id is place.getId(), so the same place saved by different users
            // shares one document.
            final com.google.firebase.firestore.g_2 placeRef = placesCollection.H(place.getId());
            Map<String, Object> userPlace = new HashMap<>();
            userPlace.put("userId", userId);
            userPlace.put("placeRef", placeRef);
            userPlace.put("placeType", place.getType());
            userPlace.put("placeName", place.getCustomName());

            return q_2.d(emitter -> saveUserPlace(place, placeRef, userPlace, emitter));
        }
    }

    private void writeUserPlaceFields(SimplePlace place, c emitter) throws Exception {
        final com.google.firebase.firestore.g_2 userPlaceRef = userPlacesCollection.H(place.getUserPlaceId());
        Map<String, Object> userPlace = new HashMap<>();
        userPlace.put("placeType", place.getType());
        userPlace.put("placeName", place.getCustomName());

        userPlaceRef
                .w(userPlace)
                .i(command -> emitter.b()).f(emitter::a);
    }

    private void writePlaceFields(SimplePlace place, c emitter) throws Exception {
        final com.google.firebase.firestore.g_2 userPlaceRef = placesCollection.H(place.getId());
        userPlaceRef
                .s(place)
                .i(command -> emitter.b()).f(emitter::a);
    }

    private void deleteUserPlaceRecord(String userPlaceId, c emitter) throws Exception {
        userPlacesCollection
                .H(userPlaceId)
                .f()
                .i(command -> emitter.b()).f(emitter::a);
    }

    /**
     * Keeps both listeners registered until disposal. Every "not found" case raises
     * MissingReferenceException so expense lookups can skip it.
     */
    private void loadUserPlace(String userPlaceId, r<SimplePlace> emitter) throws Exception {
        List<u> registrations = new ArrayList<>();
        u registration = userPlacesCollection
                .H(userPlaceId)
                .a((userPlaceSnapshot, e) -> {
                    if (e != null) {
                        emitter.a(e);
                        return;
                    }

                    // An absent user entry is reported the same way as an absent place.
                    if (userPlaceSnapshot == null || !userPlaceSnapshot.b()) {
                        emitter.a(new MissingReferenceException(userPlaceId));
                        return;
                    }

                    final String customName = userPlaceSnapshot.n("placeName");
                    final String userId = userPlaceSnapshot.i();
                    final int placeType = userPlaceSnapshot.k("placeType").intValue();
                    final com.google.firebase.firestore.g_2 placeRef = userPlaceSnapshot.h("placeRef");
                    // An entry without placeRef counts as missing.
                    if (placeRef == null) {
                        emitter.a(new MissingReferenceException(userPlaceId));
                        return;
                    }

                    u placeRegistration = placeRef
                            .a((placeSnapshot, placeException) -> {
                                if (placeException != null) {
                                    emitter.a(placeException);
                                    return;
                                }

                                if (placeSnapshot == null || !placeSnapshot.b()) {
                                    emitter.a(new MissingReferenceException(userPlaceId));
                                    return;
                                }

                                SimplePlace simplePlace = placeSnapshot.p(SimplePlace.class);
                                simplePlace.setId(placeSnapshot.i());
                                simplePlace.setUserPlaceId(userId);
                                simplePlace.setCustomName(customName);
                                simplePlace.setType(placeType);

                                emitter.onSuccess(simplePlace);
                            });

                    // The inner registration is added from inside the outer callback, so it joins
                    // the list only after the user entry arrives.
                    registrations.add(placeRegistration);
                });

        registrations.add(registration);

        // The disposer removes whatever registrations the list holds at that moment.
        emitter.d(d_2.c(() -> {
            for (u r : registrations) {
                r.remove();
            }
        }));
    }

    /**
     * Reuses the user-place id when one is set; otherwise a new document is created. The place is
     * written first, then the user entry, both through the same command.
     */
    private String writeUserPlace(SimplePlace place, com.google.firebase.firestore.g_2 placeRef, Map<String, Object> userPlace, i0 command) throws o_2 {
        final com.google.firebase.firestore.g_2 userPlaceRef;
        if (place.getUserPlaceId() != null) {
            userPlaceRef = userPlacesCollection.H(place.getUserPlaceId());
        } else {
            userPlaceRef = userPlacesCollection.G();
        }
        command.a(placeRef, place);
        command.a(userPlaceRef, userPlace);

        // This id is the value insertPlace emits.
        return userPlaceRef.k();
    }

    private void saveUserPlace(SimplePlace place, com.google.firebase.firestore.g_2 placeRef, Map<String, Object> userPlace, r<String> emitter) throws Exception {
        FirebaseFirestore.e()
                .l(command -> writeUserPlace(place, placeRef, userPlace, command))
                .i(emitter::onSuccess).f(emitter::a);
    }
}
