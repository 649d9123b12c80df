/*
 * Supplies the FirebaseStorage instance from FirebaseProvider as a Dagger factory; create always
 * returns the single instance kept in the nested holder class, which loads on first use.
 */
package br.com.ralnolor.di;

import com.google.firebase.storage.FirebaseStorage;

public final class FirebaseStorageProvider implements dagger.internal.Factory<FirebaseStorage> {

    public static FirebaseStorageProvider create() {
        return FirebaseStorageProvider.Holder.INSTANCE;
    }

    public static FirebaseStorage provideFirebaseStorage() {
        FirebaseStorage storage = FirebaseProvider.getStorage();
        // Throws when FirebaseProvider yields null instead of injecting the null.
        dagger.internal.Preconditions.checkNotNullFromProvides(storage);
        return storage;
    }

    @Override
    public FirebaseStorage get() {
        return provideFirebaseStorage();
    }

    private static final class Holder {
        private static final FirebaseStorageProvider INSTANCE = new FirebaseStorageProvider();
    }
}
