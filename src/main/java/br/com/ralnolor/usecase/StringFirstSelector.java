/*
 * Zip combiner that casts both arguments to String and returns the first;
 * ExpenseRepository.saveExpense uses it to keep the expense id.
 */
package br.com.ralnolor.usecase;

import io.reactivex.functions.BiFunction;

public final class StringFirstSelector implements BiFunction {
    public static final StringFirstSelector INSTANCE = new StringFirstSelector();

    private StringFirstSelector() {}

    @Override
    public final Object apply(Object first, Object second) throws Exception {
        final String id = (String) first;
        final String ignored = (String) second;
        return id;
    }
}
