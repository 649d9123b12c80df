/*
 * Supplies LicenseRepository instances for dependency injection, each built from a Context taken
 * from the provider.
 */
package br.com.ralnolor.repository.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingManagerFactory implements Factory<LicenseRepository> {
  private final Provider<Context> contextProvider;

  public BillingManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BillingManagerFactory create(Provider<Context> contextProvider) {
    return new BillingManagerFactory(contextProvider);
  }

  public static LicenseRepository newInstance(Context context) {
    return new LicenseRepository(context);
  }

  @Override
  public LicenseRepository get() {
    // No caching: every call reads the provider again and returns a new LicenseRepository.
    return newInstance(contextProvider.get());
  }
}
