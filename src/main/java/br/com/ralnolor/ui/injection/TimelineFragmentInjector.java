package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.TimelineFragment;

/**
 * The type argument here and in Factory must both stay TimelineFragment.
 */
public interface TimelineFragmentInjector extends g.a.b<TimelineFragment> {

    interface Factory extends g.a.b.a<TimelineFragment> {}
}
