package br.com.ralnolor.di;

import br.com.ralnolor.ui.PremiumActivity;

/**
 * PremiumActivity component; the Builder only fixes PremiumActivity as its target.
 */
public interface PremiumActivityComponent extends g.a.b<PremiumActivity> {
    interface Builder extends g.a.b.a<PremiumActivity> {
    }
}
