/*
 * Declares the Dagger Android injector for PlaceEditFragment; its Factory creates one per fragment
 * instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.PlaceEditFragment;

public interface PlaceEditFragmentInjector extends dagger.android.AndroidInjector<PlaceEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<PlaceEditFragment> {}
}
