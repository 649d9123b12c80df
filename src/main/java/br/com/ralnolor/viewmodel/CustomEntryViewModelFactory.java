package br.com.ralnolor.viewmodel;

import g.b.d_2;

/**
 * It needs no dependencies, so one factory instance is shared. The holder class defers creating it
 * until getInstance() is first called.
 */
public final class CustomEntryViewModelFactory implements d_2<CustomEntryViewModel> {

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
