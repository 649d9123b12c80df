/*
 * Declares the Dagger Android injector for ReportRefuelingFragment; its Factory creates one per
 * fragment instance.
 */
package br.com.ralnolor.ui.injection;

import br.com.ralnolor.ui.ReportRefuelingFragment;

public interface ReportRefuelingFragmentInjector extends dagger.android.AndroidInjector<ReportRefuelingFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ReportRefuelingFragment> {}
}
