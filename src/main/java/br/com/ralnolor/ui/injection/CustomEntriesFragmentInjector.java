/*
 * Declares the Dagger Android injector for CustomEntriesFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.CustomEntriesFragment;

public interface CustomEntriesFragmentInjector extends dagger.android.AndroidInjector<CustomEntriesFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CustomEntriesFragment> {}
}
