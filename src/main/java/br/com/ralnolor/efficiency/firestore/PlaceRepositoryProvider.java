package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;

import g.b.d_2;

import k.a.a;

/**
 * Supplies a new FirestorePlaceRepository on each get(). The Credentials are read at that call and
 * kept for the repository's lifetime.
 */
public final class PlaceRepositoryProvider implements d_2<FirestorePlaceRepository> {
    private final a<Credentials> userProvider;

    public PlaceRepositoryProvider(a<Credentials> userProvider) {
        this.userProvider = userProvider;
    }

    public static PlaceRepositoryProvider create(a<Credentials> userProvider) {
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
