/*
 * Supplies MapWorkerFactory instances to Dagger. It holds a provider of the worker-creator map and
 * resolves that map only when get is called.
 */
package br.com.ralnolor.tasks.workers;

import androidx.work.ListenableWorker;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MapWorkerFactory_Factory implements Factory<MapWorkerFactory> {

    private final Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerCreator>>>
            workerCreatorsProvider;

    public MapWorkerFactory_Factory(Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerCreator>>>
                                                    workerCreatorsProvider
    ) {
        this.workerCreatorsProvider = workerCreatorsProvider;
    }

    public static MapWorkerFactory_Factory create(Provider<Map<Class<?
            extends ListenableWorker>, Provider<WorkerCreator>>> workerCreatorsProvider
    ) {
        return new MapWorkerFactory_Factory(workerCreatorsProvider);
    }

    /**
     * This is the single place that calls the package-private constructor. Both get and any direct
     * caller go through it.
     */
    public static MapWorkerFactory newInstance(Map<Class<? extends ListenableWorker>,
            Provider<WorkerCreator>> workerCreators) {
        return new MapWorkerFactory(workerCreators);
    }

    /**
     * Each call fetches the map again and returns a new MapWorkerFactory instance.
     */
    @Override
    public MapWorkerFactory get() {
        return newInstance(workerCreatorsProvider.get());
    }
}
