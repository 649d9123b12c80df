package br.com.ralnolor.usecase;

import j.c.y.c;

public final class StringFirstSelectorSecond implements c {
    public static final StringFirstSelectorSecond INSTANCE = new StringFirstSelectorSecond();

    private StringFirstSelectorSecond() {}

    /**
     * Behaves like StringFirstSelector: returns the first String and only casts the second.
     */
    @Override
    public final Object a(Object first, Object second) throws Exception {
        final String id = (String) first;
        final String reminderId = (String) second;
        return id;
    }
}
