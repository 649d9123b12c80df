/*
 * Declares the Dagger Android injector for ServiceViewFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ServiceViewFragment;

public interface ServiceViewFragmentInjector extends dagger.android.AndroidInjector<ServiceViewFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ServiceViewFragment> {}
}
