/*
 * Builds WorkManager workers by looking up a creator registered for the requested worker class.
 * The map from worker class to creator provider is passed in once at construction and only read
 * afterwards. For each request, createWorker walks the map, takes the first entry whose key is the
 * requested class or a subclass of it, and only then asks that provider for a creator. An
 * unresolvable class name throws, while a resolvable but unregistered one returns null.
 */
package br.com.ralnolor.tasks.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * Creates workers through the {@link WorkerCreator} registered for the
 * type of {@link ListenableWorker} implementation requested to it.
 */
public final class MapWorkerFactory extends WorkerFactory {

    /**
     * Keyed by worker class. Each value is a provider, so a creator is only obtained for the entry
     * that matches.
     */
    private Map<Class<? extends ListenableWorker>, Provider<WorkerCreator>> workerCreators;

    MapWorkerFactory(Map<Class<? extends ListenableWorker>, Provider<WorkerCreator>> workerCreators) {
        this.workerCreators = workerCreators;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Provider<WorkerCreator> workerCreator = null;

        try {
            for (Map.Entry<Class<? extends ListenableWorker>, Provider<WorkerCreator>> entry : workerCreators.entrySet()) {
                // The requested name is resolved again on every iteration. With an empty map it is
                // never resolved, so even an unknown name returns null instead of throwing.
                if (Class.forName(workerClassName).isAssignableFrom(entry.getKey())) {
                    workerCreator = entry.getValue();
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown Worker class name: " + workerClassName);
        }

        if (workerCreator == null) {
            Log.i("Ralnolor#WorkerFactory", "Unknown Worker class name: " + workerClassName);
            // A null result lets WorkManager fall back to its default way of creating the worker.
            return null;
        }

        return workerCreator.get().createWorker(appContext, workerParameters);
    }
}
