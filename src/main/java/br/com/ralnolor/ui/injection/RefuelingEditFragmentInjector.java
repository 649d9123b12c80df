/*
 * Declares the Dagger Android injector for RefuelingEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.RefuelingEditFragment;

public interface RefuelingEditFragmentInjector extends dagger.android.AndroidInjector<RefuelingEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<RefuelingEditFragment> {}
}
