/*
 * Declares the Dagger Android injector for ReminderEditFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ReminderEditFragment;

public interface ReminderEditFragmentInjector extends dagger.android.AndroidInjector<ReminderEditFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ReminderEditFragment> {}
}
