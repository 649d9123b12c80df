/*
 * Dagger factory producing a new RefuelingService per get call, each wrapping the
 * repository-package RefuelingRepository that its provider returns at that time.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

public final class RefuelingServiceFactory implements Factory<RefuelingService> {
    private final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    public RefuelingServiceFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
    }

    @Override
    public RefuelingService get() {
        return newInstance(refuelingRepositoryProvider.get());
    }

    public static RefuelingServiceFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider) {
        return new RefuelingServiceFactory(refuelingRepositoryProvider);
    }

    /**
     * The package-private RefuelingService constructor is reachable here because the factory lives
     * in the same package; callers in other packages go through this method.
     */
    public static RefuelingService newInstance(
            final br.com.ralnolor.repository.RefuelingRepository refuelingRepositoryProvider) {
        return new RefuelingService(refuelingRepositoryProvider);
    }
}
