/*
 * Declares the Dagger Android injector for RefuelingViewItemFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingViewItemFragment;

public interface RefuelingViewItemFragmentInjector extends dagger.android.AndroidInjector<RefuelingViewItemFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<RefuelingViewItemFragment> {}
}
