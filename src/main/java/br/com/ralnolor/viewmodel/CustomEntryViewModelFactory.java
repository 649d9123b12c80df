/*
 * Supplies CustomEntryViewModel instances for dagger. The factory itself is a single shared
 * instance, while each get() builds a new view model.
 */
package br.com.ralnolor.viewmodel;

import dagger.internal.Factory;

public final class CustomEntryViewModelFactory implements Factory<CustomEntryViewModel> {

    /**
     * The holder class is initialized only on the first getInstance() call, so INSTANCE is created
     * once, lazily, with thread safety from class initialization.
     */
    private static final class InstanceHolder {
        private static final CustomEntryViewModelFactory INSTANCE = new CustomEntryViewModelFactory();
    }

    public static CustomEntryViewModelFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static CustomEntryViewModel newInstance() {
        return new CustomEntryViewModel();
    }

    @Override
    public CustomEntryViewModel get() {
        return newInstance();
    }
}
