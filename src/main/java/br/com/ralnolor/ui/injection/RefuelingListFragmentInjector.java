/*
 * Declares the Dagger Android injector for RefuelingListFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingListFragment;

public interface RefuelingListFragmentInjector extends dagger.android.AndroidInjector<RefuelingListFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<RefuelingListFragment> {}
}
