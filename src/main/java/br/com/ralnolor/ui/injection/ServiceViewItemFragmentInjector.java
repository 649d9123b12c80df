/*
 * Declares the Dagger Android injector for ServiceViewItemFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceViewItemFragment;

public interface ServiceViewItemFragmentInjector extends dagger.android.AndroidInjector<ServiceViewItemFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ServiceViewItemFragment> {}
}
