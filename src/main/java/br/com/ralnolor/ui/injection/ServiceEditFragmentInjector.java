/*
 * Declares the Dagger Android injector for ServiceEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceEditFragment;

public interface ServiceEditFragmentInjector extends dagger.android.AndroidInjector<ServiceEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ServiceEditFragment> {}
}
