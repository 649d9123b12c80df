/*
 * Reads and writes expense documents in the Firestore "expenses" collection, one vehicle at a
 * time, and exposes them as RxJava streams. Queries filter on vehicleId and on a date or odometer
 * range. Each snapshot is mapped to Expense models through DocumentMapper. Each distinct place id
 * on those expenses is then looked up through the injected PlaceRepository, and the result is
 * attached to the matching expenses before the list is emitted. Snapshot listeners are registered
 * on subscribe and removed on dispose. The delete, insert and update methods start the Firestore
 * write and return at once without observing its outcome.
 */
package br.com.ralnolor.efficiency.firestore;

import android.text.TextUtils;

import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.efficiency.firestore.FirestoreMappers.DocumentMapper;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.SimplePlace;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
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

public final class FirestoreExpenseRepository implements br.com.ralnolor.repository.ExpenseRepository {
    private CollectionReference expensesCollection;

    /**
     * Used only to resolve the place linked to each expense, through getPlaceById.
     */
    private PlaceRepository placeRepository;

    FirestoreExpenseRepository(PlaceRepository placeRepository) {
        this.expensesCollection = FirebaseFirestore.getInstance().collection("expenses");
        this.placeRepository = placeRepository;
    }

    @Override
    public Completable deleteById(String expenseId) {
        // The returned Completable completes immediately, and the outcome of the delete task is
        // not observed.
        expensesCollection
                .document(expenseId)
                .delete();
        return Completable.complete();
    }

