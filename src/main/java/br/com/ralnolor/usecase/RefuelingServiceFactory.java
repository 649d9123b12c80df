package br.com.ralnolor.usecase;

import g.b.d_2;

/**
 * Uses the repository-package RefuelingRepository, fully qualified. Each get() reads the provider
 * and returns a new RefuelingService.
 */
public final class RefuelingServiceFactory implements d_2<RefuelingService> {
    private final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    public RefuelingServiceFactory(
            final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
    }

    @Override
    public RefuelingService get() {
        return newInstance(refuelingRepositoryProvider.get());
    }

    public static RefuelingServiceFactory create(
            final k.a.a<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider) {
        return new RefuelingServiceFactory(refuelingRepositoryProvider);
    }

    public static RefuelingService newInstance(
            final br.com.ralnolor.repository.RefuelingRepository refuelingRepositoryProvider) {
        return new RefuelingService(refuelingRepositoryProvider);
    }
}
