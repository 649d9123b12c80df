/*
 * Declares the Dagger Android injector for VehicleEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.VehicleEditFragment;

public interface VehicleEditFragmentInjector extends dagger.android.AndroidInjector<VehicleEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<VehicleEditFragment> {}
}
