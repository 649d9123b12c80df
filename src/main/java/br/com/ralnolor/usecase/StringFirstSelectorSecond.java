/*
 * Behaves like StringFirstSelector: both arguments are cast to String, so a non-String throws
 * ClassCastException, and only the first is returned.
 */
package br.com.ralnolor.usecase;

import io.reactivex.functions.BiFunction;

public final class StringFirstSelectorSecond implements BiFunction {
    public static final StringFirstSelectorSecond INSTANCE = new StringFirstSelectorSecond();

    private StringFirstSelectorSecond() {}

    @Override
    public final Object apply(Object first, Object second) throws Exception {
        final String id = (String) first;
        final String reminderId = (String) second;
        return id;
    }
}
