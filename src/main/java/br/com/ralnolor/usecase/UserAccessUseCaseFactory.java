/*
 * Dagger factory that builds a new UserAccessUseCase from a Credentials and a UserRepository,
 * fetching both from their providers on every get call.
 */
package br.com.ralnolor.usecase;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.UserRepository;

import dagger.internal.Factory;

public final class UserAccessUseCaseFactory implements Factory<UserAccessUseCase> {
    private final javax.inject.Provider<Credentials> credentialsProvider;

    private final javax.inject.Provider<UserRepository> userRepositoryProvider;

    public UserAccessUseCaseFactory(final javax.inject.Provider<Credentials> credentialsProvider,
            final javax.inject.Provider<UserRepository> userRepositoryProvider) {
        this.credentialsProvider = credentialsProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public UserAccessUseCase get() {
        // Credentials is fetched before the repository; if either provider throws, no use case is
        // created.
        return newInstance(credentialsProvider.get(), userRepositoryProvider.get());
    }

    public static UserAccessUseCaseFactory create(final javax.inject.Provider<Credentials> credentialsProvider,
            final javax.inject.Provider<UserRepository> userRepositoryProvider) {
        return new UserAccessUseCaseFactory(credentialsProvider, userRepositoryProvider);
    }

    /**
     * The parameters are the resolved Credentials and UserRepository, passed in that order to the
     * UserAccessUseCase constructor.
     */
    public static UserAccessUseCase newInstance(final Credentials credentialsProvider,
            final UserRepository userRepositoryProvider) {
        return new UserAccessUseCase(credentialsProvider, userRepositoryProvider);
    }
}
