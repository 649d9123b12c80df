/*
 * Dagger factory that supplies an IncomeRepository, always built as a FirestoreIncomeRepository
 * around a PlaceRepository. create only wraps the PlaceRepository provider. newInstance builds the
 * repository from a PlaceRepository that is already in hand. get joins the two steps.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.PlaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardRepositoryProvider implements Factory<IncomeRepository> {
    private final Provider<PlaceRepository> placeRepositoryProvider;

    public DashboardRepositoryProvider(Provider<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        this.placeRepositoryProvider = placeRepositoryProvider;
    }

    public static DashboardRepositoryProvider create(Provider<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        return new DashboardRepositoryProvider(placeRepositoryProvider);
    }

    public static IncomeRepository newInstance(br.com.ralnolor.repository.PlaceRepository placeRepository) {
        return new FirestoreIncomeRepository(placeRepository);
    }

    @Override
    public IncomeRepository get() {
        // Each call builds a new repository around whatever PlaceRepository the provider returns
        // at that moment.
        return newInstance(placeRepositoryProvider.get());
    }
}
