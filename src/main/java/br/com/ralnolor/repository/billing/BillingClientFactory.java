/*
 * Supplies PlayBillingRepository instances for dependency injection, each built from a Context
 * taken from the provider.
 */
package br.com.ralnolor.repository.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingClientFactory implements Factory<PlayBillingRepository> {
  private final Provider<Context> contextProvider;

  public BillingClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BillingClientFactory create(Provider<Context> contextProvider) {
    return new BillingClientFactory(contextProvider);
  }

  public static PlayBillingRepository newInstance(Context context) {
    return new PlayBillingRepository(context);
  }

  @Override
  public PlayBillingRepository get() {
    // No caching: every call reads the provider again and returns a new PlayBillingRepository.
    return newInstance(contextProvider.get());
  }
}
