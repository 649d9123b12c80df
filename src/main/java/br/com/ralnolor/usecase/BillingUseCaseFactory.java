/*
 * Dagger factory that builds a new BillingUseCase on each get call from whatever BillingRepository
 * the stored provider returns at that moment.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.BillingRepository;

import dagger.internal.Factory;

public final class BillingUseCaseFactory implements Factory<BillingUseCase> {
    private final javax.inject.Provider<BillingRepository> billingRepositoryProvider;

    public BillingUseCaseFactory(final javax.inject.Provider<BillingRepository> billingRepositoryProvider) {
        this.billingRepositoryProvider = billingRepositoryProvider;
    }

    @Override
    public BillingUseCase get() {
        return newInstance(billingRepositoryProvider.get());
    }

    public static BillingUseCaseFactory create(
            final javax.inject.Provider<BillingRepository> billingRepositoryProvider) {
        return new BillingUseCaseFactory(billingRepositoryProvider);
    }

    /**
     * Static path for callers that already hold a BillingRepository; despite the parameter name it
     * takes the repository itself, not a provider.
     */
    public static BillingUseCase newInstance(
            final BillingRepository billingRepositoryProvider) {
        return new BillingUseCase(billingRepositoryProvider);
    }
}
