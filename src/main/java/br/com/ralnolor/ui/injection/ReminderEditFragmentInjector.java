package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ReminderEditFragment;

/**
 * The type argument here and in Factory must both stay ReminderEditFragment.
 */
public interface ReminderEditFragmentInjector extends g.a.b<ReminderEditFragment> {

    interface Factory extends g.a.b.a<ReminderEditFragment> {}
}
