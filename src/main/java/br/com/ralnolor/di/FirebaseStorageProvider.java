package br.com.ralnolor.di;

import com.google.firebase.storage.d_2;

/**
 * A single instance through the Holder class; every get() reads FirebaseProvider.getStorage()
 * again.
 */
public final class FirebaseStorageProvider implements g.b.d_2<d_2> {

    public static FirebaseStorageProvider create() {
        return FirebaseStorageProvider.Holder.INSTANCE;
    }

    public static d_2 provideFirebaseStorage() {
        d_2 storage = FirebaseProvider.getStorage();
        g.b.g_2.d(storage);
        return storage;
    }

    @Override
    public d_2 get() {
        return provideFirebaseStorage();
    }

    private static final class Holder {
        private static final FirebaseStorageProvider INSTANCE = new FirebaseStorageProvider();
    }
}
