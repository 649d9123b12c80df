/*
 * Dagger factory for FirestoreExpenseRepository, whose constructor is package-private. This public
 * factory in the same package exposes construction through newInstance and get. create only stores
 * the PlaceRepository provider.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseRepositoryProvider implements Factory<FirestoreExpenseRepository> {
    private final Provider<PlaceRepository> placeRepositoryProvider;

    public ExpenseRepositoryProvider(Provider<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        this.placeRepositoryProvider = placeRepositoryProvider;
    }

    public static ExpenseRepositoryProvider create(Provider<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        return new ExpenseRepositoryProvider(placeRepositoryProvider);
    }

    public static FirestoreExpenseRepository newInstance(br.com.ralnolor.repository.PlaceRepository placeRepositoryProvider) {
        return new FirestoreExpenseRepository(placeRepositoryProvider);
    }

    @Override
    public FirestoreExpenseRepository get() {
        // Returns a new repository per call, each wired to the PlaceRepository the provider gives
        // at that moment.
        return newInstance(placeRepositoryProvider.get());
    }
}
