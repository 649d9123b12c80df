package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import g.b.d_2;

import k.a.a;

/**
 * Creates a new FirestoreExpenseRepository on every get(), reading the PlaceRepository source at
 * that call.
 */
public final class ExpenseRepositoryProvider implements d_2<FirestoreExpenseRepository> {
    private final a<PlaceRepository> placeRepositoryProvider;

    public ExpenseRepositoryProvider(a<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        this.placeRepositoryProvider = placeRepositoryProvider;
    }

    public static ExpenseRepositoryProvider create(a<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        return new ExpenseRepositoryProvider(placeRepositoryProvider);
    }

    public static FirestoreExpenseRepository newInstance(br.com.ralnolor.repository.PlaceRepository placeRepositoryProvider) {
        return new FirestoreExpenseRepository(placeRepositoryProvider);
    }

    @Override
    public FirestoreExpenseRepository get() {
        return newInstance(placeRepositoryProvider.get());
    }
}
