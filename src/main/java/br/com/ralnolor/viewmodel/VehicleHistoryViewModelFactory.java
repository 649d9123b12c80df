/*
 * Builds VehicleListViewModel2 instances for dagger from four providers: a Context, a
 * VehiclePictureUseCase, a LegacyImportUseCase and a LoginLogoutUseCase. Every get() asks each
 * provider again and passes the results in that fixed order, so a new view model comes back each
 * time. create() wraps the providers in a factory, and newInstance() builds the view model
 * straight from ready objects.
 */
package br.com.ralnolor.viewmodel;

import android.content.Context;

import br.com.ralnolor.usecase.LegacyImportUseCase;
import br.com.ralnolor.usecase.LoginLogoutUseCase;
import br.com.ralnolor.usecase.VehiclePictureUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleHistoryViewModelFactory implements Factory<VehicleListViewModel2> {
    private final Provider<Context> contextProvider;

    private final Provider<VehiclePictureUseCase> dataProvider;

    private final Provider<LegacyImportUseCase> preferenceProvider;

    private final Provider<LoginLogoutUseCase> settingsProvider;

    public VehicleHistoryViewModelFactory(Provider<Context> contextProvider,
                                          Provider<VehiclePictureUseCase> dataProvider, Provider<LegacyImportUseCase> preferenceProvider,
                                          Provider<LoginLogoutUseCase> settingsProvider) {
        this.contextProvider = contextProvider;
        this.dataProvider = dataProvider;
        this.preferenceProvider = preferenceProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public VehicleListViewModel2 get() {
        // The providers are called left to right in argument order. Because the four types are
        // distinct, the compiler rejects any argument placed out of order.
        return newInstance(contextProvider.get(), dataProvider.get(), preferenceProvider.get(),
                settingsProvider.get());
    }

    public static VehicleHistoryViewModelFactory create(Provider<Context> contextProvider,
                                                    Provider<VehiclePictureUseCase> dataProvider, Provider<LegacyImportUseCase> preferenceProvider,
                                                    Provider<LoginLogoutUseCase> settingsProvider) {
        return new VehicleHistoryViewModelFactory(contextProvider, dataProvider, preferenceProvider,
                settingsProvider);
    }

    /**
     * Context goes first and LoginLogoutUseCase last, which is the order the VehicleListViewModel2
     * constructor takes.
     */
    public static VehicleListViewModel2 newInstance(Context context, VehiclePictureUseCase data,
                                                    LegacyImportUseCase preference, LoginLogoutUseCase settings) {
        return new VehicleListViewModel2(context, data, preference, settings);
    }
}
