package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.VehicleListFragment;

/**
 * The type argument here and in Factory must both stay VehicleListFragment.
 */
public interface VehicleListFragmentInjector extends g.a.b<VehicleListFragment> {

    interface Factory extends g.a.b.a<VehicleListFragment> {}
}
