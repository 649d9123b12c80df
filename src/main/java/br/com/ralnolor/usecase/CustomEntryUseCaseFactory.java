/*
 * Creates CustomEntryUseCase objects for Dagger. The constructor and create only store the
 * CustomEntryRepository provider, and no repository is fetched until get runs.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.CustomEntryRepository;

import dagger.internal.Factory;

public final class CustomEntryUseCaseFactory implements Factory<CustomEntryUseCase> {
    private final javax.inject.Provider<CustomEntryRepository> customEntryRepositoryProvider;

    public CustomEntryUseCaseFactory(
            final javax.inject.Provider<CustomEntryRepository> customEntryRepositoryProvider) {
        this.customEntryRepositoryProvider = customEntryRepositoryProvider;
    }

    @Override
    public CustomEntryUseCase get() {
        // Each call asks the provider again and wraps the result in a new CustomEntryUseCase, so
        // two get calls never return the same use case object.
        return newInstance(customEntryRepositoryProvider.get());
    }

    public static CustomEntryUseCaseFactory create(
            final javax.inject.Provider<CustomEntryRepository> customEntryRepositoryProvider) {
        return new CustomEntryUseCaseFactory(customEntryRepositoryProvider);
    }

    public static CustomEntryUseCase newInstance(
            final CustomEntryRepository customEntryRepositoryProvider) {
        return new CustomEntryUseCase(customEntryRepositoryProvider);
    }
}
