/*
 * Gives Dagger a RalnolorDatabase by asking the DatabaseProvider module for it, using a Context
 * pulled from the injected provider on every get() call; the static create and provideDatabase
 * methods let callers build the factory or reach the database without an instance.
 */
package br.com.ralnolor.legacy.database.provider;

import android.content.Context;

import br.com.ralnolor.legacy.database.RalnolorDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RalnolorDatabaseFactory implements Factory<RalnolorDatabase> {
  private final DatabaseProvider module;

  private final Provider<Context> contextProvider;

  public RalnolorDatabaseFactory(DatabaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RalnolorDatabase get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static RalnolorDatabaseFactory create(DatabaseProvider module,
      Provider<Context> contextProvider) {
    return new RalnolorDatabaseFactory(module, contextProvider);
  }

  public static RalnolorDatabase provideDatabase(DatabaseProvider instance, Context context) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getDatabase(context));
  }
}
