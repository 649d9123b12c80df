/*
 * Supplies the FirebaseAuth instance from FirebaseProvider as a Dagger factory, and shares one
 * stateless factory instance through a nested holder class that loads on first use.
 */
package br.com.ralnolor.di;

import com.google.firebase.auth.FirebaseAuth;

public final class FirebaseAuthProvider implements dagger.internal.Factory<FirebaseAuth> {

    public static FirebaseAuthProvider create() {
        return FirebaseAuthProvider.Holder.INSTANCE;
    }

    public static FirebaseAuth provideFirebaseAuth() {
        FirebaseAuth auth = FirebaseProvider.getAuth();
        // Fails fast if FirebaseProvider returns null, since a provides method may not yield null.
        dagger.internal.Preconditions.checkNotNullFromProvides(auth);
        return auth;
    }

    @Override
    public FirebaseAuth get() {
        return provideFirebaseAuth();
    }

    private static final class Holder {
        private static final FirebaseAuthProvider INSTANCE = new FirebaseAuthProvider();
    }
}
