package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.LegacyImportUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Builds a LegacyImportViewModel from a Context and a LegacyImportUseCase, in the order its
 * constructor takes them.
 */
public final class SettingsViewModelFactory implements d_2<LegacyImportViewModel> {
    private final a<Context> contextProvider;

    private final a<LegacyImportUseCase> preferenceProvider;

    public SettingsViewModelFactory(a<Context> contextProvider,
                                    a<LegacyImportUseCase> preferenceProvider) {
        this.contextProvider = contextProvider;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public LegacyImportViewModel get() {
        return newInstance(contextProvider.get(), preferenceProvider.get());
    }

    public static SettingsViewModelFactory create(a<Context> contextProvider,
                                                  a<LegacyImportUseCase> preferenceProvider) {
        return new SettingsViewModelFactory(contextProvider, preferenceProvider);
    }

    public static LegacyImportViewModel newInstance(Context context,
                                                    LegacyImportUseCase preference) {
        return new LegacyImportViewModel(context, preference);
    }
}
