/*
 * Supplies FirestoreUserRepository instances through Dagger's Factory interface. create() hands
 * out one shared factory, which the nested Holder builds on first use, and every get() constructs
 * a new repository through newInstance().
 */
package br.com.ralnolor.efficiency.firestore;

import dagger.internal.Factory;

public final class NoArgRepositoryFactory implements Factory<FirestoreUserRepository> {
    public static NoArgRepositoryFactory create() {
        return Holder.INSTANCE;
    }

    public static FirestoreUserRepository newInstance() {
        return new FirestoreUserRepository();
    }

    @Override
    public FirestoreUserRepository get() {
        return newInstance();
    }

    private static final class Holder {
        private static final NoArgRepositoryFactory INSTANCE = new NoArgRepositoryFactory();
    }
}
