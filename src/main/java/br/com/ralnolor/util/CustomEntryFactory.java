package br.com.ralnolor.util;

import br.com.ralnolor.repository.CustomEntryRepository;

/**
 * Each get() builds a new UserProvidedDataHelper from a fresh provider lookup; nothing is cached.
 */
public final class CustomEntryFactory implements g.b.d_2<UserProvidedDataHelper> {
    private final k.a.a<CustomEntryRepository> provider;

    public CustomEntryFactory(k.a.a<CustomEntryRepository> repositoryProvider) {
        provider = repositoryProvider;
    }

    public static CustomEntryFactory create(k.a.a<CustomEntryRepository> repositoryProvider) {
        return new CustomEntryFactory(repositoryProvider);
    }

    public static UserProvidedDataHelper newInstance(CustomEntryRepository repository) {
        return new UserProvidedDataHelper(repository);
    }

    @Override
    public UserProvidedDataHelper get() {
        return newInstance(provider.get());
    }
}
