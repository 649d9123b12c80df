/*
 * Declares the Dagger Android injector for TimelineFragment; its Factory creates one per fragment
 * instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.TimelineFragment;

public interface TimelineFragmentInjector extends dagger.android.AndroidInjector<TimelineFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<TimelineFragment> {}
}
