package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.VehicleEditFragment;

/**
 * The type argument here and in Factory must both stay VehicleEditFragment.
 */
public interface VehicleEditFragmentInjector extends g.a.b<VehicleEditFragment> {

    interface Factory extends g.a.b.a<VehicleEditFragment> {}
}
