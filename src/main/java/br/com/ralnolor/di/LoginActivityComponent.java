package br.com.ralnolor.di;

import br.com.ralnolor.ui.LoginActivity;

/**
 * LoginActivity component; the Builder only fixes LoginActivity as its target.
 */
public interface LoginActivityComponent extends g.a.b<LoginActivity> {
    interface Builder extends g.a.b.a<LoginActivity> {
    }
}
