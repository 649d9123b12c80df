package br.com.ralnolor.di;

import br.com.ralnolor.ui.MainActivity;

/**
 * MainActivity component; the Builder only fixes MainActivity as its target.
 */
public interface MainActivityComponent extends g.a.b<MainActivity> {
    public interface Builder extends g.a.b.a<MainActivity> {
    }
}
