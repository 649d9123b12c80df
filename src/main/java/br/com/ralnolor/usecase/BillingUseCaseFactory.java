package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.BillingRepository;

import g.b.d_2;

/**
 * Each get() resolves a BillingRepository and returns a new BillingUseCase. Nothing is cached
 * between calls.
 */
public final class BillingUseCaseFactory implements d_2<BillingUseCase> {
    private final k.a.a<BillingRepository> billingRepositoryProvider;

    public BillingUseCaseFactory(final k.a.a<BillingRepository> billingRepositoryProvider) {
        this.billingRepositoryProvider = billingRepositoryProvider;
    }

    @Override
    public BillingUseCase get() {
        return newInstance(billingRepositoryProvider.get());
    }

    public static BillingUseCaseFactory create(
            final k.a.a<BillingRepository> billingRepositoryProvider) {
        return new BillingUseCaseFactory(billingRepositoryProvider);
    }

    public static BillingUseCase newInstance(
            final BillingRepository billingRepositoryProvider) {
        return new BillingUseCase(billingRepositoryProvider);
    }
}
