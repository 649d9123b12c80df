/*
 * Dagger factory that builds a FirestoreCustomEntryRepository from a Credentials object and a
 * UserRepository. create only wraps the two providers. get asks both providers on every call,
 * Credentials first as Java evaluates arguments left to right, and passes the results to
 * newInstance. Each get therefore returns a separately constructed repository.
 */
package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportServiceProvider implements Factory<FirestoreCustomEntryRepository> {
    private final Provider<Credentials> userProvider;
    private final Provider<UserRepository> serviceProvider;

    public ReportServiceProvider(Provider<Credentials> userProvider, Provider<UserRepository> serviceProvider) {
        this.userProvider = userProvider;
        this.serviceProvider = serviceProvider;
    }

    public static ReportServiceProvider create(Provider<Credentials> userProvider, Provider<UserRepository> serviceProvider) {
        return new ReportServiceProvider(userProvider, serviceProvider);
    }

    public static FirestoreCustomEntryRepository newInstance(Credentials userProvider, UserRepository serviceProvider) {
        return new FirestoreCustomEntryRepository(userProvider, serviceProvider);
    }

    @Override
    public FirestoreCustomEntryRepository get() {
        return newInstance(userProvider.get(), serviceProvider.get());
    }
}
