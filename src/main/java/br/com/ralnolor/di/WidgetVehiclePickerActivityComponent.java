package br.com.ralnolor.di;

import br.com.ralnolor.ui.WidgetVehiclePickerActivity;

/**
 * Dagger-android injector for WidgetVehiclePickerActivity; instances come from the nested Builder,
 * an AndroidInjector factory for that activity.
 */
public interface WidgetVehiclePickerActivityComponent extends dagger.android.AndroidInjector<WidgetVehiclePickerActivity> {
    public interface Builder extends dagger.android.AndroidInjector.Factory<WidgetVehiclePickerActivity> {
    }
}
