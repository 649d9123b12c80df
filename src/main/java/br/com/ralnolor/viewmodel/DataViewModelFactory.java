/*
 * Builds PremiumViewModel instances for dagger, taking a BillingUseCase from the injected provider
 * each time get() runs.
 */
package br.com.ralnolor.viewmodel;

import br.com.ralnolor.usecase.BillingUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataViewModelFactory implements Factory<PremiumViewModel> {
    private final Provider<BillingUseCase> dataStoreProvider;

    public DataViewModelFactory(Provider<BillingUseCase> dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }

    public static DataViewModelFactory create(Provider<BillingUseCase> dataStoreProvider) {
        return new DataViewModelFactory(dataStoreProvider);
    }

    @Override
    public PremiumViewModel get() {
        // The provider is asked on every call and nothing is cached here, so each get() returns a
        // new view model built with whatever the provider returns at that moment.
        return newInstance(dataStoreProvider.get());
    }

    public static PremiumViewModel newInstance(BillingUseCase dataStore) {
        return new PremiumViewModel(dataStore);
    }
}
