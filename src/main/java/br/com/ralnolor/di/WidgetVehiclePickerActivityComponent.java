package br.com.ralnolor.di;

import br.com.ralnolor.ui.WidgetVehiclePickerActivity;

/**
 * WidgetVehiclePickerActivity component; the Builder only fixes that activity as its target.
 */
public interface WidgetVehiclePickerActivityComponent extends g.a.b<WidgetVehiclePickerActivity> {
    public interface Builder extends g.a.b.a<WidgetVehiclePickerActivity> {
    }
}
