package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.PlaceRepository;

import g.b.d_2;

/**
 * Each get() resolves a PlaceRepository and returns a new PlaceUseCase. The static create() and
 * newInstance() need no factory instance.
 */
public final class PlaceUseCaseFactory implements d_2<PlaceUseCase> {
    private final k.a.a<PlaceRepository> placeRepositoryProvider;

    public PlaceUseCaseFactory(final k.a.a<PlaceRepository> placeRepositoryProvider) {
        this.placeRepositoryProvider = placeRepositoryProvider;
    }

    @Override
    public PlaceUseCase get() {
        return newInstance(placeRepositoryProvider.get());
    }

    public static PlaceUseCaseFactory create(
            final k.a.a<PlaceRepository> placeRepositoryProvider) {
        return new PlaceUseCaseFactory(placeRepositoryProvider);
    }

    public static PlaceUseCase newInstance(
            final PlaceRepository placeRepositoryProvider) {
        return new PlaceUseCase(placeRepositoryProvider);
    }
}
