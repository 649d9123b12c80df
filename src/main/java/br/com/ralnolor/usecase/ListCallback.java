/*
 * RxJava mapping function that hands its stored int and each incoming List to
 * reminderDueLoader.filterDue, then emits that same List instance and ignores anything filterDue
 * returns.
 */
package br.com.ralnolor.usecase;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListCallback implements Function {
    public final ReminderDueLoader reminderDueLoader;
    public final int value;

    public ListCallback(final ReminderDueLoader reminderDueLoader, final int value) {
        this.reminderDueLoader = reminderDueLoader;
        this.value = value;
    }

    @Override
    public final Object apply(Object t) {
        ReminderDueLoader loader = reminderDueLoader;
        int count = value;
        List list = (List) t;
        loader.filterDue(count, list);
        return list;
    }
}
