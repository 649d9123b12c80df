/*
 * Declares the Dagger Android injector for ManageDriversFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ManageDriversFragment;

public interface ManageDriversFragmentInjector extends dagger.android.AndroidInjector<ManageDriversFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ManageDriversFragment> {}
}
