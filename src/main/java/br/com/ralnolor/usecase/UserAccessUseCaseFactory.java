package br.com.ralnolor.usecase;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.UserRepository;

import g.b.d_2;

/**
 * Reads both providers on every get(), not at construction, and builds a new UserAccessUseCase
 * each time.
 */
public final class UserAccessUseCaseFactory implements d_2<UserAccessUseCase> {
    private final k.a.a<Credentials> credentialsProvider;

    private final k.a.a<UserRepository> userRepositoryProvider;

    public UserAccessUseCaseFactory(final k.a.a<Credentials> credentialsProvider,
            final k.a.a<UserRepository> userRepositoryProvider) {
        this.credentialsProvider = credentialsProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public UserAccessUseCase get() {
        return newInstance(credentialsProvider.get(), userRepositoryProvider.get());
    }

    public static UserAccessUseCaseFactory create(final k.a.a<Credentials> credentialsProvider,
            final k.a.a<UserRepository> userRepositoryProvider) {
        return new UserAccessUseCaseFactory(credentialsProvider, userRepositoryProvider);
    }

    /**
     * The parameters keep their provider names but are already resolved values. They go to the
     * constructor in this order.
     */
    public static UserAccessUseCase newInstance(final Credentials credentialsProvider,
            final UserRepository userRepositoryProvider) {
        return new UserAccessUseCase(credentialsProvider, userRepositoryProvider);
    }
}
