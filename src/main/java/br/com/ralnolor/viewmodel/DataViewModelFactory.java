package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.BillingUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Produces a new PremiumViewModel on each get(). The BillingUseCase is pulled at that time, not at
 * construction.
 */
public final class DataViewModelFactory implements d_2<PremiumViewModel> {
    private final a<BillingUseCase> dataStoreProvider;

    public DataViewModelFactory(a<BillingUseCase> dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }

    public static DataViewModelFactory create(a<BillingUseCase> dataStoreProvider) {
        return new DataViewModelFactory(dataStoreProvider);
    }

    @Override
    public PremiumViewModel get() {
        return newInstance(dataStoreProvider.get());
    }

    public static PremiumViewModel newInstance(BillingUseCase dataStore) {
        return new PremiumViewModel(dataStore);
    }
}
