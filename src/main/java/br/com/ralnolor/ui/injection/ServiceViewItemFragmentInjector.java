package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceViewItemFragment;

/**
 * The type argument here and in Factory must both stay ServiceViewItemFragment.
 */
public interface ServiceViewItemFragmentInjector extends g.a.b<ServiceViewItemFragment> {

    interface Factory extends g.a.b.a<ServiceViewItemFragment> {}
}
