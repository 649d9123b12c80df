package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.LegacyImportUseCase;
import br.com.ralnolor.usecase.LoginLogoutUseCase;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import g.b.d_2;

import k.a.a;

/**
 * Builds VehicleListViewModel2 from a Context and three use cases. The order context, picture,
 * legacy import, login/logout must match the VehicleListViewModel2 constructor.
 */
public final class VehicleHistoryViewModelFactory implements d_2<VehicleListViewModel2> {
    private final a<Context> contextProvider;

    private final a<VehiclePictureUseCase> dataProvider;

    private final a<LegacyImportUseCase> preferenceProvider;

    private final a<LoginLogoutUseCase> settingsProvider;

    public VehicleHistoryViewModelFactory(a<Context> contextProvider,
                                          a<VehiclePictureUseCase> dataProvider, a<LegacyImportUseCase> preferenceProvider,
                                          a<LoginLogoutUseCase> settingsProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.preferenceProvider = preferenceProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public VehicleListViewModel2 get() {
        return newInstance(contextProvider.get(), dataProvider.get(), preferenceProvider.get(),
                settingsProvider.get());
    }

    public static VehicleHistoryViewModelFactory create(a<Context> contextProvider,
                                                    a<VehiclePictureUseCase> dataProvider, a<LegacyImportUseCase> preferenceProvider,
                                                    a<LoginLogoutUseCase> settingsProvider) {
        return new VehicleHistoryViewModelFactory(contextProvider, dataProvider, preferenceProvider,
                settingsProvider);
    }

    /**
     * Lets a caller that already holds the dependencies build the view model without the stored
     * handles.
     */
    public static VehicleListViewModel2 newInstance(Context context, VehiclePictureUseCase data,
                                                    LegacyImportUseCase preference, LoginLogoutUseCase settings) {
        return new VehicleListViewModel2(context, data, preference, settings);
    }
}
