/*
 * Creates RefuelingUseCase objects for Dagger from a provider of the repository-package
 * RefuelingRepository, the same dependency RefuelingServiceFactory uses.
 */
package br.com.ralnolor.usecase;

import dagger.internal.Factory;

public final class RefuelingUseCaseFactory implements Factory<RefuelingUseCase> {
    private final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider;

    public RefuelingUseCaseFactory(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider) {
        this.refuelingRepositoryProvider = refuelingRepositoryProvider;
    }

    @Override
    public RefuelingUseCase get() {
        // The provider is consulted on every call rather than once at construction, so each use
        // case gets whatever repository the provider hands out at that moment.
        return newInstance(refuelingRepositoryProvider.get());
    }

    public static RefuelingUseCaseFactory create(
            final javax.inject.Provider<br.com.ralnolor.repository.RefuelingRepository> refuelingRepositoryProvider) {
        return new RefuelingUseCaseFactory(refuelingRepositoryProvider);
    }

    public static RefuelingUseCase newInstance(
            final br.com.ralnolor.repository.RefuelingRepository refuelingRepositoryProvider) {
        return new RefuelingUseCase(refuelingRepositoryProvider);
    }
}
