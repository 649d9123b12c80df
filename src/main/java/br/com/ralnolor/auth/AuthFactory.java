/*
 * Supplies AuthUserDataSource objects to a Dagger graph. The FirebaseAuth provider is stored at
 * construction, and each get call pulls a FirebaseAuth from it and passes it to newInstance, which
 * builds a fresh AuthUserDataSource.
 */
package br.com.ralnolor.auth;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthFactory implements Factory<AuthUserDataSource> {
    private final Provider<FirebaseAuth> firebaseAuth;

    public AuthFactory(final Provider<FirebaseAuth> firebaseAuth) {
        this.firebaseAuth = firebaseAuth;
    }

    @Override
    public AuthUserDataSource get() {
        return newInstance(firebaseAuth.get());
    }

    public static AuthFactory create(
            final Provider<FirebaseAuth> firebaseAuth) {

        return new AuthFactory(firebaseAuth);
    }

    public static AuthUserDataSource newInstance(
            final FirebaseAuth firebaseAuth) {

        return new AuthUserDataSource(firebaseAuth);
    }
}
