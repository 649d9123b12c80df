/*
 * Dagger factory that builds a UserProvidedDataHelper from a CustomEntryRepository provider;
 * newInstance also allows construction without the factory.
 */
package br.com.ralnolor.util;

import br.com.ralnolor.repository.CustomEntryRepository;

public final class CustomEntryFactory implements dagger.internal.Factory<UserProvidedDataHelper> {
    private final javax.inject.Provider<CustomEntryRepository> provider;

    public CustomEntryFactory(javax.inject.Provider<CustomEntryRepository> repositoryProvider) {
        provider = repositoryProvider;
    }

    public static CustomEntryFactory create(javax.inject.Provider<CustomEntryRepository> repositoryProvider) {
        return new CustomEntryFactory(repositoryProvider);
    }

    public static UserProvidedDataHelper newInstance(CustomEntryRepository repository) {
        return new UserProvidedDataHelper(repository);
    }

    @Override
    public UserProvidedDataHelper get() {
        // Asks the provider for a repository on each call and wraps it in a new helper, so helpers
        // are never shared between calls.
        return newInstance(provider.get());
    }
}
