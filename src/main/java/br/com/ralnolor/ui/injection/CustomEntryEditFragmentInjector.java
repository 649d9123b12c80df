/*
 * Declares the Dagger Android injector for CustomEntryEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.CustomEntryEditFragment;

public interface CustomEntryEditFragmentInjector extends dagger.android.AndroidInjector<CustomEntryEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CustomEntryEditFragment> {}
}