    @Override
    public Single<Integer> getOdometer(String vehicleId) {
        // Finds the vehicle's highest recorded odometer by sorting descending and keeping one
        // document; readings of 1200 and 1500 give 1500.
        Query query = expensesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .orderBy("odometer", Query.Direction.DESCENDING)
                .limit(1L);

        // The Single takes only the first snapshot delivered, and disposing it removes the
        // listener.
        return Single.create(emitter -> emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, e) -> {
            if (e != null) {
                emitter.onError(e);
            } else {
                if (snapshot == null || snapshot.isEmpty()) {
                    // A result of -1 stands for a vehicle that has no expense documents yet.
                    emitter.onSuccess(-1);
                } else {
                    emitter.onSuccess(snapshot.getDocuments().get(0)
                            .getLong("odometer").intValue());
                }
            }
        })::remove)));
    }

    @Override
    public Observable<List<Expense>> observeByDateRange(String vehicleId, Date periodStart, Date periodEnd) {
        // Both date bounds are inclusive. debounce drops a resolved list if another arrives within
        // 100 ms, so a burst of snapshot changes yields only the last list.
        return queryExpenses(expensesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", periodStart)
                .whereLessThanOrEqualTo("date", periodEnd)
                .orderBy("date"))
                .debounce(100L, TimeUnit.MILLISECONDS);
    }

    @Override
    public Single<List<Expense>> getByDateRange(String vehicleId, Date periodStart, Date periodEnd) {
        final Query query = expensesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", periodStart)
                .whereLessThanOrEqualTo("date", periodEnd)
                .orderBy("date");

        // Only the first snapshot feeds the Single. Places are then resolved once through
        // resolvePlaces before the list is emitted.
        return Single.<List<Expense>>create(emitter -> emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, e) -> {
            if (e != null) {
                emitter.onError(e);
            } else {
                List<Expense> models = DocumentMapper.toModels(Expense.class, snapshot);
                emitter.onSuccess(models);
            }
        })::remove)))
                .flatMap(expenses -> resolvePlaces(expenses));
    }

    @Override
    public Observable<List<Expense>> observeByOdometerRange(String vehicleId, int odometerStart, int odometerEnd) {
        // Both odometer bounds are exclusive: with a start of 1000 and an end of 2000, expenses at
        // exactly 1000 or 2000 are left out. Unlike observeByDateRange, no debounce is applied
        // here.
        final Query query = expensesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThan("odometer", odometerStart)
                .whereLessThan("odometer", odometerEnd)
                .orderBy("odometer");

        return queryExpenses(query);
    }

    @Override
    public Single<String> insertExpense(Expense expense) {
        final DocumentReference reference = expensesCollection
                .document();

        reference.set(expense);

        return Single.just(reference.getId());
    }

    @Override
    public Completable updateExpense(Expense expense) {
        // set replaces the whole stored document at the expense's id with the given object.
        expensesCollection
                .document(expense.getId())
                .set(expense);

        return Completable.complete();
    }

    /**
     * Mutates the expenses in place: it sets the place on every expense whose placeId equals the
     * place's user-place id. Expenses with no match are left untouched.
     */
    private void attachPlace(SimplePlace place, List<Expense> expenses) {
        for (Expense expense : expenses) {
            if (place.getUserPlaceId().equals(expense.getPlaceId())) {
                expense.setPlace(place);
            }
        }
    }

    /**
     * switchMap drops pending place lookups for an older list as soon as a newer snapshot arrives,
     * so only the latest list is emitted once resolved.
     */
    private Observable<List<Expense>> queryExpenses(Query query) {
        return Observable.<List<Expense>>create(emitter ->
                emitter.setDisposable(Disposables.fromAction(query.addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        emitter.onError(e);
                    } else {
                        emitter.onNext(DocumentMapper.toModels(Expense.class, snapshot));
                    }
                })::remove)))
                .switchMap(expenses -> resolvePlacesAsync(expenses));
    }

    private SingleSource resolvePlaces(List<Expense> expenses) throws Exception {
        // Null or empty place ids are skipped, and the set keeps each id once. Expenses with place
        // ids a, a and none therefore lead to a single lookup for a.
        Set<String> placesIds = new HashSet<>();
        for (Expense expense : expenses) {
            if (!TextUtils.isEmpty(expense.getPlaceId())) {
                placesIds.add(expense.getPlaceId());
            }
        }

        List<Completable> obs = new ArrayList<>();
        for (String placeId : placesIds) {
            // A MissingReferenceException only ends that lookup, and its expenses keep no place.
            // Any other error fails the whole result.
            obs.add(placeRepository.getPlaceById(placeId)
                    .flatMapCompletable(place -> linkPlaceToExpenses(expenses, place))
                    .onErrorComplete(error -> error instanceof MissingReferenceException)
            );
        }

        // merge subscribes to all lookups together and completes once every one has completed;
        // with no place ids it completes at once. The same, now mutated, list is then emitted.
        return Completable.merge(obs).andThen(Single.just(expenses));
    }

    /**
     * Follows the same steps as resolvePlaces, but ends in an Observable so it can serve inside
     * the switchMap of queryExpenses.
     */
    private ObservableSource resolvePlacesAsync(List<Expense> expenses) throws Exception {
        Set<String> placesIds = new HashSet<>();
        for (Expense expense : expenses) {
            if (!TextUtils.isEmpty(expense.getPlaceId())) {
                placesIds.add(expense.getPlaceId());
            }
        }

        List<Completable> obs = new ArrayList<>();
        for (String placeId : placesIds) {
            obs.add(placeRepository.getPlaceById(placeId)
                    .flatMapCompletable(place -> linkPlaceToExpensesAsync(expenses, place))
                    .onErrorComplete(error -> error instanceof MissingReferenceException)
            );
        }

        return Completable.merge(obs).andThen(Observable.just(expenses));
    }

    private CompletableSource linkPlaceToExpenses(List<Expense> expenses, SimplePlace place) throws Exception {
        attachPlace(place, expenses);
        return Completable.complete();
    }

    private CompletableSource linkPlaceToExpensesAsync(List<Expense> expenses, SimplePlace place) throws Exception {
        attachPlace(place, expenses);
        return Completable.complete();
    }
}
