/*
 * Builds LegacyImportViewModel instances for dagger from a Context provider and a
 * LegacyImportUseCase provider, both read again on each get().
 */
package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.LegacyImportUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<LegacyImportViewModel> {
    private final Provider<Context> contextProvider;

    private final Provider<LegacyImportUseCase> preferenceProvider;

    public SettingsViewModelFactory(Provider<Context> contextProvider,
                                    Provider<LegacyImportUseCase> preferenceProvider) {
        this.contextProvider = contextProvider;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public LegacyImportViewModel get() {
        // Context comes first, matching the LegacyImportViewModel constructor. No instance is
        // cached, so each call yields a new view model.
        return newInstance(contextProvider.get(), preferenceProvider.get());
    }

    public static SettingsViewModelFactory create(Provider<Context> contextProvider,
                                                  Provider<LegacyImportUseCase> preferenceProvider) {
        return new SettingsViewModelFactory(contextProvider, preferenceProvider);
    }

    /**
     * This static route takes ready objects instead of providers, for callers that already hold a
     * Context and a LegacyImportUseCase.
     */
    public static LegacyImportViewModel newInstance(Context context,
                                                    LegacyImportUseCase preference) {
        return new LegacyImportViewModel(context, preference);
    }
}
