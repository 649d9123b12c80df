package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceEditFragment;

/**
 * The type argument here and in Factory must both stay ServiceEditFragment.
 */
public interface ServiceEditFragmentInjector extends g.a.b<ServiceEditFragment> {

    interface Factory extends g.a.b.a<ServiceEditFragment> {}
}
