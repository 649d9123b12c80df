package br.com.ralnolor.di;

import br.com.ralnolor.ui.WizardActivity;

/**
 * WizardActivity component; the Builder only fixes WizardActivity as its target.
 */
public interface WizardActivityComponent extends g.a.b<WizardActivity> {
    public interface Builder extends g.a.b.a<WizardActivity> {
    }
}
