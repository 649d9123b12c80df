package br.com.ralnolor.auth;

import com.google.firebase.auth.FirebaseAuth;

import g.b.d_2;

/**
 * Each get() builds a new AuthUserDataSource around the FirebaseAuth returned by
 * firebaseAuth.get() at that moment.
 */
public final class AuthFactory implements d_2<AuthUserDataSource> {
    private final k.a.a<FirebaseAuth> firebaseAuth;

    public AuthFactory(final k.a.a<FirebaseAuth> firebaseAuth) {
        this.firebaseAuth = firebaseAuth;
    }

    @Override
    public AuthUserDataSource get() {
        return newInstance(firebaseAuth.get());
    }

    public static AuthFactory create(
            final k.a.a<FirebaseAuth> firebaseAuth) {

        return new AuthFactory(firebaseAuth);
    }

    public static AuthUserDataSource newInstance(
            final FirebaseAuth firebaseAuth) {

        return new AuthUserDataSource(firebaseAuth);
    }
}
