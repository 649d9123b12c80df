package br.com.ralnolor.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new FlexFuelViewModel from the provided context on each get(). No instance is cached
 * between calls.
 */
public final class FlexFuelViewModelFactory implements Factory<FlexFuelViewModel> {
  private final Provider<Context> contextProvider;

  public FlexFuelViewModelFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static FlexFuelViewModelFactory create(Provider<Context> contextProvider) {
    return new FlexFuelViewModelFactory(contextProvider);
  }

  public static FlexFuelViewModel newInstance(Context context) {
    return new FlexFuelViewModel(context);
  }

  @Override
  public FlexFuelViewModel get() {
    return newInstance(contextProvider.get());
  }
}
