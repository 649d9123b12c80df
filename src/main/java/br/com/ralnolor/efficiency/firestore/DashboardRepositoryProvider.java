package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.repository.PlaceRepository;

import g.b.d_2;

import k.a.a;

/**
 * Supplies a new IncomeRepository on each get(), built from the PlaceRepository read at that call.
 * Nothing is cached.
 */
public final class DashboardRepositoryProvider implements d_2<IncomeRepository> {
    private final a<PlaceRepository> placeRepositoryProvider;

    public DashboardRepositoryProvider(a<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        this.placeRepositoryProvider = placeRepositoryProvider;
    }

    public static DashboardRepositoryProvider create(a<br.com.ralnolor.repository.PlaceRepository> placeRepositoryProvider) {
        return new DashboardRepositoryProvider(placeRepositoryProvider);
    }

    public static IncomeRepository newInstance(br.com.ralnolor.repository.PlaceRepository placeRepository) {
        return new IncomeRepository(placeRepository);
    }

    @Override
    public IncomeRepository get() {
        return newInstance(placeRepositoryProvider.get());
    }
}
