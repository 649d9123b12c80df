package br.com.ralnolor.di;

import br.com.ralnolor.widget.MainWidget;

/**
 * MainWidget component; the Builder only fixes MainWidget as its target.
 */
public interface MainWidgetComponent extends g.a.b<MainWidget> {
    public interface Builder extends g.a.b.a<MainWidget> {
    }
}
