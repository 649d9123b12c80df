package br.com.ralnolor.efficiency.firestore;

import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.repository.UserRepository;

import g.b.d_2;

import k.a.a;

/**
 * Builds a new FirestoreCustomEntryRepository on every get(). It reads both userProvider and
 * serviceProvider at that moment, so no instance is cached here.
 */
public final class ReportServiceProvider implements d_2<FirestoreCustomEntryRepository> {
    private final a<Credentials> userProvider;
    private final a<UserRepository> serviceProvider;

    public ReportServiceProvider(a<Credentials> userProvider, a<UserRepository> serviceProvider) {
        this.userProvider = userProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * The static factories build the same objects without needing a provider instance.
     */
    public static ReportServiceProvider create(a<Credentials> userProvider, a<UserRepository> serviceProvider) {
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
