package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceViewFragment;

/**
 * The type argument here and in Factory must both stay ServiceViewFragment.
 */
public interface ServiceViewFragmentInjector extends g.a.b<ServiceViewFragment> {

    interface Factory extends g.a.b.a<ServiceViewFragment> {}
}
