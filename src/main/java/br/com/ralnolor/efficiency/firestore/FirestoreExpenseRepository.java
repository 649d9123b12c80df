package br.com.ralnolor.efficiency.firestore;

import android.text.TextUtils;

import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.efficiency.firestore.FirestoreMappers.DocumentMapper;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.SimplePlace;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.a0;
import com.google.firebase.firestore.b;

import j.c.f_2;
import j.c.k_2;
import j.c.n_2;
import j.c.q_2;
import j.c.u;
import j.c.w.d_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Expenses live in the "expenses" collection. After expenses are read, place details are attached
 * by looking up each distinct placeId through the PlaceRepository.
 */
public final class FirestoreExpenseRepository implements br.com.ralnolor.repository.ExpenseRepository {
    private b expensesCollection;

    private PlaceRepository placeRepository;

    FirestoreExpenseRepository(PlaceRepository placeRepository) {
        this.expensesCollection = FirebaseFirestore.e().a("expenses");
        this.placeRepository = placeRepository;
    }

    @Override
    public j.c.b deleteByVehicle(String vehicleId) {
        expensesCollection
                .H(vehicleId)
                .f();
        return j.c.b.f();
    }

    @Override
    public j.c.q_2<Integer> countByVehicle(String vehicleId) {
        // Ordered by odometer descending, so the first document holds the highest reading for the
        // vehicle.
        a0 query = expensesCollection
                .z("vehicleId", vehicleId)
                .r("odometer", a0.b.DESCENDING)
                .n(1L);

        return j.c.q_2.d(emitter -> emitter.d(d_2.c(query.a((snapshot, e) -> {
            if (e != null) {
                emitter.a(e);
            } else {
                // No documents yields -1 rather than an error, so callers must treat -1 as "no
                // expenses".
                if (snapshot == null || snapshot.isEmpty()) {
                    emitter.onSuccess(-1);
                } else {
                    emitter.onSuccess(snapshot.d().get(0)
                            .k("odometer").intValue());
                }
            }
        })::remove)));
    }

    @Override
    public j.c.k_2<List<Expense>> observeByDateRange(String vehicleId, Date periodStart, Date periodEnd) {
        // The 100 ms time argument applies after queryExpenses, that is, after places have been
        // resolved.
        return queryExpenses(expensesCollection
                .z("vehicleId", vehicleId)
                .B("date", periodStart)
                .F("date", periodEnd)
                .q("date"))
                .l(100L, TimeUnit.MILLISECONDS);
    }

    @Override
    public j.c.q_2<List<Expense>> getByDateRange(String vehicleId, Date periodStart, Date periodEnd) {
        final a0 query = expensesCollection
                .z("vehicleId", vehicleId)
                .B("date", periodStart)
                .F("date", periodEnd)
                .q("date");

        // Place resolution runs once, on the mapped models.
        return j.c.q_2.d(emitter -> emitter.d(d_2.c(query.a((snapshot, e) -> {
            if (e != null) {
                emitter.a(e);
            } else {
                List<Expense> models = DocumentMapper.toModels(Expense.class, snapshot);
                emitter.onSuccess(models);
            }
        })::remove)))
                .i(expenses -> resolvePlaces(expenses));
    }

    @Override
    public j.c.k_2<List<Expense>> observeByMonth(String vehicleId, int odometerStart, int odometerEnd) {
        // Both the bounds and the ordering use odometer, not date.
        final a0 query = expensesCollection
                .z("vehicleId", vehicleId)
                .A("odometer", odometerStart)
                .E("odometer", odometerEnd)
                .q("odometer");

        return queryExpenses(query);
    }

    @Override
    public j.c.q_2<String> insertExpense(Expense expense) {
        final com.google.firebase.firestore.g_2 reference = expensesCollection
                .G();

        // The value the write returns is not consulted, and the id is taken from the new reference
        // itself.
        reference.s(expense);

        return j.c.q_2.m(reference.k());
    }

    @Override
    public j.c.b updateExpense(Expense expense) {
        // The whole expense is written over the document named by expense.getId(). A fixed value
        // is returned without consulting the write.
        expensesCollection
                .H(expense.getId())
                .s(expense);

        return j.c.b.f();
    }

    /**
     * Matches on the place's user-place id, because getPlaceById is looked up by that same id.
     * getUserPlaceId() must be non-null or this throws.
     */
    private void attachPlace(SimplePlace place, List<Expense> expenses) {
        for (Expense expense : expenses) {
            if (place.getUserPlaceId().equals(expense.getPlaceId())) {
                expense.setPlace(place);
            }
        }
    }

    /**
     * Every listener result is mapped to models and then passed through place resolution before
     * reaching subscribers.
     */
    private k_2<List<Expense>> queryExpenses(a0 query) {
        return k_2.k(emitter ->
                emitter.d(d_2.c(query.a((snapshot, e) -> {
                    if (e != null) {
                        emitter.a(e);
                    } else {
                        emitter.c(DocumentMapper.toModels(Expense.class, snapshot));
                    }
                })::remove)))
                .u(expenses -> resolvePlacesAsync(expenses));
    }

    private u resolvePlaces(List<Expense> expenses) throws Exception {
        // Only distinct, non-empty place ids are collected, so each place is fetched once however
        // many expenses share it. Expenses without a place are left as they are.
        Set<String> placesIds = new HashSet<>();
        for (Expense expense : expenses) {
            if (!TextUtils.isEmpty(expense.getPlaceId())) {
                placesIds.add(expense.getPlaceId());
            }
        }

        List<j.c.b> obs = new ArrayList<>();
        for (String placeId : placesIds) {
            // The predicate matches only MissingReferenceException, so an absent place is told
            // apart from other lookup errors.
            obs.add(placeRepository.getPlaceById(placeId)
                    .j(place -> linkPlaceToExpenses(expenses, place))
                    .o(error -> error instanceof MissingReferenceException)
            );
        }

        // The same list instance is emitted; places were attached by mutating its elements. With
        // no place ids, the list of lookups is empty.
        return j.c.b.k(obs).e(q_2.m(expenses));
    }

    /**
     * Same steps as resolvePlaces, for the streaming queries.
     */
    private n_2 resolvePlacesAsync(List<Expense> expenses) throws Exception {
        Set<String> placesIds = new HashSet<>();
        for (Expense expense : expenses) {
            if (!TextUtils.isEmpty(expense.getPlaceId())) {
                placesIds.add(expense.getPlaceId());
            }
        }

        List<j.c.b> obs = new ArrayList<>();
        for (String placeId : placesIds) {
            obs.add(placeRepository.getPlaceById(placeId)
                    .j(place -> linkPlaceToExpensesAsync(expenses, place))
                    .o(error -> error instanceof MissingReferenceException)
            );
        }

        return j.c.b.k(obs).d(k_2.z(expenses));
    }

    /**
     * Attaches the place to every expense in the shared list whose placeId matches it.
     */
    private f_2 linkPlaceToExpenses(List<Expense> expenses, SimplePlace place) throws Exception {
        attachPlace(place, expenses);
        return j.c.b.f();
    }

    private f_2 linkPlaceToExpensesAsync(List<Expense> expenses, SimplePlace place) throws Exception {
        attachPlace(place, expenses);
        return j.c.b.f();
    }
}
