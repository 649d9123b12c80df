/*
 * Dagger factory for PlaceUseCase: get fetches a PlaceRepository from the stored provider, and
 * newInstance wraps it in a new PlaceUseCase.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.PlaceRepository;

import dagger.internal.Factory;

public final class PlaceUseCaseFactory implements Factory<PlaceUseCase> {
    private final javax.inject.Provider<PlaceRepository> placeRepositoryProvider;

    public PlaceUseCaseFactory(final javax.inject.Provider<PlaceRepository> placeRepositoryProvider) {
        this.placeRepositoryProvider = placeRepositoryProvider;
    }

    @Override
    public PlaceUseCase get() {
        return newInstance(placeRepositoryProvider.get());
    }

    public static PlaceUseCaseFactory create(
            final javax.inject.Provider<PlaceRepository> placeRepositoryProvider) {
        return new PlaceUseCaseFactory(placeRepositoryProvider);
    }

    /**
     * Shared by get and by callers outside Dagger; the argument is a PlaceRepository instance
     * despite its Provider-style name.
     */
    public static PlaceUseCase newInstance(
            final PlaceRepository placeRepositoryProvider) {
        return new PlaceUseCase(placeRepositoryProvider);
    }
}
