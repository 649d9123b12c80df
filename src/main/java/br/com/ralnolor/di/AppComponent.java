package br.com.ralnolor.di;

import br.com.ralnolor.RalnolorApplication;

/**
 * Application-level component; its Builder is abstract and targets RalnolorApplication.
 */
public interface AppComponent extends g.a.b<RalnolorApplication> {
    abstract class Builder implements g.a.b.a<RalnolorApplication> {
    }
}
