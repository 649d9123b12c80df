/*
 * Reads and writes income records in the Firestore "incomes" collection for one vehicle at a time,
 * and fills in each income's place through the injected place repository. Queries are wrapped in
 * RxJava sources whose snapshot listener is removed when the subscriber disposes. liveIncomes and
 * getByDateRange both map snapshots to Income objects with the document id copied in, then resolve
 * each distinct non-empty place id. Each matching place is written onto the income before the list
 * is emitted, so callers get the incomes already joined with their places.
 */
package br.com.ralnolor.efficiency.firestore

import android.util.Log
import br.com.ralnolor.model.Income
import br.com.ralnolor.model.SimplePlace
import br.com.ralnolor.repository.IncomeRepository
import br.com.ralnolor.repository.PlaceRepository
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposables
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class FirestoreIncomeRepository(private val placesRepository: PlaceRepository) : IncomeRepository {
    /**
     * Lazy, so the Firestore instance is only fetched on first use.
     */
    private val incomesCollection: CollectionReference by lazy {
        FirebaseFirestore.getInstance().collection("incomes")
    }

    /**
     * Emits a fresh list on every snapshot of the query until disposed.
     */
    private fun liveIncomes(query: Query): Observable<List<Income>> {
        val incomesObservable = Observable.create<List<Income>> {
            val listener = query.addSnapshotListener { documents, exception: FirebaseFirestoreException? ->
                if (exception != null) {
                    Log.e("Ralnolor#IncomeRepo", exception.toString())
                    it.onError(exception)
                } else if (documents != null) {
                    val incomes = documents.documents.map { doc ->
                        val income: Income = doc.toObject(Income::class.java)!!
                        income.id = doc.id
                        income
                    }.toList()

                    it.onNext(incomes)
                }
            }

            // Ties the listener's lifetime to the subscription.
            it.setDisposable(Disposables.fromAction { listener.remove() })
        }

        // switchMap drops place lookups still running for an older snapshot once a newer one
        // arrives. With no place ids the merge is empty and completes at once, so the list is
        // emitted immediately. A MissingReferenceException only leaves that place unset; any other
        // lookup error fails the stream.
        return incomesObservable.switchMap { incomes ->
            // Each distinct, non-empty place id is resolved once
            val observableList = incomes
                    .mapNotNull { it.placeId }
                    .filterTo(LinkedHashSet()) { it.isNotEmpty() }
                    .map { placeId ->
                        return@map placesRepository.getPlaceById(placeId)
                                .flatMapCompletable { place -> assignPlaceToIncomes(place, incomes); Completable.complete() }
                                .onErrorComplete { e: Throwable -> e is MissingReferenceException }
                    }

            Completable.merge(observableList)
                    .andThen(Observable.just(incomes))
        }
    }

    /**
     * Mutates the given incomes in place, so the lists emitted by the callers carry the place.
     * Several incomes sharing one placeId all get the same place.
     */
    private fun assignPlaceToIncomes(place: SimplePlace, incomes: List<Income>) {
        incomes.forEach {
            if (place.userPlaceId == it.placeId) {
                it.place = place
            }
        }
    }

    override fun deleteById(incomeId: String): Completable {
        val reference = incomesCollection.document(incomeId)
        // The reference is built at call time, but delete() runs only on subscription. The
        // Completable finishes once delete() has been called, without waiting for its task.
        return Completable.fromAction {
            reference.delete()
        }
    }

    /**
     * Orders by odometer descending with limit 1, so the single document holds the highest reading
     * for the vehicle.
     */
    override fun getOdometer(vehicleId: String): Single<Int> {
        val query = incomesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .orderBy("odometer", Query.Direction.DESCENDING)
                .limit(1)

        // Single's onSuccess disposes the emitter, which removes the listener, so only the first
        // snapshot is used.
        return Single.create {
            val listener = query.addSnapshotListener { document, exception: FirebaseFirestoreException? ->
                if (exception != null) {
                    Log.e("Ralnolor#IncomeRepo", exception.toString())
                    it.onError(exception)
                } else if (document != null && !document.isEmpty) {
                    val value = document.first().getLong("odometer")
                    if (value != null) {
                        it.onSuccess(value.toInt())
                    }
                } else {
                    // No income recorded for this vehicle
                    it.onSuccess(-1)
                }
            }

            it.setDisposable(Disposables.fromAction { listener.remove() })
        }
    }

    /**
     * Both date bounds are inclusive and results are ordered by date ascending.
     */
    override fun observeByDateRange(vehicleId: String, initialDate: Date, endDate: Date): Observable<List<Income>> {
        val query = incomesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", initialDate)
                .whereLessThanOrEqualTo("date", endDate)
                .orderBy("date")

        // A list is passed on only after 100 ms with no newer snapshot, so a quick burst of
        // snapshots yields just the last one.
        return liveIncomes(query).debounce(100L, TimeUnit.MILLISECONDS)
    }

    override fun getByDateRange(vehicleId: String, initialDate: Date, endDate: Date): Single<List<Income>> {
        val query = incomesCollection
                .whereEqualTo("vehicleId", vehicleId)
                .whereGreaterThanOrEqualTo("date", initialDate)
                .whereLessThanOrEqualTo("date", endDate)
                .orderBy("date")

        // One-shot version of liveIncomes: the first snapshot settles the Single and removes the
        // listener.
        val single = Single.create<List<Income>> {
            val listener = query.addSnapshotListener { documents, exception: FirebaseFirestoreException? ->
                if (exception != null) {
                    Log.e("Ralnolor#IncomeRepo", exception.toString())
                    it.onError(exception)
                } else if (documents != null) {
                    val incomes = documents.documents.map { doc ->
                        val income: Income = doc.toObject(Income::class.java)!!
                        income.id = doc.id
                        income
                    }.toList()

                    it.onSuccess(incomes)
                }
            }

            it.setDisposable(Disposables.fromAction { listener.remove() })
        }

        return single.flatMap { incomes ->
            // Each distinct, non-empty place id is resolved once
            val observableList = incomes
                    .mapNotNull { it.placeId }
                    .filterTo(HashSet()) { it.isNotEmpty() }
                    .map { placeId ->
                        return@map placesRepository.getPlaceById(placeId)
                                .flatMapCompletable { place -> assignPlaceToIncomes(place, incomes); Completable.complete() }
                                .onErrorComplete { e: Throwable -> e is MissingReferenceException }
                    }

            Completable.merge(observableList)
                    .andThen(Single.just(incomes))
        }
    }

    override fun updateIncome(income: Income): Completable {
        return Completable.fromAction {
            // The document is looked up by income.id at subscription time, and set() replaces that
            // whole document with the income.
            val doc = incomesCollection.document(income.id)
            doc.set(income)
        }
    }

    override fun insertIncome(income: Income): Single<String> {
        // document() makes a new id locally, and set() runs right away rather than on
        // subscription. The returned Single carries that id without waiting for the write.
        val doc = incomesCollection.document()
        doc.set(income)

        return Single.just(doc.id)
    }


}
