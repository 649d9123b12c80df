/*
 * Declares the Dagger Android injector for RefuelingViewFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingViewFragment;

public interface RefuelingViewFragmentInjector extends dagger.android.AndroidInjector<RefuelingViewFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<RefuelingViewFragment> {}
}
