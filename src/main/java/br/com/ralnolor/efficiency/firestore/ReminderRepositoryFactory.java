/*
 * Dagger factory for ReminderRepository: create() returns one shared factory built lazily by the
 * nested Holder, and each get() constructs a new repository through newInstance().
 */
package br.com.ralnolor.efficiency.firestore;

import dagger.internal.Factory;

public final class ReminderRepositoryFactory implements Factory<ReminderRepository> {
    public static ReminderRepositoryFactory create() {
        return Holder.INSTANCE;
    }

    public static ReminderRepository newInstance() {
        return new ReminderRepository();
    }

    @Override
    public ReminderRepository get() {
        return newInstance();
    }

    private static final class Holder {
        private static final ReminderRepositoryFactory INSTANCE = new ReminderRepositoryFactory();
    }
}
