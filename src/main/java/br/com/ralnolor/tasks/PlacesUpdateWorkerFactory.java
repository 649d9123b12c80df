/*
 * WorkerCreator that builds PlacesUpdateWorker with the given Context and WorkerParameters. It
 * takes a PlaceRepository from its provider on each createWorker call rather than holding one.
 */
package br.com.ralnolor.tasks;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.tasks.workers.WorkerCreator;

import javax.inject.Provider;

public final class PlacesUpdateWorkerFactory implements WorkerCreator {

  /**
   * Kept as a provider so the repository is resolved only when a worker is built.
   */
  private final Provider<PlaceRepository> placesRepositoryProvider;

  public PlacesUpdateWorkerFactory(Provider<PlaceRepository> placesRepositoryProvider) {
    this.placesRepositoryProvider = placesRepositoryProvider;
  }

  @Override
  public ListenableWorker createWorker(Context context, WorkerParameters workerParams) {
    return new PlacesUpdateWorker(
        context,
        workerParams,
        placesRepositoryProvider.get()
    );
  }
}
