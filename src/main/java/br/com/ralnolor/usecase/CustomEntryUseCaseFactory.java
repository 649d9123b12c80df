package br.com.ralnolor.usecase;

import br.com.ralnolor.repository.CustomEntryRepository;

import g.b.d_2;

/**
 * Each get() resolves a CustomEntryRepository and returns a new CustomEntryUseCase. The static
 * methods work without a factory instance.
 */
public final class CustomEntryUseCaseFactory implements d_2<CustomEntryUseCase> {
    private final k.a.a<CustomEntryRepository> customEntryRepositoryProvider;

    public CustomEntryUseCaseFactory(
            final k.a.a<CustomEntryRepository> customEntryRepositoryProvider) {
        this.customEntryRepositoryProvider = customEntryRepositoryProvider;
    }

    @Override
    public CustomEntryUseCase get() {
        return newInstance(customEntryRepositoryProvider.get());
    }

    public static CustomEntryUseCaseFactory create(
            final k.a.a<CustomEntryRepository> customEntryRepositoryProvider) {
        return new CustomEntryUseCaseFactory(customEntryRepositoryProvider);
    }

    public static CustomEntryUseCase newInstance(
            final CustomEntryRepository customEntryRepositoryProvider) {
        return new CustomEntryUseCase(customEntryRepositoryProvider);
    }
}
