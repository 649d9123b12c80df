/*
 * Declares the Dagger Android injector for VehicleListFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.VehicleListFragment;

public interface VehicleListFragmentInjector extends dagger.android.AndroidInjector<VehicleListFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<VehicleListFragment> {}
}
