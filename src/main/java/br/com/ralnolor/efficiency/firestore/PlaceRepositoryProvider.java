/*
 * Dagger factory for FirestorePlaceRepository, whose constructor is package-private. get asks the
 * Credentials provider on every call and builds a new repository from the result. newInstance does
 * the same from a Credentials object already in hand, and create only wraps the provider.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaceRepositoryProvider implements Factory<FirestorePlaceRepository> {
    private final Provider<Credentials> userProvider;

    public PlaceRepositoryProvider(Provider<Credentials> userProvider) {
        this.userProvider = userProvider;
    }

    public static PlaceRepositoryProvider create(Provider<Credentials> userProvider) {
        return new PlaceRepositoryProvider(userProvider);
    }

    public static FirestorePlaceRepository newInstance(Credentials userProvider) {
        return new FirestorePlaceRepository(userProvider);
    }

    @Override
    public FirestorePlaceRepository get() {
        return newInstance(userProvider.get());
    }
}
